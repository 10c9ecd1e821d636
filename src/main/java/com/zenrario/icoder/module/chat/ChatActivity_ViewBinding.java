/*
 * Looks up ChatActivity's views by id when constructed and assigns them to its fields, with unbind
 * doing the reverse. The binding keeps its own reference to the activity, and dropping that
 * reference in unbind is what lets a second unbind be detected.
 */
package com.zenrario.icoder.module.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

/**
 * Fills the eight view fields of ChatActivity and clears them in unbind.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  public ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Binds against the decor view, so any view in the activity window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // Each call finds the view by id and casts it to the class named, failing with the quoted
    // field name if the view is absent.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.imgDetail = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.imgDetail, "field 'imgDetail'", ImageView.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // action1 is bound as a TextView and action2 as an ImageView, so the layout views with those
    // ids must be of those types.
    target.action1 = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.action1, "field 'action1'", TextView.class);
    target.action2 = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.action2, "field 'action2'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields so the guard above trips on any later call.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.imgDetail = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.action1 = null;
    target.action2 = null;
    target.editText = null;
    target.recyclerView = null;
  }
}
