/*
 * Fills the four view fields of BrowseEarnActivity by id lookup and clears them again in unbind.
 * Construction binds at once, and unbind may be called only once per binding.
 */
package com.zenrario.icoder.module.browse;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.common.view.MyListView;
import com.renletor.skillexchange.R;

public class BrowseEarnActivity_ViewBinding implements Unbinder {
  public BrowseEarnActivity target;

  @UiThread
  public BrowseEarnActivity_ViewBinding(BrowseEarnActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowseEarnActivity_ViewBinding(BrowseEarnActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; the quoted field name goes
    // into the error raised when the view is missing.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowseEarnActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.listView = null;
  }
}
