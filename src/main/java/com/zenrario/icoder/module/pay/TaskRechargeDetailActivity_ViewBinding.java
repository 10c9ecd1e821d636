/*
 * Binds the activity's view fields by resource id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches a
 * given root view.
 */
package com.zenrario.icoder.module.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

public class TaskRechargeDetailActivity_ViewBinding implements Unbinder {
    public TaskRechargeDetailActivity target;

    @UiThread
    public TaskRechargeDetailActivity_ViewBinding(TaskRechargeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskRechargeDetailActivity_ViewBinding(TaskRechargeDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or has another type; the quoted
        // field name is used in that error message.
        target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
        target.actionImageView = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.actionImageView, "field 'actionImageView'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.contentView = Utils.findRequiredView(source, com.zenrario.icoder.R.id.contentView, "field 'contentView'");
        target.rechargeTv = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.tv_recharge, "field 'rechargeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskRechargeDetailActivity target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarBack = null;
        target.actionImageView = null;
        target.toolbarTitle = null;
        target.recyclerView = null;
        target.contentView = null;
        target.rechargeTv = null;
    }
}
