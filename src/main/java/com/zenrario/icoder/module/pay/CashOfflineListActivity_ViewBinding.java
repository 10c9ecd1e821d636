/*
 * Binds CashOfflineListActivity's back button, title and list view fields to views found by id,
 * and unbind sets them back to null. Each lookup throws with a message naming the field if its
 * view is missing or of another type, and a second unbind throws because target is already null.
 */
package com.zenrario.icoder.module.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;
import com.zenrario.icoder.common.view.MyListView;

public class CashOfflineListActivity_ViewBinding implements Unbinder {
    public CashOfflineListActivity target;

    @UiThread
    public CashOfflineListActivity_ViewBinding(CashOfflineListActivity target) {
        // Searches the window's decor view, so the content view must be set first; onCreate calls
        // setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CashOfflineListActivity_ViewBinding(CashOfflineListActivity target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.offlineRechargeListView = Utils.findRequiredViewAsType(source, R.id.offline_list, "field 'offlineRechargeListView'", MyListView.class);
        target.backLl = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'backLl'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CashOfflineListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.offlineRechargeListView = null;
        target.backLl = null;
    }
}
