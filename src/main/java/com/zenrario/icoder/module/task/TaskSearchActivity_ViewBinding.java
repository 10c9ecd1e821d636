/*
 * Connects the search screen's views to the fields of a TaskSearchActivity, and later disconnects
 * them. The one-argument constructor looks up views under the activity's window decor view. The
 * two-argument constructor fills each field by id and checks its type, throwing if a view is
 * missing. unbind clears the target first and then every field, and a second call throws.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;
import com.zenrario.icoder.common.FlowLayout;
import com.zenrario.icoder.common.view.MyListView;

public class TaskSearchActivity_ViewBinding implements Unbinder {

    public TaskSearchActivity target;

    @UiThread
    public TaskSearchActivity_ViewBinding(TaskSearchActivity target) {
        // The activity's content view must be set before this runs, or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskSearchActivity_ViewBinding(TaskSearchActivity target, View view) {
        this.target = target;

        // MyListView and FlowLayout are checked against the app's own classes, so the layout must
        // declare those exact types at these ids.
        target.mSearchEt = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'mSearchEt'", EditText.class);
        target.mSearchListView = Utils.findRequiredViewAsType(view, R.id.search_list,
                "field 'mSearchListView'", MyListView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.pb_loading, "field 'progressBar'", ProgressBar.class);
        target.mHistoryFlowLayout = Utils.findRequiredViewAsType(view,
                R.id.flowlayout_history, "field 'mHistoryFlowLayout'", FlowLayout.class);
        target.searchHistoryRl = Utils.findRequiredViewAsType(view,
                R.id.rl_search_history, "field 'searchHistoryRl'", RelativeLayout.class);
        target.mCancelTv = Utils.findRequiredViewAsType(view, R.id.tv_cancel, "field 'mCancelTv'", TextView.class);
        target.deleteIv = Utils.findRequiredViewAsType(view, R.id.iv_delete, "field 'deleteIv'", ImageView.class);
        target.clearIv = Utils.findRequiredViewAsType(view, R.id.clear_img, "field 'clearIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskSearchActivity target = this.target;
        // The null target marks bindings that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Dropping these references stops the activity from holding on to the views once they are
        // unbound.
        target.mSearchEt = null;
        target.mSearchListView = null;
        target.progressBar = null;
        target.mHistoryFlowLayout = null;
        target.searchHistoryRl = null;
        target.mCancelTv = null;
        target.deleteIv = null;
        target.clearIv = null;
    }
}
