/*
 * Shows a daily early check-in challenge screen. onCreate binds the views, wires the toolbar,
 * rules, main and record buttons, then calls getCheckInData. That response fills the prize pool,
 * participant avatars, success and fail counts, tips and pay options, and sets the status that
 * decides what mainButton does. The status field and payDataList are shared by that callback, the
 * click handlers and PayCheckInChallengeAlert, so they hold whatever the last response gave. A
 * successful payment or check-in fetches again, and so does the end of a countdown timer, so the
 * screen redraws after each state change.
 */
package com.zenrario.icoder.module.checkin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.PayData;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.BaseAlertDialog;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

    public class CheckInActivity extends BaseActivity {

        public static final String TAG = "CheckInActivity";

        /**
         * These are the status codes sent in the response's "status" field; getCheckInData maps
         * each one to mainButton's text, clickability and tap behavior.
         */
        public static final int STATUS_JOIN_IN_CHALLENGE = 0;//未参与挑战

        public static final int STATUS_OPEN_COUNTDOWN = 1;//打卡倒计时

        public static final int STATUS_CAN_PUNCH_IN = 2;//可以打卡

        public static final int STATUS_PUNCH_IN_DONE = 3;//打卡完成

        @BindView(R.id.moneyCount)
        public TextView moneyCount;

        @BindView(R.id.userCount)
        public TextView userCount;

        @BindView(R.id.avatar1)
        public ImageView avatar1;

        @BindView(R.id.avatar2)
        public ImageView avatar2;

        @BindView(R.id.avatar3)
        public ImageView avatar3;

        @BindView(R.id.avatar4)
        public ImageView avatar4;

        @BindView(R.id.avatar5)
        public ImageView avatar5;

        @BindView(R.id.ruleBtn)
        public Button ruleBtn;

        @BindView(R.id.mainButton)
        public Button mainButton;

        @BindView(R.id.shareChallenge)
        public TextView shareChallenge;

        @BindView(R.id.successCount)
        public TextView successCount;

        @BindView(R.id.failCount)
        public TextView failCount;

        @BindView(com.renletor.skillexchange.R.id.tips)
        public TextView tips;

        @BindView(R.id.challengeRecord)
        public ImageView challengeRecord;

        @BindView(com.renletor.skillexchange.R.id.toolbarBack)
        public ImageView toolbarBack;

        @BindView(com.renletor.skillexchange.R.id.toolbarTitle)
        public TextView toolbarTitle;

        @BindView(R.id.toolbar)
        public FrameLayout toolbar;

        /**
         * Holds the pay options from the last response's "cash" array, in order;
         * PayCheckInChallengeAlert reads at most the first three when it is created.
         */
        public List<PayData> payDataList = new ArrayList<>();

        /**
         * Replaced in onCreate by a fixed list of the five avatar views, and its size caps how
         * many participant avatars are shown.
         */
        public List<ImageView> avatars = new ArrayList<>();

        /**
         * Holds the last status from the server; it stays STATUS_JOIN_IN_CHALLENGE until the first
         * response arrives, so an early tap on mainButton opens the pay dialog.
         */
        public int status = STATUS_JOIN_IN_CHALLENGE;

        /**
         * At most one countdown is live: it is cancelled before each refresh applies a status, and
         * again in onDestroy.
         */
        public CountDownTimer countDownTimer;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_check_in);
            // Views must be bound before the listeners and the avatars list below touch them.
            ButterKnife.bind(this);
            toolbar.setBackgroundColor(Color.parseColor("#115d7b"));
            toolbarTitle.setText("早起打卡");
            toolbarBack.setOnClickListener(v -> finish());
            // Rules are fetched on every tap and are not cached.
            ruleBtn.setOnClickListener(v -> RequestManager.getInstance().getCheckInRules(new Subscriber<ResultData>() {
                @Override
                public void onError(Throwable e) {
                    // A null error falls back to a fixed message so that a toast always appears;
                    // every request callback here follows the same pattern.
                    if (e == null) {
                        ToastUtils.showToast("服务器开小差了~");
                    } else {
                        ToastUtils.showToast(e.getMessage());
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(ResultData resultData) {
                    try {
                        // The response data is turned back into JSON with Gson so org.json's opt
                        // methods can read it, and a literal backslash-n in the rules text becomes
                        // a real line break.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                        ChallengeRuleDialog challengeRuleDialog = new ChallengeRuleDialog(CheckInActivity.this, jsonObject.optString("rules").replace("\\n", "\n"));
                        challengeRuleDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
            mainButton.setOnClickListener(v -> {
                // Only two states act on a tap. getCheckInData also makes the button unclickable
                // in the countdown and done states, and any other status code does nothing.
                if (status == STATUS_JOIN_IN_CHALLENGE) {
                    PayCheckInChallengeAlert payCheckInChallengeDialog = new PayCheckInChallengeAlert(CheckInActivity.this);
                    payCheckInChallengeDialog.show();
                } else if (status == STATUS_CAN_PUNCH_IN) {
                    RequestManager.getInstance().checkIn(new Subscriber<ResultData>() {
                        @Override
                        public void onError(Throwable e) {
                            if (e == null) {
                                ToastUtils.showToast("服务器开小差了~");
                            } else {
                                ToastUtils.showToast(e.getMessage());
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(ResultData resultData) {
                            // On success the whole screen is fetched again so the status and
                            // counts show the check-in; the server message is shown either way.
                            if (resultData.code == RequestManager.SUCCESS) {
                                getCheckInData();
                            }
                            ToastUtils.showToast(resultData.msg);
                        }
                    });
                }
            });
            shareChallenge.setOnClickListener(v -> {

            });
            challengeRecord.setOnClickListener(v -> {
                // CLEAR_TOP together with SINGLE_TOP reuses an existing ChallengeRecordActivity in
                // the task instead of stacking another copy.
                Intent intent = new Intent(this, ChallengeRecordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });
            // Built after binding so it holds the real views, and before the first fetch because
            // the response handler iterates over it.
            avatars = Arrays.asList(avatar1, avatar2, avatar3, avatar4, avatar5);
            getCheckInData();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops a running countdown so its ticks and its finishing refetch do not touch the
            // destroyed screen.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }

        /**
         * Dialog that lets the user choose one of up to three pay options and submit it; the
         * chosen radio button's tag carries the option id.
         */
        public class PayCheckInChallengeAlert extends BaseAlertDialog {

            @BindView(com.renletor.skillexchange.R.id.payGroup)
            public RadioGroup payGroup;

            @BindView(com.renletor.skillexchange.R.id.pay1)
            public RadioButton pay1;

            @BindView(com.renletor.skillexchange.R.id.pay2)
            public RadioButton pay2;

            @BindView(com.renletor.skillexchange.R.id.pay3)
            public RadioButton pay3;

            @BindView(com.renletor.skillexchange.R.id.negativeButton)
            public TextView negativeButton;

            @BindView(com.renletor.skillexchange.R.id.positiveButton)
            public TextView positiveButton;

            public PayCheckInChallengeAlert(@NonNull Context context) {
                super(context);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.alert_pay);
                ButterKnife.bind(this);
                negativeButton.setOnClickListener(v -> dismiss());
                positiveButton.setOnClickListener(v -> {
                    // If no button is checked, or the checked button has no tag because no option
                    // filled it, the click ends and the dialog stays open.
                    RadioButton radioButton = payGroup.findViewById(payGroup.getCheckedRadioButtonId());
                    if (radioButton == null || radioButton.getTag() == null) {
                        return;
                    }
                    int id = (int) radioButton.getTag();
                    RequestManager.getInstance().payForCheckInChallenge(new Subscriber<ResultData>() {
                        @Override
                        public void onError(Throwable e) {
                            if (e == null) {
                                ToastUtils.showToast("服务器开小差了~");
                            } else {
                                ToastUtils.showToast(e.getMessage());
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(ResultData resultData) {
                            if (resultData.code == RequestManager.SUCCESS) {
                                getCheckInData();
                            }
                            ToastUtils.showToast(resultData.msg);
                        }
                    }, id);
                    // The dialog closes as soon as the request is sent. The result arrives later
                    // as a toast and, on success, as a refreshed screen.
                    dismiss();
                });
                // The cases fall through on purpose, so each size fills that many buttons from the
                // top down. With 3 options pay3, pay2 and pay1 all get a label and tag; with 1
                // option only pay1 does. A size of 0 or more than 3 matches no case and leaves the
                // buttons as the layout defines them.
                switch (payDataList.size()) {
                    case 3:
                        pay3.setVisibility(View.VISIBLE);
                        // The label is the option name followed by its cash amount and the yuan
                        // unit in full-width parentheses.
                        pay3.setText(payDataList.get(2).getName() + "（" + payDataList.get(2).getCash() + "元）");
                        pay3.setTag(payDataList.get(2).getId());
                    case 2:
                        pay2.setVisibility(View.VISIBLE);
                        pay2.setText(payDataList.get(1).getName() + "（" + payDataList.get(1).getCash() + "元）");
                        pay2.setTag(payDataList.get(1).getId());
                    case 1:
                        pay1.setVisibility(View.VISIBLE);
                        pay1.setText(payDataList.get(0).getName() + "（" + payDataList.get(0).getCash() + "元）");
                        pay1.setTag(payDataList.get(0).getId());
                }
            }
        }

        /**
         * Dialog that shows the rules text it is given, with one button that closes it.
         */
        public class ChallengeRuleDialog extends BaseAlertDialog {

            public String rules;

            public ChallengeRuleDialog(@NonNull Context context, String rules) {
                super(context);
                this.rules = rules;
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.alert_challenge_rule);
                findViewById(com.renletor.skillexchange.R.id.negativeButton).setOnClickListener(v -> dismiss());
                TextView ruleText = findViewById(R.id.ruleText);
                ruleText.setText(rules);
            }
        }

        /**
         * Chooses the logged-in or the anonymous check-in endpoint by the current login state;
         * both feed the same observer.
         */
        private void getCheckInData(Subscriber<ResultData> observer) {
            if (UserInfoManager.INSTANCE.isLogin()) {
                RequestManager.getInstance().getLoginCheckInData(observer);
            } else {
                RequestManager.getInstance().getNonLoginCheckInData(observer);
            }
        }

        /**
         * Fetches the check-in state and redraws the screen from it. It runs on create, after a
         * successful payment or check-in, and when a countdown ends.
         */
        final void getCheckInData() {
            getCheckInData(new Subscriber<ResultData>() {
                @Override
                public void onError(Throwable e) {
                    if (e == null) {
                        ToastUtils.showToast("服务器开小差了~");
                    } else {
                        ToastUtils.showToast(e.getMessage());
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(ResultData resultData) {
                    try {
                        // Any exception while reading the response, such as a missing array or
                        // object, is caught below and stops the update at that point. Views set
                        // before it keep their new values, and later views keep their old ones.
                        JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                        JSONArray cashArray = jsonObject.optJSONArray("cash");
                        // Cleared first so that repeated refreshes replace the pay options instead
                        // of adding to them.
                        payDataList.clear();
                        for (int i = 0; i < cashArray.length(); i++) {
                            payDataList.add(new Gson().fromJson(cashArray.getString(i), PayData.class));
                        }
                        // All avatars are hidden first, so a list shorter than last time leaves no
                        // stale images.
                        for (ImageView avatar : avatars) {
                            avatar.setVisibility(View.GONE);
                        }
                        JSONArray avatarArray = jsonObject.optJSONArray("userAvatarRes");
                        for (int i = 0; i < avatarArray.length(); i++) {
                            JSONObject avatarObject = avatarArray.optJSONObject(i);
                            // Caps the shown avatars at the number of views: with 7 entries,
                            // indices 0 to 4 are shown and the loop stops at 5.
                            if (i > avatars.size() - 1) {
                                break;
                            } else {
                                avatars.get(i).setVisibility(View.VISIBLE);
                                Glide.with(CheckInActivity.this).load(avatarObject.optString("userAvatar")).error(R.drawable.empty_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatars.get(i));
                            }
                        }
                        // A missing "todayUserNum" reads as 0, and a missing "todayCashNum" reads
                        // as NaN, which is then shown as text.
                        int todayUserNum = jsonObject.optInt("todayUserNum");
                        double todayCashNum = jsonObject.optDouble("todayCashNum");
                        moneyCount.setText(String.valueOf(todayCashNum));
                        userCount.setText("当前有" + todayUserNum + "人参与打卡挑战");

                        // successNum and failNum come from the nested signInfo object; a missing
                        // key reads as 0.
                        JSONObject signInfo = jsonObject.optJSONObject("signInfo");
                        successCount.setText(String.valueOf(signInfo.optInt("successNum")));
                        failCount.setText(String.valueOf(signInfo.optInt("failNum")));

                        // A status outside the four codes matches no case below, keeps the
                        // previous button text and leaves the button clickable.
                        status = jsonObject.optInt("status");
                        // Any pending timer is cancelled before the new status is applied. The
                        // button is then made clickable again, so only the countdown and done
                        // states end up disabled.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        mainButton.setClickable(true);
                        switch (status) {
                            case STATUS_JOIN_IN_CHALLENGE:
                                mainButton.setText("支付1元参与挑战");
                                break;
                            case STATUS_CAN_PUNCH_IN:
                                mainButton.setText("打卡");
                                break;
                            case STATUS_OPEN_COUNTDOWN:
                                mainButton.setClickable(false);
                                // The remaining seconds are split into hours, minutes and seconds;
                                // for example, 3725 gives 1 h, 2 min, 5 s.
                                int seconds = jsonObject.optInt("seconds");
                                long hour = seconds / 3600;
                                long minute = (seconds % 3600) / 60;
                                long second = seconds % 60;
                                mainButton.setText("打卡倒计时：" + hour + "时 " + minute + "分 " + second + "秒");
                                // Ticks once a second with the same format, and when it reaches
                                // zero onFinish fetches the data again to get the new status.
                                countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Integer division truncates, so with 2500 ms left the
                                        // display shows 2 seconds.
                                        long seconds = millisUntilFinished / 1000;
                                        long hour = seconds / 3600;
                                        long minute = (seconds % 3600) / 60;
                                        long second = seconds % 60;
                                        mainButton.setText("打卡倒计时：" + hour + "时 " + minute + "分 " + second + "秒");
                                    }

                                    @Override
                                    public void onFinish() {
                                        getCheckInData();
                                    }
                                };
                                countDownTimer.start();
                                break;
                            case STATUS_PUNCH_IN_DONE:
                                mainButton.setClickable(false);
                                mainButton.setText("打卡完成");
                                break;
                        }
                        tips.setText(jsonObject.optString("signTips"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
