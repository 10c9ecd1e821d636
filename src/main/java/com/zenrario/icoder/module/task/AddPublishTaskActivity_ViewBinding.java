/*
 * Binds 23 view fields of an AddPublishTaskActivity by resource id and sets the same 23 fields
 * back to null on unbind. The one-argument constructor searches the activity window's decor view,
 * so it must run after the content view has been set. Each lookup requires its id to be present
 * and of the declared type, and unbind may be called only once per binding.
 */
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
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class AddPublishTaskActivity_ViewBinding implements Unbinder {
    public AddPublishTaskActivity target;

    @UiThread
    public AddPublishTaskActivity_ViewBinding(AddPublishTaskActivity target) {
        // Searching from the decor view covers the whole window, so any id placed anywhere in the
        // activity's layout is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddPublishTaskActivity_ViewBinding(AddPublishTaskActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent from source or
        // the view has another type, so removing or retyping one of these ids in the layout breaks
        // binding as soon as the activity binds.
        target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.recy_type, "field 'categoryRecyclerView'", RecyclerView.class);
        target.deviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.recy_device, "field 'deviceRecyclerView'", RecyclerView.class);
        target.agreeImg = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'agreeImg'", ImageView.class);
        target.doTask1Img = Utils.findRequiredViewAsType(source, R.id.img_do_task_1, "field 'doTask1Img'", ImageView.class);
        target.doTask2Img = Utils.findRequiredViewAsType(source, R.id.img_do_task_2, "field 'doTask2Img'", ImageView.class);
        target.doTask3Img = Utils.findRequiredViewAsType(source, R.id.img_do_task_3, "field 'doTask3Img'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'back'", LinearLayout.class);
        target.projectNameEt = Utils.findRequiredViewAsType(source, R.id.et_project_name, "field 'projectNameEt'", EditText.class);
        target.taskTitleEt = Utils.findRequiredViewAsType(source, R.id.et_task_title, "field 'taskTitleEt'", EditText.class);
        target.taskRemarkEt = Utils.findRequiredViewAsType(source, R.id.ed_task_remark, "field 'taskRemarkEt'", EditText.class);
        target.limitTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'limitTimeTv'", TextView.class);
        target.checkTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'checkTimeTv'", TextView.class);
        target.priceEt = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'priceEt'", EditText.class);
        target.taskCountEt = Utils.findRequiredViewAsType(source, R.id.et_task_count, "field 'taskCountEt'", EditText.class);
        target.taskFee = Utils.findRequiredViewAsType(source, R.id.task_fee, "field 'taskFee'", TextView.class);
        target.publishTv = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'publishTv'", TextView.class);
        target.addStepTv = Utils.findRequiredViewAsType(source, R.id.btn_add_step, "field 'addStepTv'", TextView.class);
        // Both tv_to_member_center and tv_preview must be LinearLayout views in the layout, since
        // they are bound as LinearLayout.
        target.toMemberCenter = Utils.findRequiredViewAsType(source, R.id.tv_to_member_center, "field 'toMemberCenter'", LinearLayout.class);
        target.previewLayout = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'previewLayout'", LinearLayout.class);
        target.stepRecyclerView = Utils.findRequiredViewAsType(source, R.id.recy_step, "field 'stepRecyclerView'", RecyclerView.class);
        target.titleTips = Utils.findRequiredViewAsType(source, R.id.img_task_title_show, "field 'titleTips'", ImageView.class);
        // A field added here needs a matching null assignment in unbind to keep the two lists in
        // step.
        target.competeDescription = Utils.findRequiredViewAsType(source, R.id.competeDescription, "field 'competeDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPublishTaskActivity target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of acting on a
        // stale activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field leaves the activity holding no view references after unbind.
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
