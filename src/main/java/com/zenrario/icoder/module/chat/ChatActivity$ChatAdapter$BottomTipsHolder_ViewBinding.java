/*
 * Binds the tips TextView of a BottomTipsHolder to the holder's field and releases it again. The
 * constructor requires the view to be present in source with the right type. unbind clears the
 * stored target before nulling the field, so a second unbind throws.
 */
package com.zenrario.icoder.module.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class ChatActivity$ChatAdapter$BottomTipsHolder_ViewBinding implements Unbinder {
  public ChatActivity.ChatAdapter.BottomTipsHolder target;

  @UiThread
  public ChatActivity$ChatAdapter$BottomTipsHolder_ViewBinding(ChatActivity.ChatAdapter.BottomTipsHolder target, View source) {
    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity.ChatAdapter.BottomTipsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
  }
}
