/*
 * Binds and releases the views of TaskReportReasonChooseActivity. The constructor looks up every
 * id in a root view and stores each view in the activity's public fields, and unbind clears them
 * again. ButterKnife.bind(this) in the activity creates this binding, and unbind may run only
 * once.
 */
package com.zenrario.icoder.module.complaint;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

/**
 * Holds the activity until unbind. A null value afterwards marks the binding as cleared.
 */
public class TaskReportReasonChooseActivity_ViewBinding implements Unbinder {
  public TaskReportReasonChooseActivity target;

  @UiThread
  public TaskReportReasonChooseActivity_ViewBinding(TaskReportReasonChooseActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window, the
    // toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskReportReasonChooseActivity_ViewBinding(TaskReportReasonChooseActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or its view
    // is not of the given class. A layout change that drops or retypes one of these views
    // therefore breaks binding at startup rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    // The back and title ids come from com.renletor.skillexchange.R, while the other ids come from the
    // app's own R class.
    target.toolbarBack = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.taskIcon = Utils.findRequiredViewAsType(source, R.id.taskIcon, "field 'taskIcon'", ImageView.class);
    target.taskName = Utils.findRequiredViewAsType(source, R.id.taskName, "field 'taskName'", TextView.class);
    target.taskMoney = Utils.findRequiredViewAsType(source, R.id.taskMoney, "field 'taskMoney'", TextView.class);
    target.reportLayout1 = Utils.findRequiredViewAsType(source, R.id.reportLayout1, "field 'reportLayout1'", RelativeLayout.class);
    target.reportLayout2 = Utils.findRequiredViewAsType(source, R.id.reportLayout2, "field 'reportLayout2'", RelativeLayout.class);
    target.reportLayout3 = Utils.findRequiredViewAsType(source, R.id.reportLayout3, "field 'reportLayout3'", RelativeLayout.class);
    target.reportLayout4 = Utils.findRequiredViewAsType(source, R.id.reportLayout4, "field 'reportLayout4'", RelativeLayout.class);
    target.reportLayout5 = Utils.findRequiredViewAsType(source, R.id.reportLayout5, "field 'reportLayout5'", RelativeLayout.class);
    target.reportLayout6 = Utils.findRequiredViewAsType(source, R.id.reportLayout6, "field 'reportLayout6'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TaskReportReasonChooseActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the views. Code that reads these
    // fields afterwards gets null.
    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.taskIcon = null;
    target.taskName = null;
    target.taskMoney = null;
    target.reportLayout1 = null;
    target.reportLayout2 = null;
    target.reportLayout3 = null;
    target.reportLayout4 = null;
    target.reportLayout5 = null;
    target.reportLayout6 = null;
  }
}
