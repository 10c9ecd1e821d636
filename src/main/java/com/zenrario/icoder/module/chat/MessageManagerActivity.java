/*
 * Shows three message categories, each a row that opens MessageListActivity for its message type,
 * and puts an unread badge on each row. onCreate wires the rows once. onStart asks the server for
 * the counts every time the screen becomes visible, so the badges refresh when the user comes back
 * from a list. A failed request or a non-success code leaves the badges as they were.
 */
package com.zenrario.icoder.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.Constants;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.net.RequestManager;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * The message center: task chats, appeals and complaints, each with its unread count, each opening
 * its MessageListActivity.
 */
public class MessageManagerActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_manager);
        findViewById(R.id.toolbarBack).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.toolbarTitle)).setText("消息中心");
        openListOnClick(R.id.chatMessageLayout, Constants.EXTRA_VALUE_MESSAGE_TYPE_TASK_CHAT);
        openListOnClick(R.id.appealMessageLayout, Constants.EXTRA_VALUE_MESSAGE_TYPE_APPEAL_CHAT);
        openListOnClick(R.id.complaintMessageLayout, Constants.EXTRA_VALUE_MESSAGE_TYPE_COMPLAINT_CHAT);
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onStart() {
        super.onStart();
        RequestManager.getInstance().getChatCount(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResultData resultData) {
                if (resultData.code != RequestManager.SUCCESS) {
                    return;
                }
                try {
                    // resultData.data has no fixed type. Serialising it back to JSON lets org.json
                    // read each key. optInt gives 0 for a missing or non-numeric key, and that
                    // hides the badge.
                    JSONObject data = new JSONObject(new Gson().toJson(resultData.data));
                    showCount(R.id.chatMessageCount, data.optInt("chatCount"));
                    showCount(R.id.appealMessageCount, data.optInt("appealCount"));
                    showCount(R.id.complaintMessageCount, data.optInt("complaintCount"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, a MessageListActivity already running in the task is brought
     * back rather than stacked a second time. The type extra tells it which category to load.
     */
    private void openListOnClick(int layoutId, int messageType) {
        findViewById(layoutId).setOnClickListener(v -> {
            Intent intent = new Intent(this, MessageListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(Constants.EXTRA_KEY_MESSAGE_TYPE, messageType);
            startActivity(intent);
        });
    }

    /**
     * A count of zero or less hides the badge with GONE, so it takes no space in the row. For
     * example, 3 shows "3" and 0 hides the badge. The text is set in both cases.
     */
    private void showCount(int countId, int count) {
        TextView countView = findViewById(countId);
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countView.setText(String.valueOf(count));
    }
}
