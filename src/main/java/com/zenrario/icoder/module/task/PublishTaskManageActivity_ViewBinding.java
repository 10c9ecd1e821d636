package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.a_2;

import com.zenrario.icoder.R;

/**
 * Connects PublishTaskManageActivity's fields to its views by id, and clears them on unbind.
 */
public class PublishTaskManageActivity_ViewBinding implements Unbinder {
  public PublishTaskManageActivity target;

  @UiThread
  public PublishTaskManageActivity_ViewBinding(PublishTaskManageActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    // Every id below must then resolve to a view of the stated type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskManageActivity_ViewBinding(PublishTaskManageActivity target, View source) {
    this.target = target;

    target.waitReview = a_2.c(source, R.id.waitReview, "field 'waitReview'", FrameLayout.class);
    target.alreadyDone = a_2.c(source, R.id.alreadyDone, "field 'alreadyDone'", FrameLayout.class);
    target.doing = a_2.c(source, R.id.doing, "field 'doing'", FrameLayout.class);
    target.complaint = a_2.c(source, R.id.complaint, "field 'complaint'", FrameLayout.class);
    target.turnDown = a_2.c(source, R.id.turnDown, "field 'turnDown'", FrameLayout.class);
    target.appeal = a_2.c(source, R.id.appeal, "field 'appeal'", FrameLayout.class);
    target.userAvatar = a_2.c(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.taskTitle = a_2.c(source, R.id.taskTitle, "field 'taskTitle'", TextView.class);
    target.taskName = a_2.c(source, R.id.taskName, "field 'taskName'", TextView.class);
    target.reward = a_2.c(source, R.id.reward, "field 'reward'", TextView.class);
    target.browseCount = a_2.c(source, R.id.browseCount, "field 'browseCount'", TextView.class);
    target.remainderCount = a_2.c(source, R.id.remainderCount, "field 'remainderCount'", TextView.class);
    target.reward2 = a_2.c(source, R.id.reward2, "field 'reward2'", TextView.class);
    target.waitReviewText = a_2.c(source, R.id.waitReviewText, "field 'waitReviewText'", TextView.class);
    target.alreadyDoneText = a_2.c(source, R.id.alreadyDoneText, "field 'alreadyDoneText'", TextView.class);
    target.doingText = a_2.c(source, R.id.doingText, "field 'doingText'", TextView.class);
    target.complaintText = a_2.c(source, R.id.complaintText, "field 'complaintText'", TextView.class);
    target.turnDownText = a_2.c(source, R.id.turnDownText, "field 'turnDownText'", TextView.class);
    target.appealText = a_2.c(source, R.id.appealText, "field 'appealText'", TextView.class);
    // toolbarBack and toolbarTitle take their ids from com.renletor.skillexchange.R rather than this
    // package's R. The inflated layout must therefore contain views with those ids.
    target.toolbarBack = a_2.c(source, com.renletor.skillexchange.R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = a_2.c(source, com.renletor.skillexchange.R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.stopImage = a_2.c(source, R.id.stopImage, "field 'stopImage'", ImageView.class);
    target.stopText = a_2.c(source, R.id.stopText, "field 'stopText'", TextView.class);
  }

  @CallSuper
  public void unbind() {
    PublishTaskManageActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated call fails at the check above instead
    // of running again.
    this.target = null;

    // Every field set in the constructor is nulled here. A view added to the binding needs a
    // matching line in both places.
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
