/*
 * Shows one task's header (avatar, title, reward) taken from the launching intent and offers six
 * report reasons. Tapping a reason opens TaskReportDetailActivity. onCreate inflates the layout,
 * binds the views through ButterKnife, fills the header, then gives each reason row its own click
 * listener. Every listener forwards the same header object under the same extra key and adds a
 * fixed title and description for its reason.
 */
package com.zenrario.icoder.module.complaint;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.task.TaskDetailHeaderData;
import com.zenrario.icoder.common.BaseActivity;

/**
 * The launching intent must carry a TaskDetailHeaderData under EXTRA_TASK_DATA. Without it
 * headerData is null and filling the header fails at once.
 */
public class TaskReportReasonChooseActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public FrameLayout toolbar;
    @BindView(com.renletor.skillexchange.R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(com.renletor.skillexchange.R.id.toolbarTitle)
    public TextView toolbarTitle;

    @BindView(R.id.taskIcon)
    public ImageView taskIcon;
    @BindView(R.id.taskName)
    public TextView taskName;
    @BindView(R.id.taskMoney)
    public TextView taskMoney;

    /**
     * Six reason rows, one per report category. Their listeners differ only in the title and
     * description extras they send.
     */
    @BindView(R.id.reportLayout1)
    public RelativeLayout reportLayout1;
    @BindView(R.id.reportLayout2)
    public RelativeLayout reportLayout2;
    @BindView(R.id.reportLayout3)
    public RelativeLayout reportLayout3;
    @BindView(R.id.reportLayout4)
    public RelativeLayout reportLayout4;
    @BindView(R.id.reportLayout5)
    public RelativeLayout reportLayout5;
    @BindView(R.id.reportLayout6)
    public RelativeLayout reportLayout6;


    /**
     * This one constant is used both to read the incoming header and to forward it, so the detail
     * screen gets the header under the same key this screen was given.
     */
    public static final String EXTRA_TASK_DATA = "EXTRA_USER_ICON";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_report_reason_choose);
        // Binding has to follow setContentView, because the binder looks each id up in the
        // inflated layout and throws if one is missing.
        ButterKnife.bind(this);
        toolbarBack.setOnClickListener(v -> finish());
        toolbarTitle.setText("举报悬赏");

        // The cast assumes the extra was stored as a TaskDetailHeaderData. The same object is
        // later put into every outgoing intent.
        TaskDetailHeaderData headerData = (TaskDetailHeaderData) getIntent().getSerializableExtra(EXTRA_TASK_DATA);
        //头像
        Glide.with(this)
                .load(headerData.userAvatar)
                .error(R.drawable.empty_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(taskIcon);
        //任务名
        taskName.setText(headerData.jobTitle);
        //金额
        taskMoney.setText("赏" + headerData.rewardPrice + "元");


        //设置标题栏颜色
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        //跳转到指定的界面
        reportLayout1.setOnClickListener(v -> {
            // The intent is built on each tap, so every click sends the header plus this row's
            // reason.
            Intent intent = new Intent(this, TaskReportDetailActivity.class);
            // With CLEAR_TOP and SINGLE_TOP together, a detail screen already in the task is
            // brought forward and gets the new extras through onNewIntent, instead of a second
            // copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_TASK_DATA, headerData);
            // The title and description keys are plain literals repeated in all six listeners, so
            // renaming one means changing it in each listener and wherever the detail screen reads
            // it.
            intent.putExtra("EXTRA_COMPLAINT_TITLE", "无法顺利完成悬赏");
            intent.putExtra("EXTRA_COMPLAINT_DESC", "要求很难达到或无法达到、无法正常完成等。");
            startActivity(intent);
        });
        //跳转到指定的界面
        reportLayout2.setOnClickListener(v -> {
            // Same launch as the first row, with different reason texts.
            Intent intent = new Intent(this, TaskReportDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_TASK_DATA, headerData);
            intent.putExtra("EXTRA_COMPLAINT_TITLE", "悬赏存在不合规情节");
            intent.putExtra("EXTRA_COMPLAINT_DESC", "实际操作与描述不符、分类错误、关键词错误等。");
            startActivity(intent);
        });
        //跳转到指定的界面
        reportLayout3.setOnClickListener(v -> {
            Intent intent = new Intent(this, TaskReportDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_TASK_DATA, headerData);
            intent.putExtra("EXTRA_COMPLAINT_TITLE", "悬赏主存在不合规情节");
            intent.putExtra("EXTRA_COMPLAINT_DESC", "私信不回复、广告骚扰、悬赏提交不审核、审核失败等。");
            startActivity(intent);
        });
        //跳转到指定的界面
        reportLayout4.setOnClickListener(v -> {
            Intent intent = new Intent(this, TaskReportDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_TASK_DATA, headerData);
            intent.putExtra("EXTRA_COMPLAINT_TITLE", "涉嫌诱导欺诈骗钱");
            intent.putExtra("EXTRA_COMPLAINT_DESC", "存在诱导私下交易、诱导兼职、刷单。");
            startActivity(intent);
        });
        //跳转到指定的界面
        reportLayout5.setOnClickListener(v -> {
            Intent intent = new Intent(this, TaskReportDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_TASK_DATA, headerData);
            intent.putExtra("EXTRA_COMPLAINT_TITLE", "涉嫌存在违规内容");
            intent.putExtra("EXTRA_COMPLAINT_DESC", "所推广产品内涉嫌低俗、涉黄、涉赌等内容。");
            startActivity(intent);
        });
        //跳转到指定的界面
        reportLayout6.setOnClickListener(v -> {
            Intent intent = new Intent(this, TaskReportDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_TASK_DATA, headerData);
            intent.putExtra("EXTRA_COMPLAINT_TITLE", "其他");
            // The last row is the catch-all reason, for cases the other five don't cover.
            intent.putExtra("EXTRA_COMPLAINT_DESC", "违规情节不在以上范围内。");
            startActivity(intent);
        });
    }
}
