/*
 * Feeds a ListView of task rows from a list of HallTaskData. getView inflates item_task_list only
 * when no recycled row is offered, keeps its child views in a ViewHolder stored as the row's tag,
 * and fills every field from the entry at the given position on each call. Tapping a row starts
 * TaskDetailActivity with that entry's id under EXTRA_JOB_ID. A null list given to the constructor
 * leaves the initial empty list in place, so getCount returns 0 instead of failing.
 */
package com.zenrario.icoder.module.hall;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.hall.HallTaskData;
import com.zenrario.icoder.module.task.TaskDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HallTaskAdapter extends BaseAdapter {
    public Context context;

    public List<HallTaskData> taskData = new ArrayList<>();

    public HallTaskAdapter(Context context, List<HallTaskData> taskData) {
        this.context = context;
        if (taskData != null) {
            this.taskData = taskData;
        }
    }

    @Override
    public int getCount() {
        return taskData.size();
    }

    /**
     * getView reads taskData by position itself and never calls getItem or getItemId, so these two
     * return fixed placeholders.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public class ViewHolder {
        public TextView taskClass;
        public TextView taskNum;
        public ImageView taskPacket;
        public ImageView taskRecommend;
        public TextView taskReward;
        public TextView taskTitle;
        public TextView taskType;
        public ImageView taskBrowse;
        public RoundedImageView userAvatar;
        public ImageView vipFlag;
        public ImageView taskSafe;

        private ViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder as its tag, so inflation and view lookups run
        // only once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task_list,null);
            viewHolder.taskClass = convertView.findViewById(R.id.taskClass);
            viewHolder.taskNum = convertView.findViewById(R.id.taskNum);
            viewHolder.taskPacket = convertView.findViewById(R.id.taskPacket);
            viewHolder.taskRecommend = convertView.findViewById(R.id.taskRecommend);
            viewHolder.taskReward = convertView.findViewById(R.id.taskReward);
            viewHolder.taskTitle = convertView.findViewById(R.id.taskTitle);
            viewHolder.taskType = convertView.findViewById(R.id.taskType);
            viewHolder.userAvatar = convertView.findViewById(R.id.userAvatar);
            viewHolder.vipFlag = convertView.findViewById(R.id.vipFlag);
            viewHolder.taskSafe = convertView.findViewById(R.id.taskSafeImage);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //判断是否推荐
        int taskRecommend = taskData.get(position).getIsRecommend();
        // Only 0 hides the recommend mark and any other value shows it; INVISIBLE keeps the mark's
        // space in the layout.
        if (taskRecommend == 0){
            viewHolder.taskRecommend.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.taskRecommend.setVisibility(View.VISIBLE);
        }
        // 判断是否可赚
        int browseEnable = taskData.get(position).getIsBrowseEarnEnable();
        // Here 0 uses GONE, so the packet icon's space collapses and its neighbours shift, unlike
        // the recommend mark.
        if (browseEnable == 0) {
            viewHolder.taskPacket.setVisibility(View.GONE);
        } else {
            viewHolder.taskPacket.setVisibility(View.VISIBLE);
        }
        //动态设置已赚和剩余数量
        String taskNum = taskData.get(position).getSuccessCount()+"人已赚，剩余"+taskData.get(position).getRestNum()+"个";
        // For 12 successes and 3 left, the text reads 12人已赚，剩余3个.
        viewHolder.taskNum.setText(taskNum);
        viewHolder.userAvatar.setBorderWidth(1.0F);
        // If the avatar fails to load, empty_avatar is shown; DiskCacheStrategy.ALL keeps both the
        // source and the resized image on disk for later rows.
        Glide.with(context).load(taskData.get(position).getUserAvatar()).error(R.drawable.empty_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.userAvatar);
        viewHolder.taskTitle.setText(taskData.get(position).getJobTitle());
        viewHolder.taskReward.setText("赏"+taskData.get(position).getRewardPrice()+"元");
        viewHolder.taskType.setText(taskData.get(position).getCategoryName());
        viewHolder.taskClass.setText(taskData.get(position).getJobName());
        // Only an isSecure of 1 shows the mark; INVISIBLE keeps its space.
        viewHolder.taskSafe.setVisibility(taskData.get(position).getIsSecure() == 1 ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on every call, so a recycled row opens the task now at this
        // position, not the one it showed before.
        convertView.setOnClickListener(view -> {
            // 设置点击到任务详情
            Intent intent = new Intent(context,TaskDetailActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing TaskDetailActivity in the task is brought
            // forward with the screens above it closed, and it receives this intent instead of a
            // second copy being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_JOB_ID",taskData.get(position).getId());
            context.startActivity(intent);
        });
        return convertView;
    }
}
