/*
 * Hosts a two-page ViewPager with the info page at index 0 and the ranking page at index 1, and a
 * radio-button tab bar above it. Page changes and tab clicks keep the tabs styled to match: the
 * selected tab gets 18sp text and a visible indicator, the other gets 15sp and an invisible
 * indicator. The page fragments are kept in the fragments SparseArray, and tabIndexPosition maps
 * each tab key to its position there. Visibility changes of this fragment, and page switches, are
 * passed on to the info page through its onHiddenChanged.
 */
package com.zenrario.icoder.module.recommend;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrario.icoder.MainActivity;
import com.zenrario.icoder.R;
import com.zenrario.icoder.common.BaseFragment;

import java.util.HashMap;

public class RecommendFragment extends BaseFragment {

    @BindView(R.id.rankingTabIndicator)
    public ImageView rankingTabIndicator;
    @BindView(R.id.infoTabIndicator)
    public ImageView infoTabIndicator;
    @BindView(R.id.tabRankingRadioButton)
    public RadioButton tabRankingRadioButton;
    @BindView(R.id.tabInfoRadioButton)
    public RadioButton tabInfoRadioButton;
    @BindView(R.id.recommendPager)
    public ViewPager recommendPager;

    /**
     * Filled in onViewCreated before the listeners that read it are attached.
     */
    public HashMap<String, Integer> tabIndexPosition = new HashMap<>();
    /**
     * Starts at 0, the info page, and is updated on each page selection.
     */
    public int selectPosition;

    public SparseArray<Fragment> fragments = new SparseArray<>();
    public static final String TAB_RECOMMEND_INFO = "TAB_RECOMMEND_INFO";
    public static final String TAB_RECOMMEND_RANK = "TAB_RECOMMEND_RANK";
    public static final String TAB_RECOMMEND_BONUS = "TAB_RECOMMEND_BONUS";
    public MainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    /**
     * Passes the hidden state down only while the info page is selected, so the info page is not
     * told it is visible while the ranking page is showing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (selectPosition == 0){
            fragments.get(0).onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // 复用 FragmentPagerAdapter 已添加的 Fragment
        String tag = "android:switcher:" + R.id.recommendPager + ":" + fragments.size() ;
        // The tag follows FragmentPagerAdapter's default name, android:switcher:<pager
        // id>:<position>, so after recreation the page fragment already held by the fragment
        // manager is reused instead of a new one being created. fragments.size() gives the next
        // position: 0 here for the info page, then 1 for the ranking page.
        Fragment infoFragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        tabIndexPosition.put(TAB_RECOMMEND_INFO, fragments.size());
        fragments.put(fragments.size(), infoFragment == null ? new RecommendInfoFragment() : infoFragment);
        String tag2 = "android:switcher:" + R.id.recommendPager + ":" + fragments.size() ;
        Fragment rankFragment = activity.getSupportFragmentManager().findFragmentByTag(tag2);
        tabIndexPosition.put(TAB_RECOMMEND_RANK, fragments.size());
        fragments.put(fragments.size(), rankFragment == null ? new RecommendRankingFragment() : rankFragment);
        // A limit of 2 covers both pages, so neither page is destroyed while off screen.
        recommendPager.setOffscreenPageLimit(2);
        // Pages come straight from the fragments array, which holds two entries.
        recommendPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position) ;
            }
        });
        recommendPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
                // The Integer values in tabIndexPosition are unboxed for this comparison.
                // Selecting the ranking page tells page 0 it is hidden, and selecting the info
                // page tells page 0 it is shown.
                if (position == tabIndexPosition.get(TAB_RECOMMEND_RANK)) {
                    tabRankingRadioButton.setChecked(true);
                    tabRankingRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    rankingTabIndicator.setVisibility(View.VISIBLE);
                    tabInfoRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                    infoTabIndicator.setVisibility(View.INVISIBLE);
                    fragments.get(0).onHiddenChanged(true);
                }else if (position == tabIndexPosition.get(TAB_RECOMMEND_INFO)){
                    tabInfoRadioButton.setChecked(true);
                    tabInfoRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    infoTabIndicator.setVisibility(View.VISIBLE);
                    tabRankingRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                    rankingTabIndicator.setVisibility(View.INVISIBLE);
                    fragments.get(0).onHiddenChanged(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The click handlers also set the styling, because setCurrentItem for the page already
        // showing does not fire onPageSelected.
        tabInfoRadioButton.setOnClickListener(v -> {
            recommendPager.setCurrentItem(tabIndexPosition.get(TAB_RECOMMEND_INFO));
            tabInfoRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            infoTabIndicator.setVisibility(View.VISIBLE);
            tabRankingRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            rankingTabIndicator.setVisibility(View.INVISIBLE);
        });
        tabRankingRadioButton.setOnClickListener(v -> {
            recommendPager.setCurrentItem(tabIndexPosition.get(TAB_RECOMMEND_RANK));
            tabRankingRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            rankingTabIndicator.setVisibility(View.VISIBLE);
            tabInfoRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            infoTabIndicator.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void updateView() {
        super.updateView();
        if (fragments == null) {
            return;
        }
        // As in onHiddenChanged, the info page is told it is visible only while it is the selected
        // page.
        if (selectPosition == 0 ){
            fragments.get(0).onHiddenChanged(false);
        }
    }
}
