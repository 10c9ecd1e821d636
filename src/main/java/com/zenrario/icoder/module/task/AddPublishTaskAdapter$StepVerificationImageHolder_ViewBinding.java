/*
 * Adds the verification image to the common step binding. The parent constructor binds the six
 * shared controls first, and unbind clears verificationImg and then hands on to the parent's
 * unbind.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class AddPublishTaskAdapter$StepVerificationImageHolder_ViewBinding extends AddPublishTaskAdapter$StepCommonHolder_ViewBinding {
    /**
     * Hides the parent's target field, so this level and the common level each detect a second
     * unbind separately.
     */
    public AddPublishTaskAdapter.StepVerificationImageHolder target;

    @UiThread
    public AddPublishTaskAdapter$StepVerificationImageHolder_ViewBinding(AddPublishTaskAdapter.StepVerificationImageHolder target,
            View source) {
        super(target, source);

        this.target = target;

        target.verificationImg = Utils.findRequiredViewAsType(source, R.id.img_verification, "field 'verificationImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        AddPublishTaskAdapter.StepVerificationImageHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.verificationImg = null;

        super.unbind();
    }
}
