/*
 * Finds the six step-row controls that every step layout shares inside a given view and stores
 * them on a StepCommonHolder. unbind clears them again through ButterKnife's Unbinder contract.
 * The QR code, sample and verification bindings call this constructor first and call this unbind
 * last.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class AddPublishTaskAdapter$StepCommonHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. Set to null by unbind, which is how a repeated unbind is detected.
     */
    public AddPublishTaskAdapter.StepCommonHolder target;

    @UiThread
    public AddPublishTaskAdapter$StepCommonHolder_ViewBinding(AddPublishTaskAdapter.StepCommonHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or is not a TextView, so any layout given to a
        // StepCommonHolder must contain all six ids.
        target.DelTv = Utils.findRequiredViewAsType(source, R.id.deleteLayout, "field 'DelTv'", TextView.class);
        target.DownTv = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'DownTv'", TextView.class);
        target.upTv = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'upTv'", TextView.class);
        target.editTv = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'editTv'", TextView.class);
        target.stepNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_step_number, "field 'stepNumberTv'", TextView.class);
        target.stepTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_step_title, "field 'stepTitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPublishTaskAdapter.StepCommonHolder target = this.target;
        // A second unbind fails loudly here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the check above catches any later call.
        this.target = null;

        target.DelTv = null;
        target.DownTv = null;
        target.upTv = null;
        target.editTv = null;
        target.stepNumberTv = null;
        target.stepTitleTv = null;
    }
}
