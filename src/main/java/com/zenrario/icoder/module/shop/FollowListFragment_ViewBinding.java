/*
 * Binds the two views FollowListFragment declares with @BindView: the constructor looks each one
 * up by id in the inflated layout and assigns it to the fragment's field, and unbind clears them
 * again.
 */
package com.zenrario.icoder.module.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;
import com.zenrario.icoder.common.view.MyListView;

public class FollowListFragment_ViewBinding implements Unbinder {
    public FollowListFragment target;

    @UiThread
    public FollowListFragment_ViewBinding(FollowListFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view has another type, so a layout lacking either view
        // fails at bind time.
        target.followRecyclerView = Utils.findRequiredViewAsType(source, R.id.followRecyclerView, "field 'followRecyclerView'", RecyclerView.class);
        target.taskListView = Utils.findRequiredViewAsType(source, R.id.taskListView, "field 'taskListView'", MyListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowListFragment target = this.target;
        // A binding can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed views.
        target.followRecyclerView = null;
        target.taskListView = null;
    }
}
