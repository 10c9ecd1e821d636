/*
 * Shows a bottom-sheet dialog with a title and a list of TimeData names. The sheet spans the full
 * display width and closes on an outside touch. Tapping a row passes the row view and its position
 * to the listener, if one is set, and then dismisses the dialog. The listener is read at tap time,
 * so it can be set before or after the dialog is shown.
 */
package com.zenrario.icoder.common.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.TimeData;
import com.zenrario.icoder.common.OnItemClickListener;

import java.util.List;

public class BottomSheetAlert extends BaseAlertDialog {
    public TextView titleView;
    public String title;
    public ListView listView;
    public OnItemClickListener listener;
    /**
     * May be null; the adapter then reports zero rows instead of failing.
     */
    public List<TimeData> data;

    public BottomSheetAlert(@NonNull Context context, String title, List<TimeData> data) {
        super(context);
        this.title = title;
        this.data = data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An outside touch dismisses the sheet without calling the listener.
        this.setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Sets the window width to the full display width in pixels, e.g. 1080 on a
            // 1080-pixel-wide screen.
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            lp.width = width;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.alert_bottom_sheet);
        // findViewById works only after setContentView above has inflated the layout.
        titleView = findViewById(R.id.title);
        titleView.setText(title);
        listView = findViewById(com.renletor.skillexchange.R.id.listView);
        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                if (data == null) {
                    return 0;
                }
                else {
                    return data.size();
                }
            }

            @Override
            public Object getItem(int i) {
                // getItem and getItemId are placeholders, because the click handler works from the
                // position and never asks the adapter for an item.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                Holder holder;
                // A recycled row keeps its Holder in the view tag, so the TextView lookup happens
                // only once per inflated row.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_sheet, viewGroup, false);
                    holder = new Holder();
                    holder.desc = view.findViewById(R.id.desc);
                    view.setTag(holder);
                }
                else {
                    holder = (Holder) view.getTag();
                }
                // Row i shows data.get(i).name, so positions reported to the listener index
                // straight into data.
                holder.desc.setText(data.get(i).name);
                return view;
            }

            class Holder {
                TextView desc;
            }
        });
        // The dialog dismisses on every tap, whether or not a listener is set.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            if (listener != null) listener.onClick(view, i);
            dismiss();
        });
    }

    /**
     * Replaces any earlier listener; passing null makes taps only dismiss the dialog.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
