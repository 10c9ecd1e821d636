/*
 * Lets a user top up either a normal balance or a bond, chosen by an int extra, through one of two
 * routes picked with radio buttons. The charge type sets the title and four HTML tip lines at
 * creation, then travels with each payment. On the recharge button, a self-service amount of at
 * least 50 opens TaskRechargeDetailActivity with that amount, while the other route asks
 * RequestManager for Weixin pay parameters and hands them to WXManager, or opens
 * WeixinBindActivity when the server answers with code 90003.
 */
package com.zenrario.icoder.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.MyTextWatcher;
import com.zenrario.icoder.module.login.WeixinBindActivity;
import com.zenrario.icoder.net.RequestManager;
import com.zenrario.icoder.wxapi.PayData;
import com.zenrario.icoder.wxapi.WXManager;

import java.math.BigDecimal;

import rx.Subscriber;

public class RechargeActivity extends BaseActivity {
    public static final int CHARGE_TYPE_BOND = 2;

    @BindView(R.id.ll_left)
    public LinearLayout back;
    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.tv_charge_tip_line_1)
    public TextView tipTv1;
    @BindView(R.id.tv_charge_tip_line_2)
    public TextView tipTv2;
    @BindView(R.id.tv_charge_tip_line_3)
    public TextView tipTv3;
    @BindView(R.id.tv_charge_tip_line_4)
    public TextView tipTv4;
    @BindView(R.id.tv_recharge)
    public TextView rechargeTv;
    @BindView(R.id.ed_recharge_amount)
    public EditText editText;
    @BindView(R.id.image_hot)
    public ImageView hotImage;
    @BindView(R.id.selfRechargeLayout)
    public View selfRechargeLayout;
    @BindView(R.id.weixinRechargeTextView)
    public View weixinRechargeTextView;
    @BindView(R.id.rechargeRadioGroup)
    public RadioGroup rechargeRadioGroup;
    @BindView(R.id.selfRechargeRadioButton)
    public RadioButton selfRechargeRadioButton;
    @BindView(R.id.weixinRechargeRadioButton)
    public RadioButton weixinRechargeRadioButton;

    /**
     * Its value is the same literal the self-service branch uses when forwarding chargeType, so
     * the detail screen gets the type under that key too.
     */
    public static final String EXTRA_CHARGE_TYPE = "EXTRA_WITHDRAW_TYPE";
    public static final int CHARGE_TYPE_NORMAL = 1;
    /**
     * Stays 0 only when there is no intent; otherwise it is the extra, defaulting to
     * CHARGE_TYPE_NORMAL. Any value besides 1 or 2 leaves the title and tips as the layout has
     * them.
     */
    public int chargeType = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_layout);
        ButterKnife.bind(this);
        if(getIntent() != null){
            chargeType = getIntent().getIntExtra(EXTRA_CHARGE_TYPE, CHARGE_TYPE_NORMAL);
            switch (chargeType) {
                case CHARGE_TYPE_NORMAL:
                    titleTv.setText("充值");
                    tipTv1.setText(Html.fromHtml(getResources().getString(R.string.charge_tip_line_1)));
                    tipTv2.setText(Html.fromHtml(getResources().getString(R.string.charge_tip_line_2)));
                    tipTv3.setText(Html.fromHtml(getResources().getString(R.string.charge_tip_line_3)));
                    tipTv4.setText(Html.fromHtml(getResources().getString(R.string.charge_tip_line_4)));
                    break;
                case CHARGE_TYPE_BOND:
                    titleTv.setText("充值保证金");
                    tipTv1.setText(Html.fromHtml(getResources().getString(R.string.band_tip_line_1)));
                    tipTv2.setText(Html.fromHtml(getResources().getString(R.string.band_tip_line_2)));
                    tipTv3.setText(Html.fromHtml(getResources().getString(R.string.band_tip_line_3)));
                    tipTv4.setText(Html.fromHtml(getResources().getString(R.string.band_tip_line_4)));
                    break;
                default:
                    break;
            }
        }
        back.setOnClickListener((View view) -> {
                finish();
        });

        //price格式控制
        editText.addTextChangedListener(new MyTextWatcher(-1, 2));
        // Tapping the surrounding row or label checks the matching radio button, so the whole area
        // acts as the choice, not just the button.
        selfRechargeLayout.setOnClickListener((View view) -> {
            selfRechargeRadioButton.setChecked(true);
        });
        weixinRechargeTextView.setOnClickListener((View view) -> {
            weixinRechargeRadioButton.setChecked(true);
        });

        //充值
        rechargeTv.setOnClickListener((View view) -> {
            final String payment = editText.getText().toString();
            // Only empty input is caught here; otherwise the text is used as typed for both
            // routes.
            if(TextUtils.isEmpty(payment)){
                ToastUtils.showToast("请输入正取充值金额");
                return;
            }

            if(selfRechargeRadioButton.isChecked()) {
                // Compared as BigDecimal so decimal input is exact: "49.99" is below 50 and
                // refused, while "50" compares equal and passes.
                if(new BigDecimal(payment).compareTo(new BigDecimal(50)) < 0){
                    ToastUtils.showToast("自助充值单次最低50元");
                    return;
                }
                Intent intent = new Intent(this, TaskRechargeDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXTRA_PAYMENT", payment);
                intent.putExtra("EXTRA_WITHDRAW_TYPE", chargeType);
                startActivity(intent);
            } else {
                // Sends the raw text and the charge type; the server's reply decides whether to
                // bind Weixin first or start a payment.
                RequestManager.getInstance().weixinPay(new Subscriber<ResultData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the throwable's message, or a fixed message when the throwable
                        // itself is null.
                        if (e == null) {
                            ToastUtils.showToast("服务器开小差了~");
                        } else {
                            ToastUtils.showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        try {
                            if (resultData.code == 90003) {//需要绑定微信
                                Intent intent = new Intent(RechargeActivity.this, WeixinBindActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else if (resultData.code == RequestManager.SUCCESS) {
                                // data is round-tripped through Gson into a PayData; any exception
                                // here or in tryToPay is printed and swallowed, so the toast below
                                // still shows.
                                PayData payData = new Gson().fromJson(new Gson().toJson(resultData.data), PayData.class);
                                WXManager.INSTANCE.tryToPay(payData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Shown for every response whatever its code, including after the binding
                        // screen or the payment has been started.
                        ToastUtils.showToast(resultData.msg);
                    }
                }, payment, chargeType);
            }
        });

        //热点动画
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_hot);
        // The animation is started once, at creation.
        hotImage.startAnimation(scaleAnimation);
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }
}
