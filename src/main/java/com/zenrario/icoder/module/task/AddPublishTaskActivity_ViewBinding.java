package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.a_2;

import com.zenrario.icoder.R;

/**
 * Sets each view field of AddPublishTaskActivity from a view found by resource id. unbind sets the
 * fields back to null so the activity no longer holds its views.
 */
public class AddPublishTaskActivity_ViewBinding implements Unbinder {
    public AddPublishTaskActivity target;

    @UiThread
    public AddPublishTaskActivity_ViewBinding(AddPublishTaskActivity target) {
        // Searches the window's decor view, which contains the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddPublishTaskActivity_ViewBinding(AddPublishTaskActivity target, View source) {
        this.target = target;

        target.categoryRecyclerView = a_2.c(source, R.id.recy_type, "field 'categoryRecyclerView'", RecyclerView.class);
        target.deviceRecyclerView = a_2.c(source, R.id.recy_device, "field 'deviceRecyclerView'", RecyclerView.class);
        target.agreeImg = a_2.c(source, R.id.iv_checkbox, "field 'agreeImg'", ImageView.class);
        target.doTask1Img = a_2.c(source, R.id.img_do_task_1, "field 'doTask1Img'", ImageView.class);
        target.doTask2Img = a_2.c(source, R.id.img_do_task_2, "field 'doTask2Img'", ImageView.class);
        target.doTask3Img = a_2.c(source, R.id.img_do_task_3, "field 'doTask3Img'", ImageView.class);
        target.titleTv = a_2.c(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.back = a_2.c(source, R.id.ll_left, "field 'back'", LinearLayout.class);
        target.projectNameEt = a_2.c(source, R.id.et_project_name, "field 'projectNameEt'", EditText.class);
        target.taskTitleEt = a_2.c(source, R.id.et_task_title, "field 'taskTitleEt'", EditText.class);
        target.taskRemarkEt = a_2.c(source, R.id.ed_task_remark, "field 'taskRemarkEt'", EditText.class);
        target.limitTimeTv = a_2.c(source, R.id.tv_limit_time, "field 'limitTimeTv'", TextView.class);
        target.checkTimeTv = a_2.c(source, R.id.tv_check_time, "field 'checkTimeTv'", TextView.class);
        target.priceEt = a_2.c(source, R.id.et_price, "field 'priceEt'", EditText.class);
        target.taskCountEt = a_2.c(source, R.id.et_task_count, "field 'taskCountEt'", EditText.class);
        target.taskFee = a_2.c(source, R.id.task_fee, "field 'taskFee'", TextView.class);
        target.publishTv = a_2.c(source, R.id.tv_publish, "field 'publishTv'", TextView.class);
        target.addStepTv = a_2.c(source, R.id.btn_add_step, "field 'addStepTv'", TextView.class);
        target.toMemberCenter = a_2.c(source, R.id.tv_to_member_center, "field 'toMemberCenter'", LinearLayout.class);
        target.previewLayout = a_2.c(source, R.id.tv_preview, "field 'previewLayout'", LinearLayout.class);
        target.stepRecyclerView = a_2.c(source, R.id.recy_step, "field 'stepRecyclerView'", RecyclerView.class);
        target.titleTips = a_2.c(source, R.id.img_task_title_show, "field 'titleTips'", ImageView.class);
        target.competeDescription = a_2.c(source, R.id.competeDescription, "field 'competeDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPublishTaskActivity target = this.target;
        // Clearing target before the fields means any later unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is cleared here. Add or remove a binding in both
        // places together.
        target.categoryRecyclerView = null;
        target.deviceRecyclerView = null;
        target.agreeImg = null;
        target.doTask1Img = null;
        target.doTask2Img = null;
        target.doTask3Img = null;
        target.titleTv = null;
        target.back = null;
        target.projectNameEt = null;
        target.taskTitleEt = null;
        target.taskRemarkEt = null;
        target.limitTimeTv = null;
        target.checkTimeTv = null;
        target.priceEt = null;
        target.taskCountEt = null;
        target.taskFee = null;
        target.publishTv = null;
        target.addStepTv = null;
        target.toMemberCenter = null;
        target.previewLayout = null;
        target.stepRecyclerView = null;
        target.titleTips = null;
        target.competeDescription = null;
    }
}
