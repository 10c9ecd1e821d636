/*
 * Shows one submitted task entry at a time so the publisher can approve or reject it, and pages
 * through the pending submissions of a job. onCreate binds the views, wires the chat, complaint,
 * paging and approve buttons, attaches a step adapter backed by stepDataList, and starts
 * getVerifyData. getVerifyData fetches one page for page and jobId, then refreshes the header, the
 * step list and the reject, avatar and detail click handlers. The fields id, targetUserId and
 * totalPage are written by each load and read later by click handlers, so every action applies to
 * whatever page loaded last. Approving reloads or closes in place; rejecting goes through
 * TaskRejectActivity and comes back through onActivityResult.
 */
package com.zenrario.icoder.module.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.Constants;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.JobStep;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ImageUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.module.chat.ChatActivity;
import com.zenrario.icoder.module.my.MyStoreActivity;
import com.zenrario.icoder.module.task.view.ImagePreviewAlert;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

//任务审核
public class PublishTaskReviewActivity extends BaseActivity {
    public static final String TAG = "MyPublishTaskVerify";
    /**
     * Job id taken from the EXTRA_JOB_ID extra, or 0 when it is absent. It is sent with every page
     * request and with both chat intents.
     */
    public int jobId;

    /**
     * Request code used for TaskRejectActivity. A RESULT_OK under this code triggers a reload in
     * onActivityResult.
     */
    public static final int REQUEST_REVIEW = 1001;
    /**
     * Steps of the submission now on screen. Each successful load clears and refills this list,
     * and the adapter reads it directly.
     */
    public List<JobStep> stepDataList = new ArrayList<>();
    public int jobDoId;  //传过来的jobDoId为0时显示上一页、下一页按钮
    /**
     * Id from the loaded job object. passTask sends it, and the reject screen receives it as
     * EXTRA_JOB_DO_ID. It stays 0 until a load succeeds.
     */
    public int id;
    /**
     * 1-based page index sent by getVerifyData. The paging buttons keep it between 1 and
     * totalPage.
     */
    public int page = 1;
    /**
     * Page count from the last response. It is 0 before any load, and also when the response lacks
     * the field.
     */
    public int totalPage;
    /**
     * Set from the response's userId. The chat, complaint and avatar handlers read it when tapped,
     * so before the first load they send 0.
     */
    public int targetUserId; //目标用户id
    @BindView(R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.verifiedTaskCount)
    public TextView verifiedTaskCount;
    @BindView(R.id.verifyingTaskCount)
    public TextView verifyingTaskCount;
    @BindView(R.id.userAvatar)
    public ImageView userAvatar;
    @BindView(R.id.taskName)
    public TextView taskName;
    @BindView(R.id.joinTime)
    public TextView joinTime;
    @BindView(R.id.submitTime)
    public TextView submitTime;
    @BindView(R.id.middleBg)
    public View middleBg;
    @BindView(R.id.lastPage)
    public TextView lastPage;
    @BindView(R.id.rejectTask)
    public TextView rejectTask;
    @BindView(R.id.passTask)
    public TextView passTask;
    @BindView(R.id.nextPage)
    public TextView nextPage;
    @BindView(R.id.line1)
    public View line1;
    @BindView(R.id.line3)
    public View line3;

    @BindView(R.id.complaintTextView)
    public TextView complaintTextView;
    @BindView(R.id.chatTextView)
    public TextView chatTextView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * After a successful reject, the screen closes when the last response reported at most one
     * page. Otherwise it restarts from page 1 and reads the pending entries again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_REVIEW && resultCode == RESULT_OK){
            if(totalPage<=1){
                finish();
                return;
            }
            page=1;
            getVerifyData();
        }
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_task_review);
        ButterKnife.bind(this);
        //toolbar
        toolbarBack.setOnClickListener(v -> finish());
        toolbarTitle.setText("我的悬赏");

        // Complaint and chat open the same ChatActivity and differ only in the message type.
        // CLEAR_TOP with SINGLE_TOP reuses a ChatActivity already on the back stack instead of
        // stacking a new one.
        complaintTextView.setOnClickListener(v -> {
            Intent intent = new Intent(PublishTaskReviewActivity.this, ChatActivity.class);
            intent.putExtra("EXTRA_TARGET_USER_ID", targetUserId);
            intent.putExtra("EXTRA_MESSAGE_TYPE", Constants.EXTRA_VALUE_MESSAGE_TYPE_COMPLAINT_CHAT);
            intent.putExtra("EXTRA_JOB_ID", jobId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        chatTextView.setOnClickListener(v -> {
            Intent intent = new Intent(PublishTaskReviewActivity.this, ChatActivity.class);
            intent.putExtra("EXTRA_TARGET_USER_ID", targetUserId);
            intent.putExtra("EXTRA_MESSAGE_TYPE", Constants.EXTRA_VALUE_MESSAGE_TYPE_TASK_CHAT);
            intent.putExtra("EXTRA_JOB_ID", jobId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        // Missing extras leave both ids at 0, and a jobDoId of 0 selects the paging mode below.
        if(getIntent() !=null){
            jobDoId = getIntent().getIntExtra("EXTRA_JOB_DO_ID",0);
            jobId = getIntent().getIntExtra("EXTRA_JOB_ID",0);
        }
        // In paging mode the buttons stop at either end with a toast. For example, with totalPage
        // 3, tapping nextPage on page 3 only shows the toast and page stays 3.
        if(jobDoId==0){
            lastPage.setOnClickListener(v -> {
                if(page<=1){
                    ToastUtils.showToast("到顶了");
                    return;
                }
                page--;
                getVerifyData();
            });
            nextPage.setOnClickListener(v -> {
                if(page>=totalPage){
                    ToastUtils.showToast("到底了");
                    return;
                }
                page++;
                getVerifyData();
            });
        }else{
            lastPage.setVisibility(View.GONE);
            nextPage.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        // Approves the submission whose id came from the last load. On success a result with
        // exactly one page closes the screen; otherwise the page is reloaded, one page back when
        // the approved submission was on the last page.
        passTask.setOnClickListener(v -> {
            RequestManager.getInstance().passTask(new Subscriber<ResultData>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A null throwable gets a generic message instead of its text.
                    if(e==null) {
                        ToastUtils.showToast("服务器开小差了~");
                    }else
                        ToastUtils.showToast(e.getMessage());
                }

                @Override
                public void onNext(ResultData resultData) {
                    if (resultData.code == RequestManager.SUCCESS) {
                        ToastUtils.showToast(resultData.msg);
                        if(totalPage==1)
                        finish();
                        else {
                            // With page 3 of totalPage 3, the reload asks for page 2. With page 1
                            // of 3, it reloads page 1.
                            if(page>=totalPage)
                                page--;
                            getVerifyData();
                        }
                    } else
                        ToastUtils.showToast(resultData.msg);
                }
            }, id);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps no list of its own and reads stepDataList instead, so any change to
        // that list must be followed by notifyDataSetChanged.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return stepDataList.size();
            }

            @Override
            public int getItemViewType(int position) {
                // stepType doubles as the view type, and onCreateViewHolder maps it to a layout.
                return stepDataList.get(position).stepType;
            }

            public class VerifyImageViewHolder extends RecyclerView.ViewHolder {
                public TextView exampleImageText;
                public TextView verifyImageText;
                public ImageView exampleImage;
                public ImageView verifyImage;
                public VerifyImageViewHolder(@NonNull View itemView) {
                    super(itemView);
                    exampleImageText = itemView.findViewById(R.id.exampleImageText);
                    verifyImageText= itemView.findViewById(R.id.verifyImageText);
                    exampleImage= itemView.findViewById(R.id.exampleImage);
                    verifyImage= itemView.findViewById(R.id.verifyImage);
                }
            }

            public class VerifyTextViewHolder extends RecyclerView.ViewHolder {
                public TextView verifyText;

                public VerifyTextViewHolder(@NonNull View itemView) {
                    super(itemView);
                    verifyText = itemView.findViewById(R.id.verifyText);
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // 6: 文字验证, 5: 图片验证
                switch (stepDataList.get(position).stepType){
                    case 6:
                        VerifyTextViewHolder stepTextViewHolder = (VerifyTextViewHolder)holder;
                        stepTextViewHolder.verifyText.setText("文字验证:"+stepDataList.get(position).userAnswer);
                        break;
                    case 5:
                        VerifyImageViewHolder stepImageViewHolder = (VerifyImageViewHolder) holder;
                        // For an image step, imageUrl is the task's example image and userAnswer
                        // holds the URL of the submitted image. Both are loaded with full disk
                        // caching.
                        Glide.with(PublishTaskReviewActivity.this)
                                .load(stepDataList.get(position).imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(stepImageViewHolder.exampleImage);
                        Glide.with(PublishTaskReviewActivity.this)
                                .load(stepDataList.get(position).userAnswer)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(stepImageViewHolder.verifyImage);
                        // Each tap builds a new preview dialog for that image. The listener's two
                        // callbacks only report the save outcome with a toast.
                        stepImageViewHolder.exampleImage.setOnClickListener(v -> {
                            ImagePreviewAlert imagePreviewAlert = new ImagePreviewAlert(PublishTaskReviewActivity.this, stepDataList.get(position).imageUrl);
                            imagePreviewAlert.setOwnerActivity(PublishTaskReviewActivity.this);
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
                        stepImageViewHolder.verifyImage.setOnClickListener(v -> {
                            ImagePreviewAlert imagePreviewAlert = new ImagePreviewAlert(PublishTaskReviewActivity.this, stepDataList.get(position).userAnswer);
                            imagePreviewAlert.setOwnerActivity(PublishTaskReviewActivity.this);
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
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Type 5 gets the image layout. Every other type, including 6, falls back to the
                // text layout.
                switch (viewType){
                    case 5:
                        return new VerifyImageViewHolder(LayoutInflater.from(PublishTaskReviewActivity.this).inflate(R.layout.item_my_publish_task_image_verify, parent, false));
                    default:
                        return new VerifyTextViewHolder(LayoutInflater.from(PublishTaskReviewActivity.this).inflate(R.layout.item_my_publish_task_text_verify, parent, false));
                }
            }

        });
        // The first load runs after the adapter is attached, so the callback's
        // notifyDataSetChanged has an adapter to act on.
        getVerifyData();
    }

    /**
     * Fetches the given page of jobId's submissions. A non-success code only shows a toast and
     * leaves the screen unchanged. On success, the payload is turned back into JSON text with Gson
     * and read with org.json. That replaces the step list and header fields and rebinds the
     * reject, avatar and detail handlers to this job.
     */
    final void getVerifyData() {
        RequestManager.getInstance().getVerifyTask(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if(e==null) {
                    ToastUtils.showToast("服务器开小差了~");
                }else
                    ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(ResultData resultData) {
                if (resultData.code != RequestManager.SUCCESS) {
                    ToastUtils.showToast(resultData.msg);
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(new Gson().toJson(resultData.data));
                    JSONObject job = jsonObj.optJSONObject("job");
                    // optInt yields 0 when totalPage is absent.
                    totalPage = jsonObj.optInt("totalPage");
                    // A missing job throws here or below. The catch prints the
                    // exception and shows a message, so fields after the failing step keep values
                    // from the previous load.
                    JSONArray data_array = job.optJSONArray("stepList");
                    stepDataList.clear();
                    // A missing stepList leaves the list empty. Otherwise, each element's JSON
                    // text is parsed into a JobStep with Gson.
                    for (int i = 0; data_array != null && i < data_array.length(); i++) {
                        stepDataList.add(new Gson().fromJson(data_array.getString(i), JobStep.class));
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                    id = job.optInt("id");
                    verifiedTaskCount.setText("已审核：" + job.optInt("reviewedCount") +"个");
                    verifyingTaskCount.setText("待审核：" + job.optInt("needReviewCount") +"个");

                    // If the avatar fails to load, the empty avatar drawable is shown instead.
                    Glide.with(PublishTaskReviewActivity.this)
                            .load(job.optString("userAvatar"))
                            .error(R.drawable.empty_avatar).
                            diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(userAvatar);
                    targetUserId = job.optInt("userId");
                    taskName.setText(job.optString("nickname") + "(ID:" + targetUserId + ")");
                    joinTime.setText("报名时间：" + job.optString("signUpTime"));
                    submitTime.setText("提交时间：" + job.optString("jobCommitTime"));
                    // These listeners are replaced on every load and capture this load's job, so
                    // each one acts on the entry now shown. Before the first successful load,
                    // tapping reject, the avatar or the detail area does nothing.
                    rejectTask.setOnClickListener(v -> {
                        Intent intent = new Intent(PublishTaskReviewActivity.this, TaskRejectActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("EXTRA_USER_ICON", job.optString("userAvatar"));
                        intent.putExtra("EXTRA_USER_NAME", job.optString("nickname"));
                        intent.putExtra("EXTRA_USER_ID", targetUserId);
                        intent.putExtra("EXTRA_SUMMIT_TIME",job.optString("jobCommitTime") );
                        intent.putExtra("EXTRA_TASK_NAME", job.optString("jobTitle"));
                        intent.putExtra("EXTRA_REWARD", job.optString("rewardPrice"));
                        // The reject screen receives id under the job-do key, the same value that
                        // passTask sends.
                        intent.putExtra("EXTRA_JOB_DO_ID", id);
                        startActivityForResult(intent, REQUEST_REVIEW);
                    });
                    userAvatar.setOnClickListener(v -> {
                        Intent intent = new Intent(PublishTaskReviewActivity.this, MyStoreActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("user_id", targetUserId);
                        startActivity(intent);
                    });
                    middleBg.setOnClickListener(v -> {
                        Intent intent = new Intent(PublishTaskReviewActivity.this, TaskDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The detail screen gets the jobId from the response, not the jobId field.
                        intent.putExtra("EXTRA_JOB_ID",job.optInt("jobId"));
                        startActivity(intent);
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ToastUtils.showToast("服务器开小差了~");
                }
            }
        }, page,jobId);
    }
}
