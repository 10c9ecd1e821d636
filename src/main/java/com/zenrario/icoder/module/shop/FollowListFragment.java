/*
 * Shows the signed-in user's followed shops as a horizontal row of avatars above a paged,
 * pull-to-refresh list of tasks, both filled from one follow-list request. updateView and the
 * list's refresh listener reset page to 1 and fetch, while the load listener advances page until
 * it reaches totalPage. Each response replaces the shop list, and replaces the task list except
 * when a further page is appended. The Subscriber's completion callback then redraws both adapters
 * and tells the list whether more pages remain. The views and taskAdapter are only set in
 * onViewCreated, so fetches are expected to come after it.
 */
package com.zenrario.icoder.module.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zenrario.icoder.MainActivity;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.hall.HallTaskData;
import com.zenrario.icoder.bean.shop.ShopData;
import com.zenrario.icoder.common.BaseFragment;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.MyListView;
import com.zenrario.icoder.module.hall.HallTaskAdapter;
import com.zenrario.icoder.module.my.MyStoreActivity;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

/**
 *  我的关注
 */
public class FollowListFragment extends BaseFragment {

    public static final String TAG = "FollowListFragment";

    @BindView(R.id.followRecyclerView)
    public RecyclerView followRecyclerView;
    @BindView(R.id.taskListView)
    public MyListView taskListView;

    /**
     * Host activity captured in onAttach; the cast there means this fragment can only be attached
     * to a MainActivity, any other context throws ClassCastException.
     */
    public MainActivity activity;

    /**
     * Reads shopDataList directly, so refilling that list and calling notifyDataSetChanged is how
     * the avatar row is refreshed.
     */
    public FollowHeadAdapter headAdapter = new FollowHeadAdapter();
    /**
     * Built in onViewCreated over taskDataList and null until then.
     */
    public HallTaskAdapter taskAdapter;

    /**
     * Both lists are shared by reference with the adapters and are only cleared and refilled in
     * place, never reassigned, so the adapters keep seeing the current data.
     */
    public List<HallTaskData> taskDataList = new ArrayList<>();
    public List<ShopData> shopDataList = new ArrayList<>();

    /**
     * REQUEST_TYPE_LOAD appends to the task list and rolls page back on error; the other two types
     * replace the task list.
     */
    public static final int REQUEST_TYPE_NORMAL = 0;
    public static final int REQUEST_TYPE_REFRESH = 1;
    public static final int REQUEST_TYPE_LOAD = 2;

    /**
     * totalPage comes from the last response, defaulting to 1; page is the 1-based page being
     * requested, e.g. page 2 with totalPage 3 still allows one more load.
     */
    public int totalPage = 1;
    public int page = 1;

    private void getFollowData(final int requestType) {
        String message = "getFollowData page:" + page;
        // With no stored login token nothing is requested.
        if (TextUtils.isEmpty(UserInfoManager.INSTANCE.getLoginToken())) {
            return;
        }
        // page is read when this call is made, so callers must set it before calling.
        RequestManager.getInstance().getFollowList(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                // On success this runs after onNext has filled the lists, so both adapters redraw
                // with the new data.
                headAdapter.notifyDataSetChanged();
                taskAdapter.notifyDataSetChanged();
                taskListView.setRefreshComplete();
                // Example: totalPage 3 and page 3 marks the end so scrolling loads nothing more;
                // page 2 re-enables loading.
                if (page == totalPage) {
                    taskListView.setLoadPageEnd();
                } else {
                    taskListView.setLoadComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                taskListView.setRefreshComplete();
                taskListView.setLoadComplete();
                // Undoes the increment made in setLoading so a retry asks for the same page; a
                // failed refresh leaves page at 1.
                if (requestType == REQUEST_TYPE_LOAD) {
                    page--;
                }
                // Falls back to a generic message when no Throwable is given.
                if (null == e) {
                    ToastUtils.showToast("服务器开小差了~");
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                try {
                    // Round-trips the payload through Gson into org.json so its keys can be read
                    // without a dedicated bean.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                    JSONArray shopArray = jsonObject.optJSONArray("fellowList");
                    // Shops are replaced on every response, including loads of later pages.
                    shopDataList.clear();
                    for (int i = 0; i < shopArray.length(); i++) {
                        ShopData shopData = new Gson().fromJson(shopArray.getString(i), ShopData.class);
                        shopDataList.add(shopData);
                    }

                    // Normal and refresh requests drop the old tasks; a load keeps them and the
                    // new page is appended after them.
                    if (requestType != REQUEST_TYPE_LOAD) {
                        taskAdapter.notifyDataSetInvalidated();
                        taskDataList.clear();
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("task");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HallTaskData hallTaskData = new Gson().fromJson(jsonArray.getString(i), HallTaskData.class);
                        taskDataList.add(hallTaskData);
                    }
                    // A missing key falls back to 1, which the completion step treats as the last
                    // page when page is also 1.
                    totalPage = jsonObject.optInt("totalPage", 1);
                } catch (Exception e) {
                    // 解析异常
                    e.printStackTrace();
                }
            }
        }, page);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the @BindView fields; everything below uses them, so this must come first.
        ButterKnife.bind(this, view);

        followRecyclerView.setAdapter(headAdapter);
        // Horizontal, non-reversed layout for the avatar row.
        followRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        // 初始化
        taskListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void setRefreshing() {
                // A refresh always restarts from the first page.
                page = 1;
                getFollowData(REQUEST_TYPE_REFRESH);
            }

            @Override
            public void setLoading() {
                // Example: page 1 with totalPage 3 moves to page 2 and appends; at page 3 only the
                // end marker is shown.
                if (page < totalPage) {
                    page++;
                    getFollowData(REQUEST_TYPE_LOAD);
                } else {
                    taskListView.setLoadPageEnd();
                }
            }
        });
        taskListView.setOnItemClickListener((parent, view1, position, id) -> {
        });

        // The empty view is added to the list's parent and registered with setEmptyView, so it
        // shows when there are no tasks.
        View emptyView = View.inflate(activity, R.layout.common_empty, null);
        emptyView.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) taskListView.getParent()).addView(emptyView);
        taskListView.setEmptyView(emptyView);

        // Created after the listeners and over the shared taskDataList.
        taskAdapter = new HallTaskAdapter(activity, taskDataList);
        taskListView.setAdapter(taskAdapter);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Each update restarts at page 1 and replaces the current tasks.
        page = 1;
        getFollowData(REQUEST_TYPE_NORMAL);
    }

    /**
     * Avatar row drawn straight from the enclosing fragment's shopDataList, so its item count
     * follows that list.
     */
    public class FollowHeadAdapter extends RecyclerView.Adapter<FollowHeadAdapter.ViewHolder> {
        private FollowHeadAdapter() {
        }

        @NonNull
        @Override
        public FollowHeadAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FollowHeadAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_head, null));
        }

        @Override
        public void onBindViewHolder(@NonNull final FollowHeadAdapter.ViewHolder holder, final int position) {
            // 设置图标
            Glide.with(activity).load(shopDataList.get(position).getUserAvatar()).error(R.drawable.empty_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userIcon);
            // 设置内容
            holder.desc.setText(shopDataList.get(position).getNickname());
            // 设置点击事件
            holder.itemView.setOnClickListener(view -> {
                // Opens the tapped shop's store with its id and nickname; CLEAR_TOP with
                // SINGLE_TOP reuses an instance already on the back stack instead of stacking
                // another.
                Intent intent = new Intent(activity, MyStoreActivity.class);
                intent.putExtra("user_id", shopDataList.get(position).getId());
                intent.putExtra("user_nickname", shopDataList.get(position).getNickname());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return shopDataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView userIcon;
            public TextView desc;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                this.userIcon = itemView.findViewById(com.renletor.skillexchange.R.id.userLogo);
                this.desc = itemView.findViewById(R.id.desc);
            }
        }
    }
}
