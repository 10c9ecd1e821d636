/*
 * Attaches each view of a chat message row to its MessageHolder field and detaches them on unbind.
 * The row has a left and a right avatar, text, image and name, plus one time view. The constructor
 * looks up all nine in source, each required and checked for its type. unbind nulls every field so
 * the holder no longer keeps the row's views.
 */
package com.zenrario.icoder.module.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class ChatActivity$ChatAdapter$MessageHolder_ViewBinding implements Unbinder {
  public ChatActivity.ChatAdapter.MessageHolder target;

  @UiThread
  public ChatActivity$ChatAdapter$MessageHolder_ViewBinding(ChatActivity.ChatAdapter.MessageHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type stops binding with an exception that names the
    // field.
    target.userAvatarLeft = Utils.findRequiredViewAsType(source, R.id.userAvatarLeft, "field 'userAvatarLeft'", ImageView.class);
    target.contentLeft = Utils.findRequiredViewAsType(source, R.id.contentLeft, "field 'contentLeft'", TextView.class);
    target.userAvatarRight = Utils.findRequiredViewAsType(source, R.id.userAvatarRight, "field 'userAvatarRight'", ImageView.class);
    target.contentRight = Utils.findRequiredViewAsType(source, R.id.contentRight, "field 'contentRight'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.imageLeft = Utils.findRequiredViewAsType(source, R.id.imageLeft, "field 'imageLeft'", ImageView.class);
    target.imageRight = Utils.findRequiredViewAsType(source, R.id.imageRight, "field 'imageRight'", ImageView.class);
    target.nameLeft = Utils.findRequiredViewAsType(source, R.id.nameLeft, "field 'nameLeft'", TextView.class);
    target.nameRight = Utils.findRequiredViewAsType(source, R.id.nameRight, "field 'nameRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity.ChatAdapter.MessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that the null check above rejects any repeated
    // call.
    this.target = null;

    target.userAvatarLeft = null;
    target.contentLeft = null;
    target.userAvatarRight = null;
    target.contentRight = null;
    target.time = null;
    target.imageLeft = null;
    target.imageRight = null;
    target.nameLeft = null;
    target.nameRight = null;
  }
}
