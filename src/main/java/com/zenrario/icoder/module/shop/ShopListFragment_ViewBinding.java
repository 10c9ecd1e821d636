/*
 * Looks up the shopListView field of a ShopListFragment in the given view tree and clears it again
 * on unbind.
 */
package com.zenrario.icoder.module.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;
import com.zenrario.icoder.common.view.MyListView;

public class ShopListFragment_ViewBinding implements Unbinder {
    public ShopListFragment target;

    @UiThread
    public ShopListFragment_ViewBinding(ShopListFragment target, View source) {
        this.target = target;

        target.shopListView = Utils.findRequiredViewAsType(source, R.id.shopListView, "field 'shopListView'", MyListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopListFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws here instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shopListView = null;
    }
}
