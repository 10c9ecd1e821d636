/*
 * Binds the twenty-three views of `PublishTaskManageActivity` by id from a root view and nulls
 * them all on `unbind`. That set is six `FrameLayout` sections, a matching text view for each, the
 * task detail texts, the avatar and the toolbar and stop views. Construction must happen after the
 * activity's layout is in place, and `unbind` may run only once per binding.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class PublishTaskManageActivity_ViewBinding implements Unbinder {
  public PublishTaskManageActivity target;

  /**
   * The decor view is the search root, so every id looked up below must be inside the activity's
   * current content.
   */
  @UiThread
  public PublishTaskManageActivity_ViewBinding(PublishTaskManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskManageActivity_ViewBinding(PublishTaskManageActivity target, View source) {
    this.target = target;

    // The six `FrameLayout` fields are assigned first, and each has a `TextView` with the same
    // name plus `Text` bound further down.
    target.waitReview = Utils.findRequiredViewAsType(source, R.id.waitReview, "field 'waitReview'", FrameLayout.class);
    target.alreadyDone = Utils.findRequiredViewAsType(source, R.id.alreadyDone, "field 'alreadyDone'", FrameLayout.class);
    target.doing = Utils.findRequiredViewAsType(source, R.id.doing, "field 'doing'", FrameLayout.class);
    target.complaint = Utils.findRequiredViewAsType(source, R.id.complaint, "field 'complaint'", FrameLayout.class);
    target.turnDown = Utils.findRequiredViewAsType(source, R.id.turnDown, "field 'turnDown'", FrameLayout.class);
    target.appeal = Utils.findRequiredViewAsType(source, R.id.appeal, "field 'appeal'", FrameLayout.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.taskTitle = Utils.findRequiredViewAsType(source, R.id.taskTitle, "field 'taskTitle'", TextView.class);
    target.taskName = Utils.findRequiredViewAsType(source, R.id.taskName, "field 'taskName'", TextView.class);
    target.reward = Utils.findRequiredViewAsType(source, R.id.reward, "field 'reward'", TextView.class);
    target.browseCount = Utils.findRequiredViewAsType(source, R.id.browseCount, "field 'browseCount'", TextView.class);
    target.remainderCount = Utils.findRequiredViewAsType(source, R.id.remainderCount, "field 'remainderCount'", TextView.class);
    target.reward2 = Utils.findRequiredViewAsType(source, R.id.reward2, "field 'reward2'", TextView.class);
    // Each of these text views pairs with the same-named `FrameLayout` bound above, for example
    // `waitReview` with `waitReviewText`.
    target.waitReviewText = Utils.findRequiredViewAsType(source, R.id.waitReviewText, "field 'waitReviewText'", TextView.class);
    target.alreadyDoneText = Utils.findRequiredViewAsType(source, R.id.alreadyDoneText, "field 'alreadyDoneText'", TextView.class);
    target.doingText = Utils.findRequiredViewAsType(source, R.id.doingText, "field 'doingText'", TextView.class);
    target.complaintText = Utils.findRequiredViewAsType(source, R.id.complaintText, "field 'complaintText'", TextView.class);
    target.turnDownText = Utils.findRequiredViewAsType(source, R.id.turnDownText, "field 'turnDownText'", TextView.class);
    target.appealText = Utils.findRequiredViewAsType(source, R.id.appealText, "field 'appealText'", TextView.class);
    // toolbarBack and toolbarTitle take their ids from com.renletor.skillexchange.R rather than this
    // package's R. The inflated layout must therefore contain views with those ids.
    target.toolbarBack = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // A missing or mistyped view for any field throws right away, so no field is left half-bound
    // without an error.
    target.stopImage = Utils.findRequiredViewAsType(source, R.id.stopImage, "field 'stopImage'", ImageView.class);
    target.stopText = Utils.findRequiredViewAsType(source, R.id.stopText, "field 'stopText'", TextView.class);
  }

  @CallSuper
  public void unbind() {
    // The target reference is cleared before the fields, so a repeated call fails the null check
    // instead of clearing the fields again.
    PublishTaskManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waitReview = null;
    target.alreadyDone = null;
    target.doing = null;
    target.complaint = null;
    target.turnDown = null;
    target.appeal = null;
    target.userAvatar = null;
    target.taskTitle = null;
    target.taskName = null;
    target.reward = null;
    target.browseCount = null;
    target.remainderCount = null;
    target.reward2 = null;
    target.waitReviewText = null;
    target.alreadyDoneText = null;
    target.doingText = null;
    target.complaintText = null;
    target.turnDownText = null;
    target.appealText = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.stopImage = null;
    target.stopText = null;
  }
}
