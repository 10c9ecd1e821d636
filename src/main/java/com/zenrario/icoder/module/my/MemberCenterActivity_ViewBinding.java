/*
 * Looks up eleven views in the member-center layout by resource id and stores each in a public
 * field of the target activity, then clears them again in unbind. The one-argument constructor
 * searches the activity's window decor view, so the content view must already be set when it runs;
 * the two-argument form searches any root it is given. unbind may run only once, because it drops
 * its reference to the activity first and throws on a repeated call.
 */
package com.zenrario.icoder.module.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class MemberCenterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; that null is how a second unbind is
   * detected.
   */
  public MemberCenterActivity target;

  @UiThread
  public MemberCenterActivity_ViewBinding(MemberCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberCenterActivity_ViewBinding(MemberCenterActivity target, View source) {
    this.target = target;

    // Each lookup casts the found view to the given class; the quoted field name is used only in
    // the exception raised when the id is missing.
    target.back = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'back'", LinearLayout.class);
    target.monthFeeTv = Utils.findRequiredViewAsType(source, R.id.tv_month_fee, "field 'monthFeeTv'", TextView.class);
    target.quarterFeeTv = Utils.findRequiredViewAsType(source, R.id.tv_quarter_name, "field 'quarterFeeTv'", TextView.class);
    target.yearFeeTv = Utils.findRequiredViewAsType(source, R.id.tv_year_fee, "field 'yearFeeTv'", TextView.class);
    target.expireTv = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'expireTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'descriptionTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy_description, "field 'recyclerView'", RecyclerView.class);
    target.monthOpenTv = Utils.findRequiredViewAsType(source, R.id.tv_month_open, "field 'monthOpenTv'", TextView.class);
    target.quarterOpenTv = Utils.findRequiredViewAsType(source, R.id.tv_quarter_open, "field 'quarterOpenTv'", TextView.class);
    target.yearOpenTv = Utils.findRequiredViewAsType(source, R.id.tv_year_open, "field 'yearOpenTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.monthFeeTv = null;
    target.quarterFeeTv = null;
    target.yearFeeTv = null;
    target.expireTv = null;
    target.descriptionTv = null;
    target.recyclerView = null;
    target.monthOpenTv = null;
    target.quarterOpenTv = null;
    target.yearOpenTv = null;
    target.titleTv = null;
  }
}
