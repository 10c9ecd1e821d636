/*
 * Fills a MemberHolder's three text views from the row view and clears them again on unbind.
 */
package com.zenrario.icoder.module.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class MemberAdapter$MemberHolder_ViewBinding implements Unbinder {
  public MemberAdapter.MemberHolder target;

  @UiThread
  public MemberAdapter$MemberHolder_ViewBinding(MemberAdapter.MemberHolder target, View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    // notMemberTv is read from tv_trans_fee and memberTv from tv_withdrow_fee. These pairings must
    // match the @BindView ids in MemberHolder, since MemberAdapter writes commonUser and
    // memberUser into these fields.
    target.notMemberTv = Utils.findRequiredViewAsType(source, R.id.tv_trans_fee, "field 'notMemberTv'", TextView.class);
    target.memberTv = Utils.findRequiredViewAsType(source, R.id.tv_withdrow_fee, "field 'memberTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MemberAdapter.MemberHolder target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.notMemberTv = null;
    target.memberTv = null;
  }
}
