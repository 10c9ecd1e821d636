/*
 * Finds the feedback screen's back button, title and edit text in the given root view, assigns
 * them to the activity's fields and releases them on unbind.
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

/**
 * The toolbar ids resolve through the imported com.renletor.skillexchange.R and the edit text through
 * com.zenrario.icoder.R, as in FeedbackActivity's annotations.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The one-argument form searches from the window's decor view, so setContentView must have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type raises an exception naming the field.
    target.back = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.feedbackEditText = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.feedbackEditText, "field 'feedbackEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Unbinding twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.feedbackEditText = null;
  }
}
