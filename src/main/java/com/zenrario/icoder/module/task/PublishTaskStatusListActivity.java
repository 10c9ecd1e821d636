/*
 * Shows a paged list of the people working on one published job, filtered by a single job status,
 * and opens a follow-up screen for a tapped row. onCreate reads the status and job id from the
 * intent, wires the list's refresh and load-more callbacks, and triggers the first fetch. Every
 * fetch goes through getPublishTaskStatusList, whose subscriber merges the server page into
 * statusDataList and then updates totalPage. The inner adapter reads statusDataList and the shared
 * status field directly, so a row's subtitle depends on the status the screen was opened with. The
 * page and totalPage fields are shared by the callbacks and the subscriber, and together they
 * decide whether more pages can be loaded.
 */
package com.zenrario.icoder.module.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.Constants;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.task.PublishTaskStatusData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.MyListView;
import com.zenrario.icoder.module.chat.ChatActivity;
import com.zenrario.icoder.net.RequestManager;
import com.renletor.skillexchange.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;

public class PublishTaskStatusListActivity extends BaseActivity {

    @BindView(R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.listView)
    public MyListView listView;

    public static final String TAG = "PublishTaskStatusList";

    /**
     * The adapter keeps no list of its own; it reads statusDataList on every getCount and getView
     * call, so the list must be changed in place and never replaced.
     */
    public PublishTaskStatusListAdapter adapter = new PublishTaskStatusListAdapter();
    public List<PublishTaskStatusData> statusDataList = new ArrayList<>();

    /**
     * Status codes sent to the server and used to pick the title, the row subtitle and the screen
     * opened on tap; 1, 2, 3 and 5 are the only values handled by name.
     */
    public static final int PUBLISH_JOB_STATUS_DOING = 1;
    public static final int PUBLISH_JOB_STATUS_REVIEWING = 2;
    public static final int PUBLISH_JOB_STATUS_DONE = 3;
    public static final int PUBLISH_JOB_STATUS_REJECTED = 5;

    /**
     * Request kinds passed to getPublishTaskStatusList: NORMAL scrolls to the top after the first
     * load, REFRESH replaces the rows, and LOAD appends them and rolls page back on failure.
     */
    public static final int REQUEST_TYPE_NORMAL = 0;
    public static final int REQUEST_TYPE_REFRESH = 1;
    public static final int REQUEST_TYPE_LOAD = 2;

    /**
     * Defaults apply when the intent lacks the extras; page counts from 1 and totalPage is
     * overwritten by each successful response.
     */
    public int status = PUBLISH_JOB_STATUS_DOING;
    public int jobId = 0;
    public int totalPage = 1;
    public int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenrario.icoder.R.layout.activity_publish_task_status_list);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // The same "EXTRA_KEY_JOB_STATUE" key is passed on to PublishTaskStatusDetailActivity
            // when a row is tapped.
            status = getIntent().getIntExtra("EXTRA_KEY_JOB_STATUE", PUBLISH_JOB_STATUS_DOING);
            jobId = getIntent().getIntExtra("EXTRA_JOB_ID", 0);
        }
        // A status outside the four cases leaves the title text as the layout defines it.
        switch (status) {
            case PUBLISH_JOB_STATUS_DOING:
                toolbarTitle.setText("进行中列表");
                break;
            case PUBLISH_JOB_STATUS_REVIEWING:
                toolbarTitle.setText("待审核列表");
                break;
            case PUBLISH_JOB_STATUS_DONE:
                toolbarTitle.setText("已完成列表");
                break;
            case PUBLISH_JOB_STATUS_REJECTED:
                toolbarTitle.setText("已驳回列表");
                break;
        }
        toolbarBack.setOnClickListener($ -> {
            finish();
        });
        listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void setLoading() {
                // Load-more fetches only while pages remain: with totalPage 3, two calls move page
                // from 1 to 2 to 3, and a third call just marks the footer as ended.
                if (page < totalPage) {
                    page++;
                    getPublishTaskStatusList(REQUEST_TYPE_LOAD);
                    return;
                }
                listView.setLoadPageEnd();
            }

            @Override
            public void setRefreshing() {
                // Pull-to-refresh restarts at the first page, and the response then replaces the
                // whole list.
                page = 1;
                getPublishTaskStatusList(REQUEST_TYPE_REFRESH);
            }
        });

        // The empty view is added to the list's parent, which must be a ViewGroup, and the list
        // shows it while the adapter has no rows.
        View emptyView = View.inflate(this, com.zenrario.icoder.R.layout.common_empty, null);
        emptyView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(($, view, index, position) -> {
            Intent intent = null;
            // The click index is one ahead of statusDataList, so index 1 selects element 0.
            PublishTaskStatusData data = statusDataList.get(index - 1);
            // In-progress rows open a task chat with that worker, reviewing rows open the review
            // screen for the job, and every other status opens the detail screen along with the
            // current status.
            switch (status) {
                case PUBLISH_JOB_STATUS_DOING:
                    intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("EXTRA_TARGET_USER_ID", data.userId);
                    intent.putExtra("EXTRA_MESSAGE_TYPE", Constants.EXTRA_VALUE_MESSAGE_TYPE_TASK_CHAT);
                    intent.putExtra("EXTRA_JOB_DO_ID", data.id);
                    intent.putExtra("EXTRA_JOB_ID", data.jobId);
                    break;
                case PUBLISH_JOB_STATUS_REVIEWING:
                    intent = new Intent(this, PublishTaskReviewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("EXTRA_JOB_ID", data.jobId);
                    break;
                case PUBLISH_JOB_STATUS_DONE:
                case PUBLISH_JOB_STATUS_REJECTED:
                default:
                    intent = new Intent(this, PublishTaskStatusDetailActivity.class);
                    intent.putExtra("EXTRA_KEY_JOB_STATUE", status);
                    intent.putExtra("EXTRA_JOB_DO_ID", data.id);
                    intent.putExtra("EXTRA_JOB_ID", data.jobId);
                    break;
            }
            // Applied to whichever intent was built, so an instance of the target screen already
            // in the back stack is brought forward instead of a copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        // The first load uses page 1 and the job id and status taken from the intent.
        getPublishTaskStatusList(REQUEST_TYPE_NORMAL);
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Requests the current page for jobId and status; page is read when the call is made, so
     * callers set or adjust page before calling.
     */
    private void getPublishTaskStatusList(int requestType) {
        RequestManager.getInstance().getPublishTaskStatusList(new Subscriber<ResultData>() {

            @Override
            public void onCompleted() {
                // Redraws the rows, stops any refresh spinner and marks the footer as ended when
                // the last page is shown, for example page 2 of totalPage 2.
                adapter.notifyDataSetChanged();
                listView.setRefreshComplete();
                if (page == totalPage) {
                    listView.setLoadPageEnd();
                } else {
                    listView.setLoadComplete();
                }
                // Only the first load scrolls back to the top, and only when there is at least one
                // row.
                if (requestType == REQUEST_TYPE_NORMAL) {
                    if (statusDataList.size() > 0) {
                        listView.setSelection(0);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed load-more undoes the page++ from setLoading, so the next attempt asks
                // for the same page again.
                if (requestType == REQUEST_TYPE_LOAD) {
                    page--;
                }
                // Both spinners stop before the toast, so a failure does not leave the list stuck
                // in a loading state.
                listView.setRefreshComplete();
                listView.setLoadComplete();
                // A null error shows a generic server message; otherwise the exception's own
                // message is shown.
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(ResultData resultData) {
                if (resultData.code == ResultData.SUCCESS) {
                    try {
                        // The payload is re-serialised with Gson and parsed as a JSONObject so
                        // "list" and "totalPage" can be read by key; the list text is then turned
                        // into PublishTaskStatusData objects.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                        String taskListStr = jsonObject.optString("list");
                        List<PublishTaskStatusData> pagingData = new Gson()
                                .fromJson(taskListStr, new TypeToken<List<PublishTaskStatusData>>() {
                                }.getType());
                        // First loads and refreshes clear the rows before adding; load-more
                        // appends, so page 2's rows follow page 1's.
                        if (requestType != REQUEST_TYPE_LOAD) {
                            adapter.notifyDataSetInvalidated();
                            statusDataList.clear();
                        }
                        statusDataList.addAll(pagingData);
                        // A missing totalPage counts as 1, which makes onCompleted treat page 1 as
                        // the last page.
                        totalPage = jsonObject.optInt("totalPage", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-success code shows the generic message and leaves both the rows and
                    // totalPage unchanged.
                    ToastUtils.showToast("服务器开小差了~");
                }
            }
        }, jobId, status, page);
    }

    /**
     * Row adapter over statusDataList; getItem and getItemId return null and 0, because the click
     * handler reads statusDataList itself.
     */
    public class PublishTaskStatusListAdapter extends BaseAdapter {

        private PublishTaskStatusListAdapter() {
        }

        @Override
        public int getCount() {
            return statusDataList.size();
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
            // A recycled row reuses the Holder stored in its tag, so the view lookups run only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(com.zenrario.icoder.R.layout.item_publish_task_status_list, null);
                holder = new Holder();
                holder.userAvatar = (ImageView) convertView.findViewById(com.zenrario.icoder.R.id.userAvatar);
                holder.status = (TextView) convertView.findViewById(com.zenrario.icoder.R.id.status);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.desc = (TextView) convertView.findViewById(com.zenrario.icoder.R.id.desc);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            PublishTaskStatusData data = statusDataList.get(position);
            // The avatar is loaded through Glide tied to this activity, with the empty-avatar
            // drawable shown if loading fails.
            Glide.with(PublishTaskStatusListActivity.this).load(data.userAvatar)
                    .error(com.zenrario.icoder.R.drawable.empty_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.userAvatar);
            holder.status.setText(data.status);
            // The title reads like "name(ID:42)" and uses the record's id, not its jobId.
            holder.title.setText(data.nickname + "(ID:" + data.id + ")");
            // The subtitle shows the sign-up time, the commit time, or the review time, the last
            // for both done and rejected screens.
            switch (status) {
                case PUBLISH_JOB_STATUS_DOING:
                    holder.desc.setText("报名时间：" + data.signUpTime);
                    break;
                case PUBLISH_JOB_STATUS_REVIEWING:
                    holder.desc.setText("提交时间：" + data.jobCommitTime);
                    break;
                case PUBLISH_JOB_STATUS_DONE:
                    holder.desc.setText("审核时间：" + data.reviewTime);
                    break;
                case PUBLISH_JOB_STATUS_REJECTED:
                    holder.desc.setText("驳回时间：" + data.reviewTime);
                    break;
            }
            return convertView;
        }

        /**
         * Caches the four row views so getView can rebind a recycled row without searching it
         * again.
         */
        public class Holder {
            public ImageView userAvatar;
            public TextView status;
            public TextView title;
            public TextView desc;

            private Holder() {
            }
        }
    }
}
