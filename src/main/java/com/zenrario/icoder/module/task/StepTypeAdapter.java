/*
 * Shows job step types as rows, each with an icon chosen from its numeric stepType and with its
 * name, and passes a tap on the name to a listener along with that stepType. setSetpTypeList
 * supplies the rows: it swaps the list reference and redraws every row. With no list set, or a
 * null list, getItemCount returns 0 and nothing is bound. The listener field is read only when a
 * click fires, so it can be set before or after the list.
 */
package com.zenrario.icoder.module.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.JobStepType;

import java.util.List;

public class StepTypeAdapter extends RecyclerView.Adapter<StepTypeAdapter.StepTypeHolder> {

    /**
     * Held by reference, not copied, so changes made elsewhere show only after the next notify
     * call.
     */
    public List<JobStepType> mJobStepTypeList;
    public Context mContext;
    public StepTypeClickListener mStepTypeClickListener;

    public StepTypeAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public StepTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_step_type, parent, false);
        StepTypeHolder stepTypeHolder = new StepTypeHolder(v);
        return stepTypeHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StepTypeHolder holder, int position) {
        // A position past the end of the list binds nothing, and that row keeps whatever it last
        // showed.
        if (mJobStepTypeList != null && mJobStepTypeList.size() > position) {
            JobStepType jobStepType = mJobStepTypeList.get(position);
            // The copy icon is the default, so any stepType without a case below, such as 0 or 3,
            // keeps it. For example, stepType 5 ends with icon_step_type_verification_img.
            int resDrawable = R.drawable.icon_step_type_copy;
            switch (jobStepType.stepType) {
                case 4: {
                    resDrawable = R.drawable.icon_step_type_sample;
                    break;
                }
                case 2: {
                    resDrawable = R.drawable.icon_step_type_qcode;
                    break;
                }
                case 1: {
                    resDrawable = R.drawable.icon_step_type_link;
                    break;
                }
                case 5: {
                    resDrawable = R.drawable.icon_step_type_verification_img;
                    break;
                }
                case 6: {
                    resDrawable = R.drawable.icon_step_type_verification_text;
                    break;
                }
            }
            // Only the name text is clickable, not the icon. The listener is read at click time,
            // so a null listener makes the tap do nothing.
            holder.stepTypeTv.setOnClickListener(v -> {
                if (mStepTypeClickListener != null) {
                    mStepTypeClickListener.onItemClick(jobStepType.stepType);
                }
            });
            Drawable img = mContext.getResources().getDrawable(resDrawable);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.imageView.setImageDrawable(img);
            holder.stepTypeTv.setText(jobStepType.stepName);
        }
    }

    @Override
    public int getItemCount() {
        return mJobStepTypeList == null ? 0 : mJobStepTypeList.size();
    }

    public void setListener(StepTypeClickListener listener) {
        this.mStepTypeClickListener = listener;
    }

    public interface StepTypeClickListener {
        void onItemClick(int stepType);
    }

    /**
     * Replaces the list and redraws all rows. Passing null empties the view because getItemCount
     * then returns 0.
     */
    public void setSetpTypeList(List<JobStepType> list) {
        this.mJobStepTypeList = list;
        notifyDataSetChanged();
    }

    public class StepTypeHolder extends RecyclerView.ViewHolder {

        public TextView stepTypeTv;
        public ImageView imageView;

        public StepTypeHolder(@NonNull View itemView) {
            super(itemView);
            stepTypeTv = itemView.findViewById(R.id.tv_name);
            imageView = itemView.findViewById(R.id.img_icon);
        }
    }
}
