/*
 * Manages one published task: it loads the task's figures from the server by job id, shows them,
 * and offers actions that change the task. getPublishTaskManagerInfo is the only code that assigns
 * the shared fields (counts, price, rate, status, edit window and speed-review options). The inner
 * dialogs and the edit and pause handlers read those fields, so every action works with values
 * from the last load. AddCountAlert, AddPriceAlert, ConfirmAlert and FastAuditAlert each send one
 * request through RequestManager. The count, price and status requests reload the info afterwards.
 * Shortcut panels open list or message screens, and a successful edit closes this screen.
 */
package com.zenrario.icoder.module.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.Constants;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.task.SpeedLimitTime;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.MathUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.BaseAlertDialog;
import com.zenrario.icoder.common.view.MyTextWatcher;
import com.zenrario.icoder.common.view.SimpleAlert;
import com.zenrario.icoder.module.chat.MessageListActivity;
import com.zenrario.icoder.net.RequestManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

public class PublishTaskManageActivity extends BaseActivity {
    public static final String TAG = "PublishTaskManage";
    @BindView(com.renletor.skillexchange.R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(com.renletor.skillexchange.R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.stopImage)
    public ImageView stopImage;
    @BindView(R.id.stopText)
    public TextView stopText;
    @BindView(R.id.browseCount)
    public TextView browseCount;
    @BindView(R.id.reward)
    public TextView reward;
    @BindView(R.id.userAvatar)
    public ImageView userAvatar;
    @BindView(R.id.taskTitle)
    public TextView taskTitle;
    @BindView(R.id.reward2)
    public TextView reward2;
    @BindView(R.id.taskName)
    public TextView taskName;
    @BindView(R.id.remainderCount)
    public TextView remainderCount;
    @BindView(R.id.waitReview)
    public FrameLayout waitReview;
    @BindView(R.id.alreadyDone)
    public FrameLayout alreadyDone;
    @BindView(R.id.doing)
    public FrameLayout doing;
    @BindView(R.id.complaint)
    public FrameLayout complaint;
    @BindView(R.id.appeal)
    public FrameLayout appeal;
    @BindView(R.id.turnDown)
    public FrameLayout turnDown;
    @BindView(R.id.waitReviewText)
    public TextView waitReviewText;
    @BindView(R.id.doingText)
    public TextView doingText;
    @BindView(R.id.alreadyDoneText)
    public TextView alreadyDoneText;
    @BindView(R.id.complaintText)
    public TextView complaintText;
    @BindView(R.id.appealText)
    public TextView appealText;
    @BindView(R.id.turnDownText)
    public TextView turnDownText;
    /**
     * Taken from the EXTRA_JOB_ID extra. It stays 0 when none was passed, and then nothing is
     * loaded and the dialogs' requests carry 0.
     */
    public int jobId;
    /**
     * These counts come from the last info load. AddPriceAlert shows restCount + doingCount and
     * multiplies its preview by mRewardCount − doneCount.
     */
    public int restCount;
    public int doingCount;
    public int doneCount;
    public int mRewardCount;
    /**
     * While above zero, onPublicEditClicked refuses to open the editor.
     */
    public int needAuditCount;
    /**
     * duration and updateTime are in seconds. Editing costs a fee while the current epoch second
     * minus updateTime is below duration.
     */
    public int duration;
    public int updateTime;
    /**
     * Fee text shown as received in the paid-edit prompt. It is not parsed.
     */
    public String editPrice;
    /**
     * Reward per slot as the server's string. Before the first load it is null, which both cost
     * previews treat as 0.
     */
    public String price;
    /**
     * Server status of the task. Only STATUS_TASK_UP and STATUS_TASK_STOP change the stop button,
     * the pause toggle and the edit guard.
     */
    public int status;
    /**
     * Cost multiplier, set to the server rate plus 1. Starting at 0 means both cost previews read
     * 0 until info has loaded.
     */
    public BigDecimal rate=new BigDecimal(0);
    /**
     * Replaced on every load. The isSelected flags of its entries are the selection state shared
     * by FastAuditAlert and its adapter.
     */
    public List<SpeedLimitTime> speedLimitTimeList=new ArrayList<>();
    /**
     * Request code for the editor. onActivityResult matches it to close this screen.
     */
    public static final int REQUEST_CODE_EDIT_PUBLISH_TASK = 1000;
    public static final int STATUS_TASK_UP = 0;//上架
    public static final int STATUS_TASK_STOP = 2;//暂停
    public static final int STATUS_TASK_DOWN = 3;//下架
    public static final int STATUS_TASK_DELETE = 4;//删除
    public static final int STATUS_ADMIN_TASK_DOWN = 5;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_task_manager);
        ButterKnife.bind(this);
        toolbarBack.setOnClickListener(v -> {
            finish();
        });
        toolbarTitle.setText("悬赏管理");
        // The info request is sent only for a non-zero id. Without one, the views keep their
        // layout texts and the fields keep their defaults.
        if (getIntent()!=null&&getIntent().getIntExtra("EXTRA_JOB_ID",0)!=0){
            jobId=getIntent().getIntExtra("EXTRA_JOB_ID",0);
            getPublishTaskManagerInfo();
        }
        // The three status panels plus turnDown open PublishTaskStatusListActivity with a status
        // filter and the job id. CLEAR_TOP with SINGLE_TOP brings an existing instance to the top
        // instead of stacking another.
        waitReview.setOnClickListener(v -> {
            Intent intent=new Intent(PublishTaskManageActivity.this,PublishTaskStatusListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_KEY_JOB_STATUE", PublishTaskStatusListActivity.PUBLISH_JOB_STATUS_REVIEWING);
            intent.putExtra("EXTRA_JOB_ID",jobId);
            PublishTaskManageActivity.this.startActivity(intent);
        });
        alreadyDone.setOnClickListener(v -> {
            Intent intent=new Intent(PublishTaskManageActivity.this,PublishTaskStatusListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_KEY_JOB_STATUE", PublishTaskStatusListActivity.PUBLISH_JOB_STATUS_DONE);
            intent.putExtra("EXTRA_JOB_ID",jobId);
            PublishTaskManageActivity.this.startActivity(intent);
        });
        doing.setOnClickListener(v -> {
            Intent intent=new Intent(PublishTaskManageActivity.this,PublishTaskStatusListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_KEY_JOB_STATUE", PublishTaskStatusListActivity.PUBLISH_JOB_STATUS_DOING);
            intent.putExtra("EXTRA_JOB_ID",jobId);
            PublishTaskManageActivity.this.startActivity(intent);
        });
        // Complaint and appeal open the message list by message type only, with no job id.
        complaint.setOnClickListener(v -> {
            Intent intent=new Intent(PublishTaskManageActivity.this,MessageListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_MESSAGE_TYPE", Constants.EXTRA_VALUE_MESSAGE_TYPE_COMPLAINT_CHAT);
            PublishTaskManageActivity.this.startActivity(intent);
        });
        turnDown.setOnClickListener(v -> {
            Intent intent=new Intent(PublishTaskManageActivity.this,PublishTaskStatusListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_KEY_JOB_STATUE", PublishTaskStatusListActivity.PUBLISH_JOB_STATUS_REJECTED);
            intent.putExtra("EXTRA_JOB_ID",jobId);
            PublishTaskManageActivity.this.startActivity(intent);
        });
        appeal.setOnClickListener(v -> {
            Intent intent=new Intent(PublishTaskManageActivity.this,MessageListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_MESSAGE_TYPE", Constants.EXTRA_VALUE_MESSAGE_TYPE_APPEAL_CHAT);
            PublishTaskManageActivity.this.startActivity(intent);
        });
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * The dialog reads price, rate and counts when it is created, so its preview reflects the last
     * successful load.
     */
    public void onAddRewardClicked(View view) {
        new AddPriceAlert(PublishTaskManageActivity.this).show();
    }

    public void onAddCountClicked(View view) {
        new AddCountAlert(PublishTaskManageActivity.this).show();
    }

    //导出任务数据
    public void onPublicTaskExportDataClicked(View view) {
        Intent intent = new Intent(PublishTaskManageActivity.this, ExpotTaskDataActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    //下架
    public void onPublicDownShelfClicked(View view) {
        // Takedown is always offered, whatever the current status. The request and its handling
        // are in updateJobStatus.
        new ConfirmAlert(PublishTaskManageActivity.this, STATUS_TASK_DOWN).show();
    }
    //暂停或重新上架
    public void onPublicStopClicked(View view) {
        // Works as a toggle: a running task is offered a pause and a paused one is offered
        // re-listing. Any other status does nothing.
        if (status==STATUS_TASK_UP){
            new ConfirmAlert(PublishTaskManageActivity.this, STATUS_TASK_STOP).show();

        }else if (status==STATUS_TASK_STOP){
            new ConfirmAlert(PublishTaskManageActivity.this, STATUS_TASK_UP).show();
        }

    }
    //快速审核
    public void onPublicTasFastAuditClicked(View view) {
        new FastAuditAlert(PublishTaskManageActivity.this).show();
    }

    public void onPublicTaskExposureClicked(View view) {
    }
   //编辑
    public void onPublicEditClicked(View view) {
        // The checks run in order. The task must not be running, must have no pending reviews, and
        // then the edit window decides whether a fee applies.
        if (status==STATUS_TASK_UP){
            ToastUtils.showToast("任务需要先暂停才能修改。");
            return;
        }
        if (needAuditCount>0){
            ToastUtils.showToast("还存在待审核，审核完再执行修改。");
            return;
        }
       // Example: with updateTime 10000, now 11800 and duration 3600, 1800 < 3600, so the fee
       // prompt appears and reads 1 hour (3600/3600, integer division). From second 13600 on, the
       // editor opens directly.
       if (((System.currentTimeMillis()/1000)-updateTime)<duration){
           // Confirming the prompt charges the fee through editPrice. Only a SUCCESS code opens
           // the editor, but the server message is toasted either way.
           new SimpleAlert(this, duration/3600 + "小时内修改任务需要支付" + editPrice + "元", alert -> RequestManager.getInstance()
                   .editPrice(new Subscriber<ResultData>() {
                                  @Override
                                  public void onCompleted() {

                                  }

                                  @Override
                                  public void onError(Throwable e) {
                                      ToastUtils.showToast(e == null ? "服务器开小差了~" : e.getMessage());
                                  }

                                  @Override
                                  public void onNext(ResultData data) {
                                      if (data.code == RequestManager.SUCCESS) {
                                          Intent intent = new Intent(PublishTaskManageActivity.this, AddPublishTaskActivity.class);
                                          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                          intent.putExtra("EXTRA_JOB_ID", jobId);
                                          PublishTaskManageActivity.this.startActivityForResult(intent, REQUEST_CODE_EDIT_PUBLISH_TASK);
                                      }
                                      ToastUtils.showToast(data.msg);
                                  }
                              },
                       jobId)).show();
       }else {
           // Outside the fee window the editor opens at once. A RESULT_OK from it closes this
           // screen through onActivityResult.
           Intent intent = new Intent(PublishTaskManageActivity.this, AddPublishTaskActivity.class);
           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
           intent.putExtra("EXTRA_JOB_ID", jobId);
           PublishTaskManageActivity.this.startActivityForResult(intent, REQUEST_CODE_EDIT_PUBLISH_TASK);
       }
    }

    public void onTopAreaClicked(View view) {
        Intent intent = new Intent(PublishTaskManageActivity.this, TaskDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXTRA_JOB_ID", jobId);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit finishes this screen rather than reloading it, so the next visit
        // fetches fresh data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT_PUBLISH_TASK:
                    finish();
                    break;
            }
        }
    }

    /**
     * Dialog for adding task slots at the current reward. The charge preview is price × count ×
     * rate.
     */
    public class AddCountAlert extends BaseAlertDialog {

        @BindView(com.renletor.skillexchange.R.id.editText)
        public EditText editText;
        @BindView(R.id.countTextView)
        public TextView countTextView;
        @BindView(R.id.servicePrice)
        public TextView servicePrice;
        @BindView(com.renletor.skillexchange.R.id.cancelButton)
        public TextView cancelButton;
        @BindView(com.renletor.skillexchange.R.id.confirmButton)
        public TextView confirmButton;


        public AddCountAlert(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.alert_add_count);
            ButterKnife.bind(this);
            if (getWindow() != null) {
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the dialog's
                // EditText.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            countTextView.setText(price+"元");
            editText.addTextChangedListener(new MyTextWatcher(-1, 2));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty input previews as 0 rather than being handed to the BigDecimal
                    // constructor.
                    String countStr = editText.getText().toString();
                    if (TextUtils.isEmpty(countStr)) {
                        countStr = "0";
                    }
                    BigDecimal priceBigDecimal = new BigDecimal(countStr);
                    BigDecimal originPriceBigDecimal = new BigDecimal(TextUtils.isEmpty(price) ? "0" : price);
                    MathUtil mathUtil = MathUtil.INSTANCE;
                    // Example: price "1.50", count 10 and rate 1.06 give 1.50 × 10 × 1.06 = 15.9,
                    // which is passed to MathUtil.round with 2 before formatting.
                    servicePrice.setText(String.format("本次调整所需金额（包含服务费）：%s元", mathUtil.round(2, originPriceBigDecimal.multiply(priceBigDecimal).multiply(rate))));
                }
            });
            cancelButton.setOnClickListener(v -> {
                dismiss();
            });
            // Empty input only shows a toast and the dialog stays open. Otherwise the dialog
            // closes first, so the result is reported by toast alone.
            confirmButton.setOnClickListener(v -> {
                String countStr = editText.getText().toString();
                if (TextUtils.isEmpty(countStr)) {
                    ToastUtils.showToast("请输入个数");
                    return;
                }
                dismiss();
                RequestManager.getInstance()
                        .addTaskCount(new Subscriber<ResultData>() {

                                          @Override
                                          public void onCompleted() {

                                          }

                                          @Override
                                          public void onError(Throwable e) {
                                              if (e == null) {
                                                  ToastUtils.showToast("服务器开小差了~");
                                                  return;
                                              }
                                              ToastUtils.showToast(e.getMessage());
                                          }

                                          @Override
                                          public void onNext(ResultData resultData) {
                                              // On SUCCESS the info is reloaded, so remainderCount
                                              // and the other counts show the added slots.
                                              if (resultData.code == RequestManager.SUCCESS) {
                                                  ToastUtils.showToast(resultData.msg);
                                                  PublishTaskManageActivity.this.getPublishTaskManagerInfo();
                                              } else {
                                                  ToastUtils.showToast(resultData.msg);
                                              }
                                          }
                                      },
                                Integer.parseInt(countStr),jobId);
            });
        }
    }

    /**
     * Dialog for raising the reward per slot. Only an increase is charged, for the slots not yet
     * done.
     */
    public class AddPriceAlert extends BaseAlertDialog {

        @BindView(com.renletor.skillexchange.R.id.editText)
        public EditText editText;
        @BindView(R.id.countTextView)
        public TextView countTextView;
        @BindView(R.id.servicePrice)
        public TextView servicePrice;
        @BindView(com.renletor.skillexchange.R.id.cancelButton)
        public TextView cancelButton;
        @BindView(com.renletor.skillexchange.R.id.confirmButton)
        public TextView confirmButton;

        public AddPriceAlert(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.alert_add_price);
            ButterKnife.bind(this);
            if (getWindow() != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            // The label shows rest plus in-progress slots, read from the last load.
            countTextView.setText((restCount+doingCount) + "个");
            editText.addTextChangedListener(new MyTextWatcher(-1, 2));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String priceStr = editText.getText().toString();
                    // Empty input previews 0 and returns before any parsing.
                    if (TextUtils.isEmpty(priceStr)) {
                        servicePrice.setText("本次调整所需金额（包含服务费）：0元");
                        return;
                    }
                    BigDecimal priceBigDecimal = new BigDecimal(priceStr);
                    BigDecimal originPriceBigDecimal = new BigDecimal(TextUtils.isEmpty(price) ? "0" : price);
                    // A new price below the current one previews 0 instead of a negative amount.
                    // An equal price also ends at 0 through the product below.
                    if (priceBigDecimal.compareTo(originPriceBigDecimal) < 0) {
                        servicePrice.setText("本次调整所需金额（包含服务费）：0元");
                        return;
                    }

                    // Example: current 2, new 3, rewardCount 50, doneCount 20 and rate 1.1 give (3
                    // − 2) × 30 × 1.1 = 33.0, then MathUtil.round with 2 is applied.
                    BigDecimal countBigDecimal = new BigDecimal(mRewardCount-doneCount);
                    MathUtil mathUtil = MathUtil.INSTANCE;
                    servicePrice.setText(String.format("本次调整所需金额（包含服务费）：%s元", mathUtil.round(2, priceBigDecimal.subtract(originPriceBigDecimal).multiply(countBigDecimal).multiply(rate))));
                }
            });
            cancelButton.setOnClickListener(v -> {
                dismiss();
            });
            // Sends the entered price text itself, not the difference. The dialog closes before
            // the request, and a SUCCESS code triggers a reload.
            confirmButton.setOnClickListener(v -> {
                String priceStr = editText.getText().toString();
                if (TextUtils.isEmpty(priceStr)) {
                    ToastUtils.showToast("请输入价格");
                    return;
                }
                dismiss();
                RequestManager.getInstance()
                        .addTaskPrice(new Subscriber<ResultData>() {

                                          @Override
                                          public void onCompleted() {

                                          }

                                          @Override
                                          public void onError(Throwable e) {
                                              if (e == null) {
                                                  ToastUtils.showToast("服务器开小差了~");
                                                  return;
                                              }
                                              ToastUtils.showToast(e.getMessage());
                                          }

                                          @Override
                                          public void onNext(ResultData resultData) {
                                              if (resultData.code == RequestManager.SUCCESS) {
                                                  ToastUtils.showToast(resultData.msg);
                                                  PublishTaskManageActivity.this.getPublishTaskManagerInfo();
                                              } else {
                                                  ToastUtils.showToast(resultData.msg);
                                              }
                                          }
                                      },
                                priceStr,jobId);
            });
        }
    }

    /**
     * Confirmation for one status change. Its status field is the target status, not the task's
     * current one, and it hides the activity's status field inside this class.
     */
    public class ConfirmAlert extends BaseAlertDialog {
        public int status;
        @BindView(R.id.desc)
        public TextView desc;
        @BindView(com.renletor.skillexchange.R.id.cancelButton)
        public TextView cancelButton;
        @BindView(com.renletor.skillexchange.R.id.confirmButton)
        public TextView confirmButton;

        public ConfirmAlert(@NonNull Context context, int status) {
            super(context);
            this.status = status;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.alert_confirm);
            ButterKnife.bind(this);
            // Only the three statuses set a prompt. Any other value leaves the layout's own text
            // in desc.
            switch (status) {
                case STATUS_TASK_UP:
                    desc.setText("确认要上架该悬赏吗？");
                    break;
                case STATUS_TASK_STOP:
                    desc.setText("确认要暂停该悬赏吗？");
                    break;
                case STATUS_TASK_DOWN:
                    desc.setText("确认要下架该悬赏吗？");
                    break;
            }
            cancelButton.setOnClickListener(v -> {
                dismiss();
            });
            confirmButton.setOnClickListener(v -> {
                // The request is started before dismissing. Its callbacks belong to the activity,
                // which outlives the dialog.
                updateJobStatus(status, jobId);
                dismiss();
            });
        }
    }
    /**
     * Sends the target status. A completed request reloads the screen, and a takedown answered
     * with code 0 closes it. Errors are shown as a toast.
     */
    public void updateJobStatus(int status, int jobId) {
        RequestManager.getInstance()
                .updateJobStatus(new Subscriber<ResultData>() {

                                     @Override
                                     public void onCompleted() {
                                         // In RxJava 1, onCompleted runs after onNext and is not
                                         // called after onError. So a reload follows a completed
                                         // request whatever its code, while a failed one only
                                         // shows a toast.
                                         getPublishTaskManagerInfo();
                                     }

                                     @Override
                                     public void onError(Throwable e) {
                                         ToastUtils.showToast(e == null ? "服务器开小差了~" : e.getMessage());
                                     }

                                     @Override
                                     public void onNext(ResultData resultData) {
                                         // Only a successful takedown closes the screen. Pause and
                                         // re-listing stay, and the reload in onCompleted flips
                                         // the stop button.
                                         if (status == STATUS_TASK_DOWN && resultData.code == RequestManager.SUCCESS
                                                ) {
                                             finish();
                                         }
                                         ToastUtils.showToast(resultData.msg);
                                     }
                                 },
                        status, jobId);
    }
    /**
     * Lets the user pick one speed-review time from speedLimitTimeList in a 3-column grid and
     * submit that option's id for this job.
     */
    public class FastAuditAlert extends BaseAlertDialog{
        /**
         * Set in onCreate to the entry currently marked as selected, or 0 if none is.
         */
        public int selectPosition;
        @BindView(R.id.tv_dialog_content)
        public TextView contentTv;
        @BindView(R.id.rcy_sel_hour)
        public RecyclerView recyclerView;
        @BindView(com.renletor.skillexchange.R.id.cancelButton)
        public TextView cancelButton;
        @BindView(com.renletor.skillexchange.R.id.confirmButton)
        public TextView confirmButton;

        public FastAuditAlert(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_check_hour);
            ButterKnife.bind(this);
            if (getWindow() != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            GridLayoutManager gridLayoutManager=new GridLayoutManager(PublishTaskManageActivity.this,3);
            recyclerView.setLayoutManager(gridLayoutManager);
            SelectAdapter selectAdapter=new SelectAdapter();
            // Starts from the entry already marked as selected. The list may still be empty.
            for (int i = 0; i < speedLimitTimeList.size(); i++) {
                // If several entries are flagged, the last one wins. With none flagged,
                // selectPosition keeps its value, which is 0 on a new dialog.
                if (speedLimitTimeList.get(i).isSelected) selectPosition = i;
            }
            // Guarded because get(selectPosition) would throw on an empty list.
            if (!speedLimitTimeList.isEmpty()) contentTv.setText(speedLimitTimeList.get(selectPosition).desc);
            // The listener keeps the description text in step with the entry the user taps.
            selectAdapter.setSelectTypeListener(new SelectTypeListener() {
                @Override
                public void onTypeSelect(int position) {
                    contentTv.setText(speedLimitTimeList.get(position).desc);
                }
            });
            recyclerView.setAdapter(selectAdapter);
            cancelButton.setOnClickListener(v -> {
                dismiss();
            });
            confirmButton.setOnClickListener(v -> {
                // With no options there is nothing to submit, so confirm just closes.
                if (speedLimitTimeList.isEmpty()) {
                    dismiss();
                    return;
                }
                // Submits the id at selectPosition, which the adapter updates on each tap. The
                // dialog stays open unless the code is SUCCESS, so the user can retry.
                RequestManager.getInstance()
                        .setSpeedReviewJob(new Subscriber<ResultData>() {
                                               @Override
                                               public void onCompleted() {
                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                    // The same fixed message is shown for every failure.
                                                    // The error itself is not displayed.
                                                    ToastUtils.showToast("服务器开小差了~");
                                               }

                                               @Override
                                               public void onNext(ResultData resultData) {
                                                   if (resultData.code == RequestManager.SUCCESS){
                                                       dismiss();
                                                   }
                                                   ToastUtils.showToast(resultData.msg);
                                               }
                                           },
                                jobId,speedLimitTimeList.get(selectPosition).id);
            });
        }
        /**
         * Renders speedLimitTimeList directly. Selection lives in the entries' isSelected flags
         * and the dialog's selectPosition, not in the adapter.
         */
        public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.SelectViewHolder>{
            public SelectTypeListener selectTypeListener;
            @Override
            public int getItemCount() {
                // A null list is reported as zero rows.
                if (speedLimitTimeList==null){
                    return 0;
                }else {
                    return speedLimitTimeList.size();
                }
            }
            public void setSelectTypeListener(SelectTypeListener listener){
                selectTypeListener=listener;
            }
            @Override
            public void onBindViewHolder(@NonNull SelectViewHolder holder, int position) {
                if (speedLimitTimeList==null){
                    return;
                }else {
                    // Rows past the end of the list are left unbound.
                    if (speedLimitTimeList.size()<=position){
                        return;
                    }
                    if (speedLimitTimeList.get(position).isSelected){
                        holder.checkImage.setSelected(true);
                    }else {
                        holder.checkImage.setSelected(false);
                    }
                    // Only the check image reacts to taps. A tap flags exactly the tapped entry,
                    // stores its position in the dialog, tells the listener, and redraws every row
                    // so the previous check clears.
                    holder.checkImage.setOnClickListener(v -> {
                        selectPosition=position;
                        int i=0;
                        for (SpeedLimitTime s:speedLimitTimeList){
                            if (i==position){
                                s.isSelected=true;
                            }else {
                                s.isSelected=false;
                            }
                            i++;
                        }
                        if (selectTypeListener!=null){
                            selectTypeListener.onTypeSelect(position);
                        }
                        notifyDataSetChanged();
                    });
                    // Rows show each option's name. The longer desc appears only in the dialog's
                    // content text.
                    holder.timeTv.setText(speedLimitTimeList.get(position).name);
                }
            }

            @NonNull
            @Override
            public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(PublishTaskManageActivity.this).inflate(R.layout.item_check_hour, null);
                return new SelectViewHolder(view);
            }

            /**
             * Row holder. Its fields are filled by ButterKnife from the row view in the
             * constructor.
             */
            public class SelectViewHolder extends RecyclerView.ViewHolder{
                @BindView(R.id.img_check)
                public ImageView checkImage;
                @BindView(R.id.tv_time)
                public TextView timeTv;

                public SelectViewHolder(@NonNull View itemView) {
                    super(itemView);
                    ButterKnife.bind(this,itemView);
                }
            }
        }
    }
    /**
     * Callback from SelectAdapter to FastAuditAlert, carrying the tapped position.
     */
    public interface SelectTypeListener{
        void onTypeSelect(int position);
    }
    
    /**
     * 获取任务管理信息
     */
     final void getPublishTaskManagerInfo(){
        RequestManager.getInstance()
                .getPublishTaskManagerInfo(new Subscriber<ResultData>() {
                                               @Override
                                               public void onCompleted() {

                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   if (e == null) {
                                                       ToastUtils.showToast("服务器开小差了~");
                                                   } else {
                                                       ToastUtils.showToast(e.getMessage());
                                                   }
                                               }

                                               @Override
                                               public void onNext(ResultData resultData) {
                                                   try {
                                                       // Round-trips data through Gson into org.json so
                                                       // values can be read with opt methods. These return
                                                       // 0 or an empty string for a missing key instead of
                                                       // throwing.
                                                       JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                                                       String jobTitle = jsonObject.optString("jobTitle");
                                                       taskTitle.setText(jobTitle);
                                                       taskName.setText(jsonObject.optString("jobName"));
                                                       browseCount.setText("浏览次数："+jsonObject.optInt("views"));
                                                       // The reward is shown with a plus sign and a
                                                       // currency suffix here, and as the bare string in
                                                       // reward2.
                                                       reward.setText("+" + jsonObject.optString("rewardPrice") + "元");
                                                       Glide.with(PublishTaskManageActivity.this)
                                                               .load(jsonObject.optString("userAvatar"))
                                                               .error(R.drawable.empty_avatar)
                                                               .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                               .into(userAvatar);
                                                       restCount = jsonObject.optInt("restNum");
                                                       doingCount = jsonObject.optInt("doingNum");
                                                       doneCount=jsonObject.optInt("doneNum");
                                                       mRewardCount=jsonObject.optInt("rewardCount");
                                                       remainderCount.setText(String.valueOf(restCount));

                                                       // Kept as the raw string so the dialogs can build
                                                       // exact BigDecimal values from it.
                                                       price = jsonObject.optString("rewardPrice");
                                                       reward2.setText(jsonObject.optString("rewardPrice"));
                                                       needAuditCount=jsonObject.optInt("needAuditNum");
                                                       waitReviewText.setText("待审核："+needAuditCount);
                                                       doingText.setText("进行中："+doingCount);
                                                       alreadyDoneText.setText("已完成："+jsonObject.optInt("doneNum"));
                                                       complaintText.setText("投诉："+jsonObject.optInt("complaintNum"));
                                                       appealText.setText("申诉："+jsonObject.optInt("appealNum"));
                                                       turnDownText.setText("已驳回："+jsonObject.optInt("rejectNum"));
                                                       // Adding 1 turns the server's fee rate into a
                                                       // multiplier, so a rate of 0.06 becomes 1.06 and
                                                       // previews include the fee.
                                                       rate=new BigDecimal(jsonObject.optString("rate")).add(new BigDecimal(1));
                                                       editPrice=jsonObject.optString("editPrice");
                                                       duration=jsonObject.optInt("duration");
                                                       updateTime=jsonObject.optInt("updateTime");
                                                       JSONArray jsonArray=jsonObject.optJSONArray("speedLimitTimeList");
                                                       // A fresh list replaces the old one, and its first
                                                       // entry is flagged so a new FastAuditAlert starts on
                                                       // it.
                                                       speedLimitTimeList=new Gson().fromJson(jsonArray.toString(), new TypeToken<List<SpeedLimitTime>>(){}.getType());
                                                       speedLimitTimeList.get(0).isSelected=true;
                                                       status=jsonObject.optInt("status");
                                                       // Other statuses leave the stop image and text as
                                                       // they were.
                                                       if (status==STATUS_TASK_UP){
                                                           stopImage.setImageResource(R.drawable.icon_public_stop);
                                                           stopText.setText("暂停");

                                                       }else if (status==STATUS_TASK_STOP){
                                                           stopImage.setImageResource(R.drawable.icon_public_task_upshelf);
                                                           stopText.setText("上架");
                                                       }
                                                   } catch (Exception e) {
                                                       e.printStackTrace();
                                                   }
                                               }
                                           },
                        jobId);
    }

}
