/*
 * Binds ShopFragment's three @BindView views (banner, tab indicator and pager) from the inflated
 * layout in the constructor, and clears them in unbind.
 */
package com.zenrario.icoder.module.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenrario.icoder.R;
import com.zenrario.icoder.common.view.ViewPagerIndicator;

public class ShopFragment_ViewBinding implements Unbinder {
    public ShopFragment target;

    @UiThread
    public ShopFragment_ViewBinding(ShopFragment target, View source) {
        this.target  = target;

        // Each lookup throws when the id is missing or the view has another type, so the layout
        // must hold all three.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", RoundedImageView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ViewPagerIndicator.class);
        target.shopPager = Utils.findRequiredViewAsType(source, R.id.shopPager, "field 'shopPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopFragment target = this.target;
        // A binding can be cleared only once; a second unbind throws instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling releases the fragment's hold on views from the destroyed layout, so they can be
        // collected.
        target.banner = null;
        target.indicator = null;
        target.shopPager = null;
    }
}
