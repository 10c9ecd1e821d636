/*
 * Connects DoTaskRankingActivity's five view fields to views found by id under a root view:
 * swipeRefresh, rankingList, toolbarBack, toolbarTitle and toolbar. unbind clears those fields and
 * this object's reference to the activity.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class DoTaskRankingActivity_ViewBinding implements Unbinder {
	public DoTaskRankingActivity target;

	@UiThread
	public DoTaskRankingActivity_ViewBinding(DoTaskRankingActivity target) {
		// Uses the window's decor view as the root, so setContentView must run before this
		// constructor.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DoTaskRankingActivity_ViewBinding(DoTaskRankingActivity target, View source) {
		this.target = target;

		// The lookup fails when the id is absent or the view has a different type. The quoted
		// field name is used in that failure message.
		target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
		target.rankingList = Utils.findRequiredViewAsType(source, R.id.rankingList, "field 'rankingList'", ListView.class);
		target.toolbarBack = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
		target.toolbarTitle = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		DoTaskRankingActivity target = this.target;
		// A second unbind finds target already cleared and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.swipeRefresh = null;
		target.rankingList = null;
		target.toolbarBack = null;
		target.toolbarTitle = null;
		target.toolbar = null;
	}
}
