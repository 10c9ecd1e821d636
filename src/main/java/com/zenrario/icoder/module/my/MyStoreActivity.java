/*
 * Shows one user's shop: a header with avatar, nickname, id and credit, a row of task counters,
 * and a list of that user's tasks. onCreate reads the user id and nickname from the intent extras,
 * binds the views, attaches the task adapter and requests the shop data; a swipe refresh repeats
 * the same request. Each response fills the views and wires the follow button to follow or
 * unfollow according to the current state. A successful follow change flips the button at once and
 * then reloads everything. While the user is not followed, a one-time guide popup over the follow
 * button is posted half a second after the data arrives.
 */
package com.zenrario.icoder.module.my;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinotec.cnframework.mmkv.HBMMKV;
import com.zenrario.icoder.EarnUnionApplication;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.hall.HallTaskData;
import com.zenrario.icoder.bean.shop.ShopInfoData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.module.home.GuidePopupWindow;
import com.zenrario.icoder.module.pay.BillActivity;
import com.zenrario.icoder.net.RequestManager;

import java.lang.reflect.Type;
import java.util.List;

import rx.Subscriber;

public class MyStoreActivity extends BaseActivity {

    /**
     * Extra keys. USER_ID is read as an int and USER_NICKNAME as a string; a missing USER_ID
     * leaves userId at 0.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_NICKNAME = "user_nickname";

    /**
     * Sent with the follow request as the action. After a success, the same value decides which
     * label and which next action the button gets.
     */
    public static final int TO_UNFOLLOW = 1;
    public static final int TO_FOLLOW = 2;

    @BindView(R.id.ll_left)
    public LinearLayout backLl;
    @BindView(R.id.taskRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_me_username)
    public TextView nickNameTv;
    @BindView(R.id.iv_user_icon)
    public ImageView userIconImg;
    @BindView(R.id.tv_user_id)
    public TextView userIdTv;
    @BindView(R.id.tv_followed)
    public TextView followTv;
    @BindView(R.id.tv_follow_count)
    public TextView followCountTv;
    @BindView(R.id.tv_pub_task_count)
    public TextView taskCountTv;
    @BindView(R.id.tv_complete_bill)
    public TextView completeTv;
    @BindView(R.id.tv_apply_bill)
    public TextView applyBillTv;
    @BindView(R.id.tv_complainteds)
    public TextView complaintedTv;
    @BindView(R.id.tv_appeals)
    public TextView appealTv;
    @BindView(R.id.tv_bound_count)
    public TextView boundCountTv;
    @BindView(R.id.srl)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.tv_credit_level)
    public TextView creditLevelTv;
    @BindView(R.id.tv_credit_count)
    public TextView creditCountTv;
    @BindView(R.id.chatTextView)
    public TextView chatTextView;

    @BindView(R.id.empty_ll)
    public ConstraintLayout emptyLayout;

    /**
     * Created once in onCreate and refilled on each successful response, so a failed reload keeps
     * showing the previous list.
     */
    public BillActivity.ShopTaskAdapter mShopTaskAdapter;

    /**
     * Stays 0 when there are no extras or the id extra is absent. It is still sent with the shop
     * request, and a 0 suppresses the guide popup.
     */
    public int userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_store);
        ButterKnife.bind(this);

        // Any extras at all make the follow button visible, even when only the nickname was
        // passed.
        if (getIntent().getExtras() != null) {
            followTv.setVisibility(View.VISIBLE);
            userId = getIntent().getExtras().getInt(USER_ID);
            // The passed nickname is only a placeholder title; a successful response overwrites it
            // with the nickname from the server.
            String nicktName = getIntent().getExtras().getString(USER_NICKNAME);
            if(!TextUtils.isEmpty(nicktName)){
                titleTv.setText(nicktName);
            }
        } else {
            followTv.setVisibility(View.GONE);
        }

        backLl.setOnClickListener(v -> finish());
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#5C6BC2"));
        mShopTaskAdapter = new BillActivity.ShopTaskAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mShopTaskAdapter);

        initListener();
        // First load. The spinner is not switched on here, but onCompleted and onError both switch
        // it off, which also ends a pull-to-refresh started by the user.
        getMyShopInfo();


        // A visitor who is not logged in has no profile yet.
        if (UserInfoManager.INSTANCE.getUserProfileData() != null && UserInfoManager.INSTANCE.getUserProfileData().getIsAdmin() == 1){
            chatTextView.setVisibility(View.VISIBLE);
            chatTextView.setOnClickListener(v -> {
            });
        }

    }

    private void initListener() {
        // Pulling down re-runs getMyShopInfo exactly as the first load does, with the same userId.
        swipeRefreshLayout.setOnRefreshListener(this::getMyShopInfo);
    }

    private void showShopGuide(){
        // The guide points at the follow button, so it is skipped when userId is 0. It is also
        // skipped once the stored flag has been set, and when the screen was left before the
        // delayed call, which leaves the flag for a later visit.
        if(userId == 0 || isFinishing() || isDestroyed()){
            return;
        }
        if(HBMMKV.INSTANCE.getBoolean("has_showed_shop_step_2_guide", false) == true){
            return;
        }

        View guideView = LayoutInflater.from(this).inflate(R.layout.layout_shop_step_2_guide, null);
        GuidePopupWindow guidePopupWindow = new GuidePopupWindow(guideView , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        if(followTv != null){
            RelativeLayout rlGuide = guideView.findViewById(R.id.rl_guide);
            int[] followLocation = {0,0};
            // getLocationOnScreen and getWidth/getHeight give real values only after the button is
            // laid out. This method runs half a second after the data arrives, from the caller's
            // delayed post.
            followTv.getLocationOnScreen(followLocation);
            // place the clickable guide area exactly over the follow button
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(followTv.getWidth(), followTv.getHeight());
            // Screen coordinates are used as margins inside a popup that fills the window, so the
            // box lines up with the button only when the popup starts at the screen's top-left
            // corner.
            layoutParam.setMargins(followLocation[0],followLocation[1],0,0);
            rlGuide.setLayoutParams(layoutParam);

            rlGuide.setOnClickListener(v -> {
                // Tapping the box closes the guide and makes the same follow call the real button
                // makes.
                guidePopupWindow.dismiss();
                followUser(TO_FOLLOW);
            });

            guidePopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0 , 0);
            // The flag is written only after the popup is shown. If followTv is null, nothing is
            // shown and the guide can still appear on a later visit.
            HBMMKV.INSTANCE.putBoolean("has_showed_shop_step_2_guide", true);
        }
    }

    private void getMyShopInfo() {
        RequestManager.getInstance().getMyShopInfo(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                // Runs after a normal onNext whatever the response code, so a non-success code
                // stops the spinner but leaves all the views unchanged.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                // On failure the list is kept, so the empty view appears only if nothing was ever
                // loaded. For example, a failed refresh after five tasks were loaded keeps the
                // five tasks and hides the empty view.
                if (mShopTaskAdapter.getItemCount() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                if (resultData.code == RequestManager.SUCCESS) {
                    // The payload is loosely typed, so it is serialized back to JSON and parsed
                    // again as ShopInfoData to get typed fields.
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(resultData.data);
                    Type type = new TypeToken<ShopInfoData>() {
                    }.getType();
                    ShopInfoData shopInfoData = gson.fromJson(jsonString, type);
                    List<HallTaskData> list = shopInfoData.task;
                    // A null or empty task list shows the empty view; the list, possibly null, is
                    // still handed to the adapter.
                    if (list == null || list.isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    mShopTaskAdapter.setHallTaskDataList(shopInfoData.task);
                    Glide.with(MyStoreActivity.this).load(shopInfoData.userAvatar).fitCenter().into(userIconImg);
                    nickNameTv.setText(shopInfoData.nickname);
                    titleTv.setText(shopInfoData.nickname);
                    // Numbers are converted to text before setText, because an int passed to
                    // setText would be taken as a string resource id.
                    userIdTv.setText("ID：" + String.valueOf(shopInfoData.userId));
                    followCountTv.setText("粉丝数：" + String.valueOf(shopInfoData.fellowCount));

                    taskCountTv.setText(String.valueOf(shopInfoData.createJobNum));
                    completeTv.setText(String.valueOf(shopInfoData.doneJobNum));
                    applyBillTv.setText(String.valueOf(shopInfoData.getJobNum));
                    complaintedTv.setText(String.valueOf(shopInfoData.complaintNum));
                    appealTv.setText(String.valueOf(shopInfoData.appealNum));
                    creditLevelTv.setText("信誉等级:" + shopInfoData.gradeName);
                    // For a creditScore of 80, the text is the label, then 80, then the unit
                    // character.
                    creditCountTv.setText("信誉积分:" + shopInfoData.creditScore + "分");
                    // isFellow 0 means the viewer does not follow this user yet, so the button
                    // offers TO_FOLLOW and the guide is scheduled. Any other value makes the
                    // button offer TO_UNFOLLOW.
                    if (shopInfoData.isFellow == 0) {
                        followTv.setText("+ 关注");
                        followTv.setOnClickListener(v -> followUser(TO_FOLLOW));
                        // Posted again on every successful load while the user is not followed,
                        // refreshes included. showShopGuide itself checks the stored flag and
                        // whether the screen is still alive.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showShopGuide();
                            }
                        },500);

                    } else {
                        followTv.setText("已关注");
                        followTv.setOnClickListener(v -> followUser(TO_UNFOLLOW));
                    }
                }
            }
        },userId);
    }

    private void followUser(int follow) {
        // Without a login no request is sent. The login screen opens and the button keeps its
        // current state.
        if(!UserInfoManager.INSTANCE.isLogin()){
            EarnUnionApplication.Companion.startLoginActivity(MyStoreActivity.this);
            return;
        }
        RequestManager.getInstance().followUser(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors surface only as a toast; the button's label and listener stay unchanged.
                ToastUtils.showToast(e == null ? "服务器开小差了~" : e.getMessage());
            }

            @Override
            public void onNext(ResultData data) {

                if (data == null)
                    return;

                // Only a success code changes the button. It switches the label and the next
                // action at once, then reloads, so the counters and the server's isFellow value
                // take over when the reload returns.
                if (data.code == RequestManager.SUCCESS) {
                    if (follow == TO_UNFOLLOW) {
                        followTv.setText("+ 关注");
                        followTv.setOnClickListener(v -> followUser(TO_FOLLOW));
                    } else {
                        followTv.setText("已关注");
                        followTv.setOnClickListener(v -> followUser(TO_UNFOLLOW));
                    }
                    getMyShopInfo();
                }
            }
        },userId,follow);
    }

}
