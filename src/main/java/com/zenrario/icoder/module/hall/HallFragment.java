/*
 * Shows the task hall: a title that opens a category popup, a fixed row of tabs, and a paged,
 * pull-to-refresh task list. Every load goes through getHallData(categoryId, tabId, requestType),
 * which picks the logged-in or guest endpoint and handles the reply in one Subscriber. A reply
 * refills the category, tab and task lists in place, because the three adapters hold those same
 * List objects. requestType decides whether tasks are appended or replaced, whether the list jumps
 * to the top, and whether a failure rolls the page back.
 */
package com.zenrario.icoder.module.hall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrario.icoder.EarnUnionApplication;
import com.zenrario.icoder.MainActivity;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.hall.HallCategoryData;
import com.zenrario.icoder.bean.hall.HallTabData;
import com.zenrario.icoder.bean.hall.HallTaskData;
import com.zenrario.icoder.common.BaseFragment;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.MyListView;
import com.zenrario.icoder.module.task.AddPublishTaskActivity;
import com.zenrario.icoder.module.task.TaskDetailActivity;
import com.zenrario.icoder.net.RequestManager;
import com.renletor.skillexchange.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

public class HallFragment extends BaseFragment {

    //标签栏
    @BindView(R.id.tabRecyclerView)
    public RecyclerView tabRecyclerView;
    /**
     * Category and tab changes replace the list and scroll it to the top. Refresh replaces it
     * without scrolling, and load appends the next page.
     */
    public static final int REQUEST_TYPE_CATEGORY_CHANGED = 0;
    public static final int REQUEST_TYPE_TAB_CHANGED = 1;
    public static final int REQUEST_TYPE_REFRESH = 2;
    public static final int REQUEST_TYPE_LOAD = 3;
    public HallTabAdapter tabAdapter;

    //分类
    public HallCategoryAdapter categoryAdapter;

    //悬赏列表
    @BindView(com.zenrario.icoder.R.id.taskList)
    public MyListView taskList;
    public HallTaskAdapter taskAdapter;

    //标题
    @BindView(com.zenrario.icoder.R.id.titleName)
    public TextView titleName;
    @BindView(com.zenrario.icoder.R.id.titleAddJob)
    public TextView titleAddJob;

    public List<HallCategoryData> categoryDataList = new ArrayList<>();
    public List<HallTaskData> taskDataList = new ArrayList<>();
    public List<HallTabData> tabDataList = new ArrayList<>();

    /**
     * page is the last page asked for, and totalPage comes from each reply, defaulting to 1 when
     * absent. Loading more is offered only while page is below totalPage.
     */
    public int totalPage = 1;
    public int page = 1;
    /**
     * Counts hall requests; only the reply to the latest one is read, so a late reply for an
     * earlier category or tab cannot replace the list.
     */
    private int hallRequestCount = 0;

    public static final String TAG = "HallFragment";
    /**
     * Host activity, used as the Context for views, adapters and intents.
     */
    public MainActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast makes MainActivity the only valid host; any other host throws
        // ClassCastException here.
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.zenrario.icoder.R.layout.fragment_hall, container, false);
    }

    //分类选择弹窗
    public PopupWindow searchTypeWindow;

    /**
     * Builds the popup on first use and afterwards only toggles it. Until that first use
     * categoryAdapter is null, which is why the other callers send -1 as the category.
     */
    private void showCategorySelector(View anchor) {
        if (searchTypeWindow == null) {
            RecyclerView view = (RecyclerView) View.inflate(activity, com.zenrario.icoder.R.layout.popup_category_selector, null);
            view.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            // The adapter wraps categoryDataList itself, which onNext clears and refills, so the
            // popup always shows the latest reply's categories.
            view.setAdapter(categoryAdapter = new HallCategoryAdapter(categoryDataList));
            categoryAdapter.setOnItemClickListener((view2, position) -> {
                searchTypeWindow.dismiss();
                titleName.setText(categoryDataList.get(position).getName());
                page = 1;
                // A new category restarts at page 1 and keeps the checked tab. Reading that tab id
                // requires tabDataList to be loaded already.
                getHallData(categoryDataList.get(position).getId(), tabDataList.get(tabAdapter.getCheckedPosition()).getId(), REQUEST_TYPE_CATEGORY_CHANGED);
            });

            searchTypeWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        if (searchTypeWindow.isShowing()) {
            searchTypeWindow.dismiss();
        } else {
            searchTypeWindow.showAsDropDown(anchor, 0, 0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        titleName.setOnClickListener(this::showCategorySelector);
        //刷新
        taskList.setOnRefreshListener(new MyListView.OnRefreshListener() {

            @Override
            public void setLoading() {
                // For example, at page 2 of 3 this asks for page 3. At page 3 of 3 the list is
                // marked ended and no request is sent.
                if (page < totalPage) {
                    page++;
                    //加载下一页
                    getHallData(
                            categoryAdapter == null ? -1 : categoryDataList.get(categoryAdapter.getCheckedPosition()).getId(),
                            tabDataList.get(tabAdapter.getCheckedPosition()).getId(),
                            REQUEST_TYPE_LOAD
                    );
                } else {
                    taskList.setLoadPageEnd();
                }
            }

            //重新刷新
            @Override
            public void setRefreshing() {
                // Refresh starts again at page 1 with the current category and tab.
                page = 1;
                //顶部默认都是重新刷新
                getHallData(
                        categoryAdapter == null ? -1 : categoryDataList.get(categoryAdapter.getCheckedPosition()).getId(),
                        tabDataList.get(tabAdapter.getCheckedPosition()).getId(),
                        REQUEST_TYPE_REFRESH
                );
            }
        });
        titleAddJob.setOnClickListener(v -> {
            // Guests are sent to the login screen instead of the publish screen.
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            startActivity(new Intent(activity, AddPublishTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        });
        //标签栏
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
            // Both scroll directions are disabled, so the tab row stays fixed and only reacts to
            // taps.
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        tabRecyclerView.setAdapter(tabAdapter = new HallTabAdapter(tabDataList));

        // Tapping a tab restarts paging. The tab id comes from the tapped position, and the
        // category stays -1 until the popup has been opened.
        tabAdapter.setOnItemClickListener((view2, position) -> {
            page = 1;
            getHallData(categoryAdapter == null ? -1 : categoryDataList.get(categoryAdapter.getCheckedPosition()).getId(), tabDataList.get(position).getId(), REQUEST_TYPE_TAB_CHANGED);
        });
        //悬赏列表
        View empty = View.inflate(activity, com.zenrario.icoder.R.layout.common_empty, null);
        // The empty view is added beside taskList in the same parent and registered as the list's
        // empty view, with MATCH_PARENT size.
        empty.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) taskList.getParent()).addView(empty);
        taskList.setEmptyView(empty);
        taskAdapter = new HallTaskAdapter(activity, taskDataList);

        //设置点击事件
        taskList.setOnItemClickListener((adapterView, view1, position, id) -> {
            // List positions run one ahead of taskDataList, so row position 1 opens the task at
            // index 0.
            Intent intent = new Intent(activity, TaskDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            //注意位置偏移
            intent.putExtra("EXTRA_JOB_ID", taskDataList.get(position - 1).getId());
            startActivity(intent);
        });

        taskList.setAdapter(taskAdapter);

        getDefaultHallData();
    }

    private void getDefaultHallData() {
        page = 1;
        // The first load uses no category (-1), tab id 1 and the tab-changed type, so the list
        // starts at the top.
        getHallData(-1, 1, REQUEST_TYPE_TAB_CHANGED);
    }

    /**
     * Sends the same page, category and tab to either the logged-in or the guest hall endpoint,
     * chosen by the login state at call time.
     */
    private void getHallData(Subscriber<ResultData> observer, int page, int categoryId, int tabId, int requestType) {
        if (UserInfoManager.INSTANCE.isLogin()) {
            RequestManager.getInstance().getLoginHallList(observer, page, categoryId, tabId);
        } else {
            RequestManager.getInstance().getNonLoginHallList(observer, page, categoryId, tabId);
        }
    }

    private void getHallData(int categoryId, int tabId, int requestType) {
        // Each call takes the next number. If a tab tap takes 3 and a category pick then takes 4,
        // the reply for 3 sees 3 != 4 in onNext and changes no list.
        final int request = ++hallRequestCount;
        getHallData(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                //刷新
                taskAdapter.notifyDataSetChanged();
                tabAdapter.notifyDataSetChanged();

                //刷新完毕
                taskList.setRefreshComplete();
                //加载完毕
                if (page == totalPage) {
                    // For example, totalPage 3 with page 3 marks the list as ended, while page 1
                    // or 2 only ends the loading state so more can be pulled.
                    taskList.setLoadPageEnd();
                } else {
                    taskList.setLoadComplete();
                }

                //分类或标签切换后回到顶部
                if ((requestType == REQUEST_TYPE_CATEGORY_CHANGED ||
                        requestType == REQUEST_TYPE_TAB_CHANGED) &&
                        taskDataList.size() > 0) {
                    // Jumps to the top only after a category or tab change, and only when rows
                    // exist.
                    taskList.setSelection(0);
                }
            }

            @Override
            public void onError(Throwable e) {
                //加载失败时回到上一页
                if (requestType == REQUEST_TYPE_LOAD && page > 1) {
                    // Undoes the page++ done in setLoading. A failed load of page 3 puts page back
                    // at 2, so the next pull asks for page 3 again.
                    page--;
                }
                taskList.setRefreshComplete();
                taskList.setLoadComplete();
                // A null error gets a fixed message instead of e.getMessage().
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(ResultData resultData) {
                if (request != hallRequestCount) {
                    return;
                }
                //数据解析
                try {
                    //刷新
                    taskAdapter.notifyDataSetInvalidated();
                    //json 转化
                    JSONObject objects = new JSONObject(new Gson().toJson(resultData.data));
                    JSONArray array = objects.optJSONArray("task");
                    //加载更多时保留已有数据
                    if (requestType != REQUEST_TYPE_LOAD) {
                        // Loads append to the pages already shown; every other request type starts
                        // the task list over.
                        taskDataList.clear();
                    }
                    //转为数据实体
                    for (int i = 0; i < array.length(); i++) {
                        taskDataList.add(new Gson().fromJson(array.getString(i), HallTaskData.class));
                    }


                    totalPage = objects.optInt("totalPage", 1);

                    //分类
                    JSONArray array2 = objects.optJSONArray("categoryList");
                    // Categories and tabs are replaced on every reply, not only the first.
                    categoryDataList.clear();
                    for (int i = 0; i < array2.length(); i++) {
                        categoryDataList.add(new Gson().fromJson(array2.getString(i), HallCategoryData.class));
                    }

                    //标签栏
                    JSONArray array3 = objects.optJSONArray("tabList");
                    tabDataList.clear();
                    for (int i = 0; i < array3.length(); i++) {
                        tabDataList.add(new Gson().fromJson(array3.getString(i), HallTabData.class));
                    }
                    // Keeps the checked tab index inside the new tab list, since the listeners
                    // index tabDataList with it.
                    if (tabAdapter.checkedPosition >= tabDataList.size()) tabAdapter.checkedPosition = 0;


                } catch (Exception e) {
                    // Any parse failure, including a missing array that optJSONArray returns as
                    // null, is only printed. The lists keep whatever was written before the
                    // failure.
                    e.printStackTrace();
                }
            }
        }, page, categoryId, tabId, requestType);
    }

}
