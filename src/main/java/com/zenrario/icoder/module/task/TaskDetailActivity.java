/*
 * Shows one task's detail screen: it fetches the task, fills a header bean and a step list, and
 * hands both to the adapter. Index 0 of the step list is always a blank JobStep placeholder. The
 * action icon and its click handler both switch on the loaded status, giving join for 0 and 6 and
 * submit for 1 and 5. A picked image is compressed and uploaded, and the returned URL becomes the
 * answer of the step waiting for it. While a task is in status 1, onStop caches the answers in
 * SharedPreferences, tagged with the server's updateTime, and a later load reuses them only if
 * that time still matches. A countdown handler and a one-time tips dialog with two guides run off
 * the loaded header.
 */
package com.zenrario.icoder.module.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.prinotec.cnframework.mmkv.HBMMKV;
import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.JobStep;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.task.TaskDetailHeaderData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.GeneralWebViewActivity;
import com.zenrario.icoder.common.GlideImageLoader;
import com.zenrario.icoder.common.utils.ImageUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.CollectInfoAlert;
import com.zenrario.icoder.common.view.CommonAlertDialog;
import com.zenrario.icoder.common.view.SimpleAlert;
import com.zenrario.icoder.module.complaint.TaskReportReasonChooseActivity;
import com.zenrario.icoder.module.home.GuidePopupWindow;
import com.zenrario.icoder.module.login.PhoneNumLoginActivity;
import com.zenrario.icoder.module.my.ShareQrImageActivity;
import com.zenrario.icoder.net.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 任务详情Activity
 */

public class TaskDetailActivity extends BaseActivity {

    public static final String TAG = "TaskDetailActivity";
    public static final int GUIDE_STEP_ONE = 1;
    public static final int GUIDE_STEP_TWO = 2;

    /**
     * SharedPreferences file that holds the per-task step cache. It is opened in onCreate.
     */
    public static final String PREF_STEP_DATA_LIST_CACHE_FILE = "step_data_list";
    /**
     * Key prefix for a task's cached step JSON array, with the placeholder removed. For header id
     * 42 the key is "job_42".
     */
    public static final String PREF_STEP_DATA_LIST_CACHE_PREFIX = "job_";
    /**
     * Key prefix for the updateTime stored beside the cached steps, for example
     * "cache_time_job_42". A load reuses the cached steps only when this stored value equals the
     * server's updateTime.
     */
    public static final String PREF_STEP_DATA_LIST_CACHE_TIME_PREFIX = "cache_time_job_";

    @BindView(R.id.toolbarBack)
    public ImageView toolbarBack;

    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;

    @BindView(R.id.toolbarShare)
    public ImageView toolbarShare;

    @BindView(R.id.toolbarMenu)
    public ImageView toolbarMenu;

    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;

    @BindView(R.id.actionImageView)
    public ImageView actionImageView;

    @BindView(R.id.contentView)
    public View contentView;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.toolbarDownTask)
    public TextView toolbarDownTask;

    /**
     * Set by showTaskTipsDialog. The step-one guide button dismisses it before the step-two guide
     * opens.
     */
    public CommonAlertDialog commonAlertDialog;

    // 判断ID
    public int judgeId;
    // 任务ID
    public int jobId;
    // 任务详情Adapter
    public TaskDetailAdapter adapter;
    // 头部数据Bean类
    public TaskDetailHeaderData headerData;

    /**
     * Opened in onCreate before the first detail request, so onNext, submit and onStop can use it.
     */
    public SharedPreferences preferences;

    /**
     * step 列表数据
     */
    public List<JobStep> stepDataList = new ArrayList<>();
    /**
     * Keeps the tips dialog to at most one showing per activity instance, even when the detail is
     * reloaded after join or submit.
     */
    public boolean hasShowedTips = false;

    /**
     * Seconds left in the viewing countdown. Each handler message lowers it by one, so a count
     * from 8 takes eight messages to reach 0.
     */
    public int showTime = 8;
    /**
     * Set when the countdown first starts. It keeps reloads of the detail from posting a second
     * chain of messages.
     */
    public boolean hasShowCountDown = false;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Returns before decrementing, so a message arriving after the views are unbound
            // leaves the count unchanged.
            if (toolbarTitle == null || msg == null) {
                return;
            }

            showTime--;
            toolbarTitle.setText("悬赏浏览" + ":" + showTime + " s");
            if (msg.what == 0 && showTime > 0) {
                sendEmptyMessageDelayed(0, 1000);
            }

            // Re-posting stops at 0, so this fires once per countdown chain.
            if (showTime == 0) {
                fetchMoneyByView();
            }
        }
    };

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .init();
    }

    /**
     * Asks the server to pay for viewing this task and toasts either the server message or the
     * error. It reads headerData.id, and its only caller is the countdown, which starts only after
     * a detail answer has set the header.
     */
    private void fetchMoneyByView() {
        RequestManager.getInstance()
                .fetchMoneyByView(new Subscriber<ResultData>() {
                    @Override
                    public void onNext(ResultData resultData) {
                        ToastUtils.showToast(resultData.msg);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(e == null ? "服务器开小差了~" : e.getMessage());
                    }
                }, headerData.id);
    }

    /**
     * 详情接口
     */
    final void getTaskDetailData() {
        // Sends the request through the overload at the end of the class, which picks the
        // logged-in or anonymous endpoint. The same subscriber serves the first load, reloads
        // after join or submit, and onNewIntent.
        getTaskDetailData(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }

                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(ResultData resultData) {
                try {
                    // The generic data object is serialized back to JSON once. It is then parsed
                    // twice: into the header bean here, and into a JSONObject below to read
                    // stepList.
                    String dataJson = new Gson().toJson(resultData.data);
                    // 解析header和step数据
                    headerData = new Gson().fromJson(dataJson, TaskDetailHeaderData.class);
                    // The takedown button is shown only when the server reports isAdmin == 1.
                    if (headerData.isAdmin == 1) {
                        toolbarDownTask.setVisibility(View.VISIBLE);
                    } else {
                        toolbarDownTask.setVisibility(View.GONE);
                    }

                    // Must agree with the click switch in onCreate. Status 0 and 6 show the join
                    // icon, 1 and 5 the submit icon, and any other status hides the action.
                    switch (headerData.status) {
                        case 0:
                            actionImageView.setVisibility(View.VISIBLE);
                            actionImageView.setBackgroundResource(R.drawable.ic_join);
                            break;
                        case 1:
                        case 5:
                            actionImageView.setVisibility(View.VISIBLE);
                            actionImageView.setBackgroundResource(R.drawable.ic_submit);
                            break;
                        case 6:
                            actionImageView.setVisibility(View.VISIBLE);
                            actionImageView.setBackgroundResource(R.drawable.ic_join);
                            break;
                        default:
                            actionImageView.setVisibility(View.GONE);
                            break;
                    }

                    // The tips dialog needs guard on and showCount 0. The countdown below needs
                    // showCount > 0. So one load never triggers both.
                    if (headerData.isOpenGuard == 1 && headerData.showCount == 0) {
                        showTaskTipsDialog();
                    }

                    if (headerData.showCount > 0 && !hasShowCountDown) {
                        hasShowCountDown = true;
                        toolbarTitle.setText("悬赏浏览: 8 S");
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }

                    // Every successful load shows the server's message in an orange snackbar,
                    // including reloads after join or submit.
                    Snackbar snackbar = Snackbar.make(contentView, resultData.msg, Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundColor(Color.parseColor("#fc7946"));
                    snackbar.show();
                    JSONObject jsonObject = new JSONObject(dataJson);
                    JSONArray stepJsonArray;
                    // 有缓存、任务进行中且更新时间与缓存一致时，从缓存加载step数据
                    if (preferences.contains(PREF_STEP_DATA_LIST_CACHE_PREFIX + headerData.id)
                            && headerData.status == 1
                            && preferences.getInt(PREF_STEP_DATA_LIST_CACHE_TIME_PREFIX + headerData.id, 0) == headerData.updateTime) {
                        // The cached array holds only real steps, because onStop dropped the
                        // placeholder. The list therefore gets a fresh placeholder below either
                        // way.
                        stepJsonArray = new JSONArray(preferences.getString(PREF_STEP_DATA_LIST_CACHE_PREFIX + headerData.id, ""));
                    } else {
                        stepJsonArray = jsonObject.optJSONArray("stepList");
                    }
                    // The list is rebuilt in place: cleared, then the blank step is put back at
                    // index 0 before the parsed steps. This keeps the layout onCreate set up.
                    stepDataList.clear();
                    stepDataList.add(new JobStep());

                    // If stepList is absent, optJSONArray returns null and the list holds only the
                    // placeholder.
                    for (int i = 0; stepJsonArray != null && i < stepJsonArray.length(); i++) {
                        // Each element is read back as a string and parsed by Gson, so cached and
                        // server entries go through the same JobStep mapping.
                        JobStep jobStep = new Gson().fromJson(stepJsonArray.getString(i), JobStep.class);
                        stepDataList.add(jobStep);
                    }

                    // The adapter receives the same list instance this activity later validates in
                    // submit and caches in onStop. Answers entered through the adapter therefore
                    // show up in those places.
                    adapter.setData(headerData, stepDataList);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // Any parse or view failure is only printed. Changes made before it, such as
                    // the icon visibility, stay, and the list may be left partly filled.
                    e.printStackTrace();
                }

            }
        }, jobId);
    }

    /**
     * Configures the shared picker for one image with free cropping. onActivityResult relies on
     * the limit of 1, because it reads only the first returned item.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setMultiMode(true);                      //多选模式
        imagePicker.setFreeCrop(true, FreeCropImageView.CropMode.FIT_IMAGE); //开启自由裁剪
        imagePicker.setSaveRectangle(true);                   //保存裁剪的图片
        imagePicker.setSelectLimit(1);                        //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
    }

    /**
     * 接单
     */
    private void join() {
        if (!UserInfoManager.INSTANCE.isLogin()) {
            ToastUtils.showToast("请登录");
            Intent intent = new Intent(TaskDetailActivity.this, PhoneNumLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return;
        }

        RequestManager.getInstance()
                .joinTask(new Subscriber<ResultData>() {
                    @Override
                    public void onError(Throwable e) {
                        if (e == null) {
                            ToastUtils.showToast("服务器开小差了~");
                            return;
                        }

                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        if (resultData.code == RequestManager.SUCCESS) {
                            // 重新获取详情接口
                            getTaskDetailData();
                        }

                        ToastUtils.showToast(resultData.msg);
                    }

                    @Override
                    public void onCompleted() {
                    }
                }, jobId);
    }

    /**
     * Shows one of two first-use guides, each gated by its own stored flag. Step one reveals an
     * overlay inside the tips dialog. Its button dismisses the dialog and, 500 ms later, opens the
     * step-two popup anchored on the action icon. Any other step value finds no flag, shows
     * nothing and stores nothing.
     */
    private void showTaskGuide(View targetView, int step) {
        if (targetView == null) {
            return;
        }

        boolean result = false;
        switch (step) {
            case 1:
                result = HBMMKV.INSTANCE.getBoolean("has_showed_task_step_1_guide", false);
                break;
            case 2:
                result = HBMMKV.INSTANCE.getBoolean("has_showed_task_step_2_guide", false);
                break;
            default:
                break;
        }
        if (result) {
            return;
        }

        if (step == GUIDE_STEP_ONE) {
            targetView.setVisibility(View.VISIBLE);
            TextView txt = targetView.findViewById(R.id.btn_start_guide);
            txt.setOnClickListener(view -> {
                if (step == GUIDE_STEP_ONE) {
                    if (commonAlertDialog != null) {
                        commonAlertDialog.dismiss();
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        showTaskGuide(actionImageView, GUIDE_STEP_TWO);
                    }, 500);
                }
            });
        } else if (step == GUIDE_STEP_TWO) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_task_detail_step_2_guide, null);
            TextView txt = contentView.findViewById(R.id.tv_guide);

            // Full-screen focusable popup. Tapping the guide text is its only dismiss handler
            // here.
            GuidePopupWindow popupWindow = new GuidePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            txt.setOnClickListener(v -> popupWindow.dismiss());
            popupWindow.showAtLocation(targetView, Gravity.CENTER, 0, 0);
        }

        // The flag is stored as soon as the guide is shown, not when it is tapped. A guide that is
        // shown once never returns, even if the user leaves without tapping it.
        if (step == GUIDE_STEP_ONE) {
            HBMMKV.INSTANCE.putBoolean("has_showed_task_step_1_guide", true);
        } else if (step == GUIDE_STEP_TWO) {
            HBMMKV.INSTANCE.putBoolean("has_showed_task_step_2_guide", true);
        }
    }

    /**
     * Builds the first-use tips dialog. It is skipped if it was already shown in this instance or
     * the user ticked the stored "not show" box. Half a second after it opens, the step-one guide
     * is revealed inside it.
     */
    private void showTaskTipsDialog() {
        if (hasShowedTips) {
            return;
        }

        boolean result = HBMMKV.INSTANCE.getBoolean("not_show_task_tips", false);
        if (result) {
            return;
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_make_task_tip, null, false);

        ImageView ivCheckbox = contentView.findViewById(R.id.iv_checkbox);
        TextView txtLearnTip = contentView.findViewById(R.id.btn_new_tip);
        TextView txtStart = contentView.findViewById(R.id.btn_start);

        txtLearnTip.setOnClickListener(view -> {
            Intent intent = new Intent(this, GeneralWebViewActivity.class);
            // The header is non-null here, because this dialog is opened only from a successful
            // detail parse.
            intent.putExtra("EXTRA_KEY_URL", headerData.takingRules);
            intent.putExtra("EXTRA_KEY_TITLE", "接单规则");
            startActivity(intent);
        });

        // Each tap flips the checkbox and writes the matching flag at once, so the choice sticks
        // even if the dialog is closed another way.
        ivCheckbox.setOnClickListener(view -> {
            if (ivCheckbox.isSelected()) {
                ivCheckbox.setSelected(false);
                HBMMKV.INSTANCE.putBoolean("not_show_task_tips", false);
            } else {
                ivCheckbox.setSelected(true);
                HBMMKV.INSTANCE.putBoolean("not_show_task_tips", true);
            }
        });

        commonAlertDialog = new CommonAlertDialog.Builder(this)
                .createDialog(contentView);
        commonAlertDialog.show();

        // The lambda reads the field when clicked, which is after the assignment above.
        txtStart.setOnClickListener(v -> commonAlertDialog.dismiss());
        hasShowedTips = true;

        Handler handler = new Handler();
        // The delay lets the dialog lay out before its rl_guide overlay is shown.
        handler.postDelayed(() -> {
            View targetView = contentView.findViewById(R.id.rl_guide);
            showTaskGuide(targetView, GUIDE_STEP_ONE);
        }, 500);

    }

    /**
     * 提交校验信息
     */

    private void submit() {
        // Submission needs a login, just like join.
        if (!UserInfoManager.INSTANCE.isLogin()) {
            ToastUtils.showToast("请登录");
            Intent intent = new Intent(TaskDetailActivity.this, PhoneNumLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return;
        }

        // Counts list positions, and the placeholder takes position 0. Trace: the placeholder
        // passes with i = 0 and i becomes 1, so the first real step is reported as step 1.
        int i = 0;
        List<JobStep> jobStepList = new ArrayList<>();

        for (JobStep jobStep : stepDataList) {
            // 输入框未填写
            if (jobStep.stepType == 6 && jobStep.userAnswer.length() == 0) {
                String message = "请在第" + i + "步的输入框填写内容";
                ToastUtils.showToast(message);
                return;
            }
            // 验证图未上传成功
            else if (jobStep.stepType == 5 && !jobStep.userAnswer.startsWith("http")) {
                String message = "请在第" + i + "步上传验证图";
                ToastUtils.showToast(message);
                return;
            }

            i++;
            // All steps are validated, but only steps whose type is in JobStep.TYPES are sent.
            if (JobStep.TYPES.contains(jobStep.stepType)) {
                jobStepList.add(jobStep);
            }
        }
        SpannableString spannableString = new SpannableString("请按悬赏要求提交验证信息，乱提交一律封号！");

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        // Colours the final three characters of the warning red. The span runs from length - 3 up
        // to length.
        spannableString.setSpan(foregroundColorSpan, spannableString.length() - 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SimpleAlert simpleAlert = new SimpleAlert(this, spannableString, dialog -> {
            // The JSON is built when the user confirms, from the step objects collected above.
            String json = new Gson().toJson(jobStepList);
            String message = "submit json:" + json;
            RequestManager.getInstance()
                    .submitTask(new Subscriber<ResultData>() {
                        @Override
                        public void onError(Throwable e) {
                            if (e == null) {
                                ToastUtils.showToast("服务器开小差了~");
                                return;
                            }

                            ToastUtils.showToast(e.getMessage());
                        }

                        @Override
                        public void onNext(ResultData resultData) {
                            // After a successful submit only the cached step list is removed. With
                            // that key gone, the reload takes its steps from the server, even
                            // though the time key remains.
                            if (resultData.code == RequestManager.SUCCESS) {
                                // 清除缓存并重新获取详情接口
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.remove(PREF_STEP_DATA_LIST_CACHE_PREFIX + headerData.id);
                                editor.apply();

                                getTaskDetailData();
                            }

                            ToastUtils.showToast(resultData.msg);
                        }

                        @Override
                        public void onCompleted() {
                        }
                    }, jobId, json);
        });

        simpleAlert.setCancelString("我再想想");
        simpleAlert.setConfirmString("确认提交");
        simpleAlert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != ImagePicker.RESULT_CODE_ITEMS) {
            return;
        }
        // Only a pick with result code RESULT_CODE_ITEMS is handled. Any other request code, or missing data,
        // is reported as no data.
        if (data == null || requestCode != TaskDetailAdapter.IMAGE_PICKER) {
            ToastUtils.showToast("没有数据");
            return;
        }

        // The picker returns its selection as a serialized ArrayList of ImageItem.
        ArrayList<ImageItem> result = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (result == null) {
            return;
        }

        // Only the first item is used, which matches the picker's selection limit of 1.
        ImageItem item = result.get(0);
        File imgFile = new File(item.path);

        Bitmap bmp;
        // The picked file is decoded and recompressed. If compressedCopy returns null, the
        // original file is uploaded unchanged.
        bmp = BitmapFactory.decodeFile(item.path);
        File compressed = ImageUtil.compressedCopy(this, bmp);
        if (compressed != null) {
            imgFile = compressed;
        }

        // The local path is stored first so the step can show the image at once. Because it does
        // not start with "http", submit still blocks until the upload replaces it with the
        // returned URL.
        // The step is taken now, as another step's upload button may be tapped before this
        // upload answers.
        JobStep answering = adapter.getRequireAnswerJobStep();
        if (answering != null) {
            answering.userAnswer = item.path;
        }
        adapter.notifyDataSetChanged();

        // 上传图片
        RequestBody imgBody = RequestBody.create(MediaType.parse("image/jpg"), imgFile);
        MultipartBody.Part imgMultipart = MultipartBody.Part.createFormData("file", imgFile.getName(), imgBody);

        RequestManager.getInstance()
                .uploadImageOss(new Subscriber<ResultData>() {
                    @Override
                    public void onError(Throwable e) {
                        // Clearing the answer makes the step empty again on screen, and submit
                        // goes on blocking it.
                        ToastUtils.showToast("上传失败");
                        if (answering != null) {
                            answering.userAnswer = "";
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        try {
                            if (resultData.code == RequestManager.SUCCESS) {
                                JSONObject dataObject = new JSONObject(new Gson().toJson(resultData.data));
                                // optString yields an empty string when "url" is absent. An empty
                                // answer still fails the submit check.
                                String url = dataObject.optString("url");
                                // A success code is accepted only if a step was waiting for an
                                // answer at the pick. Every other outcome, including a parse
                                // error, falls through and clears the answer.
                                if (answering != null) {
                                    answering.userAnswer = url;
                                    adapter.notifyDataSetChanged();
                                    ToastUtils.showToast("上传成功");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (answering != null) {
                            answering.userAnswer = "";
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted() {
                    }
                }, imgMultipart);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Bind views, configure the picker and open the cache file before any request. The detail
        // answer and onStop both use these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        ButterKnife.bind(this);

        initImagePicker();

        preferences = getSharedPreferences(PREF_STEP_DATA_LIST_CACHE_FILE, MODE_PRIVATE);

        toolbarBack.setOnClickListener(view -> finish());
        toolbarMenu.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(this, toolbarMenu);
            popupMenu.getMenuInflater().inflate(R.menu.task_detail_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                // Every item reads the loaded header, so none opens before a detail answer.
                if (headerData == null) {
                    return true;
                }
                int id = menuItem.getItemId();
                // The web view intent is the default. The rule items only add its URL and title,
                // and the complaint item swaps in another target.
                Intent intent = new Intent(this, GeneralWebViewActivity.class);
                switch (id) {
                    // 投诉
                    case R.id.complaint: {
                        if (!UserInfoManager.INSTANCE.isLogin()) {
                            intent = new Intent(this, PhoneNumLoginActivity.class);
                            startActivity(intent);
                            ToastUtils.showToast("请先登录");
                            break;
                        }

                        intent = new Intent(this, TaskReportReasonChooseActivity.class);
                        // The whole header bean is passed under this key.
                        intent.putExtra("EXTRA_USER_ICON", headerData);
                        break;
                    }
                    // 接单规则
                    case R.id.orders_rule: {
                        intent.putExtra("EXTRA_KEY_URL", headerData.takingRules);
                        intent.putExtra("EXTRA_KEY_TITLE", "接单规则");
                        break;
                    }
                    // 信誉规则
                    case R.id.credit_rule: {
                        intent.putExtra("EXTRA_KEY_URL", headerData.creditRules);
                        intent.putExtra("EXTRA_KEY_TITLE", "信誉规则");
                        break;
                    }
                    // 悬赏规则
                    case R.id.post_rule: {
                        intent.putExtra("EXTRA_KEY_URL", headerData.publishRules);
                        intent.putExtra("EXTRA_KEY_TITLE", "悬赏规则");
                        break;
                    }
                    default:
                        break;
                }
                // Every branch reaches this shared start, using whichever intent the branch left
                // in place.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return true;
            });

            popupMenu.show();
        });

        // 分享二维码
        toolbarShare.setOnClickListener(view -> {
            Intent intent = new Intent(TaskDetailActivity.this, ShareQrImageActivity.class);
            if (!UserInfoManager.INSTANCE.isLogin()) {
                Intent logoutIntent = new Intent(TaskDetailActivity.this, PhoneNumLoginActivity.class);
                startActivity(logoutIntent);
                ToastUtils.showToast("请先登录");
                return;
            }
            // headerData.id is the task id from the server response, not the jobId extra, so
            // nothing is shared before a detail answer.
            if (headerData == null) {
                return;
            }
            intent.putExtra(ShareQrImageActivity.EXTRA_TASK_ID, headerData.id);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });

        toolbarDownTask.setOnClickListener(v -> {
            // Confirming the dialog sends status 5 for this jobId, together with the text the
            // dialog returns. The result is only toasted, and the detail is not reloaded.
            CollectInfoAlert simpleAlert = new CollectInfoAlert(this);
            simpleAlert.setTitle("您确定要下架该悬赏吗？");
            simpleAlert.setCancelString("取消");
            simpleAlert.setConfirmString("确定");
            simpleAlert.setConfirmButtonClickedListener(s -> {
                RequestManager.getInstance()
                        .updateJobStatus(new Subscriber<ResultData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToast(e == null ? "服务器开小差了~" : e.getMessage());
                            }

                            @Override
                            public void onNext(ResultData resultData) {
                                ToastUtils.showToast(resultData.msg);
                            }
                        }, 5, jobId, s);
            });
            simpleAlert.show();
        });

        if (getIntent() != null) {
            // Both ids default to 0 when the extra is absent. judgeId is sent only by the
            // logged-in detail request.
            judgeId = getIntent().getIntExtra("EXTRA_ADMIN_JUDGE_ID", 0);
            jobId = getIntent().getIntExtra("EXTRA_JOB_ID", 0);

            // Seeds the placeholder at index 0 before the adapter is attached, so the list is
            // never empty while the first request runs.
            stepDataList.add(new JobStep());
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // The adapter is bound to the starting jobId. onNewIntent updates jobId but reuses
            // this adapter.
            adapter = new TaskDetailAdapter(this, jobId, TaskDetailAdapter.DETAIL_TYPE_TASK);
            recyclerView.setAdapter(adapter);
            getTaskDetailData();
        }

        // Dispatches on the last loaded status with the same grouping as the icon switch. Statuses
        // that hide the icon do nothing here.
        actionImageView.setOnClickListener(view -> {
            switch (headerData.status) {
                case 0: {
                    join();
                    return;
                }
                case 1:
                case 5: {
                    submit();
                    return;
                }
                case 6: {
                    join();
                    return;
                }
                default:
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages, so the reward request cannot fire after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // hasShowCountDown and hasShowedTips keep their values, so a reload for a new intent
        // neither restarts the countdown nor shows the tips again.
        super.onNewIntent(intent);
        // Reloads with the ids of the new intent.
        setIntent(intent);
        if (getIntent() != null) {
            judgeId = getIntent().getIntExtra("EXTRA_ADMIN_JUDGE_ID", 0);
            jobId = getIntent().getIntExtra("EXTRA_JOB_ID", 0);
            getTaskDetailData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Answers are cached only while the loaded status is 1. That is also the only status in
        // which a load reads the cache back.
        if (headerData != null && headerData.status == 1) {
            SharedPreferences.Editor editor = preferences.edit();
            // The copy holds the same JobStep objects. Clearing an answer below therefore also
            // clears it in stepDataList and on screen.
            List<JobStep> cloneStepDataList = new ArrayList<>(stepDataList);
            // 清除第一步headerData， 清除上传未完成的图片地址
            cloneStepDataList.remove(0);
            for (JobStep jobStep : cloneStepDataList) {
                // Image answers that are not yet uploaded URLs are blanked, so a restored step
                // never holds a local path.
                if (jobStep.stepType == 5 && !jobStep.userAnswer.startsWith("http")) {
                    jobStep.userAnswer = "";
                }
            }
            editor.putString(PREF_STEP_DATA_LIST_CACHE_PREFIX + headerData.id, new Gson().toJson(cloneStepDataList));
            // Storing updateTime beside the steps lets a load reject this cache once the server
            // changes the task.
            editor.putInt(PREF_STEP_DATA_LIST_CACHE_TIME_PREFIX + headerData.id, headerData.updateTime);
            editor.apply();
        }
    }

    /**
     * A logged-in user gets the endpoint that also takes judgeId, and anyone else gets the
     * anonymous one. The jobId parameter is used, not the field.
     */
    private void getTaskDetailData(Subscriber<ResultData> subscriber, int jobId) {
        if (UserInfoManager.INSTANCE.isLogin()) {
            RequestManager.getInstance().getLoginTaskDetailData(subscriber, jobId, judgeId);
        } else {
            RequestManager.getInstance().getNonLoginTaskDetailData(subscriber, jobId);
        }
    }
}
