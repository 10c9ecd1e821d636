/*
 * Sets ExpotTaskDataActivity's toolbarTitle field to the view found by id under a root view.
 * unbind later nulls that field and drops the activity reference.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

public class ExpotTaskDataActivity_ViewBinding implements Unbinder {
	public ExpotTaskDataActivity target;

	@UiThread
	public ExpotTaskDataActivity_ViewBinding(ExpotTaskDataActivity target) {
		// Uses the decor view, so the activity's content must be set before binding.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ExpotTaskDataActivity_ViewBinding(ExpotTaskDataActivity target, View source) {
		this.target = target;

		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		ExpotTaskDataActivity target = this.target;
		// Calling unbind twice throws, because the first call cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbarTitle = null;
	}
}
