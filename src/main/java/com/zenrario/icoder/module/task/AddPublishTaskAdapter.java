/*
 * Shows an editable list of task steps in a RecyclerView, one row per JobStep, with the row layout
 * chosen by the step's stepType. onCreateViewHolder inflates the layout and holder for the type
 * that getItemViewType reports. onBindViewHolder fills in the number and texts, wires the delete,
 * move-up, move-down and edit buttons, and for types 2, 4 and 5 loads the step image with Glide
 * and opens an ImagePreviewAlert when it is tapped. Delete and move change mJobStepList in place
 * and then redraw every row, while edit is passed to the EditListener.
 */
package com.zenrario.icoder.module.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.JobStep;
import com.zenrario.icoder.common.utils.ImageUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.module.task.view.ImagePreviewAlert;

import java.util.ArrayList;
import java.util.List;

public class AddPublishTaskAdapter extends RecyclerView.Adapter<AddPublishTaskAdapter.StepCommonHolder> {
    /**
     * Used for inflating rows, Glide loads and preview dialogs. The preview code casts it to
     * Activity, so it must be an Activity whenever an image is tapped.
     */
    public Context context;
    public List<JobStep> mJobStepList = new ArrayList<>();
    /**
     * Optional: edit clicks do nothing while it is null.
     */
    public EditListener mEditListener;

    public interface EditListener{
        void onEdit(int editType,JobStep jobStep);
    }

    public AddPublishTaskAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mJobStepList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the step's stepType itself. onCreateViewHolder and onBindViewHolder
        // both switch on this same value, which is what makes the holder casts in onBindViewHolder
        // hold.
        if(mJobStepList!=null&&mJobStepList.size()>position){
            JobStep jobStep = mJobStepList.get(position);
            return jobStep.stepType;
        }else return 0;
    }

    public void setOnEditListener(EditListener onEditListener){
        this.mEditListener=onEditListener;
    }
    /**
     * Keeps the caller's list itself rather than a copy, so later deletes and moves made by the
     * row buttons also show up in the caller's list.
     */
    public void setStepList(List<JobStep> stepList){
        this.mJobStepList = stepList;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull StepCommonHolder holder, final int position) {
        if(null==mJobStepList)return;
        if(mJobStepList.size()<=position)return;

        // Each listener captures this bind's position. The full notifyDataSetChanged after every
        // edit rebinds all rows, so the captured positions line up with the list again.
        holder.DelTv.setOnClickListener(v->{
            mJobStepList.remove(position);
            notifyDataSetChanged();
        });
        holder.DownTv.setOnClickListener(v->{
            // Moving down is an insert two places ahead, then removal of the original. With
            // [A,B,C] at position 0: add at 2 gives [A,B,A,C], and remove 0 gives [B,A,C]. The
            // last row is skipped by the size check.
            if(mJobStepList.size()>position+1) {
                JobStep stepType = mJobStepList.get(position);
                mJobStepList.add(position + 2, stepType);
                mJobStepList.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.upTv.setOnClickListener(v->{
            // Moving up is an insert one place back, then removal of the old copy, which has
            // shifted to position+1. With [A,B,C] at position 2: add at 1 gives [A,C,B,C], and
            // remove 3 gives [A,C,B].
            if(position!=0) {
                JobStep stepType = mJobStepList.get(position);
                mJobStepList.add(position - 1, stepType);
                mJobStepList.remove(position + 1);
                notifyDataSetChanged();
            }
        });

        // Captured once, so the edit callback and the image previews below act on the step bound
        // to this row.
        final JobStep jobStep = mJobStepList.get(position);
        holder.editTv.setOnClickListener(v->{
            if(mEditListener!=null)
                mEditListener.onEdit(jobStep.stepType,jobStep);
        });

        // Step numbers shown to the user start at 1.
        holder.stepNumberTv.setText(String.valueOf(position+1));
        holder.stepTitleTv.setText(jobStep.stepDescription);
        // Only layouts that contain tv_copy_content have this view. In the others it is null and
        // the step's input description is not shown.
        if(holder.copyContentTv!=null)holder.copyContentTv.setText(jobStep.stepInputDescription);

        RequestBuilder requestBuilder;
        // Types 1 and 3, and type 6, which has no case, show only the shared texts. Types 2, 4 and
        // 5 each load an image and open a preview on tap.
        switch (jobStep.stepType){
            case 1:
                break;
            case 2:
                requestBuilder = Glide.with(context)
                        .load(jobStep.imageUrl)
                        .fitCenter();
                // The cast holds because view type 2 makes onCreateViewHolder build a
                // StepQrCodeHolder.
                requestBuilder.into(((StepQrCodeHolder)holder).qrCodeImg);
                ((StepQrCodeHolder)holder).qrCodeImg.setOnClickListener(v->{
                    ImagePreviewAlert imagePreviewAlert = new ImagePreviewAlert(context,jobStep.imageUrl);
                    // This cast throws ClassCastException unless the adapter was built with an
                    // Activity context. The listener then shows a toast when the preview reports
                    // that a save succeeded or failed.
                    imagePreviewAlert.setOwnerActivity((android.app.Activity)context);
                    imagePreviewAlert.setListener(new ImageUtil.DownloadListener() {
                        @Override
                        public void onSucceed() {
                            ToastUtils.showToast("成功保存");
                        }
                        @Override
                        public void onFailed() {
                            ToastUtils.showToast("保存失败！");
                        }
                    });
                    imagePreviewAlert.show();
                });
                break;
            case 3:
                break;
            case 4:
                requestBuilder = Glide.with(context)
                        .load(jobStep.imageUrl)
                        .fitCenter();
                // Type 4 rows are StepSampleHolder instances, as created in onCreateViewHolder.
                requestBuilder.into(((StepSampleHolder)holder).sampleImg);
                ((StepSampleHolder)holder).sampleImg.setOnClickListener(v->{
                    ImagePreviewAlert imagePreviewAlert = new ImagePreviewAlert(context,jobStep.imageUrl);
                    imagePreviewAlert.setOwnerActivity((android.app.Activity)context);
                    imagePreviewAlert.setListener(new ImageUtil.DownloadListener() {
                        @Override
                        public void onSucceed() {
                            ToastUtils.showToast("成功保存");
                        }
                        @Override
                        public void onFailed() {
                            ToastUtils.showToast("保存失败！");
                        }
                    });
                    imagePreviewAlert.show();
                });
                break;
            case 5:
                requestBuilder = Glide.with(context)
                        .load(jobStep.imageUrl)
                        .fitCenter();
                // Type 5 rows are StepVerificationImageHolder instances, as created in
                // onCreateViewHolder.
                requestBuilder.into(((StepVerificationImageHolder)holder).verificationImg);
                ((StepVerificationImageHolder)holder).verificationImg.setOnClickListener(v->{
                    ImagePreviewAlert imagePreviewAlert = new ImagePreviewAlert(context,jobStep.imageUrl);
                    imagePreviewAlert.setOwnerActivity((android.app.Activity)context);
                    imagePreviewAlert.setListener(new ImageUtil.DownloadListener() {
                        @Override
                        public void onSucceed() {
                            ToastUtils.showToast("成功保存");
                        }
                        @Override
                        public void onFailed() {
                            ToastUtils.showToast("保存失败！");
                        }
                    });
                    imagePreviewAlert.show();
                });
                break;
        }
    }

    @NonNull
    @Override
    public StepCommonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        StepCommonHolder holder=null;
        // Each type from 1 to 6 gets its own layout. Types 1, 3 and 6 use holders with only the
        // shared controls.
        switch (viewType){
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_edit_step_type_link,parent,false);
                holder = new StepLinkHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_edit_step_type_qrcode,parent,false);
                holder = new StepQrCodeHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_edit_step_type_invite_code,parent,false);
                holder = new StepCopyHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_edit_step_type_sample,parent,false);
                holder = new StepSampleHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_edit_step_type_verification_image,parent,false);
                holder = new StepVerificationImageHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_edit_step_type_verification_text,parent,false);
                holder = new StepVerificationTextHolder(view);
                break;
        }
        return holder;
    }


    /**
     * Base holder for every row type. It holds the controls that all step layouts share.
     */
    public class StepCommonHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.deleteLayout)
        public TextView DelTv;
        @BindView(R.id.btn_down)
        public TextView DownTv;
        @BindView(R.id.btn_up)
        public TextView upTv;
        @BindView(R.id.btn_edit)
        public TextView editTv;

        @BindView(R.id.tv_step_number)
        public TextView stepNumberTv;
        @BindView(R.id.tv_step_title)
        public TextView stepTitleTv;
        /**
         * Looked up directly instead of bound, so it can be null. onBindViewHolder checks for
         * that.
         */
        public TextView copyContentTv;

        public StepCommonHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain all six bound ids, because the binding throws on a
            // missing one.
            ButterKnife.bind(this, itemView);
            copyContentTv=itemView.findViewById(R.id.tv_copy_content);
        }
    }

    public class StepLinkHolder extends StepCommonHolder{

        public StepLinkHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    public class StepQrCodeHolder extends StepCommonHolder{
        @BindView(R.id.img_qcode)
        public ImageView qrCodeImg;
        public StepQrCodeHolder(@NonNull View itemView) {
            super(itemView);
            // Binds qrCodeImg through StepQrCodeHolder's binding, which first rebinds the shared
            // controls through the common binding.
            ButterKnife.bind(this, itemView);
        }
    }
    public class StepCopyHolder extends StepCommonHolder{

        public StepCopyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    public class StepSampleHolder extends StepCommonHolder{
        @BindView(R.id.img_sample)
        public ImageView sampleImg;
        public StepSampleHolder(@NonNull View itemView) {
            super(itemView);
            // Binds sampleImg, with the shared controls rebound first by the common binding.
            ButterKnife.bind(this, itemView);
        }
    }
    public class StepVerificationImageHolder extends StepCommonHolder{
        @BindView(R.id.img_verification)
        public ImageView verificationImg;
        public StepVerificationImageHolder(@NonNull View itemView) {
            super(itemView);
            // Binds verificationImg, with the shared controls rebound first by the common binding.
            ButterKnife.bind(this, itemView);
        }
    }
    public class StepVerificationTextHolder extends StepCommonHolder{

        public StepVerificationTextHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
