/*
 * Binds SimpleAlert's view fields. The constructor finds each view under the given root and
 * assigns it to the dialog, failing when a required view is missing or has the wrong type. unbind
 * sets those fields back to null. The one-argument form uses the dialog window's decor view as the
 * root. unbind may run only once, since it clears target and a second call throws.
 */
package com.zenrario.icoder.common.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class SimpleAlert_ViewBinding implements Unbinder {
  public SimpleAlert target;

  @UiThread
  public SimpleAlert_ViewBinding(SimpleAlert target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleAlert_ViewBinding(SimpleAlert target, View source) {
    this.target = target;

    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.cancelButton, "field 'cancelButton'", TextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.closeButton, "field 'closeButton'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.confirmButton = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.confirmButton, "field 'confirmButton'", TextView.class);
    target.checkBoxLayout = Utils.findRequiredView(source, R.id.checkBoxLayout, "field 'checkBoxLayout'");
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleAlert simpleAlert = target;
    if (simpleAlert == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated unbind hits the IllegalStateException
    // above.
    target = null;

    simpleAlert.desc = null;
    simpleAlert.cancelButton = null;
    simpleAlert.closeButton = null;
    simpleAlert.line = null;
    simpleAlert.confirmButton = null;
    simpleAlert.checkBoxLayout = null;
    simpleAlert.checkBox = null;
  }
}
