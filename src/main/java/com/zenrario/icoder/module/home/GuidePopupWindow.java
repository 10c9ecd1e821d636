/*
 * A popup window that hands its content view and size to PopupWindow; the four-argument
 * constructor also turns off clipping so the window may extend past the screen edges.
 */
package com.zenrario.icoder.module.home;

import android.view.View;
import android.widget.PopupWindow;

public class GuidePopupWindow extends PopupWindow {
    public GuidePopupWindow(View contentView) {
        super(contentView);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public GuidePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        this.setClippingEnabled(false);
    }
}
