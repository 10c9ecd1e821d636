/*
 * Connects the six views of the PayCheckInChallengeAlert pay dialog to its layout and later clears
 * them again. The one-argument constructor searches the dialog window's decor view, and the
 * two-argument constructor searches any root it is given. Each field is looked up by id and
 * checked for its type. unbind nulls every field so the dialog stops holding its views.
 */
package com.zenrario.icoder.module.checkin;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

    public class CheckInActivity$PayCheckInChallengeAlert_ViewBinding implements Unbinder {
        public CheckInActivity.PayCheckInChallengeAlert target;

        @UiThread
        public CheckInActivity$PayCheckInChallengeAlert_ViewBinding(CheckInActivity.PayCheckInChallengeAlert target) {
            // The dialog's content view must already be set, or the lookups below find nothing and
            // throw.
            this(target, target.getWindow().getDecorView());
        }

        @UiThread
        public CheckInActivity$PayCheckInChallengeAlert_ViewBinding(CheckInActivity.PayCheckInChallengeAlert target, View source) {
            this.target = target;

            target.payGroup = Utils.findRequiredViewAsType(source, R.id.payGroup, "field 'payGroup'", RadioGroup.class);
            target.pay1 = Utils.findRequiredViewAsType(source, R.id.pay1, "field 'pay1'", RadioButton.class);
            target.pay2 = Utils.findRequiredViewAsType(source, R.id.pay2, "field 'pay2'", RadioButton.class);
            target.pay3 = Utils.findRequiredViewAsType(source, R.id.pay3, "field 'pay3'", RadioButton.class);
            target.negativeButton = Utils.findRequiredViewAsType(source, R.id.negativeButton, "field 'negativeButton'", TextView.class);
            target.positiveButton = Utils.findRequiredViewAsType(source, R.id.positiveButton, "field 'positiveButton'", TextView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            CheckInActivity.PayCheckInChallengeAlert target = this.target;
            // target is cleared on the first call, so a second unbind is rejected here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.payGroup = null;
            target.pay1 = null;
            target.pay2 = null;
            target.pay3 = null;
            target.negativeButton = null;
            target.positiveButton = null;
        }
    }
