/*
 * Attaches the seventeen bound views of CheckInActivity to their layout views and clears them
 * again. Given only the activity, it searches the window's decor view; otherwise it searches the
 * root it is given. If an id is missing or the view has another type, the lookup throws an
 * exception that names the field, so every field is set once construction returns. unbind releases
 * all of them and may run only once.
 */
package com.zenrario.icoder.module.checkin;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

    public class CheckInActivity_ViewBinding implements Unbinder {
        public CheckInActivity target;

        @UiThread
        public CheckInActivity_ViewBinding(CheckInActivity target) {
            // Uses the decor view so the lookups cover the whole window; setContentView must have
            // run before this.
            this(target, target.getWindow().getDecorView());
        }

        @UiThread
        public CheckInActivity_ViewBinding(CheckInActivity target, View source) {
            this.target = target;

            // The quoted description is used only in the exception message when a view cannot be
            // found or has the wrong type.
            target.moneyCount = Utils.findRequiredViewAsType(source, R.id.moneyCount, "field 'moneyCount'", TextView.class);
            target.userCount = Utils.findRequiredViewAsType(source, R.id.userCount, "field 'userCount'", TextView.class);
            target.avatar1 = Utils.findRequiredViewAsType(source, R.id.avatar1, "field 'avatar1'", ImageView.class);
            target.avatar2 = Utils.findRequiredViewAsType(source, R.id.avatar2, "field 'avatar2'", ImageView.class);
            target.avatar3 = Utils.findRequiredViewAsType(source, R.id.avatar3, "field 'avatar3'", ImageView.class);
            target.avatar4 = Utils.findRequiredViewAsType(source, R.id.avatar4, "field 'avatar4'", ImageView.class);
            target.avatar5 = Utils.findRequiredViewAsType(source, R.id.avatar5, "field 'avatar5'", ImageView.class);
            target.ruleBtn = Utils.findRequiredViewAsType(source, R.id.ruleBtn, "field 'ruleBtn'", Button.class);
            target.mainButton = Utils.findRequiredViewAsType(source, R.id.mainButton, "field 'mainButton'", Button.class);
            target.shareChallenge = Utils.findRequiredViewAsType(source, R.id.shareChallenge, "field 'shareChallenge'", TextView.class);
            target.successCount = Utils.findRequiredViewAsType(source, R.id.successCount, "field 'successCount'", TextView.class);
            target.failCount = Utils.findRequiredViewAsType(source, R.id.failCount, "field 'failCount'", TextView.class);
            target.tips = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.tips, "field 'tips'", TextView.class);
            target.challengeRecord = Utils.findRequiredViewAsType(source, R.id.challengeRecord, "field 'challengeRecord'", ImageView.class);
            target.toolbarBack = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
            target.toolbarTitle = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
            target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            CheckInActivity target = this.target;
            // target is nulled before the fields, so a repeat call fails at once instead of
            // clearing an activity that is already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            // Dropping each reference lets the views be released once the activity no longer needs
            // them.
            target.moneyCount = null;
            target.userCount = null;
            target.avatar1 = null;
            target.avatar2 = null;
            target.avatar3 = null;
            target.avatar4 = null;
            target.avatar5 = null;
            target.ruleBtn = null;
            target.mainButton = null;
            target.shareChallenge = null;
            target.successCount = null;
            target.failCount = null;
            target.tips = null;
            target.challengeRecord = null;
            target.toolbarBack = null;
            target.toolbarTitle = null;
            target.toolbar = null;
        }
    }
