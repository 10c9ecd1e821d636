/*
 * Click listener that dismisses the dialog it was built with whenever the view it is attached to
 * is clicked.
 */
package com.pelridex.sdk.ad.b;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
