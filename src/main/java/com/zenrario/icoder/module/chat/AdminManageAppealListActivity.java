/*
 * Lists appeal or complaint threads for an admin and opens the chat for a tapped thread. The
 * message type from the launching intent sets the title and is sent with every list request.
 * onStart reloads page 1 and replaces adminAppealData, while a pull-down asks for the following
 * page and puts its items in front of the current ones. The response callbacks fill the shared
 * list, toggle the empty view and stop the spinner. MessageListAdapter reads the same list to
 * build rows, each of which starts ChatActivity with that thread's ids.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.Constants;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.chat.AdminAppealData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;

public class AdminManageAppealListActivity extends BaseActivity {

    public static final String TAG = "MessageListActivity";

    /**
     * NORMAL replaces the list with the response; REFRESH keeps it, adds the response at the
     * front, and gives back the page increment on error.
     */
    public static final int REQUEST_TYPE_NORMAL = 0;
    public static final int REQUEST_TYPE_REFRESH = 1;

    @BindView(com.renletor.skillexchange.R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.renletor.skillexchange.R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(com.renletor.skillexchange.R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(com.renletor.skillexchange.R.id.listView)
    public ListView listView;
    @BindView(R.id.empty_ll)
    public ConstraintLayout emptyLayout;

    public List<AdminAppealData> adminAppealData = new ArrayList<>();
    public MessageListAdapter adapter = new MessageListAdapter();
    /**
     * Starts at 1 and grows once per pull-down. It is reset to 1 in onStart.
     */
    public int page = 1;
    /**
     * Type read from EXTRA_MESSAGE_TYPE, 0 if absent; it picks the title and is passed with each
     * request.
     */
    public int messageType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_manage_appeal_list);

        // Binds the view fields used by every line below.
        ButterKnife.bind(this);

        toolbarBack.setOnClickListener(view -> finish());

        if (getIntent() != null) {
            messageType = getIntent().getIntExtra("EXTRA_MESSAGE_TYPE", 0);
        }

        // Only the two known types set a title; any other value leaves the layout's own title
        // text.
        switch (messageType){
            case Constants.EXTRA_VALUE_MESSAGE_TYPE_APPEAL_CHAT:
                toolbarTitle.setText("申诉");
                break;
            case Constants.EXTRA_VALUE_MESSAGE_TYPE_COMPLAINT_CHAT:
                toolbarTitle.setText("投诉");
                break;
        }

        listView.setAdapter(adapter);

        // pulling down fetches the next page, which is prepended to the list
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page++;
            adminGetAppealList(REQUEST_TYPE_REFRESH);
        });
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
        // Reloads each time the activity becomes visible, for example when returning from
        // ChatActivity, so unread counts are refreshed. It returns to the first page and replaces
        // the list with it.
        page = 1;
        adminGetAppealList(REQUEST_TYPE_NORMAL);
    }

    /**
     * Sends messageType, 0 and the current page with the request; the callbacks decide from
     * requestType whether to replace or extend the list.
     */
    private void adminGetAppealList(int requestType) {
        RequestManager.getInstance().adminGetAppealList(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                // Stops the pull-down spinner after a successful response.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                if (requestType == REQUEST_TYPE_REFRESH) {
                    // Returns page to its value before the failed pull-down, so the next pull asks
                    // for the same page.
                    page--;
                }
                // The spinner is stopped on failure too; no message is shown and the list is left
                // as it was.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(ResultData resultData) {
                try {
                    adapter.notifyDataSetInvalidated();

                    // The data object is turned back into JSON so the "list" field can be read as
                    // a string and parsed into AdminAppealData with a TypeToken.
                    JSONObject object = new JSONObject(new Gson().toJson(resultData.data));
                    List<AdminAppealData> messages = new Gson().fromJson(object.optString("list"), new TypeToken<List<AdminAppealData>>(){}.getType());

                    if (requestType == REQUEST_TYPE_NORMAL) {
                        adminAppealData.clear();
                    }
                    // Inserting at index 0 puts new items above the current ones. Example: holding
                    // [a, b] and receiving [c, d] on refresh gives [c, d, a, b]; on NORMAL the
                    // list is cleared first, so the result is just [c, d].
                    adminAppealData.addAll(0, messages);

                    // The empty view is shown only when the list is empty after the merge, and
                    // hidden otherwise.
                    if (adminAppealData.isEmpty()){
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // The adapter was invalidated above, so it is told about the data again even
                    // when parsing failed.
                    adapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        }, messageType, 0, page);
    }


    public class MessageListAdapter extends BaseAdapter {

        private MessageListAdapter() {
        }

        @Override
        public int getCount() {
            return adminAppealData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AdminManageAppealListActivity.this).inflate(R.layout.item_chat_action_list, null);
                holder = new Holder();
                holder.userAvatar = convertView.findViewById(R.id.userAvatar);
                holder.title = convertView.findViewById(R.id.title);
                holder.desc = convertView.findViewById(R.id.desc);
                holder.time = convertView.findViewById(R.id.time);
                holder.action = convertView.findViewById(R.id.action2);
                holder.noReadCount = convertView.findViewById(R.id.noReadCount);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The listener is set again on every bind, so a recycled row opens the thread at its
            // current position rather than the one it first showed.
            convertView.setOnClickListener(view -> {
                Intent intent = new Intent(AdminManageAppealListActivity.this, ChatActivity.class);
                intent.putExtra("EXTRA_ADMIN_JUDGE_ID", adminAppealData.get(position).id);
                intent.putExtra("EXTRA_MESSAGE_TYPE", messageType);
                intent.putExtra("EXTRA_IS_ADMIN", true);
                // Passes the thread's job status, job-do id and job id, along with the admin flag
                // set to true and the current message type.
                intent.putExtra("EXTRA_KEY_JOB_STATUE", adminAppealData.get(position).jobDoStatus);
                intent.putExtra("EXTRA_JOB_DO_ID", adminAppealData.get(position).jobDoId);
                intent.putExtra("EXTRA_JOB_ID", adminAppealData.get(position).jobId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });

            Glide.with(AdminManageAppealListActivity.this)
                    .load(adminAppealData.get(position).userAvatar)
                    .error(R.drawable.empty_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.userAvatar);

            holder.title.setText(adminAppealData.get(position).title);

            holder.time.setText(adminAppealData.get(position).created_at);

            // The description and action views are hidden but keep their space in the row.
            holder.desc.setVisibility(View.INVISIBLE);
            holder.action.setVisibility(View.INVISIBLE);

            // Both branches set visibility because rows are reused; the badge shows the count only
            // when it is above zero.
            if (adminAppealData.get(position).noReadCount > 0) {
                holder.noReadCount.setVisibility(View.VISIBLE);
                holder.noReadCount.setText(String.valueOf(adminAppealData.get(position).noReadCount));
            } else {
                holder.noReadCount.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the six row views found at inflation.
         */
        public class Holder {
            public ImageView userAvatar;
            public TextView title;
            public TextView desc;
            public TextView time;
            public TextView action;
            public TextView noReadCount;

            private Holder() {
            }
        }
    }

}
