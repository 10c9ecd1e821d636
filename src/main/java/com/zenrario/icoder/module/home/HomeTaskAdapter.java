/*
 * Supplies rows for a list or grid of home tasks, one per entry in the list it was given. It reads
 * the list's size on every call, so changes appear after the owner notifies it. Each row shows the
 * task's title, reward, counts, category and poster avatar, and tapping it opens that task's
 * detail screen.
 */
package com.zenrario.icoder.module.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.home.HomeTaskData;
import com.zenrario.icoder.module.task.TaskDetailActivity;

import java.util.List;

public class HomeTaskAdapter extends BaseAdapter {

    public Context context;
    public List<HomeTaskData> taskDataList;

    public HomeTaskAdapter(Context context, List<HomeTaskData> taskDataList) {
        this.context = context;
        this.taskDataList = taskDataList;
    }

    @Override
    public int getCount() {
        return taskDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the row's child views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public LinearLayout itemLayout;
        public TextView taskJobName;
        public TextView taskSuccessCount;
        public TextView taskRestNum;
        public ImageView taskPacket;
        public TextView taskReward;
        public TextView taskTitle;
        public ImageView taskBrowse;
        public TextView taskCategory;
        public ImageView userAvatar;
        public ImageView taskSafeImage;

        private ViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its views looked up once; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_task, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
            holder.taskJobName = (TextView) convertView.findViewById(R.id.taskClass);
            holder.taskSuccessCount = (TextView) convertView.findViewById(R.id.taskFinish);
            holder.taskRestNum = (TextView) convertView.findViewById(R.id.taskNum);
            holder.taskPacket = (ImageView) convertView.findViewById(R.id.taskPacket);
            holder.taskReward = (TextView) convertView.findViewById(R.id.taskReward);
            holder.taskTitle = (TextView) convertView.findViewById(R.id.taskTitle);
            holder.taskCategory = (TextView) convertView.findViewById(R.id.taskType);
            holder.userAvatar = (ImageView) convertView.findViewById(R.id.userAvatar);
            holder.userAvatar = convertView.findViewById(R.id.userAvatar);
            holder.taskSafeImage = convertView.findViewById(R.id.taskSafeImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeTaskData taskData = taskDataList.get(position);

        // Every field, listener and visibility is set on each call, since a recycled row still
        // shows the previous task.
        Glide.with(context)
                .load(taskData.getUserAvatar())
                .error(R.drawable.empty_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.userAvatar);

        holder.taskTitle.setText(taskData.getJobTitle());
        // Numbers get a unit character appended; for example, a reward of 5 shows as 5元.
        holder.taskReward.setText(taskData.getRewardPrice() + "元");
        holder.taskSuccessCount.setText(taskData.getSuccessCount() + "人");
        holder.taskRestNum.setText(taskData.getRestNum() + "个");
        holder.taskCategory.setText(taskData.getCategoryName());
        holder.taskJobName.setText(taskData.getJobName());

        holder.itemLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, TaskDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The listener captures this call's taskData, so a recycled row opens the task it
            // shows now.
            intent.putExtra("EXTRA_JOB_ID", taskData.getId());
            context.startActivity(intent);
        });

        // Only a flag of exactly 1 shows each icon. INVISIBLE keeps the secure icon's space, while
        // GONE collapses the packet icon.
        holder.taskSafeImage.setVisibility(taskData.getIsSecure() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.taskPacket.setVisibility(taskData.getIsBrowseEarnEnable() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

}
