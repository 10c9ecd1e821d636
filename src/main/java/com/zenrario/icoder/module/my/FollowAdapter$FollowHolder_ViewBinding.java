/*
 * Looks up the name text and avatar image in a follow row by id and stores them in the holder's
 * fields. findRequiredViewAsType fails at bind time if either id is missing or has another view
 * type.
 */
package com.zenrario.icoder.module.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class FollowAdapter$FollowHolder_ViewBinding implements Unbinder {
  public FollowAdapter.FollowHolder target;

  @UiThread
  public FollowAdapter$FollowHolder_ViewBinding(FollowAdapter.FollowHolder target, View source) {
    this.target = target;

    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.follow_user_name, "field 'userNameTv'", TextView.class);
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.img_follow_item_header, "field 'headerImg'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FollowAdapter.FollowHolder target = this.target;
    // A second unbind throws, because the first call nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTv = null;
    target.headerImg = null;
  }
}
