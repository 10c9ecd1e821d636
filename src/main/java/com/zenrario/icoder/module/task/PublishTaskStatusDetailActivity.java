/*
 * Shows the publisher-side detail of one task submission: the submitter's avatar, name, sign-up
 * and submit times, any rejection reason and image, and a list of verification steps. onCreate
 * reads the job status, submission id and job id from the launching Intent, wires an inline
 * RecyclerView adapter over stepDataList, and then requests the detail with the submission id and
 * status. The response callback refills stepDataList, fills the header views and stores
 * targetUserId. The chat button and avatar tap read targetUserId when they are clicked, so they
 * only carry the real user id after a response has been applied.
 */
package com.zenrario.icoder.module.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bumptech.glide.RequestBuilder;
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

import rx.Observer;

/** * 发布任务状态明细 * */
public class PublishTaskStatusDetailActivity extends BaseActivity {

    public static final String TAG = "PublishTaskStatusDetail";

    @BindView(com.renletor.skillexchange.R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(com.renletor.skillexchange.R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.userAvatar)
    public ImageView userAvatar;// 用户头像
    @BindView(R.id.taskName)
    public TextView taskName;// 用户昵称
    @BindView(R.id.joinTime)
    public TextView joinTime;// 报名时间
    @BindView(R.id.submitTime)
    public TextView submitTime;// 提交时间
    @BindView(R.id.rejectReason)
    public TextView rejectReason;// 拒绝理由
    @BindView(R.id.rejectImage)
    public ImageView rejectImage;// 拒绝图片
    @BindView(R.id.middleBg)
    public View middleBg; // 昵称，时间整体背景
    @BindView(R.id.chatTextView)
    public TextView chatTextView;// 去沟通
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Job status from the Intent, defaulting to 0; it is passed with jobDoId as the query
     * arguments of the detail request.
     */
    public int status;
    public int jobDoId;// 完成详情
    public int jobId;// 用于去聊天页
    /**
     * Shared by the adapter, which reads it on every bind, and by the response callback, which
     * clears and refills it on the main view's list.
     */
    public List<JobStep> stepDataList = new ArrayList<>();// 步骤list
    /**
     * Stays 0 until a response sets it from the "userId" field, so the avatar and chat taps before
     * then send 0.
     */
    public int targetUserId;// 对方的userId，用于去店铺和聊天

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_task_status_detail);
        ButterKnife.bind(this);
        toolbarBack.setOnClickListener(v -> finish());
        toolbarTitle.setText("我的悬赏");

        // Each extra that is missing reads as 0, so the request can still go out with zero ids.
        if (getIntent() != null) {
            status = getIntent().getIntExtra("EXTRA_KEY_JOB_STATUE", 0);
            jobDoId = getIntent().getIntExtra("EXTRA_JOB_DO_ID", 0);
            jobId = getIntent().getIntExtra("EXTRA_JOB_ID", 0);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // The view type is the step's stepType, and onCreateViewHolder keys off that same value,
        // so the holder cast in onBindViewHolder matches the layout built for it.
        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return stepDataList.size();
            }

            @Override
            public int getItemViewType(int position) {
                // 5=验证图 6=验证文本
                return stepDataList.get(position).stepType;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

                // Only types 5 and 6 are filled in; any other type gets the text layout from
                // onCreateViewHolder but is left unbound.
                switch (stepDataList.get(position).stepType) {
                    // 5=验证图 6=验证文本
                    case 6:
                        VerifyTextViewHolder editTextContentViewHolder = (VerifyTextViewHolder) holder;
                        editTextContentViewHolder.verifyText.setText("文字验证:" + stepDataList.get(position).userAnswer);
                        // The lambda captures this bind's position and reads userAnswer at click
                        // time, so it copies whatever step is at that index in the list then.
                        editTextContentViewHolder.copyTv.setOnClickListener(v -> {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            if (clipboard != null) {
                                ClipData clip = ClipData.newPlainText("InviteCode", stepDataList.get(position).userAnswer);
                                clipboard.setPrimaryClip(clip);
                                ToastUtils.showToast("复制成功");
                            }
                        });
                        break;
                    case 5:
                        VerifyImageViewHolder verifyImageViewHolder = (VerifyImageViewHolder) holder;
                        // For an image step, imageUrl is the example picture and userAnswer holds
                        // the URL of the submitted picture; both are cached on disk in full and
                        // resized forms.
                        Glide.with(PublishTaskStatusDetailActivity.this).load(stepDataList.get(position).imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(verifyImageViewHolder.exampleImage);
                        Glide.with(PublishTaskStatusDetailActivity.this).load(stepDataList.get(position).userAnswer)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(verifyImageViewHolder.verifyImage);
                        // Each tap opens a fresh preview dialog for that URL, and the listener
                        // reports whether saving the image succeeded.
                        verifyImageViewHolder.exampleImage.setOnClickListener(v -> {
                            ImagePreviewAlert preview = new ImagePreviewAlert(PublishTaskStatusDetailActivity.this,stepDataList.get(position).imageUrl);
                            preview.setOwnerActivity(PublishTaskStatusDetailActivity.this);
                            preview.setListener(new ImageUtil.DownloadListener() {
                                @Override
                                public void onFailed() {
                                    ToastUtils.showToast("保存失败！");
                                }

                                @Override
                                public void onSucceed() {
                                    ToastUtils.showToast("成功保存");
                                }
                            });
                            preview.show();
                        });
                        verifyImageViewHolder.verifyImage.setOnClickListener(v -> {
                            ImagePreviewAlert preview = new ImagePreviewAlert(PublishTaskStatusDetailActivity.this,stepDataList.get(position).userAnswer);
                            preview.setOwnerActivity(PublishTaskStatusDetailActivity.this);
                            preview.setListener(new ImageUtil.DownloadListener() {
                                @Override
                                public void onFailed() {
                                    ToastUtils.showToast("保存失败！");
                                }

                                @Override
                                public void onSucceed() {
                                    ToastUtils.showToast("成功保存");
                                }
                            });
                            preview.show();
                        });
                        break;
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Any view type other than 5, including 6, falls through to the text layout.
                if (viewType == 5) {
                    return new VerifyImageViewHolder((LayoutInflater.from(PublishTaskStatusDetailActivity.this)
                            .inflate(R.layout.item_my_publish_task_image_verify, parent, false)));
                } else {
                    return new VerifyTextViewHolder(LayoutInflater.from(PublishTaskStatusDetailActivity.this)
                            .inflate(R.layout.item_my_publish_task_text_verify, parent, false));
                }
            }

            // Holds both image views for an image step; the two caption views are looked up here
            // but never set in onBindViewHolder.
            public class VerifyImageViewHolder extends RecyclerView.ViewHolder {
                public TextView exampleImageText;
                public TextView verifyImageText;
                public ImageView exampleImage;
                public ImageView verifyImage;
                public VerifyImageViewHolder(@NonNull View view) {
                    super(view);
                    exampleImageText = view.findViewById(R.id.exampleImageText);
                    verifyImageText = view.findViewById(R.id.verifyImageText);
                    exampleImage = view.findViewById(R.id.exampleImage);
                    verifyImage = view.findViewById(R.id.verifyImage);
                }
            }

            public class VerifyTextViewHolder extends RecyclerView.ViewHolder {
                public TextView verifyText;
                public TextView copyTv;

                public VerifyTextViewHolder(@NonNull View view) {
                    super(view);
                    verifyText = view.findViewById(R.id.verifyText);
                    copyTv = view.findViewById(R.id.tv_copy);
                }
            }
        };
        recyclerView.setAdapter(adapter);

        // The subscriber fills the page from the response, and jobDoId and status, read above, are
        // the request arguments.
        RequestManager.getInstance().getPublishTaskStatusDetail(new rx.Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable gets the generic server error toast instead of its message.
                if(e==null){
                    ToastUtils.showToast("服务器开小差了~");
                }else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                try {
                    // The response data is written back to JSON with Gson and reparsed with
                    // org.json so each field can be read by name; missing strings come back empty
                    // and missing ints as 0.
                    JSONObject jsonObject1 = new JSONObject(new Gson().toJson(resultData.data));
                    // 任务步骤
                    JSONArray jsonArray = jsonObject1.optJSONArray("stepList");
                    // Clearing first keeps a repeated response from appending duplicate steps.
                    stepDataList.clear();
                    // A missing "stepList" leaves the list empty instead of throwing.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        // Each array element is turned back into a JSON string and mapped onto
                        // JobStep with Gson.
                        JobStep mJobStep = new Gson().fromJson(jsonArray.getString(i), JobStep.class);
                        stepDataList.add(mJobStep);
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();

                    Glide.with(PublishTaskStatusDetailActivity.this).load(jsonObject1.optString("userAvatar"))
                            .error(R.drawable.empty_avatar)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(userAvatar);
                    Glide.with(PublishTaskStatusDetailActivity.this).load(jsonObject1.optString("reasonImgUrl"))
                            .fitCenter()
                            .into(rejectImage);

                    taskName.setText(jsonObject1.optString("nickname") + "(ID:" + jsonObject1.optInt("userId") + ")");
                    joinTime.setText("报名时间：" + jsonObject1.optString("signUpTime"));
                    submitTime.setText("提交时间：" + jsonObject1.optString("jobCommitTime"));
                    targetUserId = jsonObject1.optInt("userId");

                    // 处理\n字符串
                    String reasonStr = jsonObject1.optString("reason").replace("\\n", "\n");
                    // An empty or missing reason hides the view entirely.
                    if (TextUtils.isEmpty(reasonStr)) {
                        rejectReason.setVisibility(View.GONE);
                    } else {
                        rejectReason.setVisibility(View.VISIBLE);
                        rejectReason.setText(reasonStr);
                    }

                    userAvatar.setOnClickListener(v -> {
                        // 去商铺
                        Intent intent2 = new Intent(PublishTaskStatusDetailActivity.this, MyStoreActivity.class);
                        // With SINGLE_TOP and CLEAR_TOP, an instance of the target already in the
                        // task is brought to the front and the activities above it are closed,
                        // rather than a new one being stacked.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent2.putExtra("user_id", targetUserId);
                        startActivity(intent2);
                    });
                    middleBg.setOnClickListener(v -> {
                        // 任务详情
                        Intent intent1 = new Intent(PublishTaskStatusDetailActivity.this, TaskDetailActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The job id here comes from the response's "jobId" field, not from the
                        // jobId field read from the Intent.
                        intent1.putExtra("EXTRA_JOB_ID", jsonObject1.optInt("jobId"));
                        startActivity(intent1);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("服务器开小差了~");
                }
            }
        }, jobDoId, status);
        // 去沟通
        chatTextView.setOnClickListener(v -> {
            Intent intent = new Intent(this, ChatActivity.class);
            // Uses the jobId from the Intent and whatever targetUserId holds at click time.
            intent.putExtra("EXTRA_TARGET_USER_ID", targetUserId);
            intent.putExtra("EXTRA_MESSAGE_TYPE", Constants.EXTRA_VALUE_MESSAGE_TYPE_TASK_CHAT);
            intent.putExtra("EXTRA_JOB_ID", jobId);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    @Override
    public void setStatusBarColor() {
        // Sets dark status bar icons for a light background.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }
}
