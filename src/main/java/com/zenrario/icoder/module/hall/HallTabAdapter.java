package com.zenrario.icoder.module.hall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.hall.HallTabData;
import com.zenrario.icoder.common.OnItemClickListener;

import java.util.List;

/**
 * Horizontal tab strip in which exactly one tab, the one at checkedPosition, is drawn checked. It
 * starts at the first tab.
 */
public class HallTabAdapter extends RecyclerView.Adapter<HallTabAdapter.ViewHolder> {
    public List<HallTabData> tabDataList;
    public OnItemClickListener listener;
    public int checkedPosition = 0;
    private ViewGroup parent;

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RadioButton tabName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tabName = itemView.findViewById(R.id.tabName);
        }
    }

    public HallTabAdapter(List<HallTabData> tabDataList) {
        this.tabDataList = tabDataList;
    }

    @Override
    public int getItemCount() {
        return tabDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The lambda captures this bound position, so a recycled holder gets a fresh listener on
        // every bind. checkedPosition changes only while a listener is set, and the tabs are
        // redrawn at once, whether or not the request the listener starts succeeds.
        holder.itemView.setOnClickListener(v -> {
            if (position != RecyclerView.NO_POSITION) {
                if (listener != null) {
                    listener.onClick(holder.itemView, position);
                    checkedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });

        holder.itemView.getLayoutParams().width = parent.getWidth() / tabDataList.size();
        holder.tabName.setText(tabDataList.get(position).getName());

        // The check state is set both ways because holders are reused. Without the else branch, a
        // recycled row could keep a stale checked state.
        if (checkedPosition == position) {
            holder.tabName.setChecked(true);
        } else {
            holder.tabName.setChecked(false);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        parent = viewGroup;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hall_tab, viewGroup,false);
        // Each tab gets an equal share of the parent width, set again on every bind as the tab
        // count may change. For example, 1080 px across 4 tabs gives 270 px each.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewGroup.getWidth() / tabDataList.size(), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }
}
