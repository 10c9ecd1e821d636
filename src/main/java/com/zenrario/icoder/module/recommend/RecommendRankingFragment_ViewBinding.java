/*
 * Binds RecommendRankingFragment's swipe-refresh layout and ranking list from the source view, and
 * unbind sets both fields back to null. A missing or wrongly typed view fails in the constructor,
 * and unbind works only once.
 */
package com.zenrario.icoder.module.recommend;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class RecommendRankingFragment_ViewBinding implements Unbinder {
    public RecommendRankingFragment target;

    @UiThread
    public RecommendRankingFragment_ViewBinding(RecommendRankingFragment target, View source) {
        this.target = target;
        // Binding happens in onViewCreated before the refresh listener is set, so if either view
        // is missing or has another type, construction throws and no listener or adapter is
        // attached.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.rankingList = Utils.findRequiredViewAsType(source, R.id.rankingList, "field 'rankingList'", ListView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendRankingFragment target = this.target;
        // Calling unbind twice throws IllegalStateException; after the first call, both of the
        // fragment's view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefresh = null;
        target.rankingList = null;
    }
}
