/*
 * Shows the membership page: prices for the month, quarter and year cards, the expiry date for
 * members, and a list of MemberConfig rows. Each onResume fetches the member info, stores it in
 * memberInfo and redraws the page through updateMemberData. Each of the three open buttons shows a
 * PayAlert for its fee and, on confirmation, calls pay with the chosen payment id and a member
 * type of 1, 2 or 3. A successful purchase fetches the info again so the page reflects it.
 */
package com.zenrario.icoder.module.my;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.member.MemberInfo;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.module.pay.PayAlert;
import com.zenrario.icoder.net.RequestManager;

import java.lang.reflect.Type;

import rx.Subscriber;

public class MemberCenterActivity extends BaseActivity {
    @BindView(R.id.ll_left)
    public LinearLayout back;
    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.tv_description)
    public TextView descriptionTv;
    @BindView(R.id.recy_description)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_month_fee)
    public TextView monthFeeTv;
    @BindView(R.id.tv_quarter_name)
    public TextView quarterFeeTv;
    @BindView(R.id.tv_year_fee)
    public TextView yearFeeTv;
    @BindView(R.id.tv_month_open)
    public TextView monthOpenTv;
    @BindView(R.id.tv_quarter_open)
    public TextView quarterOpenTv;
    @BindView(R.id.tv_year_open)
    public TextView yearOpenTv;
    @BindView(R.id.tv_expire)
    public TextView expireTv;

    /**
     * Stays null until the first successful fetch, and the buy buttons do nothing while it is
     * null.
     */
    public MemberInfo memberInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        ButterKnife.bind(this);
        back.setOnClickListener(v -> finish());
        titleTv.setText("会员中心");
        monthOpenTv.setOnClickListener(v -> {
            if (memberInfo == null) {
                return;
            }
            // A monthly fee of exactly 1 blocks a member from buying the month card again.
            // Example: monthFee 1 with isMember 1 shows a toast and stops, while monthFee 15, or
            // isMember 0, opens the dialog.
            if (Integer.valueOf(memberInfo.memberFee.monthFee) == 1 &&
                    memberInfo.isMember == 1) {
                ToastUtils.showToast("您已经购买过特价月卡，无法再次购买特价月卡");
                return;
            }
            // memberInfo.cash is passed to the dialog. The callback's data.getId() becomes
            // paymentId for pay, with member type 1 for the month card.
            PayAlert payAlert = new PayAlert(this, "购买会员",
                    "您需要支付" + memberInfo.memberFee.monthFee + "元 成为会员",
                    memberInfo.memberFee.monthFee,
                    data -> pay(data.getId(), 1), memberInfo.cash);
            payAlert.show();
        });
        quarterOpenTv.setOnClickListener(v -> {
            if (memberInfo == null) {
                return;
            }
            // Follows the month card flow without the repeat-purchase check, using quarterFee and
            // member type 2.
            PayAlert payAlert = new PayAlert(this, "购买会员",
                    "您需要支付" + memberInfo.memberFee.quarterFee + "元 成为会员",
                    memberInfo.memberFee.quarterFee,
                    data -> pay(data.getId(), 2), memberInfo.cash);
            payAlert.show();
        });
        yearOpenTv.setOnClickListener(v -> {
            if (memberInfo == null) {
                return;
            }
            // The year card uses yearFee and member type 3.
            PayAlert payAlert = new PayAlert(this, "购买会员",
                    "您需要支付" + memberInfo.memberFee.yearFee + "元 成为会员",
                    memberInfo.memberFee.yearFee,
                    data -> pay(data.getId(), 3), memberInfo.cash);
            payAlert.show();
        });
    }

    private void pay(int paymentId, int memberType) {
        RequestManager.getInstance().buyMember(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Falls back to a fixed message when no Throwable is given; otherwise it shows
                // that Throwable's message text.
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(ResultData d) {
                // A successful purchase reloads the member info so prices, labels and expiry
                // refresh. The server message is shown either way.
                if (d.code == RequestManager.SUCCESS) {
                    getMemberInfo();
                }
                ToastUtils.showToast(d.msg);
            }
        }, paymentId, memberType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume also refreshes the page when the user comes back from another
        // screen.
        getMemberInfo();
    }

    private void getMemberInfo() {
        RequestManager.getInstance().getMemberInfo(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {

            }

            // Fetch errors are ignored, which leaves the page and memberInfo as they were.
            @Override
            public void onError(Throwable e) {

            }

            // View.setBackground, used in updateMemberData, needs API 16, hence the annotation
            // here and on updateMemberData.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onNext(ResultData resultData) {
                if (resultData.code != RequestManager.SUCCESS) {
                    return;
                }
                // resultData.data is turned back into JSON and then parsed as MemberInfo, so Gson
                // fills its fields by matching the JSON names.
                String str = new Gson().toJson(resultData.data);
                Type type = new TypeToken<MemberInfo>() {
                }.getType();
                memberInfo = new Gson().fromJson(str, type);
                updateMemberData(memberInfo);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void updateMemberData(MemberInfo memberInfo) {
        if (memberInfo == null) {
            return;
        }
        monthFeeTv.setText("月卡：" + memberInfo.memberFee.monthFee + "元");
        quarterFeeTv.setText("季卡：" + memberInfo.memberFee.quarterFee + "元");
        yearFeeTv.setText("年卡：" + memberInfo.memberFee.yearFee + "元");
        // Members see the expiry date and renew labels. When the monthly fee is 1, the month
        // button also gets the member_unclick background, matching the click check in onCreate.
        if (memberInfo.isMember == 1) {
            expireTv.setVisibility(View.VISIBLE);
            expireTv.setText("到期时间：" + memberInfo.memberExpireDate);
            yearOpenTv.setText("续费");
            monthOpenTv.setText("续费");
            if (Integer.valueOf(memberInfo.memberFee.monthFee) == 1) {
                monthOpenTv.setBackground(getResources().getDrawable(R.drawable.member_unclick));
            }
            quarterOpenTv.setText("续费");
        } else {
            expireTv.setVisibility(View.GONE);
            yearOpenTv.setText("立即开通");
            monthOpenTv.setText("立即开通");
            quarterOpenTv.setText("立即开通");
        }
        // A new adapter and layout manager are set on each refresh, replacing the previous list.
        MemberAdapter memberAdapter = new MemberAdapter(this, memberInfo.memberConfig);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(memberAdapter);
    }
}
