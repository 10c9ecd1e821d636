// Stand-in for the unserved Android-PickerView library: only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called with the picked date and time. */
public interface OnTimeSelectListener {
    /** {@code v} is the view the picker was shown for; the stand-in always passes null. */
    void onTimeSelect(Date date, View v);
}
