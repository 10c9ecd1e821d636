/*
 * Binds and releases HallFragment's four views. The constructor looks each id up in the fragment's
 * root view and stores it in a public field, and unbind nulls them once.
 */
package com.zenrario.icoder.module.hall;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.common.view.MyListView;
import com.renletor.skillexchange.R;

public class HallFragment_ViewBinding implements Unbinder {
  public HallFragment target;

  @UiThread
  public HallFragment_ViewBinding(HallFragment target, View source) {
    this.target = target;

    // tabRecyclerView's id comes from the imported com.renletor.skillexchange.R and the other
    // three from com.zenrario.icoder.R, matching the annotations in HallFragment.
    target.tabRecyclerView = Utils.findRequiredViewAsType(source, R.id.tabRecyclerView, "field 'tabRecyclerView'", RecyclerView.class);
    target.taskList = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.taskList, "field 'taskList'", MyListView.class);
    target.titleName = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.titleName, "field 'titleName'", TextView.class);
    target.titleAddJob = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.titleAddJob, "field 'titleAddJob'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    HallFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabRecyclerView = null;
    target.taskList = null;
    target.titleName = null;
    target.titleAddJob = null;
  }
}
