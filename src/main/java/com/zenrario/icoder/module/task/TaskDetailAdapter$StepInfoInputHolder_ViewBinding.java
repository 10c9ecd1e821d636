/*
 * Binds the views of the text-answer step row into StepInfoInputHolder. The answer field is looked
 * up as an EditText so the adapter can attach a TextWatcher to it.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class TaskDetailAdapter$StepInfoInputHolder_ViewBinding implements Unbinder {
  public TaskDetailAdapter.StepInfoInputHolder target;

  @UiThread
  public TaskDetailAdapter$StepInfoInputHolder_ViewBinding(
      TaskDetailAdapter.StepInfoInputHolder target, View source) {
    this.target = target;

    target.stepNumber = Utils.findRequiredViewAsType(source, R.id.stepNumber, "field 'stepNumber'", TextView.class);
    target.stepTitle = Utils.findRequiredViewAsType(source, R.id.stepTitle, "field 'stepTitle'", TextView.class);
    // Same id info as in the action row, but here the view must be an EditText or binding fails.
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailAdapter.StepInfoInputHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's textWatcher is not touched here; only the three bound views are released.
    target.stepNumber = null;
    target.stepTitle = null;
    target.info = null;
  }
}
