/*
 * Shows a paged list of shops inside MainActivity by loading pages through
 * RequestManager.getShopList into shopDataList, which the inner ShopListAdapter reads directly by
 * position. Pull-to-refresh and updateView restart at page 1, while scrolling to the end asks for
 * page + 1 until page reaches totalPage, and each response updates totalPage. The callbacks touch
 * adapter and shopListView, so onViewCreated must have run before the first request. When the
 * fragment becomes visible, a one-time guide popup is laid over the second child row's enter-shop
 * button and opens the first shop's store when tapped.
 */
package com.zenrario.icoder.module.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.prinotec.cnframework.mmkv.HBMMKV;
import com.zenrario.icoder.MainActivity;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.shop.ShopData;
import com.zenrario.icoder.common.BaseFragment;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.MyListView;
import com.zenrario.icoder.module.home.GuidePopupWindow;
import com.zenrario.icoder.module.my.MyStoreActivity;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

public class ShopListFragment extends BaseFragment {
    public static final String TAG = "ShopListFragment";
    @BindView(R.id.shopListView)
    public MyListView shopListView;
    /**
     * Created in onViewCreated; every request callback calls notifyDataSetChanged or
     * notifyDataSetInvalidated on it.
     */
    public ShopListAdapter adapter;
    public MainActivity activity;
    /**
     * Shared by the request callbacks, which fill it, the adapter, which reads it by position, and
     * the guide, which opens entry 0.
     */
    public List<ShopData> shopDataList = new ArrayList<>();

    public static final int REQUEST_TYPE_NORMAL = 0;
    public static final int REQUEST_TYPE_REFRESH = 1;
    public static final int REQUEST_TYPE_LOAD = 2;

    /**
     * Page count from the last parsed response ("totalPage", defaulting to 1); page is the last
     * requested page, raised before a load-more request and lowered again if that request fails.
     */
    public int totalPage = 1;
    public int page = 1;

    /**
     * Starts true, so the guide stays hidden until onHiddenChanged(false) has run.
     */
    public boolean isHide = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_list, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide = hidden;
        if (!hidden) {
            // Waits 500 ms before trying the guide; showShopGuide checks isHide itself, so nothing
            // is shown if the fragment was hidden during the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hidden) {
                        return;
                    }
                    showShopGuide();
                }
            }, 500);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        shopListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void setLoading() {
                // Example: with totalPage 3 and page 2, page becomes 3 and page 3 is requested;
                // the next scroll, with page 3, only marks the end of the list.
                if (page < totalPage) {
                    page++;
                    getShopList(page, REQUEST_TYPE_LOAD);
                } else {
                    shopListView.setLoadPageEnd();
                }
            }

            @Override
            public void setRefreshing() {
                page = 1;
                getShopList(page, REQUEST_TYPE_REFRESH);
            }
        });
        // The empty view is added beside the list in the same parent, so setEmptyView can switch
        // visibility between the two.
        View emptyView = View.inflate(activity, R.layout.common_empty, null);
        emptyView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) shopListView.getParent()).addView(emptyView);
        shopListView.setEmptyView(emptyView);
        adapter = new ShopListAdapter(activity);
        shopListView.setAdapter(adapter);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Reloads from page 1 as a NORMAL request, so the list then holds only the first page's
        // rows.
        page = 1;
        getShopList(page, REQUEST_TYPE_NORMAL);
    }

    /**
     * The page parameter shadows the field: the callbacks compare this requested page, while
     * onError changes the field through ShopListFragment.this.
     */
    private void getShopList(int page, final int requestType) {
        RequestManager.getInstance().getShopList(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                // Runs after onNext, so totalPage already holds this response's value; requesting
                // page 1 when the server reports totalPage 1 marks the list fully loaded.
                adapter.notifyDataSetChanged();
                shopListView.setRefreshComplete();
                if (page == totalPage) {
                    shopListView.setLoadPageEnd();
                } else {
                    shopListView.setLoadComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                shopListView.setRefreshComplete();
                shopListView.setLoadComplete();
                // Undoes the increment made in setLoading, so the next scroll retries the same
                // page.
                if (requestType == REQUEST_TYPE_LOAD) {
                    ShopListFragment.this.page--;
                }
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(ResultData resultData) {
                try {
                    // resultData.data is serialized back to JSON with Gson and read as an object
                    // whose "shop" array holds one ShopData per element.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                    JSONArray shopArray = jsonObject.optJSONArray("shop");
                    // Normal and refresh requests replace the rows, load-more appends;
                    // invalidating first tells the list view the old rows are gone.
                    if (requestType != REQUEST_TYPE_LOAD) {
                        adapter.notifyDataSetInvalidated();
                        shopDataList.clear();
                    }
                    for (int i = 0; i < shopArray.length(); i++) {
                        shopDataList.add(new Gson().fromJson(shopArray.getString(i), ShopData.class));
                    }
                    // If parsing throws earlier, totalPage keeps its previous value.
                    totalPage = jsonObject.optInt("totalPage", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, page);
    }

    private void showShopGuide() {
        // The guide is offered only to logged-in users and only until the
        // has_showed_shop_step_1_guide flag in HBMMKV is set.
        String loginToken = UserInfoManager.INSTANCE.getLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
            return;
        }
        boolean hasShowedPublishGuidePopupWindow = HBMMKV.INSTANCE.getBoolean("has_showed_shop_step_1_guide", false);
        if (hasShowedPublishGuidePopupWindow) {
            return;
        }
        View guildView = LayoutInflater.from(activity).inflate(R.layout.layout_shop_step_1_guide, null);
        GuidePopupWindow guidePopupWindow = new GuidePopupWindow(guildView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The list view's child at index 1 supplies the anchor; with fewer children the guide is
        // skipped and, since the flag stays unset, tried again on the next show.
        if (shopListView == null || shopListView.getChildAt(1) == null) {
            return;
        }
        TextView textView = shopListView.getChildAt(1).findViewById(R.id.tv_enter_shop);
        RelativeLayout guideLayout = guildView.findViewById(R.id.rl_guide);
        //获取子控件在屏幕上的位置
        int[] parentLocation = new int[2];
        textView.getLocationOnScreen(parentLocation);

        //设置子控件位于父控件的位置
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(textView.getWidth(), textView.getHeight());
        // The button's screen position becomes the guide layout's left and top margins, and its
        // size is copied, so the layout covers that button inside the full-screen popup.
        layoutParams.setMargins(parentLocation[0], parentLocation[1], 0, 0);
        guideLayout.setLayoutParams(layoutParams);

        // The overlay opens the store of shopDataList entry 0, whatever row supplied the anchor.
        guideLayout.setOnClickListener(v -> {
            guidePopupWindow.dismiss();
            Intent intent = new Intent(activity, MyStoreActivity.class);
            intent.putExtra("user_id", shopDataList.get(0).getId());
            intent.putExtra("user_nickname", shopDataList.get(0).getNickname());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        // The flag is written only after the popup is actually shown, so while the fragment is
        // hidden the guide stays pending.
        if (isHide) {
            return;
        }
        guidePopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        HBMMKV.INSTANCE.putBoolean("has_showed_shop_step_1_guide", true);
    }

    /**
     * Binds each shopDataList entry to an item_shop_user row, reusing rows through a ViewHolder
     * kept as the view tag.
     */
    public class ShopListAdapter extends BaseAdapter {
        public Context context;

        public ShopListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return shopDataList.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows read shopDataList by position instead of using getItem, which returns null;
            // every item id is 0.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shop_user, null);
                viewHolder = new ViewHolder();
                viewHolder.userAvatar = view.findViewById(R.id.userAvatar);
                viewHolder.username = view.findViewById(R.id.username);
                viewHolder.uid = view.findViewById(R.id.uid);
                viewHolder.enterShopTv = view.findViewById(R.id.tv_enter_shop);
                viewHolder.vipFlag = view.findViewById(R.id.vipFlag);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            int memberGrade = shopDataList.get(i).getMemberGrade();
            // Grades 1 to 3 pick a member icon; any other grade clears the image so a recycled row
            // does not keep the previous row's icon.
            switch (memberGrade) {
                case 1:
                    viewHolder.vipFlag.setImageResource(R.drawable.icon_member_y);
                    break;
                case 2:
                    viewHolder.vipFlag.setImageResource(R.drawable.icon_member_j);
                    break;
                case 3:
                    viewHolder.vipFlag.setImageResource(R.drawable.icon_member_n);
                    break;
                default:
                    viewHolder.vipFlag.setImageDrawable(null);
                    break;
            }

            // Falls back to empty_avatar when the avatar fails to load, and caches both the source
            // and the resized image on disk.
            Glide.with(context)
                    .load(shopDataList.get(i).getUserAvatar())
                    .error(R.drawable.empty_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.userAvatar);
            viewHolder.username.setText(shopDataList.get(i).getNickname());
            viewHolder.uid.setText("店铺ID：" + shopDataList.get(i).getId());
            // The listener is replaced on every bind so a recycled row opens the store for its
            // current position; CLEAR_TOP with SINGLE_TOP reuses a MyStoreActivity already in the
            // task instead of stacking a new one.
            viewHolder.enterShopTv.setOnClickListener((v) -> {
                Intent intent = new Intent(activity, MyStoreActivity.class);
                intent.putExtra("user_id", shopDataList.get(i).getId());
                intent.putExtra("user_nickname", shopDataList.get(i).getNickname());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });
            return view;
        }

        /**
         * Holds the row's child views so findViewById runs only when a row is first inflated.
         */
        public class ViewHolder {
            public ImageView userAvatar;
            public TextView username;
            public TextView uid;
            public ImageView vipFlag;
            public TextView enterShopTv;

            private ViewHolder() {}
        }
    }
}
