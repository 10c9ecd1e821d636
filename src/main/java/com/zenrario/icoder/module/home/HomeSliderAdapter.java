/*
 * Feeds a ViewPager with a carousel of slides that seems endless because the slide list is
 * repeated fifty times. The constructor inflates one view per slide, wires its click and loads its
 * image. Pages then reuse these views through a modulo of the position, and a per-slide count of
 * live pages decides when a view may leave the container.
 */
package com.zenrario.icoder.module.home;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrario.icoder.MainActivity;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.home.HomeSliderData;
import com.zenrario.icoder.module.my.MemberCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeSliderAdapter extends PagerAdapter {

    public List<HomeSliderData> sliderDataList;
    /**
     * Views built once in the constructor, indexed by slide position.
     */
    public List<View> viewCache = new ArrayList<>();
    // Number of live pages currently showing each cached slide view.
    private final SparseIntArray livePageCounts = new SparseIntArray();

    @Override
    public int getCount() {
        if (sliderDataList.isEmpty()) {
            return 0;
        } else {
            // Fifty copies of the list give the pager room to scroll; for example, 3 slides yield
            // 150 pages, and page 7 shows slide 1. An empty list reports no pages, which keeps the
            // modulo below from dividing by zero.
            return sliderDataList.size() * 50;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their view, which is what instantiateItem returns.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        position %= sliderDataList.size();
        View view = viewCache.get(position);
        // With few slides, neighbouring pages map to the same view (with one slide every page
        // does), so the view is detached from wherever it sits before being added.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        livePageCounts.put(position, livePageCounts.get(position) + 1);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        int index = position % sliderDataList.size();
        int remaining = livePageCounts.get(index) - 1;
        livePageCounts.put(index, remaining);
        // Only the last page using a view removes it. For example, with one slide and pages 4 and
        // 5 live, destroying page 4 drops the count to 1 and the view stays.
        if (remaining <= 0) {
            container.removeView(viewCache.get(index));
        }
    }

    public HomeSliderAdapter(final Context context, List<HomeSliderData> sliderDataList) {
        this.sliderDataList = sliderDataList;
        for (HomeSliderData sliderData : sliderDataList) {
            View view = View.inflate(context, R.layout.item_index_slider, null);
            view.setOnClickListener(v -> {
                // Slide ids 2 and 4 open the member center, 1 and 3 return to MainActivity on the
                // recommend tab, and other ids do nothing.
                switch (sliderData.getId()) {
                    case 2:
                    case 4:
                        Intent intent = new Intent(context, MemberCenterActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                        break;
                    case 1:
                    case 3:
                        Intent intent2 = new Intent(context, MainActivity.class);
                        intent2.putExtra("EXTRA_KEY_SELECT_TAB", "TAB_RECOMMEND");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent2);
                        break;
                    default:
                        break;
                }
            });
            ImageView imageView = view.findViewById(R.id.sliderImage);
            Glide.with(context)
                    .load(sliderData.getImgUrl())
                    .error(R.drawable.empty_background)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            viewCache.add(view);
        }
    }

}
