/*
 * Finds each annotated view of JudgeAlert by id under a root view and stores it in the matching
 * field, then sets those fields back to null on unbind. The one-argument constructor searches the
 * dialog window's decor view, so the content view must already be set.
 */
package com.zenrario.icoder.common.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class JudgeAlert_ViewBinding implements Unbinder {
    public JudgeAlert target;

    @UiThread
    public JudgeAlert_ViewBinding(JudgeAlert target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JudgeAlert_ViewBinding(JudgeAlert target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of another type, fails with an
        // exception that names the field.
        target.collectEditText = Utils.findRequiredViewAsType(source, R.id.collectEditText, "field 'collectEditText'", EditText.class);
        target.actionRadioGroup = Utils.findRequiredViewAsType(source, R.id.actionRadioGroup, "field 'actionRadioGroup'", RadioGroup.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.confirmButton, "field 'confirmButton'", TextView.class);
        target.closeButton = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.closeButton, "field 'closeButton'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JudgeAlert target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so this binding no longer keeps
        // the dialog reachable.
        this.target = null;

        target.collectEditText = null;
        target.actionRadioGroup = null;
        target.confirmButton = null;
        target.closeButton = null;
        target.title = null;
    }
}
