/*
 * Lists the user's follow relationships in two tabs, one for accounts the user follows and one for
 * accounts following the user, with pull-to-refresh and paged loading at the bottom. The tab,
 * refresh and scroll listeners share mSelectType and mPageIndex, and getFollowData sends whatever
 * they hold at call time. Each response updates mTotalPage, which gates further page loads, and
 * passes its page to the adapter through addDatas. A failed request rolls the page index back so
 * the same page can be requested again.
 */
package com.zenrario.icoder.module.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.FollowUser;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class FollowActivity extends BaseActivity {
    /**
     * Type codes sent with the list request to choose which relation is loaded.
     */
    public static final int MY_FANS = 1;//关注我的
    public static final int MY_FOLLOW = 2;//我关注的

    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.srl_follow)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recy_follow)
    public RecyclerView recyclerViewFollow;
    @BindView(R.id.empty_ll)
    public ConstraintLayout emptyLl;
    @BindView(R.id.ll_left)
    public LinearLayout backLl;

    //最后一个可见条目的下标
    public int mLastRecyclerItem;
    /**
     * Starts as MY_FOLLOW to match the first tab; TabLayout selects that tab when it is added, and
     * the listener is not called because it is registered afterwards.
     */
    public int mSelectType = 2;
    //记录当前页
    public int mPageIndex = 1;
    //总页数
    public int mTotalPage;

    public FollowAdapter mFollowAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_layout);
        ButterKnife.bind(this);

        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#5C6BC2"));
        mFollowAdapter = new FollowAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewFollow.setLayoutManager(linearLayoutManager);
        recyclerViewFollow.setAdapter(mFollowAdapter);
        titleTv.setText("粉丝关注");
        TabLayout.Tab followTab = tabLayout.newTab();
        followTab.setText("我的关注");
        TabLayout.Tab fansTab = tabLayout.newTab();
        fansTab.setText("关注我的");
        tabLayout.addTab(followTab);
        tabLayout.addTab(fansTab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are told apart by object identity; either choice restarts at page 1 and
                // reloads.
                if (tab == followTab) {
                    mSelectType = MY_FOLLOW;
                    mPageIndex = 1;
                    getFollowData();
                } else {
                    mSelectType = MY_FANS;
                    mPageIndex = 1;
                    getFollowData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so it does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 for the current tab.
                mPageIndex = 1;
                getFollowData();
            }
        });

        recyclerViewFollow.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                mLastRecyclerItem = manager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // While mTotalPage is still 0 before any successful response, or once the last
                // page is reached, this returns early and no further page is requested.
                if (mTotalPage <= mPageIndex) {
                    //判断是否是最后一页
                    return;
                }
                //当RecyclerView空闲状态的时候，显示的最后一个Item的下标+1 == adapter.getItemCount()的时候加载更多。
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (mLastRecyclerItem) + 1 == mFollowAdapter.getItemCount()) {
                    // Runs once scrolling stops with the last adapter position visible, e.g. 20
                    // items with last visible index 19; the page is advanced before the request so
                    // getFollowData asks for the next one.
                    mPageIndex++;
                    mFollowAdapter.setFootViewVisable();
                    getFollowData();
                }
            }
        });

        backLl.setOnClickListener(view -> finish());
        getFollowData();
    }

    private void getFollowData() {
        // Page and type are passed by value at call time, but the callbacks read mPageIndex and
        // mTotalPage when the response arrives.
        RequestManager.getInstance().getMyFollowList(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                // The empty view is shown only if the adapter has no items at all.
                if (mFollowAdapter.getItemCount() > 0) {
                    emptyLl.setVisibility(View.GONE);
                } else {
                    emptyLl.setVisibility(View.VISIBLE);
                }
                // The footer is hidden unless the failed request was for page 1 and page 1 was not
                // the last page.
                if (mPageIndex == mTotalPage) {
                    mFollowAdapter.setFootViewGone();
                } else {
                    if (mPageIndex != 1) {
                        mFollowAdapter.setFootViewGone();
                    }
                }
                // Undoes the increment made before a load-more request, e.g. a failed page 3 sets
                // the index back to 2 so the next scroll requests 3 again.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
            }

            @Override
            public void onNext(ResultData data) {
                if (data == null) {
                    return;
                }
                if (data.code == RequestManager.SUCCESS) {
                    // The payload is serialised again and read as a JSON object for its list and
                    // totalPage fields; a missing totalPage becomes 0.
                    String json = new Gson().toJson(data.data);
                    String followJson = "";
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        followJson = jsonObject.optString("list");
                        mTotalPage = jsonObject.optInt("totalPage");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<FollowUser> followUserList = new Gson().fromJson(followJson, new TypeToken<List<FollowUser>>() {
                    }.getType());
                    if (followUserList == null) {
                        followUserList = new ArrayList<>();
                    }
                    // Empty view follows the size of the page just received.
                    if (followUserList.size() > 0) {
                        emptyLl.setVisibility(View.GONE);
                    } else {
                        emptyLl.setVisibility(View.VISIBLE);
                    }
                    mFollowAdapter.addDatas(followUserList, mPageIndex);
                    // At the last page the loading footer is hidden.
                    if (mPageIndex == mTotalPage) {
                        mFollowAdapter.setFootViewGone();
                    }
                }
            }
        }, mPageIndex, mSelectType);

    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }
}
