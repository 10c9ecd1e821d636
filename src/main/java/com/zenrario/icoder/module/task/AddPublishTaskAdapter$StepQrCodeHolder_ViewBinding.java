/*
 * Adds the QR code image to the common step binding. The parent constructor binds the six shared
 * controls before qrCodeImg is looked up, and unbind clears qrCodeImg before passing on to the
 * parent's unbind.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class AddPublishTaskAdapter$StepQrCodeHolder_ViewBinding extends AddPublishTaskAdapter$StepCommonHolder_ViewBinding {
    /**
     * Hides the parent's target field, so each level keeps its own record and its own
     * repeated-unbind check.
     */
    public AddPublishTaskAdapter.StepQrCodeHolder target;

    @UiThread
    public AddPublishTaskAdapter$StepQrCodeHolder_ViewBinding(AddPublishTaskAdapter.StepQrCodeHolder target, View source) {
        super(target, source);

        this.target = target;

        target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.img_qcode, "field 'qrCodeImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        AddPublishTaskAdapter.StepQrCodeHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qrCodeImg = null;

        super.unbind();
    }
}
