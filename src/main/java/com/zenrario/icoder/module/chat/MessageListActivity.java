/*
 * Lists the user's conversations of one message type and lets each be reopened or, for appeals and
 * complaints, withdrawn. getChatList fetches the list through RequestManager for messageType,
 * refills messageList in place and tells MessageListAdapter to redraw. It runs in onStart, on
 * pull-to-refresh and after a successful withdrawal. Each row opens ChatActivity with the ids and
 * status of its conversation.
 */
package com.zenrario.icoder.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.Constants;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.chat.MessageData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.SimpleAlert;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * The user's conversations of one type (EXTRA_MESSAGE_TYPE: 1 task chat, 2 appeal, 3 complaint).
 * A row opens its ChatActivity; an appeal or complaint can be withdrawn from its row.
 */
public class MessageListActivity extends BaseActivity {

    /**
     * The request callbacks stop this spinner on both completion and error.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public View emptyLayout;
    /**
     * This is the list the adapter reads; this class only clears and refills it and never replaces
     * it, so the adapter keeps seeing the same object.
     */
    public List<MessageData> messageList = new ArrayList<>();
    public MessageListAdapter adapter = new MessageListAdapter();
    /**
     * Read once in onCreate. It picks the title, the list request, whether rows offer withdrawal,
     * and the type passed on to ChatActivity.
     */
    public int messageType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_manage_appeal_list);
        // With no extra, the screen falls back to task chat.
        messageType = getIntent().getIntExtra(Constants.EXTRA_KEY_MESSAGE_TYPE, Constants.EXTRA_VALUE_MESSAGE_TYPE_TASK_CHAT);
        findViewById(R.id.toolbarBack).setOnClickListener(v -> finish());
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        // Appeals and complaints get their own titles; any other value, task chat included, gets
        // the task-message title.
        switch (messageType) {
            case Constants.EXTRA_VALUE_MESSAGE_TYPE_APPEAL_CHAT:
                toolbarTitle.setText("申诉");
                break;
            case Constants.EXTRA_VALUE_MESSAGE_TYPE_COMPLAINT_CHAT:
                toolbarTitle.setText("投诉");
                break;
            default:
                toolbarTitle.setText("任务消息");
                break;
        }
        emptyLayout = findViewById(R.id.empty_ll);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reloads through the same path as onStart.
        swipeRefreshLayout.setOnRefreshListener(this::getChatList);
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Loading here rather than in onCreate rebuilds the list each time the screen becomes visible
     * again, for example on coming back from ChatActivity.
     */
    @Override
    public void onStart() {
        super.onStart();
        getChatList();
    }

    private void getChatList() {
        RequestManager.getInstance().getChatList(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(ResultData resultData) {
                // A failed code shows the server's message and leaves the current rows as they
                // are.
                if (resultData.code != RequestManager.SUCCESS) {
                    ToastUtils.showToast(resultData.msg);
                    return;
                }
                try {
                    // The data is turned back into JSON so its list field can be read as a string
                    // and parsed into MessageData. If data is not a JSON object, the exception is
                    // caught and the rows stay unchanged.
                    JSONObject object = new JSONObject(new Gson().toJson(resultData.data));
                    List<MessageData> messages = new Gson().fromJson(object.optString("list"), new TypeToken<List<MessageData>>() {
                    }.getType());
                    // When messages is null the rows are still cleared, so the empty layout then
                    // shows.
                    messageList.clear();
                    if (messages != null) {
                        messageList.addAll(messages);
                    }
                    emptyLayout.setVisibility(messageList.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, messageType);
    }

    /**
     * Withdraws the appeal or complaint of one conversation, sending the current messageType with
     * the conversation's job and target user.
     */
    private void cancelAppeal(MessageData message) {
        RequestManager.getInstance().cancelAppeal(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // When the error is null, a fixed fallback text is shown instead.
                ToastUtils.showToast(e == null ? "服务器开小差了~" : e.getMessage());
            }

            @Override
            public void onNext(ResultData resultData) {
                // The server's message is shown either way; only a success reloads the list so it
                // reflects the withdrawal.
                ToastUtils.showToast(resultData.msg);
                if (resultData.code == RequestManager.SUCCESS) {
                    getChatList();
                }
            }
        }, messageType, message.jobId, message.targetUserId);
    }

    /**
     * Plain ListView adapter over messageList; each row's id is its position.
     */
    public class MessageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is set again on each bind, visibility
            // included, to clear what an earlier row left behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageListActivity.this).inflate(R.layout.item_chat_action_list, parent, false);
            }
            MessageData message = messageList.get(position);
            Glide.with(MessageListActivity.this)
                    .load(message.userAvatar)
                    .error(R.drawable.empty_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) convertView.findViewById(R.id.userAvatar));
            ((TextView) convertView.findViewById(R.id.title)).setText(message.title);
            ((TextView) convertView.findViewById(R.id.desc)).setText(message.message);
            ((TextView) convertView.findViewById(R.id.time)).setText(message.created_at);

            TextView noReadCount = convertView.findViewById(R.id.noReadCount);
            // The badge shows only for a positive count: 3 shows "3", and 0 hides it.
            noReadCount.setVisibility(message.noReadCount > 0 ? View.VISIBLE : View.GONE);
            noReadCount.setText(String.valueOf(message.noReadCount));

            TextView action = convertView.findViewById(R.id.action2);
            // Task chats have nothing to withdraw. For appeals and complaints, the action asks a
            // type-specific confirmation question and then calls cancelAppeal for this row's
            // message.
            if (messageType == Constants.EXTRA_VALUE_MESSAGE_TYPE_TASK_CHAT) {
                action.setVisibility(View.GONE);
            } else {
                action.setVisibility(View.VISIBLE);
                action.setOnClickListener(v -> new SimpleAlert(MessageListActivity.this,
                        messageType == Constants.EXTRA_VALUE_MESSAGE_TYPE_APPEAL_CHAT ? "确定要撤销该申诉吗？" : "确定要撤销该投诉吗？",
                        alert -> cancelAppeal(message)).show());
            }

            // The listener is replaced on each bind, so it always opens the conversation now shown
            // in the row.
            convertView.setOnClickListener(v -> {
                Intent intent = new Intent(MessageListActivity.this, ChatActivity.class);
                intent.putExtra(Constants.EXTRA_KEY_MESSAGE_TYPE, messageType);
                intent.putExtra(Constants.EXTRA_TARGET_USER_ID, message.targetUserId);
                intent.putExtra(Constants.EXTRA_JOB_ID, message.jobId);
                intent.putExtra(Constants.EXTRA_JOB_DO_ID, message.jobDoId);
                intent.putExtra(Constants.EXTRA_KEY_JOB_STATUE, message.jobDoStatus);
                // CLEAR_TOP with SINGLE_TOP reuses a ChatActivity already in the task and clears
                // the screens above it, rather than stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });
            return convertView;
        }
    }
}
