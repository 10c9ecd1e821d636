/*
 * Renders a task detail screen as a RecyclerView list: a header row, then one row per step, and
 * for offline recharge a trailing footer row. Row type comes from position and from each JobStep's
 * stepType; onCreateViewHolder maps that type to a holder and layout, and onBindViewHolder fills
 * the holder from headerData and the step. Index 0 of stepDataList, and the last index in recharge
 * mode, serve only as header and footer slots, so setData must receive a list that already
 * reserves them. Step buttons check headerData.status when tapped, then open other screens, copy
 * to the clipboard, save images or start the image picker. Text and image answers are written back
 * into the JobStep objects.
 */
package com.zenrario.icoder.module.task;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zenrario.icoder.Constants;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.JobStep;
import com.zenrario.icoder.bean.task.TaskDetailHeaderData;
import com.zenrario.icoder.common.utils.ImageUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.module.chat.ChatActivity;
import com.zenrario.icoder.module.my.MyStoreActivity;
import com.zenrario.icoder.module.task.view.ImagePreviewAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情适配器
 */

public class TaskDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values for detailType. DETAIL_TYPE_TASK gets the filled header, while
     * DETAIL_TYPE_OFFLINE_RECHARGE gets an unfilled header plus a footer row.
     */
    public static final int DETAIL_TYPE_TASK=1;     //任务
    public static final int DETAIL_TYPE_OFFLINE_RECHARGE=2;  //线下充值
    /**
     * Request code passed to startActivityForResult when picking an answer image. The hosting
     * activity receives the picker result under this code.
     */
    public static final int IMAGE_PICKER = 2000;
    /**
     * Request code for the storage permission prompt raised from the save button.
     */
    public static final int PERMISSION_REQUEST_CODE = 3000;
    /**
     * Row types for header and footer, set apart from the step types 1 to 6 handled in the
     * switches below.
     */
    public static final int TYPE_HEADER=1000;
    public static final int TYPE_FOOTER=1002;
    /**
     * Kept as an Activity rather than a plain Context because rows call startActivityForResult and
     * requestPermissions on it.
     */
    public Activity mContext;
    public int detailType;
    public int jobId;   //任务数据ID
    public TaskDetailHeaderData headerData;
    /**
     * Starts empty so getItemCount is 0 before setData. After setData this field holds the
     * caller's own list object.
     */
    public List<JobStep> stepDataList=new ArrayList<>();
    /**
     * Last step whose collect button tap passed the status check. Each such tap overwrites it, so
     * only the most recent target is remembered.
     */
    public JobStep requireAnswerJobStep;  //这个用来设置 用户回答

    /**
     * detailType is one of the DETAIL_TYPE_ values. jobId is used only when the header's question
     * button opens the chat screen.
     */
    public TaskDetailAdapter(Activity context, int jobId, int type) {
        mContext=context;
        this.jobId=jobId;
        detailType=type;
    }

    /**
     * Position 0 is always the header, and in recharge mode the last position is the footer,
     * whatever those list entries hold; every other row uses its step's stepType. Example: a
     * recharge list of 4 entries gives types 1000, s1, s2, 1002, where s1 and s2 are the stepTypes
     * at indexes 1 and 2. With a single entry in recharge mode, position 0 is tested first and
     * stays the header.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return TYPE_HEADER;
        } else if(detailType==DETAIL_TYPE_OFFLINE_RECHARGE && position==stepDataList.size()-1){
            return TYPE_FOOTER;
        }else{
            return stepDataList.get(position).stepType;
        }
    }

    /**
     * Counts list entries including the header and footer slots. An empty list therefore shows no
     * header even when headerData is set.
     */
    @Override
    public int getItemCount() {
        return stepDataList.size();
    }

    /**
     * Lets the host find which step a picked image belongs to once the IMAGE_PICKER result
     * arrives. Returns null until a collect tap has passed the status check.
     */
    public JobStep getRequireAnswerJobStep() {
        return requireAnswerJobStep;
    }

    /**
     * Header and footer positions return early. Every other row is cast, by stepType, to the
     * holder that onCreateViewHolder built for that type, so both switches must stay matched or
     * the casts throw ClassCastException. Step rows show their position as the step number, so the
     * first real step, at position 1, reads 1. Listeners read headerData.status when tapped, so a
     * later setData changes what existing buttons do.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(position==0){
            // With no header data yet, the header row stays as inflated.
            if(headerData==null){
                return;
            }
            // In recharge mode nothing is written to the header, because its holder has no bound
            // views.
            if(detailType==DETAIL_TYPE_TASK){
                DetailHeaderHolder headerHolder=(DetailHeaderHolder)holder;
                Glide.with(mContext).load(headerData.userAvatar)
                        .error(R.drawable.empty_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(headerHolder.userAvatar);
                headerHolder.userID.setText("商家ID："+headerData.userId);
                headerHolder.taskID.setText("悬赏ID："+headerData.id);
                headerHolder.taskNum.setText(String.valueOf(headerData.restNum));
                headerHolder.taskPass.setText(String.valueOf(headerData.successCount));
                headerHolder.submitLimit.setText(String.valueOf(headerData.limitTime));
                headerHolder.auditLimit.setText(String.valueOf(headerData.reviewTime));
                headerHolder.taskTitle.setText(String.valueOf(headerData.jobTitle));
                headerHolder.taskType.setText(String.valueOf(headerData.categoryNameSlug));
                headerHolder.taskClass.setText(String.valueOf(headerData.jobNameSlug));
                headerHolder.taskReward.setText(String.valueOf(headerData.rewardPrice));
                headerHolder.appealCountTv.setText("申诉成功数："+headerData.appealCount);
                // replace turns the two characters backslash and n in the text into a real line
                // break, so text sent as a, backslash, n, b shows on two lines. A null value
                // prints as the text null.
                headerHolder.taskTips1.setText("支持设备："+String.valueOf(headerData.targetDevice).replace("\\n","\n"));
                headerHolder.taskTips2.setVisibility(View.VISIBLE);
                headerHolder.taskTips2.setText(String.valueOf(headerData.userDefineDescription).replace("\\n","\n"));
                headerHolder.taskTips3.setVisibility(View.VISIBLE);
                headerHolder.taskTips3.setText(String.valueOf(headerData.jobDescription).replace("\\n","\n"));

                // isBail 0 hides the guarantee tip; any other value shows it.
                headerHolder.deposit.setVisibility(headerData.isBail==0?View.GONE:View.VISIBLE);
                headerHolder.userAvatar.setOnClickListener(view -> {
                    Intent intent=new Intent(mContext, MyStoreActivity.class);
                    intent.putExtra("user_id",headerData.userId);
                    mContext.startActivity(intent);
                });
                // INVISIBLE rather than GONE keeps the badge's space, so the header layout does
                // not shift between secure and other tasks.
                headerHolder.taskSafeImage.setVisibility(headerData.isSecure==1?View.VISIBLE:View.INVISIBLE);
                // Status 0 hides the question button. Any other status shows it, and tapping it
                // opens a task chat with the merchant that carries jobId. CLEAR_TOP with
                // SINGLE_TOP reuses a chat screen already on the back stack rather than stacking a
                // new one.
                if(headerData.status==0){
                    headerHolder.comment.setVisibility(View.GONE);
                }else{  //已报名
                    headerHolder.comment.setVisibility(View.VISIBLE);
                    headerHolder.comment.setOnClickListener(view -> {
                        Intent intent=new Intent(mContext, ChatActivity.class); //发起提问
                        intent.putExtra("EXTRA_TARGET_USER_ID",headerData.userId);//单聊对象id
                        intent.putExtra("EXTRA_MESSAGE_TYPE", Constants.EXTRA_VALUE_MESSAGE_TYPE_TASK_CHAT);//单聊和群聊类型
                        intent.putExtra("EXTRA_JOB_ID",jobId);//附带任务id
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    });
                }
            }
            return;
        }else if(detailType==DETAIL_TYPE_OFFLINE_RECHARGE && position==stepDataList.size()-1){
            DetailRechargeFooterHolder footerHolder=(DetailRechargeFooterHolder)holder;
            if(TextUtils.isEmpty(headerData.jobDescription)){
                footerHolder.taskTips.setText("无");
            }else {
                footerHolder.taskTips.setText(headerData.jobDescription.replace("\\n","\n"));
            }
            return;
        }
        // The index equals the position because the header slot occupies index 0 of the same list.
        JobStep jobStep=stepDataList.get(position);
        switch (jobStep.stepType){
            // Type 1: info shows stepUrl, action1 opens it in a viewer and action2 copies it.
            case 1://一般文本提示任务步骤
                StepInfoActionHolder stepInfoActionHolder=(StepInfoActionHolder) holder;
                stepInfoActionHolder.stepNumber.setText(String.valueOf(position));
                stepInfoActionHolder.stepTitle.setText(jobStep.stepDescription);
                stepInfoActionHolder.info.setText(jobStep.stepUrl);
                stepInfoActionHolder.action1.setVisibility(View.VISIBLE);
                stepInfoActionHolder.action1.setOnClickListener(view -> {   //去看
                    // Status gate repeated on every step button: status 0 asks the user to sign up
                    // first, and any status other than 1 or 5 ignores the tap silently. Only
                    // statuses 1 and 5 go on.
                    if(headerData.status==0){
                        ToastUtils.showToast("请先报名，再做悬赏");
                        return;
                    }
                    if(headerData.status!=1 && headerData.status!=5){
                        return;
                    }
                    // Any failure here, such as no app able to open the URL or a null stepUrl, is
                    // printed and dropped.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(jobStep.stepUrl));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                stepInfoActionHolder.action2.setVisibility(View.VISIBLE);
                stepInfoActionHolder.action2.setOnClickListener(view -> {  //复制
                    if(headerData.status==0){
                        ToastUtils.showToast("请先报名，再做悬赏");
                        return;
                    }
                    if(headerData.status!=1 && headerData.status!=5){
                        return;
                    }
                    // getSystemService can return null; in that case nothing is copied and no
                    // toast appears.
                    ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText("InviteCode", jobStep.stepUrl));
                        ToastUtils.showToast("复制成功");
                    }
                });
                break;
            // Type 2: image step with a visible save button and a hidden caption.
            case 2://二维码保存并识别展示
                StepPicShowHolder stepPicShowHolder=(StepPicShowHolder) holder;
                stepPicShowHolder.stepNumber.setText(String.valueOf(position));
                stepPicShowHolder.stepTitle.setText(jobStep.stepDescription);
                stepPicShowHolder.saveCode.setVisibility(View.VISIBLE);
                stepPicShowHolder.saveCode.setText("保存扫码");
                stepPicShowHolder.saveCode.setOnClickListener(view->{
                    if(headerData.status==0){
                        ToastUtils.showToast("请先报名，再做悬赏");
                        return;
                    }
                    if(headerData.status!=1 && headerData.status!=5){
                        return;
                    }
                    // Without storage permission the tap only asks for it. The permission result
                    // goes to the activity, so the image is saved only on a later tap once
                    // permission is granted.
                    if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.showToast("需要开启存储权限才能保存图片！");
                        // Runtime permission requests exist from API 23; on older versions a
                        // missing permission shows only the toast.
                        if (Build.VERSION.SDK_INT >= 23) {
                            mContext.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                        }
                    }else{
                        ImageUtil.saveImageUrlToGallery(mContext, jobStep.imageUrl, new ImageUtil.DownloadListener() {
                            @Override
                            public void onSucceed() {
                                ToastUtils.showToast("成功保存：\n打开微信扫一扫，从相册选取二维码！");
                            }

                            @Override
                            public void onFailed() {
                                ToastUtils.showToast("保存失败！");
                            }
                        });
                    }
                });
                stepPicShowHolder.picTips.setVisibility(View.GONE);
                // Glide caches both the source and the resized image on disk, and shows
                // empty_background when loading fails.
                Glide.with(mContext).load(jobStep.imageUrl)
                        .error(R.drawable.empty_background)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(stepPicShowHolder.showPic);
                // Tapping the image opens a full preview. Its own save reports through this
                // listener with the same toasts as the save button.
                stepPicShowHolder.showPic.setOnClickListener(view -> {
                    ImagePreviewAlert preview=new ImagePreviewAlert(mContext,jobStep.imageUrl);
                    preview.setOwnerActivity(mContext);
                    preview.setListener(new ImageUtil.DownloadListener() {
                        @Override
                        public void onSucceed() {
                            ToastUtils.showToast("成功保存：\n打开微信扫一扫，从相册选取二维码！");
                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.showToast("保存失败！");
                        }
                    });
                    preview.show();
                });
                break;
            // Type 3 reuses the type 1 row: action2 is hidden and action1 becomes a copy button
            // for stepInputDescription, which info also shows. stepUrl is not used.
            case 3://有复制按钮的文字提示步骤
                StepInfoActionHolder stepInfoActionHolder3=(StepInfoActionHolder) holder;
                stepInfoActionHolder3.stepNumber.setText(String.valueOf(position));
                stepInfoActionHolder3.stepTitle.setText(jobStep.stepDescription);
                stepInfoActionHolder3.action2.setVisibility(View.GONE);
                stepInfoActionHolder3.action1.setVisibility(View.VISIBLE);
                stepInfoActionHolder3.action1.setText("复制数据");
                stepInfoActionHolder3.action1.setOnClickListener(view->{
                    if(headerData.status==0){
                        ToastUtils.showToast("请先报名，再做悬赏");
                        return;
                    }
                    if(headerData.status!=1 && headerData.status!=5){
                        return;
                    }
                    ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText("InviteCode", jobStep.stepInputDescription));
                        ToastUtils.showToast("复制成功");
                    }
                });
                stepInfoActionHolder3.info.setText(jobStep.stepInputDescription);
                break;
            // Type 4 reuses the type 2 row without the save button and shows the picture with a
            // caption. Tapping the picture opens the preview.
            case 4://用户查看一张步骤说明图
                StepPicShowHolder stepPicShowHolder4=(StepPicShowHolder) holder;
                stepPicShowHolder4.stepNumber.setText(String.valueOf(position));
                stepPicShowHolder4.stepTitle.setText(jobStep.stepDescription);
                stepPicShowHolder4.saveCode.setVisibility(View.GONE);
                stepPicShowHolder4.picTips.setText("说明图");
                Glide.with(mContext).load(jobStep.imageUrl)
                        .error(R.drawable.empty_background)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(stepPicShowHolder4.showPic);
                stepPicShowHolder4.showPic.setOnClickListener(view -> {
                    ImagePreviewAlert preview=new ImagePreviewAlert(mContext,jobStep.imageUrl);
                    preview.setOwnerActivity(mContext);
                    preview.setListener(new ImageUtil.DownloadListener() {
                        @Override
                        public void onSucceed() {
                            ToastUtils.showToast("成功保存：\n打开微信扫一扫，从相册选取二维码！");
                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.showToast("保存失败！");
                        }
                    });
                    preview.show();
                });
                break;
            // Type 5 shows a sample image. Below it comes either a collect button, when no answer
            // exists, or the collected answer image.
            case 5://用户上传回答图
                StepPicSubmitHolder stepPicSubmitHolder=(StepPicSubmitHolder)holder;
                stepPicSubmitHolder.stepNumber.setText(String.valueOf(position));
                stepPicSubmitHolder.stepTitle.setText(jobStep.stepDescription);
                stepPicSubmitHolder.picTips.setText("验证图");
                Glide.with(mContext).load(jobStep.imageUrl)
                        .error(R.drawable.empty_background)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(stepPicSubmitHolder.showPic);
                stepPicSubmitHolder.showPic.setOnClickListener(v->{
                    ImagePreviewAlert preview=new ImagePreviewAlert(mContext,jobStep.imageUrl);
                    preview.setOwnerActivity(mContext);
                    preview.setListener(new ImageUtil.DownloadListener() {
                        @Override
                        public void onSucceed() {
                            ToastUtils.showToast("成功保存：\n打开微信扫一扫，从相册选取二维码！");
                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.showToast("保存失败！");
                        }
                    });
                    preview.show();
                });
                // Null and empty userAnswer both count as no answer. The cancel control below sets
                // the answer to an empty string to return to this branch.
                if(jobStep.userAnswer==null || jobStep.userAnswer.isEmpty()){
                    stepPicSubmitHolder.showCollectPic.setVisibility(View.GONE);
                    stepPicSubmitHolder.btnCancel.setVisibility(View.GONE);
                    stepPicSubmitHolder.btnCollect.setVisibility(View.VISIBLE);
                    stepPicSubmitHolder.btnCollect.setOnClickListener(view->{   //收集截图
                        if(headerData.status==0){
                            ToastUtils.showToast("请先报名，再做悬赏");
                            return;
                        }
                        if(headerData.status!=1 && headerData.status!=5){
                            return;
                        }
                        // The step is remembered before the picker opens, because the picker
                        // result arrives later in the activity with only the request code to
                        // identify it.
                        requireAnswerJobStep=jobStep;  //记住这个，设置用户回答
                        Intent intent = new Intent(mContext,ImageGridActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivityForResult(intent, IMAGE_PICKER);
                    });
                }else{
                    Glide.with(mContext).load(jobStep.userAnswer)
                            .error(R.drawable.empty_background)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(stepPicSubmitHolder.showCollectPic);
                    stepPicSubmitHolder.showCollectPic.setOnClickListener(v->{
                        //预览已收集图片
                        ImagePreviewAlert preview=new ImagePreviewAlert(mContext,jobStep.userAnswer);
                        preview.setOwnerActivity(mContext);
                        preview.setListener(new ImageUtil.DownloadListener() {
                            @Override
                            public void onSucceed() {
                                ToastUtils.showToast("成功保存");
                            }

                            @Override
                            public void onFailed() {
                                ToastUtils.showToast("保存失败！");
                            }
                        });
                        preview.show();
                    });
                    stepPicSubmitHolder.showCollectPic.setVisibility(View.VISIBLE);
                    stepPicSubmitHolder.btnCollect.setVisibility(View.GONE);
                    // The answer can be cleared only while status is 1 or 5; otherwise the cancel
                    // control is hidden and the image stays.
                    if(headerData.status==1 || headerData.status==5){
                        stepPicSubmitHolder.btnCancel.setVisibility(View.VISIBLE);
                        stepPicSubmitHolder.btnCancel.setOnClickListener(v->{   //清除已收集图片
                            // Clearing the answer to an empty string and redrawing every row makes
                            // this row rebind into the collect state above.
                            jobStep.userAnswer="";
                            this.notifyDataSetChanged();
                        });
                    }else{
                        stepPicSubmitHolder.btnCancel.setVisibility(View.GONE);
                    }
                }
                break;
            // Type 6: a free-text answer, copied into jobStep.userAnswer as the user types.
            case 6://用户回答文本输入框
                StepInfoInputHolder stepInfoInputHolder=(StepInfoInputHolder)holder;
                stepInfoInputHolder.stepNumber.setText(String.valueOf(position));
                stepInfoInputHolder.stepTitle.setText(jobStep.stepDescription);
                //复用的输入框先移除上一次绑定的监听，回答只写入当前步骤
                if(stepInfoInputHolder.textWatcher!=null){
                    // Without this removal, the setText below would fire the watcher left over
                    // from the step this view showed before, and overwrite that step's answer with
                    // this one's.
                    stepInfoInputHolder.info.removeTextChangedListener(stepInfoInputHolder.textWatcher);
                }
                // The new watcher is added only after this setText, so loading the stored answer
                // does not write it back.
                stepInfoInputHolder.info.setText(jobStep.userAnswer);
                // setFocusable(false) also clears touch-mode focusability, so the editable branch
                // has to turn both back on for a recycled view.
                if(headerData.status==1 || headerData.status==5){
                    stepInfoInputHolder.info.setFocusable(true);
                    stepInfoInputHolder.info.setFocusableInTouchMode(true);
                }else{
                    stepInfoInputHolder.info.setFocusable(false);
                }
                // At status 0 the field is not focusable, so a tap reaches this listener and shows
                // the sign-up hint. Other statuses do nothing here.
                stepInfoInputHolder.info.setOnClickListener(v->{
                    if(headerData.status==0){
                        ToastUtils.showToast("请先报名，再做悬赏");
                    }
                });
                // Stored on the holder so the next bind of this view can remove it. It writes each
                // edit into the step captured at this bind.
                stepInfoInputHolder.textWatcher=new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        jobStep.userAnswer=editable.toString();
                    }
                };
                stepInfoInputHolder.info.addTextChangedListener(stepInfoInputHolder.textWatcher);
                break;
        }
    }

    /**
     * Maps a row type to its layout and holder: types 1 and 3 share the action row, and types 2
     * and 4 share the picture row. TYPE_HEADER and any unlisted step type fall to default and get
     * a header holder chosen by detailType. onBindViewHolder has no case for unlisted step types,
     * so such rows stay unfilled.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_FOOTER:
                return new DetailRechargeFooterHolder(inflater.inflate(R.layout.item_task_recharge_detail_footer, parent, false));
            case 1:
            case 3:
                return new StepInfoActionHolder(inflater.inflate(R.layout.item_task_step_info_action, parent, false));
            case 2:
            case 4:
                return new StepPicShowHolder(inflater.inflate(R.layout.item_task_step_pic_show, parent, false));
            case 5:
               return new StepPicSubmitHolder(inflater.inflate(R.layout.item_task_step_pic_submit, parent, false));
            case 6:
                return new StepInfoInputHolder(inflater.inflate(R.layout.item_task_step_info_input, parent, false));
            default:
                if(detailType==DETAIL_TYPE_TASK){
                    return new DetailHeaderHolder(inflater.inflate(R.layout.item_task_detail_header, parent, false));
                }else {
                    return new DetailRechargeHeaderHolder(inflater.inflate(R.layout.item_task_recharge_detail_header, parent, false));
                }
        }
    }

    /**
     * Stores both references without notifying the adapter, so rows refresh only after the caller
     * calls notifyDataSetChanged or a similar method. The list must reserve index 0 for the
     * header, and in recharge mode its last index for the footer.
     */
    public void setData(TaskDetailHeaderData headerData, List<JobStep> stepDataList) {
        this.headerData=headerData;
        this.stepDataList=stepDataList;
    }

    /**
     * ButterKnife.bind fills the annotated fields through
     * TaskDetailAdapter$DetailHeaderHolder_ViewBinding, which throws if any id is missing from
     * item_task_detail_header.
     */
    public class DetailHeaderHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.userAvatar)
        public ImageView userAvatar;   //商家头像
        @BindView(R.id.userID)
        public TextView userID;    //商家ID
        @BindView(R.id.taskID)
        public TextView taskID;    //悬赏ID
        @BindView(R.id.taskNum)
        public TextView taskNum;   //悬赏剩余数量
        @BindView(R.id.taskPass)
        public TextView taskPass;  //悬赏成功次数
        @BindView(R.id.submitLimit)
        public TextView submitLimit;   //提交截图时限
        @BindView(R.id.auditLimit)
        public TextView auditLimit;   //审核时效
        @BindView(R.id.taskTitle)
        public TextView taskTitle; //悬赏标题
        @BindView(R.id.taskType)
        public TextView taskType;  //悬赏类型
        @BindView(R.id.taskClass)
        public TextView taskClass; //悬赏种类
        @BindView(R.id.deposit)
        public TextView deposit;  //资金担保提示
        @BindView(R.id.taskReward)
        public TextView taskReward; //悬赏奖励
        @BindView(R.id.taskTips1)
        public TextView taskTips1; //悬赏提示1
        @BindView(R.id.taskTips2)
        public TextView taskTips2; //悬赏提示2
        @BindView(R.id.taskTips3)
        public TextView taskTips3; //悬赏提示3
        @BindView(R.id.comment)
        public TextView comment;    //提问
        @BindView(R.id.taskSafeImage)
        public ImageView taskSafeImage; //安全标识
        @BindView(R.id.tv_appeal_count)
        public TextView appealCountTv;

        public DetailHeaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Header for recharge mode. It binds no views and onBindViewHolder writes nothing into it, so
     * its layout is shown exactly as inflated.
     */
    public class DetailRechargeHeaderHolder extends RecyclerView.ViewHolder{

        public DetailRechargeHeaderHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     * Footer row for recharge mode; its single text view shows the task description.
     */
    public class DetailRechargeFooterHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.taskTips)
        public TextView taskTips;

        public DetailRechargeFooterHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Row for step types 1 and 3. action1 and action2 are TextViews used as buttons, and each bind
     * sets their visibility.
     */
    public class StepInfoActionHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.stepNumber)
        public TextView stepNumber;
        @BindView(R.id.stepTitle)
        public TextView stepTitle;
        @BindView(R.id.info)
        public TextView info;
        @BindView(R.id.action1)
        public TextView action1;
        @BindView(R.id.action2)
        public TextView action2;
        public StepInfoActionHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Row for step types 2 and 4; saveCode is shown for type 2 and hidden for type 4.
     */
    public class StepPicShowHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.stepNumber)
        public TextView stepNumber;
        @BindView(R.id.stepTitle)
        public TextView stepTitle;
        @BindView(R.id.picTips)
        public TextView picTips;
        @BindView(R.id.showPic)
        public ImageView showPic;
        @BindView(R.id.saveCode)
        public TextView saveCode;
        public StepPicShowHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Row for step type 5. showPic holds the sample image, and showCollectPic shows the user's
     * collected answer in place of btnCollect once one exists.
     */
    public class StepPicSubmitHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.stepNumber)
        public TextView stepNumber;
        @BindView(R.id.stepTitle)
        public TextView stepTitle;
        @BindView(R.id.picTips)
        public TextView picTips;
        @BindView(R.id.showPic)
        public ImageView showPic;
        @BindView(R.id.btnCollect)
        public TextView btnCollect;
        @BindView(R.id.showCollectPic)
        public ImageView showCollectPic;
        @BindView(R.id.btnCancel)
        public ImageView btnCancel;

        public StepPicSubmitHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Row for step type 6; info is editable only while status is 1 or 5.
     */
    public class StepInfoInputHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.stepNumber)
        public TextView stepNumber;
        @BindView(R.id.stepTitle)
        public TextView stepTitle;
        @BindView(R.id.info)
        public EditText info;
        /**
         * Null until the first bind. Each type 6 bind replaces it, and the next bind removes it
         * first.
         */
        public TextWatcher textWatcher;  //当前绑定的输入监听
        public StepInfoInputHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
