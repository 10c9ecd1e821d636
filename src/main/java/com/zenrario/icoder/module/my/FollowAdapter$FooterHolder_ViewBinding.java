/*
 * Wires the footer row's load-more progress bar and no-more-data text into a FooterHolder, and
 * unbind clears both so the holder stops referring to the views. FollowAdapter toggles these two
 * views to switch the footer between loading and finished.
 */
package com.zenrario.icoder.module.my;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class FollowAdapter$FooterHolder_ViewBinding implements Unbinder {
  public FollowAdapter.FooterHolder target;

  @UiThread
  public FollowAdapter$FooterHolder_ViewBinding(FollowAdapter.FooterHolder target, View source) {
    this.target = target;

    target.loadMoreProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_load_more, "field 'loadMoreProgressBar'", ProgressBar.class);
    target.noMoreDataTv = Utils.findRequiredViewAsType(source, R.id.tv_no_more_data, "field 'noMoreDataTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FollowAdapter.FooterHolder target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreProgressBar = null;
    target.noMoreDataTv = null;
  }
}
