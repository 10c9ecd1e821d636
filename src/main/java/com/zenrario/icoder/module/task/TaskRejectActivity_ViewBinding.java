/*
 * Connects the task rejection screen's views to the fields of a TaskRejectActivity, and later
 * disconnects them. The one-argument constructor passes the activity's window decor view to the
 * two-argument one. The two-argument constructor looks up each view by id and checks its widget
 * type. unbind nulls every field and works only once per binding.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class TaskRejectActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields get filled. unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    public TaskRejectActivity target;

    @UiThread
    public TaskRejectActivity_ViewBinding(TaskRejectActivity target) {
        // The lookups search from the decor view, so the activity must already have its content
        // view set; otherwise every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskRejectActivity_ViewBinding(TaskRejectActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType throws when the id is not in the tree or the view is not of the
        // given class. The quoted field name is used in that error message.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
        // toolbarBack, toolbarTitle, userName and progressBar take their ids from
        // com.renletor.skillexchange.R, while the rest use the app's R. Keep each id with the R class
        // it comes from.
        target.toolbarBack = Utils.findRequiredViewAsType(view, com.renletor.skillexchange.R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(view, com.renletor.skillexchange.R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        target.userIcon = Utils.findRequiredViewAsType(view, R.id.userIcon, "field 'userIcon'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(view, com.renletor.skillexchange.R.id.userName, "field 'userName'", TextView.class);
        target.userId = Utils.findRequiredViewAsType(view, R.id.userId, "field 'userId'", TextView.class);
        target.submitTime = Utils.findRequiredViewAsType(view, R.id.submitTime, "field 'submitTime'", TextView.class);
        target.taskName = Utils.findRequiredViewAsType(view, R.id.taskName, "field 'taskName'", TextView.class);
        target.taskMoney = Utils.findRequiredViewAsType(view, R.id.taskMoney, "field 'taskMoney'", TextView.class);
        // This EditText is looked up by the reportContent id but stored in complaintContent; the
        // quoted text names the field, not the id.
        target.complaintContent = Utils.findRequiredViewAsType(view, R.id.reportContent, "field 'complaintContent'", EditText.class);
        target.addPhotoImageView = Utils.findRequiredViewAsType(view,
                R.id.addPhotoImageView, "field 'addPhotoImageView'", ImageView.class);
        target.uploadImage = Utils.findRequiredViewAsType(view,
                R.id.uploadImage, "field 'uploadImage'", ImageView.class);
        target.submitButton = Utils.findRequiredViewAsType(view, R.id.submitButton, "field 'submitButton'", Button.class);
        target.complaintCheckBox = Utils.findRequiredViewAsType(view,
                R.id.complaintCheckBox, "field 'complaintCheckBox'", CheckBox.class);
        target.progressBar = Utils.findRequiredViewAsType(view, com.renletor.skillexchange.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskRejectActivity target = this.target;
        // Calling unbind a second time throws here rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so any later call trips the guard above even if
        // nulling the fields were interrupted.
        this.target = null;

        // Nulling these drops the activity's references to the bound views.
        target.toolbar = null;
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.userIcon = null;
        target.userName = null;
        target.userId = null;
        target.submitTime = null;
        target.taskName = null;
        target.taskMoney = null;
        target.complaintContent = null;
        target.addPhotoImageView = null;
        target.uploadImage = null;
        target.submitButton = null;
        target.complaintCheckBox = null;
        target.progressBar = null;
    }
}
