/*
 * Lists hall categories by name and keeps one checked row, drawn in COLOR_CHECKED while every
 * other row uses COLOR_NORMAL. A tap stores its position in checkedPosition, redraws all rows so
 * the old mark clears, and then calls the listener. Callers read the choice back through
 * getCheckedPosition.
 */
package com.zenrario.icoder.module.hall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.hall.HallCategoryData;
import com.zenrario.icoder.common.OnItemClickListener;

import java.util.List;

/**
 * Category list of the hall's title popup. The tapped row becomes the checked one, which the hall
 * reads back when it reloads.
 */
public class HallCategoryAdapter extends RecyclerView.Adapter<HallCategoryAdapter.ViewHolder> {
    public static final int COLOR_CHECKED = 0xFFFF5722;
    public static final int COLOR_NORMAL = 0xFF333333;

    public List<HallCategoryData> categoryDataList;
    public OnItemClickListener listener;
    /**
     * Starts at 0, so the first category counts as checked before any tap. With an empty list it
     * matches no row.
     */
    public int checkedPosition = 0;

    public HallCategoryAdapter(List<HallCategoryData> categoryDataList) {
        this.categoryDataList = categoryDataList;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
        }
    }

    @Override
    public int getItemCount() {
        return categoryDataList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hall_category, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.categoryName.setText(categoryDataList.get(position).getName());
        holder.categoryName.setTextColor(checkedPosition == position ? COLOR_CHECKED : COLOR_NORMAL);
        // The position is captured when the row is bound. It stays correct because every change
        // here redraws the whole list through notifyDataSetChanged.
        holder.itemView.setOnClickListener(v -> {
            checkedPosition = position;
            // A full redraw is needed because the previously checked row, wherever it sits, must
            // lose its highlight.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onClick(holder.itemView, position);
            }
        });
    }
}
