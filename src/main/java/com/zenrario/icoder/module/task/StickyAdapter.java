/*
 * Shows a list of text labels with one position marked as selected, and moves that mark when a
 * label is tapped. selectPosition is shared by the click handler, the bind logic and the public
 * setter. Each change triggers a full redraw, so the old row loses the selected background and the
 * new row gains it. A tap also passes the view and position to the optional OnItemClickListener
 * after the redraw is requested.
 */
package com.zenrario.icoder.module.task;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrario.icoder.R;
import com.zenrario.icoder.common.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class StickyAdapter extends RecyclerView.Adapter<StickyAdapter.TypeViewHolder> {
    /**
     * Starts at 0, so the first label shows as selected before any tap. It is never checked
     * against the list size.
     */
    public int selectPosition = 0;
    public List<String> dataList = new ArrayList<>();
    public OnItemClickListener listener;

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TypeViewHolder holder, final int position) {
        if (null == dataList) {
            return;
        }
        holder.typeTv.setText(dataList.get(position));
        holder.typeTv.setOnClickListener(v -> {
            // The lambda captures the position from bind time. Because every selection change
            // calls notifyDataSetChanged, rows are rebound and each lambda is rebuilt with the
            // current position.
            selectPosition = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onClick(v, position);
            }
        });
        // Recycled rows always get one of the two backgrounds set here, so a reused view never
        // keeps the selected drawable.
        if (selectPosition == position) {
            holder.typeTv.setBackgroundResource(R.drawable.background_selected_sticky);
        } else {
            holder.typeTv.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View inflate = layoutInflater.inflate(R.layout.item_type, parent, false);
        return new TypeViewHolder(inflate);
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView typeTv;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            typeTv = itemView.findViewById(R.id.tv_type);
        }
    }


    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * The list is replaced by reference while selectPosition is kept. For example, a selection of
     * 7 with a new list of 3 labels leaves no row marked.
     */
    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Lets the host move the mark without a tap. The click listener is not called on this path.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

}
