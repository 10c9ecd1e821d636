/*
 * Shows the home screen as a single-column RecyclerView of slider, banner, notice and task
 * sections, all held in one HomeData instance that the adapter shares. Data is fetched when the
 * view is created, on pull-to-refresh and on updateView, and the login state picks which endpoint
 * is called. Each response is parsed section by section and copied into the shared lists in place,
 * and then the adapter is told to redraw. Half a second later a one-time guide overlay may be
 * shown over the first task tile, with a flag in MMKV so it appears only once.
 */
package com.zenrario.icoder.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.prinotec.cnframework.mmkv.HBMMKV;
import com.zenrario.icoder.MainActivity;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.home.HomeBannerData;
import com.zenrario.icoder.bean.home.HomeData;
import com.zenrario.icoder.bean.home.HomeNoticeData;
import com.zenrario.icoder.bean.home.HomeSliderData;
import com.zenrario.icoder.bean.home.HomeTaskData;
import com.zenrario.icoder.common.BaseFragment;
import com.zenrario.icoder.common.utils.CommonUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.module.task.TaskDetailActivity;
import com.zenrario.icoder.net.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class HomeFragment extends BaseFragment {
    public static final String TAG = "HomeFragment";

    @BindView(com.renletor.skillexchange.R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public HomeAdapter homeAdapter;
    /**
     * Created up front and never replaced, so the adapter built in onViewCreated sees every
     * refresh through this same object.
     */
    public HomeData homeData = new HomeData();
    /**
     * Set in onAttach by casting the host context, so this fragment must be attached to a
     * MainActivity or onAttach throws ClassCastException.
     */
    public MainActivity activity;
    /**
     * Mirrors onHiddenChanged; showTaskGuide skips the overlay while this is true.
     */
    public boolean isHidden = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Starts the request before the layout is inflated; results go into homeData, which
        // already exists, and the adapter created later reads them from there.
        getHomeData();
        return inflater.inflate(com.zenrario.icoder.R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the adapter's release when the view goes away; onViewCreated builds a new adapter
        // for the next view.
        homeAdapter.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first: swipeRefreshLayout and recyclerView are null until this call.
        ButterKnife.bind(this, view);

        homeAdapter = new HomeAdapter(activity, homeData);
        // A grid with a single span lays rows out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView.setAdapter(homeAdapter);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            getHomeData();
        });
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#5C6BC2"));//设置主题颜色
        // The spinner starts 100 px from the top and comes to rest at 300 px, without scaling.
        swipeRefreshLayout.setProgressViewOffset(false, 100, 300);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Clears the hidden flag before reloading so the guide check after this load is not
        // skipped.
        isHidden = false;
        getHomeData();
    }

    /**
     * Chooses the logged-in or anonymous home endpoint from the current login state; both report
     * to the same subscriber.
     */
    private void getHomeData(Subscriber<ResultData> dResourceSubscriber) {
        if (UserInfoManager.INSTANCE.isLogin()) {
            RequestManager.getInstance().getLoginHomeData(dResourceSubscriber);
        } else {
            RequestManager.getInstance().getNonLoginHomeData(dResourceSubscriber);
        }
    }

    private void getHomeData() {
        getHomeData(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                // Completion and error both stop the pull-to-refresh spinner.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                // A null throwable has no message to show, so a generic server-error toast is used
                // instead.
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(ResultData resultData) {
                try {
                    // Round-trips the untyped data through Gson into org.json so each section can
                    // be read by key, and each array element is then mapped back into its bean
                    // type.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                    // 轮播图
                    JSONArray slider = jsonObject.optJSONArray("slider");
                    // Every section is parsed in full before any list is replaced, so a missing
                    // or malformed key leaves all sections as they were.
                    List<HomeSliderData> sliderList = new ArrayList<>();
                    for (int i = 0; i < slider.length(); i++) {
                        // getString returns the element's JSON text, which Gson then maps to the
                        // bean.
                        sliderList.add(new Gson().fromJson(slider.getString(i), HomeSliderData.class));
                    }
                    // banner
                    JSONArray banner = jsonObject.optJSONArray("banner");
                    List<HomeBannerData> bannerList = new ArrayList<>();
                    for (int i = 0; i < banner.length(); i++) {
                        bannerList.add(new Gson().fromJson(banner.getString(i), HomeBannerData.class));
                    }
                    // 通知
                    JSONArray notice = jsonObject.optJSONArray("notice");
                    List<HomeNoticeData> noticeList = new ArrayList<>();
                    for (int i = 0; i < notice.length(); i++) {
                        noticeList.add(new Gson().fromJson(notice.getString(i), HomeNoticeData.class));
                    }
                    // 最新任务
                    JSONArray task = jsonObject.optJSONArray("task");
                    List<HomeTaskData> taskList = new ArrayList<>();
                    for (int i = 0; i < task.length(); i++) {
                        taskList.add(new Gson().fromJson(task.getString(i), HomeTaskData.class));
                    }
                    // Lists are cleared and refilled in place, so anything already holding
                    // HomeData's lists sees the new rows.
                    homeData.getSliderDataList().clear();
                    homeData.getSliderDataList().addAll(sliderList);
                    homeData.getBannerDataList().clear();
                    homeData.getBannerDataList().addAll(bannerList);
                    homeData.getNoticeDataList().clear();
                    homeData.getNoticeDataList().addAll(noticeList);
                    homeData.getTaskDataList().clear();
                    homeData.getTaskDataList().addAll(taskList);

                    homeAdapter.notifyDataSetChanged();


                    // 引导图
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showTaskGuide();
                        }
                    }, 500);


                } catch (Exception e) {
                    // Any parsing failure ends here with a toast, and the guide is not scheduled.
                    e.printStackTrace();
                    ToastUtils.showToast("服务器开小差了~");
                }
            }
        });
    }

    private void showTaskGuide() {
        if (isHidden) {
            return;
        }
        // The guide is shown at most once: the flag is set only after the popup is actually shown
        // below.
        boolean hasShow = HBMMKV.INSTANCE.getBoolean("has_showed_home_guide", false);
        if (hasShow) {
            return;
        }
        View guideView = LayoutInflater.from(activity).inflate(com.zenrario.icoder.R.layout.layout_home_guide, null);
        final GuidePopupWindow guidePopupWindow = new GuidePopupWindow(guideView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Adapter position 3 is expected to be the task section. The holder is null if that row is
        // not currently laid out, and then the guide is skipped without setting the flag, so a
        // later load retries.
        HomeAdapter.TaskViewHolder holder = (HomeAdapter.TaskViewHolder) recyclerView.findViewHolderForAdapterPosition(3);
        if (holder == null || holder.taskGrid == null) {
            return;
        }
        // 获取第一个子View
        View childAt = holder.taskGrid.getChildAt(0);
        if (null == childAt) {
            return;
        }

        ImageView imageView = guideView.findViewById(com.zenrario.icoder.R.id.vGuideHandGame);
        Animation animation = AnimationUtils.loadAnimation(activity, com.zenrario.icoder.R.anim.guide_hand);
        imageView.startAnimation(animation);

        int[] location = new int[2];
        childAt.getLocationOnScreen(location);
        // Snapshots the first task tile and places the copy at the same screen coordinates inside
        // the full-screen popup shown at 0,0, so it covers the real tile exactly. For example, a
        // tile at screen (24, 900) gets left and top margins of 24 and 900.
        Bitmap bitmap = CommonUtil.INSTANCE.loadBitmapFromView(childAt);
        ImageView ivTask = guideView.findViewById(com.zenrario.icoder.R.id.iv_task);
        ivTask.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutParams.setMargins(location[0], location[1], 0, 0);
        ivTask.setLayoutParams(layoutParams);
        ivTask.setOnClickListener(v -> {
            guidePopupWindow.dismiss();

            Intent intent = new Intent(activity, TaskDetailActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing TaskDetailActivity in the task instead
            // of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The tapped copy is the first grid child, so it opens the first task in the list.
            intent.putExtra("EXTRA_JOB_ID", homeData.getTaskDataList().get(0).getId());
            activity.startActivity(intent);
        });
        guidePopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY,
                0, 0);
        HBMMKV.INSTANCE.putBoolean("has_showed_home_guide", true);
    }

}
