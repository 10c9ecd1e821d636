/*
 * Supplies the ranking rows from fourth place onward to a ListView, one row per RankData. Row
 * views are reused through a ViewHolder stored as the view's tag. The fragment passes in its
 * bottom list through setRankBottomDataList, which also triggers the redraw.
 */
package com.zenrario.icoder.module.recommend;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.found.RankData;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter {
    public Activity activity;
    public List<RankData> rankBottomDataList = new ArrayList<>();

    /**
     * Keeps the given list itself, not a copy, so changes the caller later makes to it show up at
     * the next notifyDataSetChanged.
     */
    public void setRankBottomDataList(List<RankData> rankBottomDataList) {
        this.rankBottomDataList = rankBottomDataList;
        notifyDataSetChanged();
    }

    public RankAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return rankBottomDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position > rankBottomDataList.size() - 1) {
            return null;
        }
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once. A recycled row gets its
        // holder back from the tag, so findViewById is not called again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_list, null);

            holder = new ViewHolder();
            holder.rankNumber = convertView.findViewById(R.id.rankNumber);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.username = convertView.findViewById(R.id.username);
            holder.shareCount = convertView.findViewById(R.id.shareCount);
            holder.shareReward = convertView.findViewById(R.id.shareReward);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide loads into the reused ImageView, replacing the previous row's image, and shows
        // empty_avatar if loading fails.
        Glide.with(activity).load(rankBottomDataList.get(position).getAvatar()).error(R.drawable.empty_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.avatar);

        // 列表从第4名开始
        holder.rankNumber.setText(String.valueOf(position + 4));
        // The rank number set above is position + 4 because ranks 1 to 3 sit in the fragment's
        // header; for example, position 2 shows rank 6.
        holder.username.setText(rankBottomDataList.get(position).getNickname());
        holder.shareCount.setText("推广人数："+rankBottomDataList.get(position).getInviteNum());
        holder.shareReward.setText("奖励" + rankBottomDataList.get(position).getCash()+"元");
        return convertView;
    }

    public class ViewHolder{
        public TextView rankNumber;
        public ImageView avatar;
        public TextView username;
        public TextView shareCount;
        public TextView shareReward;

        private ViewHolder() {}
    }
}
