/*
 * Assigns InviteFriendActivity's toolbar back icon, title, save text and invite-code input from
 * the given view by id, and unbind nulls them again. The one-argument constructor uses the
 * window's decor view as its source, so it only finds the views once setContentView has run. The
 * toolbar ids resolve through the imported R and the other two through com.zenrario.icoder.R,
 * matching the activity's annotations.
 */
package com.zenrario.icoder.module.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

public class InviteFriendActivity_ViewBinding implements Unbinder {
  public InviteFriendActivity target;

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.save, "field 'save'", TextView.class);
    target.inputEditText = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.inputEditText, "field 'inputEditText'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    InviteFriendActivity target = this.target;
    // A repeated unbind throws, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.save = null;
    target.inputEditText = null;
  }
}
