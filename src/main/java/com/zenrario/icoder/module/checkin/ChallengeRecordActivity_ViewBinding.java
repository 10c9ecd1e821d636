/*
 * Fills the activity's four annotated view fields by looking up their ids under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. The second constructor does the lookups, and unbind can succeed only once per binding.
 */
package com.zenrario.icoder.module.checkin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

public class ChallengeRecordActivity_ViewBinding implements Unbinder {

    public ChallengeRecordActivity target;

    @UiThread
    public ChallengeRecordActivity_ViewBinding(ChallengeRecordActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ChallengeRecordActivity_ViewBinding(ChallengeRecordActivity target, View view) {
        this.target = target;
        target.toolbarBack = Utils.findRequiredViewAsType(view, R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(view, com.zenrario.icoder.R.id.toolbar, "field 'toolbar'", FrameLayout.class);
        target.recordList = Utils.findRequiredViewAsType(view, com.zenrario.icoder.R.id.recordList, "field 'recordList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a second unbind sees null and throws rather than clearing
        // fields twice.
        ChallengeRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.toolbarBack = null;
            target.toolbarTitle = null;
            target.toolbar = null;
            target.recordList = null;
        }

    }

}
