/*
 * Shows rank introduction or rule items in a RecyclerView, one RankInfoData per row. The type
 * passed to the constructor picks the row style: TYPE_INTRODUCE shows a dot, the name and the
 * description, and any other type shows the name only. The fragment creates one adapter per type
 * and fills each through setDataList.
 */
package com.zenrario.icoder.module.recommend;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.found.RankInfoData;

import java.util.ArrayList;
import java.util.List;

public class RankInfoAdapter extends RecyclerView.Adapter<RankInfoAdapter.RankInfoHolder> {
    public Activity activity;
    public List<RankInfoData> rankInfoDataList = new ArrayList<>();
    public int type;
    public static final int TYPE_INTRODUCE = 2;
    public static final int TYPE_RULE = 1;

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setDataList(List<RankInfoData> infoDataList){
        this.rankInfoDataList = infoDataList;
        notifyDataSetChanged();
    }


    public RankInfoAdapter(int type,Activity activity){
        this.type = type;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RankInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated with no parent, so the layout params of the item layout's root are
        // not applied.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_rank_info, null);
        return new RankInfoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RankInfoHolder holder, int position) {
        // A null list or a position past its end leaves the row as it was last bound.
        if (rankInfoDataList == null || rankInfoDataList.size() <= position) {
            return;
        }
        RankInfoData rankInfoData = rankInfoDataList.get(position);
        // Visibility is set in both branches because holders are reused across rows; the rule
        // branch hides the dot and the description.
        if (type == TYPE_INTRODUCE) {
            holder.pointView.setVisibility(View.VISIBLE);
            holder.descTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(rankInfoData.name);
            holder.descTv.setText(rankInfoData.desc);
        }else {
            holder.pointView.setVisibility(View.GONE);
            holder.descTv.setVisibility(View.GONE);
            holder.titleTv.setText(rankInfoData.name);
        }
    }

    @Override
    public int getItemCount() {
        return rankInfoDataList.size();
    }

    public class RankInfoHolder extends RecyclerView.ViewHolder {
        public View pointView;
        public TextView titleTv;
        public TextView descTv;

        public RankInfoHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title);
            descTv = itemView.findViewById(R.id.desc);
            pointView = itemView.findViewById(R.id.point_view);
        }

    }
}
