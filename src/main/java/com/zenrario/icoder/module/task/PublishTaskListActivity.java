/*
 * Shows a paged list of the current user's published tasks, or in admin mode the admin review
 * list, with three status tabs that each map to a `selectType` value sent to the server. Every
 * reload path (tab taps, `onStart`, pull-to-refresh, `notifyDataChanged`) resets `page` to 1 and
 * calls `getMyPublishTaskList`. Load-more instead advances `page`. `getTaskList` then picks the
 * admin or user endpoint. `onNext` replaces or appends to `publishList` and, for non-admins, also
 * stores pricing settings that the getters expose. `onCompleted` refreshes the adapter and sets
 * the list footer from `page` versus `totalPage`.
 */
package com.zenrario.icoder.module.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.prinotec.cnframework.mmkv.HBMMKV;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.PayData;
import com.zenrario.icoder.bean.PublishTaskData;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.MyListView;
import com.zenrario.icoder.module.task.view.WeixinOfficialAlert;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishTaskListActivity extends BaseActivity {
    public static final String TAG = "MyPublishTaskList";
    // 0: 普通,1:刷新,2:加载更多
    public final static int REQUEST_TYPE_NORMAL = 0;
    public final static int REQUEST_TYPE_REFRESH = 1;
    public final static int REQUEST_TYPE_LOAD = 2;
    //刷新配置
    public List<Pair<Integer, Integer>>refreshList = new ArrayList<>();
    public List<PublishTaskData> publishList = new ArrayList<>();
    public List<PayData> payDataList = new ArrayList<>();
    /**
     * Holds the `showViewsConfig` integers stored as decimal strings, rebuilt on each non-admin
     * response.
     */
    public List<String> exposerList = new ArrayList<>();
    public PublishTaskListAdapter myPublishAdapter;
    public String recommendCashText;
    public String topCashText;
    //刷新任务
    public float recommendCash;
    // 显示任务
    public float showCash;
    /**
     * The status filter sent with every request and passed to the adapter: 0 for the on tab, 2 for
     * the stop tab, 1 for the wait tab. Admin mode starts on 1.
     */
    public int selectType = 0;
    public boolean isAdmin = false;

    @BindView(R.id.tv_job_on)
    public TextView jobOnTv;

    @BindView(R.id.tv_title)
    public TextView titleTv;

    @BindView(R.id.ll_left)
    public LinearLayout back;

    @BindView(R.id.tv_job_stop)
    public TextView jobStopTv;

    @BindView(R.id.tv_job_wait)
    public TextView jobWaitTv;

    @BindView(R.id.common_recy)
    public MyListView myListView;

    @BindView(R.id.tv_publish)
    public TextView publishTv;

    @BindView(R.id.empty_ll)
    public ConstraintLayout emptyLayout;

    /**
     * `page` is the 1-based page last requested and `totalPage` comes from the last parsed
     * response. With `totalPage` 3, load-more stops once `page` reaches 3.
     */
    public int totalPage = 1;
    public int page = 1;

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_task_list);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            isAdmin = getIntent().getBooleanExtra("EXTRA_IS_ADMIN", false);
        }
        // Admin mode preselects the wait tab, hides the publish button and uses a different title,
        // so its first load requests status 1.
        if (isAdmin){
            selectType = 1;
            jobWaitTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_bg_text));
            jobWaitTv.setTextColor(getResources().getColor(R.color.text_red));
            jobOnTv.setBackgroundDrawable(null);
            jobOnTv.setTextColor(getResources().getColor(R.color.picture_color_grey));
            jobStopTv.setBackgroundDrawable(null);
            jobStopTv.setTextColor(getResources().getColor(R.color.picture_color_grey));
            publishTv.setVisibility(View.GONE);
            titleTv.setText("管理员审核");
        }else {
            titleTv.setText("我的悬赏");
        }

        back.setOnClickListener(view -> finish());
        myPublishAdapter = new PublishTaskListAdapter(this, isAdmin);
        myListView.setAdapter(myPublishAdapter);
        initListener();
        // The alert needs a non-empty image URL in the profile and more than 86,400,000 ms since
        // the stored time. A missing key reads as 0, so the first visit always passes the time
        // check. The time is saved before showing, which limits the alert to once per day.
        if (UserInfoManager.INSTANCE.getUserProfileData() != null
                && !TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserProfileData().getWeixinOfficialImgUrl())
                && (System.currentTimeMillis() - HBMMKV.INSTANCE.getLong("PREF_LAST_SHOW_WEIXIN_OFFICIAL_ALERT_TIME", 0L) > 24 * 60 * 60 * 1000L)
        ) {
            HBMMKV.INSTANCE.putLong("PREF_LAST_SHOW_WEIXIN_OFFICIAL_ALERT_TIME", System.currentTimeMillis());
            Dialog dialog = new WeixinOfficialAlert(this, "1. 任务单待审核通知\n" + "2. 申诉、投诉结果通知\n" + "3. 其他服务通知");
            dialog.setOwnerActivity(this);
            dialog.show();
        }
    }

    private void initListener() {
        myListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void setRefreshing() {
                // A pull-to-refresh always restarts from the first page and replaces the list.
                page = 1;
                getMyPublishTaskList(REQUEST_TYPE_REFRESH);
            }

            @Override
            public void setLoading() {
                // With `page` 2 and `totalPage` 3, this requests page 3. With `page` 3, no request
                // is made and the footer is set to its end state.
                if (page < totalPage) {
                    page += 1;
                    getMyPublishTaskList(REQUEST_TYPE_LOAD);
                } else {
                    myListView.setLoadPageEnd();
                }
            }
        });
        // Each tab handler highlights its own tab, greys the other two, sets `selectType`, and
        // reloads page 1 as `REQUEST_TYPE_NORMAL`, so the list is replaced and scrolled to the
        // top.
        jobOnTv.setOnClickListener(view -> {
            jobOnTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_bg_text));
            jobOnTv.setTextColor(getResources().getColor(R.color.text_red));
            jobStopTv.setBackgroundDrawable(null);
            jobStopTv.setTextColor(getResources().getColor(R.color.picture_color_grey));
            jobWaitTv.setBackgroundDrawable(null);
            jobWaitTv.setTextColor(getResources().getColor(R.color.picture_color_grey));
            selectType = 0;
            page = 1;
            getMyPublishTaskList(REQUEST_TYPE_NORMAL);
        });
        jobStopTv.setOnClickListener(view -> {
            jobStopTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_bg_text));
            jobStopTv.setTextColor(getResources().getColor(R.color.text_red));
            jobOnTv.setBackgroundDrawable(null);
            jobOnTv.setTextColor(getResources().getColor(R.color.picture_color_grey));
            jobWaitTv.setBackgroundDrawable(null);
            jobWaitTv.setTextColor(getResources().getColor(R.color.picture_color_grey));
            selectType = 2;
            page = 1;
            getMyPublishTaskList(REQUEST_TYPE_NORMAL);
        });
        jobWaitTv.setOnClickListener(view -> {
            jobWaitTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_bg_text));
            jobWaitTv.setTextColor(getResources().getColor(R.color.text_red));
            jobOnTv.setBackgroundDrawable(null);
            jobOnTv.setTextColor(getResources().getColor(R.color.picture_color_grey));
            jobStopTv.setBackgroundDrawable(null);
            jobStopTv.setTextColor(getResources().getColor(R.color.picture_color_grey));
            selectType = 1;
            page = 1;
            getMyPublishTaskList(REQUEST_TYPE_NORMAL);
        });
        // After returning from the add screen, `onStart` runs again and reloads the first page.
        publishTv.setOnClickListener(view -> startActivity(new Intent(this, AddPublishTaskActivity.class)));
    }

    public void notifyDataChanged() {
        page = 1;
        getMyPublishTaskList(REQUEST_TYPE_NORMAL);
    }

    /**
     * `selectType` and `page` are read when the request is built, so callers must set them before
     * calling.
     */
    private void getMyPublishTaskList(int requestType) {
        getTaskList(new rx.Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                myPublishAdapter.notifyDataSetChanged();
                myListView.setRefreshComplete();
                // The footer shows the end state only when the current page equals `totalPage`.
                // Otherwise more can be loaded.
                if (page == totalPage) {
                    myListView.setLoadPageEnd();
                } else {
                    myListView.setLoadComplete();
                }
                if (requestType == REQUEST_TYPE_NORMAL && publishList.size() > 0) {
                    myListView.setSelection(0);
                }
            }

            @Override
            public void onError(Throwable e) {
                // This undoes the increment from `setLoading`, so the next load-more retries the
                // same page. For example, a failed load of page 3 puts `page` back to 2. A failed
                // refresh leaves `page` at 1.
                if (requestType == REQUEST_TYPE_LOAD && page > 1) {
                    page -= 1;
                }
                myListView.setRefreshComplete();
                if (page == totalPage) {
                    myListView.setLoadPageEnd();
                } else {
                    myListView.setLoadComplete();
                }
                // The empty view reflects whatever is still in `publishList`, since a failure does
                // not clear it.
                if (publishList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(ResultData resultData) {

                // Only a success code with non-null data changes the list or settings. Any other
                // result leaves them untouched.
                if (resultData.code == ResultData.SUCCESS && resultData.data != null) {
                    try {
                        // The data is serialised back to JSON so its fields can be read by key
                        // with org.json.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        List<PublishTaskData> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PublishTaskData>>() {}.getType());
                        //列表总页数
                        totalPage = jsonObject.optInt("totalPage");

                        // Non-load requests invalidate the adapter and clear the list before
                        // adding, while a load-more keeps the earlier pages and appends.
                        if (requestType != REQUEST_TYPE_LOAD) {
                            myPublishAdapter.notifyDataSetInvalidated();
                            publishList.clear();
                        }
                        publishList.addAll(list);
                        if (publishList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        //刷新和显示任务 cash值
                        if (!isAdmin) {
                            recommendCash = Float.valueOf(jsonObject.optString("recommendCash"));

                            showCash = Float.valueOf(jsonObject.optString("showCash"));

                            recommendCashText = jsonObject.optString("recommendCashText");

                            topCashText = jsonObject.optString("topCashText");

                            //暴露量
                            JSONArray exposerJsonArray = jsonObject.optJSONArray("showViewsConfig");
                            exposerList.clear();
                            // For example, an array `[500, 1000]` becomes `"500"`, `"1000"`.
                            for (int i = 0; i < exposerJsonArray.length(); i++) {
                                int index = exposerJsonArray.getInt(i);
                                exposerList.add(String.valueOf(index));
                            }

                            //付费点 cash
                            JSONArray payDataArray = jsonObject.optJSONArray("cash");
                            payDataList.clear();
                            for (int i = 0; i < payDataArray.length(); i++) {
                                // Each element is read as a string and parsed by Gson into a
                                // `PayData`.
                                PayData payData = new Gson().fromJson(payDataArray.getString(i), PayData.class);
                                payDataList.add(payData);
                            }

                            //刷新配置加入列表
                            JSONArray jsonArray1 = jsonObject.optJSONArray("refreshConfig");
                            refreshList.clear();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                // For example, `{"count":1000,"cash":5}` adds `Pair(1000, 5)`. A
                                // missing key reads as 0.
                                int view = jsonArray1.optJSONObject(i).optInt("count");
                                int cash = jsonArray1.optJSONObject(i).optInt("cash");
                                refreshList.add(new Pair(view, cash));
                            }
                        }
                        // The adapter gets the same `publishList` instance that this activity
                        // clears and refills.
                        myPublishAdapter.setMyPublishList(publishList, selectType);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, selectType, page);

    }

    /**
     * Both endpoints take the same subscriber, status and page. Only `isAdmin` decides which one
     * is called.
     */
    public void getTaskList(rx.Subscriber<ResultData> subscriber, int selectType, int currentPage) {
        if (isAdmin) {
            RequestManager.getInstance().adminGetTaskList(subscriber, selectType, currentPage);
        } else {
            RequestManager.getInstance().getTaskList(subscriber, selectType, currentPage);
        }
    }

    //暴露量
    public List<String> getExposerList() {
        return exposerList;
    }

    //付费点
    public List<PayData> getPayDataList() {
        return payDataList;
    }

    public float getRecommendCash() {
        return recommendCash;
    }

    public String getRecommendCashText() {
        return recommendCashText;
    }

    public List<Pair<Integer, Integer>> getRefreshList() {
        return refreshList;
    }

    public String getTopCashText() {
        return topCashText;
    }

    public float getShowCash() {
        return showCash;
    }

    @Override
    public void onStart() {
        // `onCreate` issues no request. This call makes the first load on launch and a reload
        // whenever the screen becomes visible again.
        super.onStart();
        page = 1;
        getMyPublishTaskList(REQUEST_TYPE_NORMAL);
    }
}
