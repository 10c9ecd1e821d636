/*
 * Lists the user's contacts page by page for one of two relations chosen by tabs, along with a
 * running total, a tip line and per-tab counts. Every fetch goes through load(). The first call in
 * onCreate, pull-to-refresh and a tab change all load page 1, and scrolling to the last row loads
 * page + 1. contactList, page, totalPage, relation and loadingMore are shared across these paths.
 * Each accepted reply sets page and totalPage, then either replaces the rows (page 1) or appends
 * to them.
 */
package com.zenrario.icoder.module.my;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ContactData;
import com.zenrario.icoder.bean.ContactListData;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The friends I invited (relation 1) and the friends they invited (relation 2), with the share of
 * their earnings each brought me.
 */
public class ContactsActivity extends BaseActivity {
    /**
     * Tab order maps to relation as index + 1. Replies rebuild each tab title from its base name
     * here plus the counts.
     */
    public static final String[] TAB_NAMES = {"一级人脉", "二级人脉"};

    public TabLayout tabLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView amountTextView;
    public TextView tipsTextView;
    public View emptyLayout;

    public List<ContactData> contactList = new ArrayList<>();
    public ContactAdapter adapter = new ContactAdapter();
    /**
     * Either 1 or 2, taken from the selected tab's position plus one, and sent with every request.
     */
    public int relation = 1;
    /**
     * page is the last page whose rows are in contactList, and totalPage is the server's page
     * count. For example, with page 2 of 3 loaded, the next scroll to the end asks for page 3.
     */
    public int page = 1;
    public int totalPage = 1;
    /**
     * Set before a next-page request and cleared when that request ends. This stops repeated idle
     * events at the list's end from requesting the same page twice. Page-1 loads never touch it.
     */
    private boolean loadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        findViewById(R.id.ll_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("我的人脉");
        amountTextView = findViewById(R.id.contactsAmountTextView);
        tipsTextView = findViewById(R.id.contactsTipsTextView);
        emptyLayout = findViewById(R.id.empty_ll);
        swipeRefreshLayout = findViewById(R.id.contactsRefreshLayout);
        // Pulling down reloads page 1 of the current relation. The spinner is stopped in
        // onCompleted or onError.
        swipeRefreshLayout.setOnRefreshListener(() -> load(1));

        RecyclerView recyclerView = findViewById(R.id.contactsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Loads more only when scrolling has stopped, more pages exist, no next-page load
                // is running, and the last adapter row is visible. With no rows, both sides of the
                // last check are -1, so the request still goes out if page < totalPage.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && page < totalPage && !loadingMore
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadingMore = true;
                    load(page + 1);
                }
            }
        });

        tabLayout = findViewById(R.id.contactsTabLayout);
        for (String name : TAB_NAMES) {
            // The tabs are added before the listener is attached, so the automatic selection of
            // the first tab fires no load. The explicit load(1) below makes the first fetch.
            tabLayout.addTab(tabLayout.newTab().setText(name));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 maps to relation 1 and tab 1 to relation 2. Page 1 is reloaded, and its
                // reply clears the previous relation's rows.
                relation = tab.getPosition() + 1;
                load(1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        load(1);
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    private void load(int pageToLoad) {
        // The relation is captured at send time so onNext can tell whether the user switched tabs
        // while the reply was on its way.
        int requestRelation = relation;
        RequestManager.getInstance().getCashDivideList(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                // Only next-page loads set loadingMore, so only they clear it.
                if (pageToLoad > 1) {
                    loadingMore = false;
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                if (pageToLoad > 1) {
                    loadingMore = false;
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(ResultData resultData) {
                // A reply with a failed code, or one for a relation that is no longer selected,
                // changes nothing. The spinner and flag are still reset in onCompleted or onError.
                if (resultData.code != RequestManager.SUCCESS || requestRelation != relation) {
                    return;
                }
                // The untyped data is serialised back to JSON and read again as ContactListData to
                // get typed fields.
                ContactListData data = new Gson().fromJson(new Gson().toJson(resultData.data), ContactListData.class);
                page = pageToLoad;
                totalPage = data.totalPage;
                amountTextView.setText("累计分成：" + data.amount + "元");
                tipsTextView.setText(data.tips);
                tipsTextView.setVisibility(TextUtils.isEmpty(data.tips) ? View.GONE : View.VISIBLE);
                if (data.tabList != null) {
                    // The loop is bounded by both tabList and the tab count, so extra entries from
                    // the server are ignored. Each title becomes its base name plus valid/total
                    // counts; for example, 3 valid of 5 gives the name followed by "(3/5)".
                    for (int i = 0; i < data.tabList.size() && i < tabLayout.getTabCount(); i++) {
                        tabLayout.getTabAt(i).setText(TAB_NAMES[i] + "(" + data.tabList.get(i).inviteValidCount
                                + "/" + data.tabList.get(i).inviteTotalCount + ")");
                    }
                }
                // Page 1 replaces the rows and later pages append to them, so the list holds every
                // page loaded since the last reload.
                if (pageToLoad == 1) {
                    contactList.clear();
                }
                if (data.list != null) {
                    contactList.addAll(data.list);
                }
                // The empty view depends on the whole accumulated list, not on this page alone.
                emptyLayout.setVisibility(contactList.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }, requestRelation, pageToLoad);
    }

    /**
     * Reads contactList directly, so it shows whatever load() last put there once
     * notifyDataSetChanged runs.
     */
    public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactHolder> {

        @Override
        public int getItemCount() {
            return contactList.size();
        }

        @NonNull
        @Override
        public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ContactHolder(LayoutInflater.from(ContactsActivity.this).inflate(R.layout.item_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
            ContactData contact = contactList.get(position);
            // If the avatar fails to load, the empty_avatar drawable is shown instead.
            Glide.with(ContactsActivity.this).load(contact.userAvatar).error(R.drawable.empty_avatar).into(holder.avatar);
            holder.name.setText(contact.nickname);
            String time = "加入时间：" + contact.createdAt;
            // The inviter part is added only when parentName is non-empty. Otherwise the line
            // shows just the join time.
            if (!TextUtils.isEmpty(contact.parentName)) {
                time = time + "  邀请人：" + contact.parentName;
            }
            holder.time.setText(time);
            holder.cash.setText("+" + contact.cash + "元");
        }

        public class ContactHolder extends RecyclerView.ViewHolder {
            public ImageView avatar;
            public TextView name;
            public TextView time;
            public TextView cash;

            public ContactHolder(@NonNull View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.contactAvatar);
                name = itemView.findViewById(R.id.contactName);
                time = itemView.findViewById(R.id.contactTime);
                cash = itemView.findViewById(R.id.contactCash);
            }
        }
    }
}
