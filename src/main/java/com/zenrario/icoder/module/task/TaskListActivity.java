/*
 * Shows the current user's taken tasks in three tabs (in progress, passed, not passed). Each tab
 * is a pull-to-refresh, load-more MyListView hosted in a ViewPager that stays in step with a
 * RadioGroup. getMyTaskData fetches one page for a tab through RequestManager, fills that tab's
 * list in onNext, then settles the list's refresh and load state in onCompleted or onError. One
 * page/totalPage pair is shared by all three tabs, so tab switches, refreshes and successful row
 * actions reset page to 1 before requesting. Row buttons depend on the task status and reload a
 * tab on success, and the toolbar menu opens rule pages whose URLs come from the latest task
 * response.
 */
package com.zenrario.icoder.module.task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.prinotec.cnframework.mmkv.HBMMKV;
import com.zenrario.icoder.Constants;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.task.MyTaskData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.GeneralWebViewActivity;
import com.zenrario.icoder.common.utils.ImageUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.MyListView;
import com.zenrario.icoder.module.appjob.JobAppDetailActivity;
import com.zenrario.icoder.module.chat.ChatActivity;
import com.zenrario.icoder.module.task.view.ImagePreviewAlert;
import com.zenrario.icoder.module.task.view.WeixinOfficialAlert;
import com.zenrario.icoder.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * All views, listeners and the first data request are wired in onCreate; the nested adapter and
 * the row actions call back into getMyTaskData and the shared paging fields.
 */
public class TaskListActivity extends BaseActivity {
    public static final String TAG = "TaskListActivity";
    @BindView(com.renletor.skillexchange.R.id.toolbarBack) public ImageView toolbarBack;
    @BindView(com.renletor.skillexchange.R.id.toolbarTitle) public TextView toolbarTitle;
    @BindView(R.id.toolbarMenu) public ImageView toolbarMenu;
    @BindView(R.id.toolbar) public FrameLayout toolbar;
    @BindView(R.id.tabTaskGroup) public RadioGroup tabTaskGroup;
    @BindView(R.id.tabTaskDoing) public RadioButton tabTaskDoing;
    @BindView(R.id.tabTaskPassed) public RadioButton tabTaskPassed;
    @BindView(R.id.tabTaskNotPassed) public RadioButton tabTaskNotPassed;
    @BindView(R.id.taskMinePager) public ViewPager taskMinePager;
    @BindView(R.id.empty_ll) public ConstraintLayout emptyLayout;

    /**
     * The three list views are inflated in onCreate rather than bound, and each is handed to the
     * pager as one page, so each exists once for the activity's lifetime.
     */
    public MyListView doingListView;
    public MyListView passedListView;
    public MyListView notPassedListView;
    public MyTaskAdapter doingTaskAdapter;
    public MyTaskAdapter passedTaskAdapter;
    public MyTaskAdapter notPassedTaskAdapter;
    /**
     * Each adapter is constructed with one of these list objects and keeps that reference, so
     * clearing or adding to these lists changes what the matching adapter shows.
     */
    public List<MyTaskData> doingTaskData = new ArrayList<>();
    public List<MyTaskData> passedTaskData = new ArrayList<>();
    public List<MyTaskData> notPassedTaskData = new ArrayList<>();

    /**
     * These stay empty until the first successful task response fills them, so opening a rule page
     * before then passes an empty URL.
     */
    public String publishRulesUrl = "";
    public String takingRulesUrl = "";
    public String creditRulesUrl = "";

    /**
     * totalPage comes from the latest response, defaulting to 1; page is 1-based and is the page
     * sent with the next request for whichever tab is loading.
     */
    public int totalPage = 1;
    public int page = 1;
    /**
     * NORMAL and REFRESH replace a tab's list with the returned page, while LOAD appends to it;
     * onError also uses LOAD to decide whether to step page back.
     */
    public static final int REQUEST_TYPE_NORMAL = 0;
    public static final int REQUEST_TYPE_REFRESH = 1;
    public static final int REQUEST_TYPE_LOAD = 2;
    /**
     * These values are the ViewPager page indices and the task type sent to getMyTask.
     */
    public static final int TASK_TYPE_DOING = 0;
    public static final int TASK_TYPE_PASSED = 1;
    public static final int TASK_TYPE_NOT_PASSED = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        ButterKnife.bind(this);

        // The toolbar menu icon is made visible below because this screen uses it for the rules
        // menu.
        toolbar.setBackgroundResource(R.drawable.background_toolbar);

        toolbarBack.setOnClickListener(v -> {
            finish();
        });

        this.toolbarTitle.setText("我的接单");

        toolbarMenu.setVisibility(View.VISIBLE);
        // Each menu item starts GeneralWebViewActivity with that rule's URL and a title; any other
        // item id still starts the web view, only with no URL or title extras.
        toolbarMenu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(this, toolbarMenu);
            popup.getMenuInflater().inflate(R.menu.task_detail_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(menuItem -> {
                Intent intent = new Intent(this, GeneralWebViewActivity.class);
                switch (menuItem.getItemId()) {
                    case R.id.post_rule:
                        intent.putExtra("EXTRA_KEY_URL", publishRulesUrl);
                        intent.putExtra("EXTRA_KEY_TITLE", "悬赏规则");
                        break;
                    case R.id.orders_rule:
                        intent.putExtra("EXTRA_KEY_URL", takingRulesUrl);
                        intent.putExtra("EXTRA_KEY_TITLE", "接单规则");
                        break;
                    case R.id.credit_rule:
                        intent.putExtra("EXTRA_KEY_URL", creditRulesUrl);
                        intent.putExtra("EXTRA_KEY_TITLE", "信誉规则");
                        break;
                    default:
                        break;
                }
                // CLEAR_TOP with SINGLE_TOP means that when the web view is already in the task,
                // the activities above it are cleared and that instance receives the new intent
                // instead of a fresh copy being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return true;
            });
            popup.show();
        });
        // The list is inflated with a null parent because the pager adapter attaches it to its
        // container later; divider height 0 removes the list's own separators.
        doingListView = (MyListView) LayoutInflater.from(this).inflate(R.layout.item_mylistview, null, false);
        doingListView.setDividerHeight(0);
        passedListView = (MyListView) LayoutInflater.from(this).inflate(R.layout.item_mylistview, null, false);
        passedListView.setDividerHeight(0);
        notPassedListView = (MyListView) LayoutInflater.from(this).inflate(R.layout.item_mylistview, null, false);
        notPassedListView.setDividerHeight(0);

        // The assignment inside setAdapter stores each adapter in its field, which getMyTaskData
        // later uses to notify data changes.
        doingListView.setAdapter(doingTaskAdapter = new MyTaskAdapter(doingTaskData));
        passedListView.setAdapter(passedTaskAdapter = new MyTaskAdapter(passedTaskData));
        notPassedListView.setAdapter(notPassedTaskAdapter = new MyTaskAdapter(notPassedTaskData));

        // positions are offset by one for the list header
        doingListView.setOnItemClickListener((parent, view, position, id) -> {
            // jobType 1 opens TaskDetailActivity under EXTRA_JOB_ID; any other type opens
            // JobAppDetailActivity with the same jobId under EXTRA_KEY_JOB_TRY_ID. For example,
            // tapping the first row gives position 1 and reads index 0.
            if (doingTaskData.get(position - 1).jobType == 1) {
                Intent intent = new Intent(this, TaskDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_JOB_ID", doingTaskData.get(position - 1).jobId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, JobAppDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_KEY_JOB_TRY_ID", doingTaskData.get(position - 1).jobId);
                startActivity(intent);
            }
        });
        passedListView.setOnItemClickListener((parent, view, position, id) -> {
            // In the passed tab only jobType 1 navigates; other job types show a toast instead of
            // opening a detail screen.
            if (passedTaskData.get(position - 1).jobType == 1) {
                Intent intent = new Intent(this, TaskDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_JOB_ID", passedTaskData.get(position - 1).jobId);
                startActivity(intent);
            } else {
                ToastUtils.showToast("任务已通过，不允许跳转到详情页");
            }
        });
        notPassedListView.setOnItemClickListener((parent, view, position, id) -> {
            // Same routing as the in-progress tab: jobType 1 opens task detail and other types
            // open the job app detail.
            if (notPassedTaskData.get(position - 1).jobType == 1) {
                Intent intent = new Intent(this, TaskDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_JOB_ID", notPassedTaskData.get(position - 1).jobId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, JobAppDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_KEY_JOB_TRY_ID", notPassedTaskData.get(position - 1).jobId);
                startActivity(intent);
            }
        });
        // Pull-to-refresh restarts at page 1 and replaces the list, while load-more advances one
        // page at a time. For example, with page 2 and totalPage 3 it requests page 3; once page
        // is 3 it only marks the end and sends no request.
        doingListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void setRefreshing() {
                // page is shared with the other tabs, so it has to be reset here even though that
                // value may have been reached on another tab.
                page = 1;
                getMyTaskData(TASK_TYPE_DOING, REQUEST_TYPE_REFRESH);
            }

            @Override
            public void setLoading() {
                if (page < totalPage) {
                    page++;
                    getMyTaskData(TASK_TYPE_DOING, REQUEST_TYPE_LOAD);
                } else {
                    doingListView.setLoadPageEnd();
                }
            }
        });
        // Same paging rules as the in-progress list, applied to the passed tab.
        passedListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void setRefreshing() {
                page = 1;
                getMyTaskData(TASK_TYPE_PASSED, REQUEST_TYPE_REFRESH);
            }

            @Override
            public void setLoading() {
                if (page < totalPage) {
                    page++;
                    getMyTaskData(TASK_TYPE_PASSED, REQUEST_TYPE_LOAD);
                } else {
                    passedListView.setLoadPageEnd();
                }
            }
        });
        // Same paging rules as the in-progress list, applied to the not-passed tab.
        notPassedListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void setRefreshing() {
                page = 1;
                getMyTaskData(TASK_TYPE_NOT_PASSED, REQUEST_TYPE_REFRESH);
            }

            @Override
            public void setLoading() {
                if (page < totalPage) {
                    page++;
                    getMyTaskData(TASK_TYPE_NOT_PASSED, REQUEST_TYPE_LOAD);
                } else {
                    notPassedListView.setLoadPageEnd();
                }
            }
        });

        // Exactly three pages: index 0 is the in-progress list, 1 the passed list and 2 the
        // not-passed list. instantiateItem returns the attached view itself as the page key, which
        // is why isViewFromObject is a plain identity check.
        taskMinePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                switch (position) {
                    case 1:
                        container.removeView(passedListView);
                        break;
                    case 2:
                        break;
                    default:
                        container.removeView(doingListView);
                        container.removeView(passedListView);
                        break;
                }
                container.removeView(notPassedListView);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The view is added to the container before it is returned; the pager needs the
                // page view attached in order to lay it out.
                switch (position) {
                    case 1:
                        container.addView(passedListView);
                        return passedListView;
                    case 2:
                        container.addView(notPassedListView);
                        return notPassedListView;
                    default:
                        container.addView(doingListView);
                        return doingListView;
                }
            }

        });
        // With a limit of 2 and only three pages, every page stays instantiated once created, so
        // moving between tabs does not rebuild the list views.
        taskMinePager.setOffscreenPageLimit(2);
        taskMinePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to a page resets paging, checks the matching radio button so the tabs
                // follow the pager, and reloads that tab from page 1. Checking the button fires
                // the group listener below, which asks the pager for the page it is already on.
                page = 1;
                switch (position) {
                    case 0:
                        tabTaskDoing.setChecked(true);
                        getMyTaskData(TASK_TYPE_DOING, REQUEST_TYPE_NORMAL);
                        break;
                    case 1:
                        tabTaskPassed.setChecked(true);
                        getMyTaskData(TASK_TYPE_PASSED, REQUEST_TYPE_NORMAL);
                        break;
                    case 2:
                        tabTaskNotPassed.setChecked(true);
                        getMyTaskData(TASK_TYPE_NOT_PASSED, REQUEST_TYPE_NORMAL);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tapping a tab only moves the pager; the data load happens in onPageSelected when the
        // page actually changes.
        tabTaskGroup.setOnCheckedChangeListener((group, checkedId) -> {
            page = 1;
            switch (checkedId) {
                case R.id.tabTaskDoing:
                    taskMinePager.setCurrentItem(0);
                    break;
                case R.id.tabTaskPassed:
                    taskMinePager.setCurrentItem(1);
                    break;
                case R.id.tabTaskNotPassed:
                    taskMinePager.setCurrentItem(2);
                    break;
            }
        });

        // The pager starts on page 0 without a selection change, so the first tab is loaded
        // directly here rather than through onPageSelected.
        getMyTaskData(TASK_TYPE_DOING, REQUEST_TYPE_NORMAL);
        // The alert is considered only when a profile is loaded and it carries a non-empty
        // WeixinOfficialImgUrl.
        if (UserInfoManager.INSTANCE.getUserProfileData() != null && !TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserProfileData().getWeixinOfficialImgUrl())) {
            // A stored time of 0 means the alert has never been shown, so the first check always
            // passes.
            long lastShowTime = HBMMKV.INSTANCE.getLong("PREF_LAST_SHOW_WEIXIN_OFFICIAL_ALERT_TIME", 0);
            long now = System.currentTimeMillis();
            // show the official account alert at most once a day
            if (now - lastShowTime > 1000 * 60 * 60 * 24) {
                // The time is saved before the dialog is shown, so the alert will not come back
                // within the window even if it is dismissed at once.
                HBMMKV.INSTANCE.putLong("PREF_LAST_SHOW_WEIXIN_OFFICIAL_ALERT_TIME", now);
                Dialog dialogAlert = new WeixinOfficialAlert(this, "1. 任务单通过、驳回通知\n2. 申诉、投诉结果通知\n3. 高价任务通知\n4. 其他服务通知");
                dialogAlert.setOwnerActivity(this);
                dialogAlert.show();
            }
        }
    }

    /**
     * Binds one tab's task list to recycled rows. Besides showing each task, a row carries
     * status-dependent action buttons whose requests reload a tab through getMyTaskData.
     */
    public class MyTaskAdapter extends BaseAdapter {
        public List<MyTaskData> taskDataList;

        public MyTaskAdapter(List<MyTaskData> taskDataList) {
            this.taskDataList = taskDataList;
        }

        @Override
        public int getCount() {
            return taskDataList.size();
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
            MyTaskViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent; the ListView attaches the returned row itself.
                convertView = LayoutInflater.from(TaskListActivity.this).inflate(R.layout.item_my_task, null);
                holder = new MyTaskViewHolder();
                holder.userAvatar = convertView.findViewById(R.id.userAvatar);
                holder.taskTitle = convertView.findViewById(R.id.taskTitle);
                holder.taskReward = convertView.findViewById(R.id.taskReward);
                holder.taskAuditTime = convertView.findViewById(R.id.taskAuditTime);
                holder.taskRejectReason = convertView.findViewById(R.id.taskRejectReason);
                holder.taskRejectImageTextView = convertView.findViewById(R.id.taskRejectImageTextView);
                holder.actionBox = convertView.findViewById(R.id.actionBox);
                holder.action1 = convertView.findViewById(R.id.action1);
                holder.action2 = convertView.findViewById(R.id.action2);
                holder.action3 = convertView.findViewById(R.id.action3);
                convertView.setTag(holder);
            } else {
                holder = (MyTaskViewHolder) convertView.getTag();
            }

            MyTaskData data = taskDataList.get(position);
            // Glide falls back to the empty-avatar drawable when loading fails, and
            // DiskCacheStrategy.ALL caches both the source image and the resized result.
            Glide.with(TaskListActivity.this).load(data.userAvatar).error(R.drawable.empty_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.userAvatar);
            holder.taskTitle.setText(data.jobTitle);
            // The reward label is built by placing rewardPrice between a fixed prefix and a fixed
            // suffix.
            holder.taskReward.setText("赏" + data.rewardPrice + "元");
            holder.taskAuditTime.setText(data.reviewTime);
            // The server text can contain the two characters backslash and n instead of a real
            // line break; they are replaced, so a message sent as a\\nb shows as two lines.
            holder.taskRejectReason.setText(data.msg.replace("\\n", "\n"));
            // Visibility is set in both branches because a recycled row may still show the link
            // from an earlier task.
            if (TextUtils.isEmpty(data.reasonImgUrl)) {
                holder.taskRejectImageTextView.setVisibility(View.GONE);
            } else {
                holder.taskRejectImageTextView.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags, including anti-aliasing, so anti-aliasing is
                // switched back on right after underlining.
                holder.taskRejectImageTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.taskRejectImageTextView.getPaint().setAntiAlias(true);
                // Tapping the link opens a preview of the reason image; the listener only reports
                // through a toast whether saving the image succeeded.
                holder.taskRejectImageTextView.setOnClickListener(v -> {
                    ImagePreviewAlert dialogAlert = new ImagePreviewAlert(TaskListActivity.this, data.reasonImgUrl);
                    dialogAlert.setOwnerActivity(TaskListActivity.this);
                    dialogAlert.setListener(new ImageUtil.DownloadListener() {

                        @Override
                        public void onSucceed() {
                            ToastUtils.showToast("成功保存");
                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.showToast("保存失败！");
                        }
                    });
                    dialogAlert.show();
                });
            }

            // The action box is made visible again first because a recycled row may have hidden it
            // for one of the statuses handled below.
            holder.actionBox.setVisibility(View.VISIBLE);
            // The buttons depend on status: 1 shows only a cancel button; 2, 3 and 8 to 10 show no
            // actions; 4 offers rejoin and delete; 5 offers resubmit and appeal; 6 and 7 offer
            // only rejoin.
            switch (data.status) {
                case 1:
                    holder.action2.setVisibility(View.GONE);
                    holder.action3.setVisibility(View.GONE);
                    holder.action1.setVisibility(View.VISIBLE);
                    holder.action1.setText("取消报名");
                    holder.action1.setOnClickListener(v -> {
                        // The cancel request sends the record id (data.id), not the jobId. A
                        // success code resets paging and reloads the in-progress tab, and the
                        // server message is shown for any code.
                        RequestManager.getInstance().cancelTask(new Subscriber<ResultData>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A null throwable falls back to a generic message instead of
                                // calling getMessage.
                                if (t == null) {
                                    ToastUtils.showToast("服务器开小差了~");
                                } else {
                                    ToastUtils.showToast(t.getMessage());
                                }
                            }

                            @Override
                            public void onNext(ResultData resultData) {
                                if (resultData.code == RequestManager.SUCCESS) {
                                    page = 1;
                                    getMyTaskData(TASK_TYPE_DOING, REQUEST_TYPE_NORMAL);
                                }
                                ToastUtils.showToast(resultData.msg);
                            }
                        }, data.id);
                    });
                    break;
                case 2:
                case 3:
                case 8:
                case 9:
                case 10:
                    holder.actionBox.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.action3.setVisibility(View.GONE);
                    holder.action1.setVisibility(View.VISIBLE);
                    holder.action1.setText("重新报名");
                    // Rejoining from status 4 reloads the in-progress tab on success.
                    holder.action1.setOnClickListener(v -> join(data.jobId, TASK_TYPE_DOING));
                    holder.action2.setVisibility(View.VISIBLE);
                    holder.action2.setText("删除记录");
                    holder.action2.setOnClickListener(v -> {
                        // Deleting also sends the record id, and a success code reloads the
                        // in-progress tab from page 1.
                        RequestManager.getInstance().deleteTask(new Subscriber<ResultData>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable t) {
                                if (t == null) {
                                    ToastUtils.showToast("服务器开小差了~");
                                } else {
                                    ToastUtils.showToast(t.getMessage());
                                }
                            }

                            @Override
                            public void onNext(ResultData resultData) {
                                if (resultData.code == RequestManager.SUCCESS) {
                                    page = 1;
                                    getMyTaskData(TASK_TYPE_DOING, REQUEST_TYPE_NORMAL);
                                }
                                ToastUtils.showToast(resultData.msg);
                            }
                        }, data.id);
                    });
                    break;
                case 5:
                    holder.action1.setVisibility(View.VISIBLE);
                    holder.action1.setText("重新提交");
                    // Resubmitting opens the task detail screen by jobId, where the task can be
                    // submitted again.
                    holder.action1.setOnClickListener(v -> {
                        Intent intent = new Intent(TaskListActivity.this, TaskDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("EXTRA_JOB_ID", data.jobId);
                        startActivity(intent);
                    });
                    holder.action2.setVisibility(View.VISIBLE);
                    holder.action2.setText("申诉");
                    holder.action2.setOnClickListener(v -> {
                        // When isCanAppeal is 0, the server-supplied appealText explains why no
                        // appeal is possible; otherwise an appeal chat opens with the task owner,
                        // carrying both the record id and the jobId.
                        if (data.isCanAppeal == 0) {
                            ToastUtils.showToast(data.appealText);
                        } else {
                            Intent intent = new Intent(TaskListActivity.this, ChatActivity.class);
                            intent.putExtra("EXTRA_TARGET_USER_ID", data.userId);
                            intent.putExtra("EXTRA_MESSAGE_TYPE", Constants.EXTRA_VALUE_MESSAGE_TYPE_APPEAL_CHAT);
                            intent.putExtra("EXTRA_JOB_DO_ID", data.id);
                            intent.putExtra("EXTRA_JOB_ID", data.jobId);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                    holder.action3.setVisibility(View.GONE);
                    break;
                case 6:
                case 7:
                    holder.action2.setVisibility(View.GONE);
                    holder.action3.setVisibility(View.GONE);
                    holder.action1.setVisibility(View.VISIBLE);
                    holder.action1.setText("重新报名");
                    // Rejoining from status 6 or 7 reloads the passed tab instead of the
                    // in-progress tab.
                    holder.action1.setOnClickListener(v -> join(data.jobId, TASK_TYPE_PASSED));
                    break;
                default:
                    break;
            }
            return convertView;
        }

        /**
         * Sends a join request for jobId. A success code resets paging and reloads the tab given
         * by type with a NORMAL request, and the server message is shown whether or not the join
         * succeeded.
         */
        private void join(int jobId, int type) {
            RequestManager.getInstance().joinTask(new Subscriber<ResultData>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable t) {
                    if (t == null) {
                        ToastUtils.showToast("服务器开小差了~");
                    } else {
                        ToastUtils.showToast(t.getMessage());
                    }
                }

                @Override
                public void onNext(ResultData resultData) {
                    if (resultData.code == RequestManager.SUCCESS) {
                        page = 1;
                        getMyTaskData(type, REQUEST_TYPE_NORMAL);
                    }
                    ToastUtils.showToast(resultData.msg);
                }
            }, jobId);
        }
    }

    /**
     * Caches the child views of one row so getView can fill a recycled row without repeating the
     * findViewById lookups; only this activity can construct it.
     */
    public class MyTaskViewHolder {
        public ImageView userAvatar;
        public TextView taskTitle;
        public TextView taskReward;
        public TextView taskAuditTime;
        public TextView taskRejectReason;
        public TextView taskRejectImageTextView;
        public LinearLayout actionBox;
        public TextView action1;
        public TextView action2;
        public TextView action3;

        private MyTaskViewHolder() {
        }
    }

    /**
     * Requests page number page of the given tab asynchronously; page is read when the call is
     * made. onNext replaces or extends that tab's list and updates totalPage, then onCompleted or
     * onError refreshes the adapter and ends the list's refresh and load indicators.
     */
    final void getMyTaskData(int taskType, int type) {
        RequestManager.getInstance().getMyTask(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
                // After a successful response, the end-of-list marker compares page with the
                // totalPage just set in onNext. For example, with totalPage 3, page 3 marks the
                // end while page 2 leaves load-more available.
                switch (taskType) {
                    case TASK_TYPE_DOING:
                        doingTaskAdapter.notifyDataSetChanged();
                        doingListView.setRefreshComplete();
                        if (page == totalPage) {
                            doingListView.setLoadPageEnd();
                        } else {
                            doingListView.setLoadComplete();
                        }
                        break;
                    case TASK_TYPE_PASSED:
                        passedTaskAdapter.notifyDataSetChanged();
                        passedListView.setRefreshComplete();
                        if (page == totalPage) {
                            passedListView.setLoadPageEnd();
                        } else {
                            passedListView.setLoadComplete();
                        }
                        break;
                    case TASK_TYPE_NOT_PASSED:
                        notPassedTaskAdapter.notifyDataSetChanged();
                        notPassedListView.setRefreshComplete();
                        if (page == totalPage) {
                            notPassedListView.setLoadPageEnd();
                        } else {
                            notPassedListView.setLoadComplete();
                        }
                        break;
                }
            }

            @Override
            public void onError(Throwable t) {
                // A failed load-more gives back its page so the next attempt requests it again.
                if (type == REQUEST_TYPE_LOAD && page > 1) {
                    page--;
                }
                // The same adapter and indicator updates as onCompleted run here, so refresh and
                // load spinners stop after a failure too. For example, a failed load of page 3
                // leaves page at 2, and load-more stays available when totalPage is 3.
                switch (taskType) {
                    case TASK_TYPE_DOING:
                        doingTaskAdapter.notifyDataSetChanged();
                        doingListView.setRefreshComplete();
                        if (page == totalPage) {
                            doingListView.setLoadPageEnd();
                        } else {
                            doingListView.setLoadComplete();
                        }
                        break;
                    case TASK_TYPE_PASSED:
                        passedTaskAdapter.notifyDataSetChanged();
                        passedListView.setRefreshComplete();
                        if (page == totalPage) {
                            passedListView.setLoadPageEnd();
                        } else {
                            passedListView.setLoadComplete();
                        }
                        break;
                    case TASK_TYPE_NOT_PASSED:
                        notPassedTaskAdapter.notifyDataSetChanged();
                        notPassedListView.setRefreshComplete();
                        if (page == totalPage) {
                            notPassedListView.setLoadPageEnd();
                        } else {
                            notPassedListView.setLoadComplete();
                        }
                        break;
                }

                // The failure is reported after the list state is settled; a null throwable gets
                // the generic message.
                if (t == null) {
                    ToastUtils.showToast("服务器开小差了~");
                } else {
                    ToastUtils.showToast(t.getMessage());
                }
            }

            @Override
            public void onNext(ResultData resultData) {
                try {
                    // resultData.data is serialized back to JSON with Gson and parsed with
                    // org.json, so its fields can be read by key whatever object type it was
                    // deserialized into.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                    // The rule URLs are refreshed from every successful response, whichever tab
                    // made the request, and optString stores an empty string when a key is absent.
                    publishRulesUrl = jsonObject.optString("publishRules");
                    takingRulesUrl = jsonObject.optString("takingRules");
                    creditRulesUrl = jsonObject.optString("creditRules");
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    switch (taskType) {
                        case TASK_TYPE_DOING:
                            // For NORMAL and REFRESH requests the adapter is invalidated and the
                            // list cleared before the new page is added; LOAD keeps the existing
                            // rows and appends.
                            if (type != REQUEST_TYPE_LOAD) {
                                doingTaskAdapter.notifyDataSetInvalidated();
                                doingTaskData.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is read back as a JSON string and converted
                                // to MyTaskData by a new Gson instance.
                                doingTaskData.add(new Gson().fromJson(jsonArray.getString(i), MyTaskData.class));
                            }
                            // One empty-state view serves all three tabs, so it reflects whichever
                            // tab loaded most recently.
                            if (doingTaskData.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            break;
                        case TASK_TYPE_PASSED:
                            if (type != REQUEST_TYPE_LOAD) {
                                passedTaskAdapter.notifyDataSetInvalidated();
                                passedTaskData.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                passedTaskData.add(new Gson().fromJson(jsonArray.getString(i), MyTaskData.class));
                            }
                            if (passedTaskData.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            break;
                        case TASK_TYPE_NOT_PASSED:
                            if (type != REQUEST_TYPE_LOAD) {
                                notPassedTaskAdapter.notifyDataSetInvalidated();
                                notPassedTaskData.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                notPassedTaskData.add(new Gson().fromJson(jsonArray.getString(i), MyTaskData.class));
                            }
                            if (notPassedTaskData.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            break;
                    }
                    // totalPage is read after the list is filled and defaults to 1 when missing;
                    // for example, a value of 4 allows load-more up to page 4.
                    totalPage = jsonObject.optInt("totalPage", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, taskType, page);
    }
}
