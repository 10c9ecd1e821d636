/*
 * Shows one task report handed over in the intent and lets the viewer send an outcome for it.
 * onCreate reads the TaskReportData, fills the task header, report text and attached picture, and
 * links the avatar to MyStoreActivity and the header to TaskDetailActivity. Only a report whose
 * status is 0 gets listeners on the three outcome buttons, which call jobReportDone with 1, 2 or
 * 3. That method posts the report id and value through RequestManager and makes the buttons
 * unclickable on a SUCCESS reply. The data field is set once in onCreate and read by every later
 * click.
 */
package com.zenrario.icoder.module.complaint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.module.my.MyStoreActivity;
import com.zenrario.icoder.module.task.TaskDetailActivity;
import com.zenrario.icoder.net.RequestManager;

import rx.Subscriber;

public class AdminTaskReportDetailActivity extends BaseActivity {

    public static final String TAG = "TaskComplaintDetail";
    /**
     * Key for the Parcelable TaskReportData. When it is missing, onCreate returns right after the
     * toolbar setup, so only the back arrow responds.
     */
    public static final String EXTRA_REPORT_DATA = "EXTRA_REPORT_DATA";
    @BindView(com.renletor.skillexchange.R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(com.renletor.skillexchange.R.id.toolbarTitle)
    public TextView toolbarTitle;

    @BindView(R.id.titleLayout)
    public View titleLayout;
    @BindView(R.id.taskIcon)
    public ImageView taskIcon;
    @BindView(R.id.taskName)
    public TextView taskName;
    @BindView(R.id.taskMoney)
    public TextView taskMoney;
    @BindView(R.id.reportTitle)
    public TextView reportTitle;
    @BindView(R.id.reportContent)
    public TextView reportContent;

    @BindView(R.id.uploadImage)
    public ImageView uploadImage;

    @BindView(R.id.goodButton)
    public Button goodButton;
    @BindView(R.id.badButton)
    public Button badButton;
    @BindView(R.id.noActionButton)
    public Button noActionButton;

    /**
     * Set in onCreate. Every listener that reads it is registered after the null check, so none of
     * them sees it null.
     */
    public TaskReportData data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_task_report_detail);
        ButterKnife.bind(this);

        toolbarBack.setOnClickListener(v -> finish());
        toolbarTitle.setText("举报悬赏");

        data = getIntent().getParcelableExtra(EXTRA_REPORT_DATA);
        if (data == null) {
            return;
        }
        // The avatar is cached on disk by DiskCacheStrategy.ALL and replaced by empty_avatar if
        // loading fails. The report picture below uses Glide's default caching.
        Glide.with(this).load(data.getAvatar())
                .error(R.drawable.empty_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(taskIcon);
        taskName.setText(data.getJobTitle());
        // A reward price of 50 shows as 赏50元, because the value is concatenated as getRewardPrice
        // returns it.
        taskMoney.setText("赏" + data.getRewardPrice() + "元");
        reportTitle.setText(data.getReportReason());
        reportContent.setText(data.getReason());
        Glide.with(this).load(data.getImgUrl())
                .error(R.drawable.empty_background)
                .into(uploadImage);

        taskIcon.setOnClickListener(v -> {
            Intent intent = new Intent(this, MyStoreActivity.class);
            intent.putExtra("user_id", data.getUserId());
            intent.putExtra("user_nickname", data.getNickname());
            startActivity(intent);
        });

        titleLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, TaskDetailActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing TaskDetailActivity in the task is brought
            // forward, the activities above it are closed and the intent is delivered to it,
            // rather than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_JOB_ID", data.getJobId());
            startActivity(intent);
        });

        if (data.getStatus() == 0) {
            goodButton.setOnClickListener(v -> jobReportDone(1));
            badButton.setOnClickListener(v -> jobReportDone(2));
            noActionButton.setOnClickListener(v -> jobReportDone(3));
        } else {
            // Any other status leaves the buttons without click listeners and marks them
            // unclickable, so a report whose status is not 0 cannot be sent from this screen.
            goodButton.setClickable(false);
            badButton.setClickable(false);
            noActionButton.setClickable(false);
        }
    }

    /**
     * Sends the chosen outcome for this report's id. The buttons are disabled only after the
     * server answers SUCCESS, so taps made before the reply each send another request. onError
     * shows a failure toast and leaves the buttons active.
     */
    private void jobReportDone(int status) {
        RequestManager.getInstance().jobReportDone(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast("操作失败，请重试");
            }

            @Override
            public void onNext(ResultData resultData) {
                // The server's msg is shown for every reply, including ones whose code is not
                // SUCCESS.
                ToastUtils.showToast(resultData.msg);
                if (resultData.code == RequestManager.SUCCESS) {
                    noActionButton.setClickable(false);
                    goodButton.setClickable(false);
                    badButton.setClickable(false);
                }
            }
        }, data.getId(), status);
    }

    @Override
    public void setStatusBarColor() {
        // Asks ImmersionBar for dark status-bar text and icons on this screen.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }
}
