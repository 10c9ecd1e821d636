// Stand-in for the unserved Android-PickerView library: only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Date/time picker over Android's own DatePickerDialog and TimePickerDialog. The date dialog
 * comes first when year, month or day is shown, limited to the range; the time dialog (hours
 * and minutes) follows when hours, minutes or seconds is shown. Fields whose columns are hidden
 * keep the value of the start time (now, moved into the range; a kept day is cut to the
 * picked month's length); shown seconds are 0. The picked
 * time, kept within the range, goes to OnTimeSelectListener.onTimeSelect(date, null).
 */
public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    private boolean shows(int column) {
        return column < type.length && type[column];
    }

    public void show() {
        Calendar picked = clamp(Calendar.getInstance());
        picked.set(Calendar.MILLISECOND, 0);
        if (shows(0) || shows(1) || shows(2)) {
            DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
                int y = shows(0) ? year : picked.get(Calendar.YEAR);
                int m = shows(1) ? month : picked.get(Calendar.MONTH);
                int d = shows(2) ? day : picked.get(Calendar.DAY_OF_MONTH);
                // Day 1 first, so a kept day 31 cannot roll a shorter month over.
                picked.set(Calendar.DAY_OF_MONTH, 1);
                picked.set(Calendar.YEAR, y);
                picked.set(Calendar.MONTH, m);
                picked.set(Calendar.DAY_OF_MONTH, Math.min(d, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                showTimeOrDeliver(picked);
            }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
            if (startDate != null) dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
            if (endDate != null) dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
            dialog.show();
        } else {
            showTimeOrDeliver(picked);
        }
    }

    private void showTimeOrDeliver(Calendar picked) {
        if (!(shows(3) || shows(4) || shows(5))) {
            deliver(picked);
            return;
        }
        new TimePickerDialog(context, (view, hour, minute) -> {
            if (shows(3)) picked.set(Calendar.HOUR_OF_DAY, hour);
            if (shows(4)) picked.set(Calendar.MINUTE, minute);
            if (shows(5)) picked.set(Calendar.SECOND, 0);
            deliver(picked);
        }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true).show();
    }

    private void deliver(Calendar picked) {
        if (listener != null) {
            listener.onTimeSelect(clamp(picked).getTime(), null);
        }
    }

    private Calendar clamp(Calendar c) {
        if (startDate != null && c.before(startDate)) c.setTimeInMillis(startDate.getTimeInMillis());
        if (endDate != null && c.after(endDate)) c.setTimeInMillis(endDate.getTimeInMillis());
        return c;
    }
}
