/*
 * Shows one conversation about a job, as a task chat, an appeal or a complaint, and lets the user
 * send text or an uploaded image into it. Intent extras read in onCreate decide whether pages come
 * from the admin or the normal endpoint of RequestManager, and which toolbar actions appear. Each
 * fetched page is merged into chatDataList, dropping duplicate messageIds and re-sorting newest
 * first. ChatAdapter draws that list in a reversed RecyclerView, with a tips row at the bottom. A
 * successful send, and a 10-second poll that runs between onStart and onStop, each reload page 1
 * and merge it the same way.
 */
package com.zenrario.icoder.module.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zenrario.icoder.Constants;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.chat.ChatData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.GlideImageLoader;
import com.zenrario.icoder.common.utils.ImageUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.JudgeAlert;
import com.zenrario.icoder.common.view.SimpleAlert;
import com.zenrario.icoder.module.my.MyStoreActivity;
import com.zenrario.icoder.module.task.PublishTaskStatusDetailActivity;
import com.zenrario.icoder.module.task.TaskDetailActivity;
import com.zenrario.icoder.net.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Subscriber;

public class ChatActivity extends BaseActivity {

    /**
     * Full-size overlay for a message image: a tap on a thumbnail loads the picture into it and
     * shows it, and a tap on the overlay hides it again.
     */
    @BindView(R.id.imgDetail)
    public ImageView imgDetail;
    public static final String TAG = "ChatActivity";
    /**
     * Request code for the image grid, checked again in onActivityResult so that results from
     * other launches are not treated as images.
     */
    public static final int IMAGE_PICKER = 2000;

    @BindView(R.id.editText)
    public EditText editText;

    /**
     * Toolbar icon that opens the detail screen for the job; the screen chosen depends on
     * messageType (see the listener in onCreate).
     */
    @BindView(R.id.action2)
    public ImageView action2;
    /**
     * Hidden by default. It is shown either as the admin judge button or, for appeals, as the pass
     * button once the normal fetch reports isShowJudge == 1.
     */
    @BindView(R.id.action1)
    public TextView action1;
    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.toolbarBack)
    public ImageView toolbarBack;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The adapter reads chatDataList and bottomTips straight from the activity, so any change to
     * them must be followed by notifyDataSetChanged.
     */
    public ChatAdapter chatAdapter = new ChatAdapter();

    /**
     * Kept in descending messageId order, so index 0 is the newest message. Entries are only ever
     * added, never removed.
     */
    public List<ChatData> chatDataList = new ArrayList<>();

    /**
     * Created during field initialisation on the UI thread, so the poll Runnable and the fetches
     * it starts begin there.
     */
    public Handler handler = new Handler();

    /**
     * Footer text from the last response, with literal backslash-n sequences turned into real
     * newlines. An empty value hides the footer row.
     */
    public String bottomTips = "";

    /**
     * Copied from isCreateUser in each fetched response; optInt gives 0 when the key is missing.
     */
    public int isCreateUser = 1;

    /**
     * Chooses adminGetChatInfo over getNormalChatInfo and turns on the judge action.
     */
    public boolean isAdmin = false;

    /**
     * Identifies the case for both the admin page fetch and the admin judge request.
     */
    public int adminJudgeId = 0;

    //聊天对象的用户id
    public int targetUserId = 0;

    //1 聊天 2 申诉 3 投诉
    public int messageType = Constants.EXTRA_VALUE_MESSAGE_TYPE_TASK_CHAT;

    /**
     * Only forwarded to PublishTaskStatusDetailActivity.
     */
    public int jobStatus = 0;

    /**
     * Sent to passTask and forwarded to the status detail screen.
     */
    public int jobDoId = 0;

    /**
     * Sent with every normal fetch and send, and passed to both detail screens.
     */
    public int jobId = 0;

    /**
     * Highest page fetched so far. It starts at 1 because onCreate loads page 1 first.
     */
    public int page = 1;


    /**
     * Gives the screen a white status bar with dark icons so they stay readable on the white
     * toolbar.
     */
    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            isAdmin = getIntent().getBooleanExtra("EXTRA_IS_ADMIN", false);
            adminJudgeId = getIntent().getIntExtra("EXTRA_ADMIN_JUDGE_ID", 0);
            targetUserId = getIntent().getIntExtra("EXTRA_TARGET_USER_ID", 0);
            messageType = getIntent().getIntExtra("EXTRA_MESSAGE_TYPE", 0);
            jobStatus = getIntent().getIntExtra("EXTRA_KEY_JOB_STATUE", 0);
            jobDoId = getIntent().getIntExtra("EXTRA_JOB_DO_ID", 0);
            jobId = getIntent().getIntExtra("EXTRA_JOB_ID", 0);

        }

        // ImagePicker is a shared singleton, so it is configured here again before this screen can
        // open the picker.
        initImagePicker();

        switch (messageType) {
            case Constants.EXTRA_VALUE_MESSAGE_TYPE_TASK_CHAT:
                toolbarTitle.setText("聊天");
                break;
            case Constants.EXTRA_VALUE_MESSAGE_TYPE_APPEAL_CHAT:
                toolbarTitle.setText("申诉");
                break;
            case Constants.EXTRA_VALUE_MESSAGE_TYPE_COMPLAINT_CHAT:
                toolbarTitle.setText("投诉");
                break;

        }

        toolbarBack.setOnClickListener(v -> {
            finish();
        });

        // Admins get the judge dialog; its confirm callback passes the chosen result and reason to
        // adminJudge.
        if (isAdmin) {
            action1.setVisibility(View.VISIBLE);
            action1.setOnClickListener(v -> {
                JudgeAlert alert = new JudgeAlert(this);
                alert.setOnConfirmListener(this::adminJudge);
                alert.setCloseButtonVisible();
                alert.show();
            });
        }

        // Appeal and complaint chats open the status detail screen with status, doId and jobId,
        // while plain chats open the task detail with jobId only. CLEAR_TOP plus SINGLE_TOP reuses
        // an instance already in the back stack instead of stacking a new one.
        action2.setOnClickListener(v -> {
            if (messageType == Constants.EXTRA_VALUE_MESSAGE_TYPE_APPEAL_CHAT || messageType == Constants.EXTRA_VALUE_MESSAGE_TYPE_COMPLAINT_CHAT) {
                Intent intent = new Intent(ChatActivity.this, PublishTaskStatusDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_KEY_JOB_STATUE", jobStatus);
                intent.putExtra("EXTRA_JOB_DO_ID", jobDoId);
                intent.putExtra("EXTRA_JOB_ID", jobId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(ChatActivity.this, TaskDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_JOB_ID", jobId);
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(chatAdapter);
        // With reverseLayout true, adapter position 0, the tips row, sits at the very bottom. Just
        // above it is position 1, the newest message, so older pages pile up towards the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));

        // Zero-length animations make each list refresh, including those from the 10-second poll,
        // appear at once without add, change, move or remove transitions.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);

        // Each pull asks for the page after the last one loaded, and page advances only once that
        // fetch succeeds. page is never reset or decremented, and the 10-second poll and post-send
        // reload pass 1 directly, so they do not change it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getChatData(page + 1);
        });

        // First load, using page 1.
        getChatData(page);

        imgDetail.setOnClickListener(v -> {
            imgDetail.setVisibility(View.GONE);
        });
    }

    /**
     * Camera capture, free rectangular crop and a selection limit of 1; onActivityResult reads
     * only the first selected item, which fits that limit.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setMultiMode(true);
        imagePicker.setFreeCrop(true, FreeCropImageView.CropMode.FIT_IMAGE);  //设置是否裁剪图片
        imagePicker.setSaveRectangle(true); //裁剪后是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
    }

    /**
     * Every load goes through here, so the admin/normal choice set in onCreate also applies to
     * pull-to-refresh, polling and reloads after sending.
     */
    private void getChatData(int page) {
        if (isAdmin) {
            adminGetChatInfo(page);
        } else {
            getNormalChatInfo(page);
        }
    }

    /**
     * Fetches one page of the admin view of a case, found by adminJudgeId, and merges it into
     * chatDataList. Unlike the normal path, it never touches action1.
     */
    private void adminGetChatInfo(int page) {
        RequestManager.getInstance().adminGetChatInfo(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                // The refresh spinner is stopped on both completion and error, so a failed pull
                // does not leave it spinning.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                // Taking the maximum means a reload of page 1 never lowers the page count: with
                // page 3 loaded, a poll gives max(3, 1) = 3. It runs before parsing, so a page
                // counts as loaded even if parsing it then fails.
                ChatActivity.this.page = Math.max(ChatActivity.this.page, page);
                try {
                    // Serialising data back to JSON lets org.json read optional keys, which fall
                    // back to "" or 0 when absent, whatever type Gson gave the data.
                    JSONObject object = new JSONObject(new Gson().toJson(resultData.data));
                    List<ChatData> data = new Gson().fromJson(object.optString("list"), new TypeToken<List<ChatData>>() {
                    }.getType());
                    //去重
                    List<ChatData> temp = new ArrayList<>();
                    // Drops entries whose messageId is already in the list. For example, held ids
                    // {10, 9} and received ids {11, 10} leave only 11 to add, so overlapping pages
                    // and repeated polls add no copies.
                    for (ChatData datum : data) {
                        boolean has = false;
                        for (ChatData chatData : chatDataList) {
                            if (datum.messageId == chatData.messageId) {
                                has = true;
                            }
                        }
                        if (!has) {
                            temp.add(datum);
                        }
                    }

                    chatDataList.addAll(temp);
                    //排序
                    Collections.sort(chatDataList, (o1, o2) -> o2.messageId - o1.messageId);

                    // The server text contains the two characters backslash and n, and these are
                    // turned into real line breaks for the footer TextView.
                    bottomTips = object.optString("bottomTips").replace("\\n", "\n");
                    isCreateUser = object.optInt("isCreateUser");

                    // Redraws every row, including the footer, which shows the new bottomTips.
                    chatAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // Parse failures are only printed; any later steps in this block, including
                    // the redraw, are skipped.
                    e.printStackTrace();
                }
            }
        }, adminJudgeId, page);
    }

    /**
     * Same merge as adminGetChatInfo, but the request is scoped by jobId, targetUserId and
     * messageType. It also decides whether the appeal pass button appears.
     */
    private void getNormalChatInfo(int page) {
        RequestManager.getInstance().getChatInfo(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                // Same rule as the admin path: the held page never goes down, and a page counts as
                // loaded before it is parsed.
                ChatActivity.this.page = Math.max(ChatActivity.this.page, page);
                try {
                    JSONObject object = new JSONObject(new Gson().toJson(resultData.data));
                    List<ChatData> data = new Gson().fromJson(object.optString("list"), new TypeToken<List<ChatData>>() {
                    }.getType());
                    //去重
                    List<ChatData> temp = new ArrayList<>();
                    // Same messageId de-duplication as the admin path.
                    for (ChatData datum : data) {
                        boolean has = false;
                        for (ChatData chatData : chatDataList) {
                            if (datum.messageId == chatData.messageId) {
                                has = true;
                            }
                        }
                        if (!has) {
                            temp.add(datum);
                        }
                    }

                    chatDataList.addAll(temp);
                    //排序
                    Collections.sort(chatDataList, (o1, o2) -> o2.messageId - o1.messageId);

                    bottomTips = object.optString("bottomTips").replace("\\n", "\n");
                    isCreateUser = object.optInt("isCreateUser");

                    // Appeals only, and only when the server sets isShowJudge to 1. Because this
                    // runs on every fetch, polls included, the click listener is replaced each
                    // time; nothing here hides the button again later.
                    if (object.optInt("isShowJudge") == 1 && messageType == Constants.EXTRA_VALUE_MESSAGE_TYPE_APPEAL_CHAT) {
                        action1.setVisibility(View.VISIBLE);
                        action1.setText("通过");
                        action1.setOnClickListener(v -> {
                            // Asks for confirmation first, then calls passTask with jobDoId and
                            // shows the server's message. The chat is not reloaded afterwards.
                            SimpleAlert alert = new SimpleAlert(ChatActivity.this, "确认通过发放奖励吗？", v1 -> {
                                RequestManager.getInstance().passTask(new Subscriber<ResultData>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        if (e == null) {
                                            ToastUtils.showToast("服务器开小差了~");
                                            return;
                                        } else {
                                            ToastUtils.showToast(e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onNext(ResultData resultData) {
                                        ToastUtils.showToast(resultData.msg);
                                    }

                                    @Override
                                    public void onCompleted() {

                                    }
                                }, jobDoId);
                            });
                            alert.show();
                        });
                    }

                    chatAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, jobId, targetUserId, page, messageType);
    }

    /**
     * Sends the admin's verdict for adminJudgeId, with result and reason taken from JudgeAlert.
     * The server message is shown as a toast, and neither the list nor the toolbar changes.
     */
    private void adminJudge(int result, String reason) {
        RequestManager.getInstance().adminJudge(new Subscriber<ResultData>() {
            @Override
            public void onError(Throwable e) {
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                ToastUtils.showToast(resultData.msg);
            }

            @Override
            public void onCompleted() {

            }
        }, adminJudgeId, result, reason);
    }

    /**
     * Adds one row in front of the messages: position 0 is the footer tips and position i shows
     * chatDataList.get(i - 1). For example, three messages give four rows, and row 1 is the newest
     * message.
     */
    public class ChatAdapter extends RecyclerView.Adapter {

        public static final int CHAT_TYPE_MESSAGE = 0;

        public static final int CHAT_TYPE_BOTTOM_TIPS = 1;

        @Override
        public int getItemCount() {
            // The extra row means the count is at least 1 even with no messages, so the footer
            // always has a position.
            return chatDataList.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // With an empty bottomTips the row stays in the adapter but is set to GONE.
            if (i == 0) {
                BottomTipsHolder holder = (BottomTipsHolder) viewHolder;
                if (TextUtils.isEmpty(bottomTips)) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
                holder.tips.setText(bottomTips);
            } else {
                // Rows are recycled between the two sides, so both branches set the visibility of
                // every view explicitly; skipping one would leave views from the row's previous
                // message showing.
                MessageHolder holder = (MessageHolder) viewHolder;
                ChatData chatData = chatDataList.get(i - 1);
                holder.time.setText(chatData.created_at);
                // isRight == 1 puts the message on the right-hand side; any other value puts it on
                // the left.
                if (chatData.isRight == 1) {
                    holder.userAvatarLeft.setVisibility(View.GONE);
                    holder.contentLeft.setVisibility(View.GONE);
                    holder.imageLeft.setVisibility(View.GONE);
                    holder.nameLeft.setVisibility(View.GONE);
                    holder.userAvatarRight.setVisibility(View.VISIBLE);
                    holder.contentRight.setVisibility(View.VISIBLE);
                    holder.nameRight.setVisibility(View.VISIBLE);
                    // For image messages, message holds the picture URL. Glide loads it with
                    // empty_avatar as the error image, and a tap loads the same URL into
                    // imgDetail.
                    if (chatData.isImg == 1) {
                        holder.imageRight.setVisibility(View.VISIBLE);
                        holder.contentRight.setVisibility(View.GONE);
                        Glide.with(ChatActivity.this).load(chatData.message).error(R.drawable.empty_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageRight);
                        holder.imageRight.setOnClickListener(v -> {
                            Glide.with(ChatActivity.this).load(chatData.message).error(R.drawable.empty_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgDetail);
                            imgDetail.setVisibility(View.VISIBLE);
                        });
                    } else {
                        holder.imageRight.setVisibility(View.GONE);
                        holder.contentRight.setVisibility(View.VISIBLE);
                        holder.contentRight.setText(chatData.message);
                    }
                    Glide.with(ChatActivity.this).load(chatData.userAvatar).error(R.drawable.empty_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userAvatarRight);

                    // Tapping the avatar opens that sender's MyStoreActivity, passing their userId
                    // and name.
                    holder.userAvatarRight.setOnClickListener(v->{
                        Intent intent = new Intent(ChatActivity.this, MyStoreActivity.class);
                        intent.putExtra("user_id", chatData.userId);
                        intent.putExtra("user_nickname", chatData.name);
                        startActivity(intent);
                    });

                    holder.nameRight.setText(chatData.name);
                } else {
                    holder.userAvatarRight.setVisibility(View.GONE);
                    holder.contentRight.setVisibility(View.GONE);
                    holder.imageRight.setVisibility(View.GONE);
                    holder.nameRight.setVisibility(View.GONE);
                    holder.userAvatarLeft.setVisibility(View.VISIBLE);
                    holder.contentLeft.setVisibility(View.VISIBLE);
                    holder.nameLeft.setVisibility(View.VISIBLE);
                    // Mirror of the right-hand branch for the other side: the same image and text
                    // rules apply to the left views.
                    if (chatData.isImg == 1) {
                        holder.imageLeft.setVisibility(View.VISIBLE);
                        holder.contentLeft.setVisibility(View.GONE);
                        Glide.with(ChatActivity.this).load(chatData.message).error(R.drawable.empty_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageLeft);
                        holder.imageLeft.setOnClickListener(v -> {
                            Glide.with(ChatActivity.this).load(chatData.message).error(R.drawable.empty_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgDetail);
                            imgDetail.setVisibility(View.VISIBLE);
                        });
                    } else {
                        holder.imageLeft.setVisibility(View.GONE);
                        holder.contentLeft.setVisibility(View.VISIBLE);
                        holder.contentLeft.setText(chatData.message);
                    }
                    Glide.with(ChatActivity.this).load(chatData.userAvatar).error(R.drawable.empty_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userAvatarLeft);

                    // Same avatar tap as the right side, opening MyStoreActivity with the sender's
                    // userId and name.
                    holder.userAvatarLeft.setOnClickListener(v->{
                        Intent intent = new Intent(ChatActivity.this, MyStoreActivity.class);
                        intent.putExtra("user_id", chatData.userId);
                        intent.putExtra("user_nickname", chatData.name);
                        startActivity(intent);
                    });

                    holder.nameLeft.setText(chatData.name);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            // The type comes from getItemViewType, so position 0 always gets the tips layout.
            if (type == CHAT_TYPE_BOTTOM_TIPS) {
                return new BottomTipsHolder(LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_type_bottom_tips, viewGroup, false));
            } else {
                return new MessageHolder(LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_type_message, viewGroup, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the footer; every other position is a message.
            if (position == 0) {
                return CHAT_TYPE_BOTTOM_TIPS;
            } else {
                return CHAT_TYPE_MESSAGE;
            }
        }

        /**
         * Holds the single TextView of the footer row.
         */
        public class BottomTipsHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tips)
            public TextView tips;

            public BottomTipsHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Holds the views for both sides; onBindViewHolder shows one side's set and hides the
         * other.
         */
        public class MessageHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.userAvatarLeft)
            public ImageView userAvatarLeft;
            @BindView(R.id.contentLeft)
            public TextView contentLeft;
            @BindView(R.id.userAvatarRight)
            public ImageView userAvatarRight;
            @BindView(R.id.contentRight)
            public TextView contentRight;
            @BindView(R.id.time)
            public TextView time;

            @BindView(R.id.imageLeft)
            public ImageView imageLeft;
            @BindView(R.id.imageRight)
            public ImageView imageRight;

            @BindView(R.id.nameLeft)
            public TextView nameLeft;
            @BindView(R.id.nameRight)
            public TextView nameRight;

            public MessageHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);


            }


        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so only a completely empty field is refused;
     * whitespace-only text is still sent, with isImg 0.
     */
    public void onSendButtonClicked(View view) {
        String message = editText.getText().toString();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showToast("聊天内容不能为空");
            return;
        }
        sendMessage(message, 0);
    }

    /**
     * The picker result arrives in onActivityResult under IMAGE_PICKER.
     */
    public void onSelectImageClicked(View view) {
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, IMAGE_PICKER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // The picked file is decoded so a compressed copy can be made. When
                    // compressedCopy returns null, the original file is uploaded instead.
                    ImageItem imageItem = images.get(0);
                    File file = new File(imageItem.path);
                    Bitmap bitmap = BitmapFactory.decodeFile(imageItem.path);
                    // The upload below sends a recompressed copy when one can be written.
                    File compressed = ImageUtil.compressedCopy(this, bitmap);
                    if (compressed != null) {
                        file = compressed;
                    }
                    ToastUtils.showToast("上传中..");
                    // The file goes in as multipart field "file" under its own name, declared as
                    // image/jpg whatever its real format.
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    RequestManager.getInstance().uploadImageOss(new Subscriber<ResultData>() {
                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast("上传失败");
                        }

                        @Override
                        public void onNext(ResultData resultData) {
                            try {
                                // Only a SUCCESS code leads to sending: the returned url becomes
                                // an image message with isImg 1. Any other code shows the server
                                // message instead.
                                if (resultData.code == RequestManager.SUCCESS) {
                                    JSONObject object = new JSONObject(new Gson().toJson(resultData.data));
                                    sendMessage(object.optString("url"), 1);
                                } else {
                                    ToastUtils.showToast(resultData.msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onCompleted() {

                        }
                    }, body);
                }
            } else {
                ToastUtils.showToast("没有数据");
            }
        }
    }

    /**
     * isImg 0 sends the text itself; isImg 1 sends an image URL. The message shows up only through
     * the reload of page 1 after success, not through a local insert.
     */
    private void sendMessage(String message, int isImg) {
        RequestManager.getInstance().sendMessage(new Subscriber<ResultData>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                if (resultData.code == RequestManager.SUCCESS) {
                    // The input is cleared after image sends too, so any text typed before picking
                    // an image is also lost.
                    editText.setText("");
                    getChatData(1);
                } else {
                    ToastUtils.showToast(resultData.msg);
                }
            }
        }, jobId, targetUserId, message, isImg, messageType);
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.postDelayed(new Runnable() {
            public void run() {
                getChatData(1);
                handler.postDelayed(this, 10000);
            }
        }, 10000);
    }

    @Override public void onStop() {
        super.onStop();
        // Passing null removes every pending Runnable and message on this handler, which ends the
        // poll chain. Requests already in flight still deliver their callbacks.
        handler.removeCallbacksAndMessages(null);
    }
}
