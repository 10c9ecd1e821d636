/*
 * Assigns CollectInfoAlert's five view fields from a source view and clears them again on unbind.
 * The one-argument constructor uses the dialog's decor view, so it must run after setContentView.
 * Each lookup throws if its view is missing or has the wrong type. unbind may be called only once
 * per binding.
 */
package com.zenrario.icoder.common.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class CollectInfoAlert_ViewBinding implements Unbinder {
    public CollectInfoAlert target;

    @UiThread
    public CollectInfoAlert_ViewBinding(CollectInfoAlert target) {
        // getWindow().getDecorView() creates the decor view if needed, so calling this before
        // setContentView would find none of the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectInfoAlert_ViewBinding(CollectInfoAlert target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
        // absent or the view can't be cast.
        target.collectEditText = Utils.findRequiredViewAsType(source, R.id.collectEditText, "field 'collectEditText'", EditText.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.cancelButton, "field 'cancelButton'", TextView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.confirmButton, "field 'confirmButton'", TextView.class);
        target.closeButton = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.closeButton, "field 'closeButton'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectInfoAlert target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.collectEditText = null;
        target.cancelButton = null;
        target.confirmButton = null;
        target.closeButton = null;
        target.title = null;
    }
}
