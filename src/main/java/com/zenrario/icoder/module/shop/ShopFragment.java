/*
 * Hosts the shop hall screen: a banner image from a server request above a two-tab pager holding a
 * shop list page and the follow list page. onViewCreated builds both pages, reusing any already
 * registered with the activity's fragment manager, then wires them to the pager and the tab
 * indicator and tracks the selected tab. The first page's visibility is driven by hand through
 * onHiddenChanged when this fragment is shown or hidden, when a page is selected, and when
 * updateView runs. updateView also fetches the banner and makes a tap on it open a web page.
 */
package com.zenrario.icoder.module.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenrario.icoder.MainActivity;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseFragment;
import com.zenrario.icoder.common.GeneralWebViewActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.ViewPagerIndicator;
import com.zenrario.icoder.net.RequestManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 店铺大厅
 */
public class ShopFragment extends BaseFragment {

    public static final String TAG = "ShopFragment";

    public static final String TAB_SHOP_LIST = "TAB_SHOP_LIST";
    public static final String TAB_FOLLOW_LIST = "TAB_FOLLOW_LIST";
    @BindView(R.id.indicator)
    public ViewPagerIndicator indicator;
    @BindView(R.id.shopPager)
    public ViewPager shopPager;
    @BindView(R.id.banner)
    public RoundedImageView banner;

    public MainActivity activity;
    /**
     * Pages keyed by tab position, with tabIndexPosition mapping each tab key to its position;
     * both are filled in order, so the shop list is 0 and the follow list 1.
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();
    public HashMap<String, Integer> tabIndexPosition = new HashMap<>();
    /**
     * Position of the last selected page, starting on the first tab.
     */
    public int selectPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    // 只在选中第一个页签时把隐藏状态转给它
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (selectPosition == 0) {
            fragments.get(0).onHiddenChanged(hidden);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // 构建Fragments
        Fragment shopListFragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.shopPager + ":" + fragments.size());
        tabIndexPosition.put(TAB_SHOP_LIST, fragments.size());
        fragments.put(fragments.size(), shopListFragment == null ? new ShopListFragment() : shopListFragment);

        // The array now holds one page, so the follow list gets position 1.
        Fragment followListFragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.shopPager + ":" + fragments.size());
        tabIndexPosition.put(TAB_FOLLOW_LIST, fragments.size());
        fragments.put(fragments.size(), followListFragment == null ? new FollowListFragment() : followListFragment);

        // Pages come straight from the sparse array by position, giving a count of 2.
        shopPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        // 设置页面监听
        shopPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Example: selecting the follow tab stores 1 and hides the shop page; selecting
                // position 0 again shows it.
                selectPosition = i;
                // 告知第一个页签是否可见
                if (i == tabIndexPosition.get(TAB_SHOP_LIST)) {
                    fragments.get(0).onHiddenChanged(false);
                } else {
                    fragments.get(0).onHiddenChanged(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Titles follow the insertion order above, and the indicator starts on page 0.
        List<String> tabs = Arrays.asList("推荐店铺", "我的关注");
        indicator.setTabItemTitles(tabs);
        indicator.setViewPager(shopPager, 0);
    }

    @Override
    public void updateView() {
        super.updateView();
        if (fragments == null) {
            return;
        }

        // 获取广告Banner
        RequestManager.getInstance().getShopBanner(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (null == e) {
                    ToastUtils.showToast("服务器开小差了~");
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                try {
                    // The payload is round-tripped through Gson into org.json; optString returns
                    // an empty string for a missing key.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                    Glide.with(activity).load(jsonObject.optString("imgUrl")).error(R.drawable.empty_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(banner);
                    // navigateUrl is read again at tap time, and a tap does nothing when it is
                    // empty.
                    banner.setOnClickListener((View v) -> {
                        if (TextUtils.isEmpty(jsonObject.optString("navigateUrl"))) {
                            return;
                        }
                        // 跳转到指定的web页面
                        Intent intent = new Intent(activity, GeneralWebViewActivity.class);
                        intent.putExtra("EXTRA_KEY_URL", jsonObject.optString("navigateUrl"));
                        // The web page title is fixed to the shop hall name.
                        intent.putExtra("EXTRA_KEY_TITLE", "店铺大厅");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent);
                    });
                } catch (Exception e) {
                    // 解析异常
                    e.printStackTrace();
                }
            }
        });

        // 选中第一个页签时通知它显示
        if (selectPosition == 0) {
            // Runs right away, without waiting for the banner reply, because that request is
            // asynchronous.
            fragments.get(0).onHiddenChanged(false);
        }
    }
}
