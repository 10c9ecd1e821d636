/*
 * Shows the speed-review task list split into tabs, with pull-to-refresh and load-more paging, and
 * opens a task's detail screen on tap. onCreate wires the toolbar, the tab strip, the paged list
 * and its empty view, then loads tab id 2 through getDefaultHallData. Every fetch goes through
 * getSpeedLimitTaskData, whose subscriber fills taskDataList and rebuilds tabDataList from the
 * same response, so the tabs come from the server. The page and totalPage fields are shared by the
 * scroll callbacks, the tab click handler and the subscriber.
 */
package com.zenrario.icoder.module.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.hall.HallTabData;
import com.zenrario.icoder.bean.hall.HallTaskData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.MyListView;
import com.zenrario.icoder.module.hall.HallTabAdapter;
import com.zenrario.icoder.module.hall.HallTaskAdapter;
import com.zenrario.icoder.net.RequestManager;
import com.renletor.skillexchange.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

public class SpeedLimitTimeTaskActivity extends BaseActivity {

    @BindView(R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(com.zenrario.icoder.R.id.toolbar)
    public FrameLayout toolbar;
    @BindView(R.id.tabRecyclerView)
    public RecyclerView tabRecyclerView;
    @BindView(com.zenrario.icoder.R.id.taskList)
    public MyListView taskList;

    public static final String TAG = "SpeedLimitTimeTaskActivity";

    /**
     * Both adapters are created in onCreate around the lists below; the subscriber changes those
     * lists in place and then notifies the adapters.
     */
    public HallTabAdapter tabAdapter;
    public HallTaskAdapter taskAdapter;

    public List<HallTabData> tabDataList = new ArrayList<>();
    public List<HallTaskData> taskDataList = new ArrayList<>();

    public int totalPage = 1;
    public int page = 1;

    /**
     * TAB_CHANGED scrolls back to the top after loading, REFRESH replaces the rows, and LOAD
     * appends them and rolls page back on failure.
     */
    public static final int REQUEST_TYPE_TAB_CHANGED = 1;
    public static final int REQUEST_TYPE_REFRESH = 2;
    public static final int REQUEST_TYPE_LOAD = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenrario.icoder.R.layout.activity_speed_limit_time_task);
        ButterKnife.bind(this);
        toolbar.setBackgroundResource(com.zenrario.icoder.R.drawable.background_toolbar);
        toolbarBack.setOnClickListener($ -> {
            finish();
        });
        toolbarTitle.setText("极速审核");

        taskList.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void setLoading() {
                // Paging follows whichever tab the tab adapter reports as checked; with totalPage
                // 2, one load-more request is sent from page 1 and the next call only marks the
                // end.
                if (page < totalPage) {
                    page++;
                    getSpeedLimitTaskData(tabDataList.get(tabAdapter.getCheckedPosition()).getId(), REQUEST_TYPE_LOAD);
                    return;
                }
                taskList.setLoadPageEnd();
            }

            @Override
            public void setRefreshing() {
                page = 1;
                // A refresh restarts the checked tab at page 1 and replaces its rows.
                getSpeedLimitTaskData(tabDataList.get(tabAdapter.getCheckedPosition()).getId(), REQUEST_TYPE_REFRESH);
            }
        });
        // Both scroll directions are turned off, so the tab strip stays fixed in place.
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        tabAdapter = new HallTabAdapter(tabDataList);
        tabRecyclerView.setAdapter(tabAdapter);
        // Choosing a tab restarts at page 1 and replaces the task rows with that tab's tasks.
        tabAdapter.setOnItemClickListener((view, position) -> {
            page = 1;
            getSpeedLimitTaskData(tabDataList.get(position).getId(), REQUEST_TYPE_TAB_CHANGED);
        });

        View emptyView = View.inflate(this, com.zenrario.icoder.R.layout.common_empty, null);
        emptyView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) taskList.getParent()).addView(emptyView);
        taskList.setEmptyView(emptyView);
        taskAdapter = new HallTaskAdapter(this, taskDataList);
        // The click index is one ahead of taskDataList, so index 1 opens the first task's detail
        // screen.
        taskList.setOnItemClickListener(($, view, index, position) -> {
            Intent intent = new Intent(this, TaskDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_JOB_ID", taskDataList.get(index - 1).getId());
            startActivity(intent);
        });
        taskList.setAdapter(taskAdapter);
        getDefaultHallData();
    }

    /**
     * The first request uses tab id 2 while tabDataList is still empty; the response then supplies
     * the tabs.
     */
    private void getDefaultHallData() {
        page = 1;
        getSpeedLimitTaskData(2, REQUEST_TYPE_TAB_CHANGED);
    }

    private void getSpeedLimitTaskData(int id, int requestType) {
        RequestManager.getInstance().getSpeedReviewList(new Subscriber<ResultData>() {
            @Override
            @SuppressLint("LongLogTag")
            public void onCompleted() {
                // Both adapters are notified because onNext rebuilds the tab list as well as the
                // task rows.
                taskAdapter.notifyDataSetChanged();
                tabAdapter.notifyDataSetChanged();
                taskList.setRefreshComplete();
                if (page == totalPage) {
                    taskList.setLoadPageEnd();
                } else {
                    taskList.setLoadComplete();
                }
                // Only a tab change or the first load scrolls back to the top, and only when rows
                // exist.
                if (requestType == REQUEST_TYPE_TAB_CHANGED) {
                    if (taskDataList.size() > 0) {
                        taskList.setSelection(0);
                    }
                }
            }

            @SuppressLint("LongLogTag")            @Override
            public void onError(Throwable e) {
                taskList.setRefreshComplete();
                taskList.setLoadComplete();
                // The page > 1 guard keeps page from dropping below 1 when a load-more fails.
                if (requestType == REQUEST_TYPE_LOAD && page > 1) {
                    page--;
                }
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }
                ToastUtils.showToast(e.getMessage());
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onNext(ResultData resultData) {
                try {
                    // The task adapter is invalidated before the lists change; the "task" array is
                    // then parsed one element at a time into HallTaskData objects.
                    taskAdapter.notifyDataSetInvalidated();
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                    JSONArray taskArray = jsonObject.optJSONArray("task");
                    // Tab changes and refreshes clear the rows first; load-more appends after the
                    // existing rows.
                    if (requestType != REQUEST_TYPE_LOAD) {
                        taskDataList.clear();
                    }
                    for (int i = 0; i < taskArray.length(); i++) {
                        taskDataList.add(new Gson().fromJson(taskArray.getString(i), HallTaskData.class));
                    }
                    // A missing totalPage counts as 1, so onCompleted treats page 1 as the last
                    // page.
                    totalPage = jsonObject.optInt("totalPage", 1);
                    JSONArray tabArray = jsonObject.optJSONArray("tabList");
                    // Tabs are cleared and rebuilt from "tabList" on every response, load-more
                    // included.
                    tabDataList.clear();
                    for (int i = 0; i < tabArray.length(); i++) {
                        tabDataList.add(new Gson().fromJson(tabArray.getString(i), HallTabData.class));
                    }
                } catch (Exception e) {
                    // A parse error is only logged, so the lists keep whatever was added before
                    // the failure.
                    e.printStackTrace();
                }
            }
        }, id, page);
    }
}
