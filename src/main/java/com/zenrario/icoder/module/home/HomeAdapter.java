/*
 * Drives the home screen as a RecyclerView of exactly four rows in fixed order: slider, banner
 * grid, notice ticker and task grid, each with its own holder type. Every bind calls the holder's
 * notifyDataChanged, which rereads the shared homeData and rebuilds or refreshes that row. The
 * slider and notice holders each run a Handler loop that reposts itself every 3500 ms. Calling
 * release sets a shared flag that makes every later tick return before reposting, which ends both
 * loops.
 */
package com.zenrario.icoder.module.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenrario.icoder.MainActivity;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.home.HomeData;
import com.zenrario.icoder.bean.home.HomeNoticeData;
import com.zenrario.icoder.common.GeneralWebViewActivity;
import com.zenrario.icoder.common.utils.DisplayUtil;
import com.zenrario.icoder.common.view.AutoTextView;
import com.zenrario.icoder.common.view.MyGridView;
import com.zenrario.icoder.module.task.TaskSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter{
    public HomeData homeData;

    public MainActivity activity;

    public static final int TYPE_SLIDER = 0;

    public static final int TYPE_BANNER = 1;

    public static final int TYPE_NOTICE = 2;

    public static final int TYPE_TASK = 3;

    /**
     * This class only ever sets the flag to true; both handlers check it before doing any work.
     */
    public boolean release;

    public HomeAdapter(MainActivity activity,HomeData homeData) {
        this.activity = activity;
        this.homeData = homeData;
    }

    public void release(){
        release = true;
    }

    @Override
    public int getItemCount() {
        // The count is fixed: rows do not depend on list sizes, and an empty list only hides or
        // fills its own row.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_SLIDER;
        if (position == 1) return TYPE_BANNER;
        if (position == 2) return TYPE_NOTICE;
        return TYPE_TASK;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions and view types match one to one, so each cast meets the holder that
        // onCreateViewHolder made for that type.
        if (position == 0){
            SliderViewHolder sliderViewHolder = (SliderViewHolder) holder;
            sliderViewHolder.notifyDataChanged();
        } else if (position == 1) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.notifyDataChanged();
        } else if (position == 2) {
            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
            noticeViewHolder.notifyDataChanged();
        } else{
            TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            taskViewHolder.notifyDataChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType){
            case TYPE_SLIDER:
                // Inflating with a null parent drops the root's layout attributes from the XML,
                // and the RecyclerView supplies its own layout params instead.
                view = View.inflate(activity, R.layout.recycler_index_slider,null);
                return new SliderViewHolder(view);
            case TYPE_BANNER:
                view = View.inflate(activity,R.layout.recycler_index_banner,null);
                return new BannerViewHolder(view);
            case TYPE_NOTICE:
                view = View.inflate(activity,R.layout.recycler_index_notice,null);
                return new NoticeViewHolder(view);
            default:
                view = View.inflate(activity,R.layout.recycler_index_task,null);
                return new TaskViewHolder(view);
        }
    }

    public class SliderViewHolder extends  RecyclerView.ViewHolder {
        @SuppressLint("HandlerLeak")
        public Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (release) return;
                if (msg.what == 0) {
                    if (sliderSize <= 0) return;
                    // Keeps the index inside size*50 pages: with 4 slides it starts at 100, climbs
                    // by one per tick and wraps from 200 back to 0.
                    currentPosition %= sliderSize * 50;
                    // On the first tick after notifyDataChanged this is the page already shown, so
                    // the first visible advance comes 7000 ms after the reset.
                    sliderPager.setCurrentItem(currentPosition);
                    currentPosition++;
                    sendEmptyMessageDelayed(0, 3500);
                }
            }
        };

        public ViewPager sliderPager;
        public LinearLayout sliderDots;
        /**
         * The page index that drives the auto-scroll; both the timer and swipes reported through
         * onPageSelected update it.
         */
        public int currentPosition;
        public int sliderSize;

        public SliderViewHolder(View itemView) {
            super(itemView);
            sliderPager = itemView.findViewById(R.id.sliderPager);
            sliderDots = itemView.findViewById(R.id.sliderDots);
            LinearLayout searchTask = itemView.findViewById(R.id.searchTask);
            searchTask.setOnClickListener(v -> {
                Intent intent = new Intent(activity, TaskSearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            });
            // Fills the pager here as well as on bind, so the holder has content before the page
            // listener is attached.
            notifyDataChanged();
            sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {}

                @Override
                public void onPageSelected(int position) {
                    if (sliderSize <= 0) return;
                    // A swipe stores its page, so the next tick carries on from there. The
                    // selected dot is the page modulo the slide count, e.g. page 101 with 4 slides
                    // lights dot 1.
                    currentPosition = position;
                    for (int i = 0; i < sliderDots.getChildCount(); i++) {
                        ImageView imageView = (ImageView) sliderDots.getChildAt(i);
                        if (i == currentPosition % sliderSize) {
                            imageView.setImageResource(R.drawable.slider_dot_select);
                        } else {
                            imageView.setImageResource(R.drawable.slider_dot_normal);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {}
            });
        }

        /**
         * Rebuilds one 10 dp dot per slide with 1 dp margins and 3 dp below, marking dot 0 as
         * selected; an empty slider list leaves no dots.
         */
        private void updatePoints() {
            sliderDots.removeAllViews();
            for (int i = 0; i < sliderSize; i++) {
                ImageView imageView = new ImageView(activity);
                if (i == 0) {
                    imageView.setImageResource(R.drawable.slider_dot_select);
                } else {
                    imageView.setImageResource(R.drawable.slider_dot_normal);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) DisplayUtil.INSTANCE.dp2Px(activity, 10), (int) DisplayUtil.INSTANCE.dp2Px(activity, 10));
                int margin = (int) DisplayUtil.INSTANCE.dp2Px(activity,1);
                layoutParams.setMargins(margin,margin,margin,(int) DisplayUtil.INSTANCE.dp2Px(activity,3));
                sliderDots.addView(imageView, layoutParams);
            }
        }

        public void notifyDataChanged() {
            sliderSize = homeData.getSliderDataList().size();
            // Starts midway through the size*50 range that the handler wraps within, so 4 slides
            // give page 100; with no slides it is 0 and the handler returns at once.
            currentPosition = homeData.getSliderDataList().size() * 50 / 2;
            HomeSliderAdapter homeSliderAdapter = new HomeSliderAdapter(activity,homeData.getSliderDataList());
            sliderPager.setAdapter(homeSliderAdapter);
            sliderPager.setCurrentItem(currentPosition);
            updatePoints();
            // Clearing pending messages first keeps repeated binds from starting a second loop,
            // which would advance the pager twice per interval.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, 3500);
        }

    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public MyGridView taskGrid;
        public TextView moreTask;

        public TaskViewHolder(View itemView) {
            super(itemView);
            taskGrid = itemView.findViewById(R.id.taskGrid);
            moreTask = itemView.findViewById(R.id.moreTask);
        }

        public void notifyDataChanged() {
            // An empty task list hides the grid and leaves whatever adapter it had; otherwise each
            // bind builds a fresh HomeTaskAdapter from the current list.
            if (homeData.getTaskDataList().isEmpty()) {
                taskGrid.setVisibility(View.GONE);
            } else {
                taskGrid.setVisibility(View.VISIBLE);
                HomeTaskAdapter homeTaskAdapter = new HomeTaskAdapter(activity,homeData.getTaskDataList());
                taskGrid.setAdapter(homeTaskAdapter);
            }
            moreTask.setOnClickListener(view -> {
                // Switches MainActivity to its hall tab rather than starting a new screen.
                activity.setCurrentTab("TAB_HALL");
            });
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public MyGridView bannerGrid;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerGrid = itemView.findViewById(R.id.bannerGrid);
            // The adapter is built once here and keeps this list object; later binds only notify
            // it, so they show changes made to that same list.
            HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(activity,homeData.getBannerDataList());
            bannerGrid.setAdapter(homeBannerAdapter);
        }

        public void notifyDataChanged(){
            if (homeData.getBannerDataList().isEmpty()) {
                bannerGrid.setVisibility(View.GONE);
            } else {
                bannerGrid.setVisibility(View.VISIBLE);
                ((BaseAdapter)bannerGrid.getAdapter()).notifyDataSetChanged();
            }
        }

    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {

        @SuppressLint("HandlerLeak")
        public Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (release) return;
                if (msg.what == 0) {
                    if (strings.size() == 0) return;
                    // Picks the line to show, e.g. count 7 with 3 strings gives index 1.
                    // notifyDataChanged never resets count, so after a refresh the new list
                    // continues at count modulo its size.
                    index = count % strings.size();
                    autoTextView.next();
                    autoTextView.setText(strings.get(index));
                    count++;
                    sendEmptyMessageDelayed(0, 3500);
                }
            }
        };

        public AutoTextView autoTextView;
        public List<String> strings = new ArrayList<>();
        public int count = 0;
        public int index = 0;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            autoTextView = itemView.findViewById(R.id.id_main_switcher);
            autoTextView.setOnClickListener(view -> {
                // The index follows strings, which match the notice list one to one when it has
                // entries. With no notices the size check returns, since -1 is below any index, so
                // the placeholder lines open nothing.
                if (homeData.getNoticeDataList().size()-1 < index) return;
                if (TextUtils.isEmpty(homeData.getNoticeDataList().get(index).getNavigateUrl())) return;
                Intent intent = new Intent(activity, GeneralWebViewActivity.class);
                intent.putExtra("EXTRA_KEY_URL",homeData.getNoticeDataList().get(index).getNavigateUrl());
                intent.putExtra("EXTRA_KEY_TITLE","通知");
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            });
        }

        public void notifyDataChanged(){
            strings.clear();
            if (homeData.getNoticeDataList().isEmpty()) {
                // With no notices, three fixed placeholder lines rotate instead, so the ticker
                // never shows blank.
                strings.add("欢迎使用" + activity.getString(R.string.app_name) + "APP");
                strings.add("请检查网络链接状态");
                strings.add("或者服务器正在升级中");
            }else {
                for (HomeNoticeData noticeData : homeData.getNoticeDataList()) {
                    strings.add(noticeData.getTitle());
                }
            }
            handler.removeCallbacksAndMessages(null);
            // Sent without delay, so the first line appears at once; later lines follow every 3500
            // ms.
            handler.sendEmptyMessage(0);

        }

    }
}
