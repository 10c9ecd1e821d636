/*
 * Binds the fragment's two ButterKnife fields from its root view and clears them again on unbind.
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

public class BonusRankingFragment_ViewBinding implements Unbinder {
    public BonusRankingFragment target;

    @UiThread
    public BonusRankingFragment_ViewBinding(BonusRankingFragment target, View source) {
        this.target = target;


        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // the message names the field.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.rankingList = Utils.findRequiredViewAsType(source, R.id.rankingList, "field 'rankingList'", ListView.class);

    }

    /**
     * 解绑
     */
    @Override
    @CallSuper
    public void unbind() {
        BonusRankingFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.swipeRefresh = null;
        target.rankingList = null;
    }
}
