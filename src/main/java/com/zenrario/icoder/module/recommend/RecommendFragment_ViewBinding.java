/*
 * Binds a RecommendFragment's views by id: the constructor finds the pager, two tab radio buttons
 * and two tab indicator images in the source view and assigns them to the target's fields, and
 * unbind sets those fields back to null. The binding holds its target only until unbind runs once.
 */
package com.zenrario.icoder.module.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class RecommendFragment_ViewBinding implements Unbinder {
    public RecommendFragment target;

    @UiThread
    public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if no view with this id exists in source or if the view is
        // not of the given class, and names the field in its message.
        target.recommendPager = Utils.findRequiredViewAsType(source, R.id.recommendPager, "field 'recommendPager'", ViewPager.class);
        target.tabInfoRadioButton = Utils.findRequiredViewAsType(source, R.id.tabInfoRadioButton, "field 'tabInfoRadioButton'", RadioButton.class);
        target.tabRankingRadioButton = Utils.findRequiredViewAsType(source, R.id.tabRankingRadioButton, "field 'tabRankingRadioButton'", RadioButton.class);
        target.infoTabIndicator = Utils.findRequiredViewAsType(source, R.id.infoTabIndicator, "field 'infoTabIndicator'", ImageView.class);
        target.rankingTabIndicator = Utils.findRequiredViewAsType(source, R.id.rankingTabIndicator, "field 'rankingTabIndicator'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendFragment target = this.target;
        // Clearing this.target before nulling the fields marks the binding as used, so a second
        // unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommendPager = null;
        target.tabInfoRadioButton = null;
        target.tabRankingRadioButton = null;
        target.infoTabIndicator = null;
        target.rankingTabIndicator = null;
    }
}
