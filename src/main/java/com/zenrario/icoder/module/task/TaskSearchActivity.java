/*
 * Searches tasks by keyword, shows paged results in a pull-to-refresh list, and keeps recent
 * keywords in HBMMKV storage. A search can start from a keyboard action, a history chip or a
 * pull-to-refresh. Each sets mKeyword and mPageIndex and then calls searchTask, which requests
 * that page, replaces or extends mTaskDataList and updates mTotalPage. Load-more advances
 * mPageIndex only while it is below mTotalPage, and a failed request rolls it back. History is one
 * string joined by SEARCH_SPLIT, rewritten by saveHistory and redrawn as chips by
 * setHistoryFlowLayout.
 */
package com.zenrario.icoder.module.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.prinotec.cnframework.mmkv.HBMMKV;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.hall.HallTaskData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.FlowLayout;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.MyListView;
import com.zenrario.icoder.module.hall.HallTaskAdapter;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

public class TaskSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    public EditText mSearchEt;
    @BindView(R.id.search_list)
    public MyListView mSearchListView;
    @BindView(R.id.pb_loading)
    public ProgressBar progressBar;
    @BindView(R.id.flowlayout_history)
    public FlowLayout mHistoryFlowLayout;
    @BindView(R.id.rl_search_history)
    public RelativeLayout searchHistoryRl;
    @BindView(R.id.tv_cancel)
    public TextView mCancelTv;
    @BindView(R.id.iv_delete)
    public ImageView deleteIv;
    @BindView(R.id.clear_img)
    public ImageView clearIv;

    /**
     * 1-based number of the page last requested. Every new search resets it to 1, which makes
     * onNext clear the old results.
     */
    public int mPageIndex;
    /**
     * Taken from the last response's totalPage, defaulting to 1. It stays 0 until a response with
     * a list arrives, so load-more before any search goes straight to setLoadPageEnd (0 < 0 is
     * false).
     */
    public int mTotalPage;
    /**
     * Set only when a search is triggered, not on every text change. Load-more therefore reuses
     * the last submitted keyword even if the box has since been edited.
     */
    public String mKeyword;
    public String mHistoryStr;
    public List<HallTaskData> mTaskDataList = new ArrayList<>();
    public HallTaskAdapter mTaskAdapter;

    /**
     * String.split reads this as a regex; it has no metacharacters, so it matches literally.
     */
    public static final String SEARCH_SPLIT = "!&!&";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_search_layout);
        ButterKnife.bind(this);

        // The Enter key and the next, send, done and search actions all submit. Both branches
        // return true, so every editor action is consumed.
        mSearchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                mKeyword = v.getText().toString();
                if (TextUtils.isEmpty(mKeyword)) {
                    ToastUtils.showToast("请输入搜索词");
                } else {
                    // A new search starts from page 1 and records the keyword in history without
                    // waiting for the request to succeed.
                    mPageIndex = 1;
                    searchTask();
                    saveHistory();
                }

                return true;
            }
            return true;
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only while the box holds text.
                if (TextUtils.isEmpty(editable.toString())) {
                    clearIv.setVisibility(View.GONE);
                } else {
                    clearIv.setVisibility(View.VISIBLE);
                }
            }
        });

        mSearchListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void setLoading() {

                // Example: on page 2 of 3, page 3 is requested; on page 3 of 3, the list is told
                // it has reached the end.
                if (mPageIndex < mTotalPage) {
                    mPageIndex = mPageIndex + 1;
                    if (TextUtils.isEmpty(mKeyword)) {
                        // The increment is undone when there is no keyword, so the next attempt
                        // requests the same page.
                        mPageIndex = mPageIndex - 1;
                        ToastUtils.showToast("请输入搜索词");
                        mSearchListView.setLoadComplete();
                    } else {
                        searchTask();
                    }
                } else {
                    mSearchListView.setLoadPageEnd();
                }
            }

            @Override
            public void setRefreshing() {
                // Pull-to-refresh reloads page 1 and moves the keyword to the front of history
                // again.
                mPageIndex = 1;
                if (TextUtils.isEmpty(mKeyword)) {
                    ToastUtils.showToast("请输入搜索词");
                    mSearchListView.setRefreshComplete();
                } else {
                    searchTask();
                    saveHistory();
                }
            }
        });

        mTaskAdapter = new HallTaskAdapter(this, mTaskDataList);
        mSearchListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, TaskDetailActivity.class);
            // If a TaskDetailActivity is already in the task, the activities above it are cleared
            // and it receives this intent instead of a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // List positions are one ahead of mTaskDataList, so position 1 maps to index 0.
            HallTaskData data = mTaskDataList.get(position - 1);
            intent.putExtra("EXTRA_JOB_ID", data.getId());
            startActivity(intent);
        });
        mSearchListView.setAdapter(mTaskAdapter);

        setHistoryFlowLayout();

        mCancelTv.setOnClickListener(v -> {
            // A visible empty view counts as showing results. After a search with no hits, Cancel
            // returns to the history view rather than closing the screen.
            if (mSearchListView.getVisibility() == View.VISIBLE || mSearchListView.getEmptyView().getVisibility() == View.VISIBLE) {
                mSearchListView.getEmptyView().setVisibility(View.INVISIBLE);
                mSearchListView.setVisibility(View.GONE);
                searchHistoryRl.setVisibility(View.VISIBLE);
                mHistoryFlowLayout.setVisibility(View.VISIBLE);
            } else {
                this.finish();
            }
        });

        // AdapterView only toggles the empty view's visibility, so the view is inflated here and
        // added to the list's parent. It starts invisible so it stays hidden before the first
        // search.
        View view = View.inflate(this, R.layout.common_empty, null);
        ViewGroup.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        ViewGroup parent = (ViewGroup) mSearchListView.getParent();
        parent.addView(view);
        mSearchListView.setEmptyView(view);
        view.setVisibility(View.INVISIBLE);

        deleteIv.setOnClickListener(v -> {
            // An empty stored string is treated as having no history by both saveHistory and
            // setHistoryFlowLayout.
            HBMMKV.INSTANCE.putString("search_history", "");
            mHistoryFlowLayout.removeAllViews();
        });

        clearIv.setOnClickListener(v -> mSearchEt.setText(""));
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    private void hideSoftKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void searchTask() {

        mSearchEt.clearFocus();
        hideSoftKeyboard(mSearchEt);
        searchHistoryRl.setVisibility(View.GONE);
        mHistoryFlowLayout.setVisibility(View.GONE);
        // The full-screen spinner shows only when the list is empty. Refreshing or loading more on
        // a non-empty list relies on the list's own indicator.
        if (mTaskAdapter.getCount() <= 0) {
            progressBar.setVisibility(View.VISIBLE);
        }

        RequestManager.getInstance().searchTaskList(new Subscriber<ResultData>() {
            @Override
            public void onError(Throwable e) {
                // A failed load-more gives the page back, so a retry requests the same page; page
                // 1 stays at 1.
                if (mPageIndex > 1) {
                    mPageIndex = mPageIndex - 1;
                }
                progressBar.setVisibility(View.GONE);
                mSearchListView.setRefreshComplete();
                mSearchListView.setLoadComplete();
            }

            @Override
            public void onNext(ResultData result) {
                try {
                    mTaskAdapter.notifyDataSetInvalidated();
                    // result.data is converted back to JSON with Gson so that "list" and
                    // "totalPage" can be read through JSONObject.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(result.data));
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    // Page 1 replaces the results; later pages append to them.
                    if (mPageIndex == 1) {
                        mTaskDataList.clear();
                    }
                    // When "list" is absent, the results are left unchanged and mTotalPage keeps
                    // its previous value.
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HallTaskData data = new Gson().fromJson(jsonArray.getString(i), HallTaskData.class);
                            mTaskDataList.add(data);
                        }
                        mTotalPage = jsonObject.optInt("totalPage", 1);

                    }
                } catch (Exception exception) {
                    // Parse errors are caught and only logged, so the subscriber still goes on to
                    // onCompleted and ends the loading state.
                    exception.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {

                mSearchListView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mTaskAdapter.notifyDataSetChanged();
                mSearchListView.setRefreshComplete();

                // The end is reached only when the page equals the total. For example, page 3 with
                // totalPage 3 stops further load-more.
                if (mPageIndex == mTotalPage) {
                    mSearchListView.setLoadPageEnd();
                } else {
                    mSearchListView.setLoadComplete();
                }

            }
        }, mKeyword, mPageIndex);
    }

    // Puts the current keyword first, followed by at most nine other earlier entries
    private void saveHistory() {
        String str = HBMMKV.INSTANCE.getString("search_history", "");
        // The first keyword is stored alone, without a separator.
        if (TextUtils.isEmpty(str)) {
            str = mKeyword;
        } else {
            String[] strings = str.split(SEARCH_SPLIT);
            int index = 0;
            StringBuilder sb = new StringBuilder();
            sb.append(mKeyword);
            for (int i = 0; i < strings.length; i++) {
                // Any earlier copy of the keyword is skipped, so a repeat moves to the front.
                // Example: stored "b!&!&a" plus keyword "a" gives "a!&!&b". index counts the older
                // entries kept, so the list holds at most ten.
                if (!mKeyword.equals(strings[i]) && index < 9) {
                    sb.append(SEARCH_SPLIT).append(strings[i]);
                    index += 1;
                }
            }
            str = sb.toString();
        }
        HBMMKV.INSTANCE.putString("search_history", str);
        setHistoryFlowLayout();
    }

    private void setHistoryFlowLayout() {
        // Chips are rebuilt from storage each time, so they always match the saved string.
        mHistoryFlowLayout.removeAllViews();
        mHistoryStr = HBMMKV.INSTANCE.getString("search_history", "");
        if (TextUtils.isEmpty(mHistoryStr)) {
            return;
        }
        String[] lists = mHistoryStr.split(SEARCH_SPLIT);
        for (int i = 0; i < lists.length; i++) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.task_search_history_item, mHistoryFlowLayout, false);
            view.setText(lists[i]);
            // Copied to an effectively final local so the click lambda captures this entry's
            // index.
            int index = i;
            view.setOnClickListener(v -> {
                // Tapping a chip fills the box, runs a fresh search from page 1, and moves that
                // keyword to the front of history.
                mSearchEt.setText(lists[index]);
                mKeyword = lists[index];
                mPageIndex = 1;
                searchTask();
                saveHistory();
            });
            mHistoryFlowLayout.addView(view);
        }
    }
}
