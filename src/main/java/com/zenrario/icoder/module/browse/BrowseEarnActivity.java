/*
 * Shows a paged list of browse tasks and opens a task's detail screen when a row is tapped. The
 * fields page and totalPage drive the paging. The first load and pull-to-refresh go back to page 1
 * and replace browseDataList, while scrolling to the end asks for page + 1 and appends it. Every
 * request goes through the Subscriber-taking getBrowseData, which picks the logged-in or anonymous
 * endpoint. Its callbacks update the list, totalPage and the footer state of listView, and
 * BrowseEarnAdapter reads browseDataList directly, so each change to the list is followed by a
 * notify call.
 */
package com.zenrario.icoder.module.browse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.BrowseEarnData;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.MyListView;
import com.zenrario.icoder.module.task.TaskDetailActivity;
import com.zenrario.icoder.net.RequestManager;
import com.renletor.skillexchange.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

public class BrowseEarnActivity extends BaseActivity {

    public static final String TAG = "BrowseEarnActivity";

    /**
     * Request kinds read by the response callbacks: NORMAL and REFRESH both clear the list before
     * adding the response, and only LOAD appends and rolls page back on error.
     */
    public static final int REQUEST_TYPE_NORMAL = 0;
    public static final int REQUEST_TYPE_REFRESH = 1;
    public static final int REQUEST_TYPE_LOAD = 2;

    @BindView(R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(com.zenrario.icoder.R.id.toolbar)
    public FrameLayout toolbar;
    @BindView(R.id.listView)
    public MyListView listView;

    public List<BrowseEarnData> browseDataList = new ArrayList<>();
    public BrowseEarnAdapter adapter = new BrowseEarnAdapter();

    /**
     * Page count from the last response; it stays 1 until a response arrives, so a load-more
     * before then marks the list as ended.
     */
    public int totalPage = 1;
    /**
     * One-based page number sent with each request; it is advanced before a LOAD request and
     * restored if that request fails.
     */
    public int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenrario.icoder.R.layout.activity_browse_earn);
        // Fills the @BindView fields; everything below uses them, so this must come before any
        // view access.
        ButterKnife.bind(this);

        toolbar.setBackgroundResource(com.zenrario.icoder.R.drawable.background_toolbar);
        toolbarBack.setOnClickListener(view -> finish());
        toolbarTitle.setText("浏览赚钱");

        // First request, for page 1, replacing whatever the list holds.
        getBrowseData(REQUEST_TYPE_NORMAL);

        listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void setLoading() {
                // Example: with page 2 and totalPage 3, page becomes 3 and that page is appended;
                // with page 3 and totalPage 3 no request is made and the footer shows the end.
                if (page < totalPage) {
                    page++;
                    getBrowseData(REQUEST_TYPE_LOAD);
                } else {
                    listView.setLoadPageEnd();
                }
            }

            @Override
            public void setRefreshing() {
                // Refresh restarts from page 1 so the REFRESH response replaces the list rather
                // than adding to it.
                page = 1;
                getBrowseData(REQUEST_TYPE_REFRESH);
            }
        });

        listView.setAdapter(adapter);

        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(BrowseEarnActivity.this, TaskDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The click position is one ahead of the data index, so row 1 opens browseDataList[0];
            // that task's id is passed on as EXTRA_JOB_ID.
            intent.putExtra("EXTRA_JOB_ID", browseDataList.get(i - 1).id);
            startActivity(intent);
        });
    }

    /**
     * Both endpoints are given the current page field, so callers must set page before calling.
     */
    private void getBrowseData(Subscriber<ResultData> resultDataObserver) {
        if (UserInfoManager.INSTANCE.isLogin()){
            RequestManager.getInstance().getLoginBrowseEarnData(resultDataObserver, page);
        } else {
            RequestManager.getInstance().getNonLoginBrowseEarnData(resultDataObserver, page);
        }
    }

    private void getBrowseData(int requestType) {
        getBrowseData(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                // Stops both indicators; once the page just loaded equals totalPage the footer is
                // switched to its end state instead of ready-to-load.
                adapter.notifyDataSetChanged();
                listView.setRefreshComplete();
                if (page == totalPage) {
                    listView.setLoadPageEnd();
                } else {
                    listView.setLoadComplete();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (requestType == REQUEST_TYPE_LOAD) {
                    // Undoes the increment made in setLoading, so the next scroll to the end asks
                    // for the same page again.
                    page--;
                }
                listView.setRefreshComplete();
                listView.setLoadComplete();
                // A null throwable gets a fixed message, since there is no text of its own to
                // show.
                if (throwable == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }


                ToastUtils.showToast(throwable.getMessage());
            }

            @Override
            public void onNext(ResultData resultData) {
                try {
                    // Marks the adapter's data invalid before the list is changed;
                    // notifyDataSetChanged at the end reports the new contents.
                    adapter.notifyDataSetInvalidated();

                    // resultData.data is serialized back to JSON with Gson so org.json can read
                    // the task array and totalPage from it.
                    JSONObject object = new JSONObject(new Gson().toJson(resultData.data));
                    JSONArray array = object.optJSONArray("task");

                    if (requestType != REQUEST_TYPE_LOAD) {
                        browseDataList.clear();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        browseDataList.add(new Gson().fromJson(array.getString(i), BrowseEarnData.class));
                    }

                    // A missing totalPage falls back to 1, which makes the loaded page the last
                    // one.
                    totalPage = object.optInt("totalPage", 1);

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A parse failure is only printed; items added before it stay in the list.
                    e.printStackTrace();
                }
            }
        });
    }

    public class BrowseEarnAdapter extends BaseAdapter {

        private BrowseEarnAdapter() {
        }

        @Override
        public int getCount() {
            return browseDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // The row's views are inflated and looked up only for a new row; a recycled row brings
            // its Holder in its tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(BrowseEarnActivity.this).inflate(com.zenrario.icoder.R.layout.item_browse_earn, null);
                holder = new Holder();
                holder.userAvatar = convertView.findViewById(com.zenrario.icoder.R.id.userAvatar);
                holder.username = convertView.findViewById(com.zenrario.icoder.R.id.username);
                holder.title = convertView.findViewById(R.id.title);
                holder.num = convertView.findViewById(com.zenrario.icoder.R.id.num);
                holder.statusTv = convertView.findViewById(com.zenrario.icoder.R.id.tv_status);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Loads the avatar URL, falling back to empty_avatar on failure, with both source and
            // resized images cached on disk.
            Glide.with(BrowseEarnActivity.this)
                    .load(browseDataList.get(position).userAvatar)
                    .error(com.zenrario.icoder.R.drawable.empty_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.userAvatar);

            holder.title.setText(browseDataList.get(position).jobTitle);
            holder.username.setText(browseDataList.get(position).nickname);
            // showCount is shown with a fixed suffix after a space.
            holder.num.setText(browseDataList.get(position).showCount + " 条");

            // Status 1 shows 已浏览; any other status shows the layout's 去浏览.
            if (browseDataList.get(position).status == 1){
                holder.statusTv.setText("已浏览");
            } else {
                holder.statusTv.setText("去浏览");
            }
            return convertView;
        }

        /**
         * Holds the row views found at inflation so recycled rows skip the lookups.
         */
        public class Holder {
            public ImageView userAvatar;
            public TextView username;
            public TextView title;
            public TextView num;
            public TextView statusTv;

            private Holder() {
            }
        }
    }

}
