/*
 * Builds the form for publishing a paid task, or for editing one when a job id arrives in the
 * intent, and submits it as a JobCreate. getJobConfig fetches categories, devices and time
 * options, makes the first entry of each the default, then overlays the server's job or a locally
 * cached draft. Field listeners and pickers write straight into the shared jobCreate and recompute
 * the prepayment from price, count and category rate. Steps are added or edited through a popup
 * and a per-type dialog, and onActivityResult uploads the dialog's picked image before the step
 * can be saved. onStop caches unsent new drafts in SharedPreferences, and a successful createJob
 * clears that cache.
 */
package com.zenrario.icoder.module.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.DeviceType;
import com.zenrario.icoder.bean.JobCreate;
import com.zenrario.icoder.bean.JobStep;
import com.zenrario.icoder.bean.JobStepType;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.TaskCategory;
import com.zenrario.icoder.bean.TimeData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.GlideImageLoader;
import com.zenrario.icoder.common.utils.CommonUtil;
import com.zenrario.icoder.common.utils.ImageUtil;
import com.zenrario.icoder.common.utils.MathUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.BottomSheetAlert;
import com.zenrario.icoder.common.view.CommonAlertDialog;
import com.zenrario.icoder.common.view.MyTextWatcher;
import com.zenrario.icoder.module.my.MemberCenterActivity;
import com.zenrario.icoder.net.RequestManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Holds the form's view bindings plus the state shared between listeners, network callbacks and
 * the step dialog; jobCreate is the one object that every picker and field writes into and that
 * createJob and onStop serialize.
 */
public class AddPublishTaskActivity extends BaseActivity {
    public static final String TAG = "AddPublishTaskActivity";
    /**
     * SharedPreferences key, in the file named after the app package, that holds the Gson JSON of
     * an unsent JobCreate draft; onStop writes it and a successful createJob removes it.
     */
    public static final String PREF_PUBLISH_TASK_CACHE = "PREF_PUBLISH_TASK_CACHE";
    /**
     * Request code that onActivityResult checks to tell an image chosen for the open step dialog
     * from other results.
     */
    public static final int IMAGE_PICKER = 1001;

    @BindView(R.id.ll_left)
    public LinearLayout back;
    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.recy_type)
    public RecyclerView categoryRecyclerView;
    @BindView(R.id.recy_device)
    public RecyclerView deviceRecyclerView;
    @BindView(R.id.btn_add_step)
    public TextView addStepTv;
    @BindView(R.id.recy_step)
    public RecyclerView stepRecyclerView;
    @BindView(R.id.tv_preview)
    public LinearLayout previewLayout;
    @BindView(R.id.iv_checkbox)
    public ImageView agreeImg;
    @BindView(R.id.tv_publish)
    public TextView publishTv;
    @BindView(R.id.et_task_title)
    public EditText taskTitleEt;
    @BindView(R.id.ed_task_remark)
    public EditText taskRemarkEt;
    @BindView(R.id.et_task_count)
    public EditText taskCountEt;
    @BindView(R.id.tv_limit_time)
    public TextView limitTimeTv;
    @BindView(R.id.tv_check_time)
    public TextView checkTimeTv;
    @BindView(R.id.et_price)
    public EditText priceEt;
    @BindView(R.id.tv_to_member_center)
    public LinearLayout toMemberCenter;
    @BindView(R.id.task_fee)
    public TextView taskFee;
    @BindView(R.id.img_do_task_1)
    public ImageView doTask1Img;
    @BindView(R.id.img_do_task_2)
    public ImageView doTask2Img;
    @BindView(R.id.img_do_task_3)
    public ImageView doTask3Img;
    @BindView(R.id.et_project_name)
    public EditText projectNameEt;
    @BindView(R.id.img_task_title_show)
    public ImageView titleTips;
    @BindView(R.id.competeDescription)
    public TextView competeDescription;

    /**
     * Starts true, so the rules checkbox shows as ticked and createJob goes ahead unless the user
     * unticks it.
     */
    public boolean isAgree = true;
    /**
     * Set only after the server accepts the job, so the onStop that follows finish() does not
     * write the submitted form back as a draft.
     */
    public boolean taskCreated;
    /**
     * Filled by getJobConfig and listed by the bottom sheets; each entry's id goes into jobCreate
     * and its name into the matching TextView.
     */
    public List<TimeData> reviewTimeDataList = new ArrayList<>();
    public List<TimeData> limitTimeDataList = new ArrayList<>();
    /**
     * categoryList and deviceList line up index for index with the name lists given to their
     * StickyAdapters, so a click position indexes straight into them.
     */
    public List<TaskCategory> categoryList = new ArrayList<>();
    public List<DeviceType> deviceList = new ArrayList<>();
    /**
     * Ordered steps shown by addPublishTaskAdapter, serialized to JSON into jobCreate.stepList on
     * submit and on draft save.
     */
    public List<JobStep> jobStepList = new ArrayList<>();
    public JobCreate jobCreate = new JobCreate();
    public StickyAdapter categoryStickyAdapter;
    public StickyAdapter deviceStickyAdapter;
    public AddPublishTaskAdapter addPublishTaskAdapter;
    /**
     * Zero means a new task; any other value is sent with getJobConfig and createJob and stops
     * onStop from caching a draft.
     */
    public int jobId;
    /**
     * Image view in the open step dialog that a picked image is drawn into; showStepDialog sets it
     * and dismissing the dialog clears it.
     */
    public ImageView collectionImg;
    /**
     * Server URL of the step image: preset from the step being edited, replaced by a successful
     * upload, and required before a step with an image view can be saved.
     */
    public String uploadImageUrl;
    /**
     * isUploadingImg and isUploadingFail gate the dialog's save button; both go back to false when
     * the dialog is dismissed.
     */
    public boolean isUploadingImg;
    public boolean isUploadingFail;
    /**
     * Root view of the open step dialog, which setLoading uses to find the progress row; null
     * while no dialog is open.
     */
    public View dialogView;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_publish_task);
        ButterKnife.bind(this);
        titleTv.setText("发布悬赏");
        back.setOnClickListener(v -> finish());
        if (getIntent() != null) {
            // A missing extra gives the default 0, which puts the screen in new-task mode.
            jobId = getIntent().getIntExtra("EXTRA_JOB_ID", 0);
        }
        // The config request goes out first; the lists and defaults it fills drive every picker
        // set up below.
        getJobConfig();
        LinearLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryRecyclerView.setLayoutManager(manager);
        categoryStickyAdapter = new StickyAdapter();
        categoryRecyclerView.setAdapter(categoryStickyAdapter);
        GridLayoutManager manager2 = new GridLayoutManager(this, 4);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceRecyclerView.setLayoutManager(manager2);
        deviceStickyAdapter = new StickyAdapter();
        deviceRecyclerView.setAdapter(deviceStickyAdapter);
        LinearLayoutManager manager3 = new LinearLayoutManager(this);
        manager3.setOrientation(LinearLayoutManager.VERTICAL);
        stepRecyclerView.setLayoutManager(manager3);
        addPublishTaskAdapter = new AddPublishTaskAdapter(this);
        stepRecyclerView.setAdapter(addPublishTaskAdapter);
        // Editing an existing step reopens its dialog with that JobStep, which is replaced in
        // jobStepList when saved.
        addPublishTaskAdapter.setOnEditListener((type, jobStep) -> {
            showStepDialog(type, jobStep);
        });
        // Picker settings must be in place before any step dialog launches ImageGridActivity.
        initImagePicker();
        initListener();

    }


    private void initListener() {

        // A category choice changes the minimum-price and minimum-count hints and, when price and
        // count are both entered, recomputes the prepayment with that category's rate.
        categoryStickyAdapter.setOnItemClickListener((view, position) -> {
            TaskCategory taskCategory = categoryList.get(position);
            priceEt.setHint("最低出价" + taskCategory.price + "元，不同悬赏不同最低价");
            taskCountEt.setHint("最少" + taskCategory.count + "单");
            jobCreate.categoryId = taskCategory.id;
            if (jobCreate.rewardCount != 0 && !TextUtils.isEmpty(jobCreate.rewardPrice)) {
                // isMember of 1 takes commonRate and any other value memberRate, the same choice
                // the text watchers make. Example: price 2.5, count 10, rate 0.2 gives 2.5 × 10 ×
                // 1.2 = 30.0 before rounding.
                BigDecimal rate = new BigDecimal(jobCreate.isMember == 1 ? taskCategory.commonRate : taskCategory.memberRate);
                jobCreate.prePayment = MathUtil.INSTANCE.round(2,new BigDecimal(jobCreate.rewardPrice).multiply(new BigDecimal(jobCreate.rewardCount)).multiply(rate.add(BigDecimal.ONE))).toString();
                taskFee.setText(jobCreate.prePayment);
            }
            // Only category id 4 shows the bidding fee note. Both rates are shown as exact
            // percentages, so "0.2" shows 20.
            if(jobCreate.categoryId == 4){
                // A rate of 0.125 prints as 12.5: movePointRight scales it, stripTrailingZeros
                // drops spare zeros and toPlainString avoids exponent form.
                competeDescription.setText("竞价引流类型会员费" +
                        new BigDecimal(taskCategory.commonRate).movePointRight(2).stripTrailingZeros().toPlainString() + "%，非会员"
                        + new BigDecimal(taskCategory.memberRate).movePointRight(2).stripTrailingZeros().toPlainString()  +"%");
                competeDescription.setVisibility(View.VISIBLE);
            }else{
            competeDescription.setVisibility(View.GONE);
            }
        });
        deviceStickyAdapter.setOnItemClickListener((view, position) -> {
            // Only the device's type code is stored; the selection highlight is left to the
            // adapter.
            DeviceType deviceType = deviceList.get(position);
            jobCreate.deviceType = deviceType.type;
        });
        priceEt.addTextChangedListener(new MyTextWatcher(-1, 2));
        // Runs after the MyTextWatcher added above, on every edit. Emptying the field resets the
        // fee label and clears rewardPrice, while prePayment keeps its last value.
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    taskFee.setText("悬赏佣金+服务费");
                    jobCreate.rewardPrice = "";
                } else {
                    jobCreate.rewardPrice = s.toString();
                    // The fee is recomputed only once a count exists; with count 0, prePayment and
                    // the label stay as they were.
                    if (jobCreate.rewardCount != 0) {
                        BigDecimal decimald1 = new BigDecimal(jobCreate.rewardPrice);
                        BigDecimal decimald2 = new BigDecimal(jobCreate.rewardCount);
                        TaskCategory taskCategory = null;
                        // The category is found by id rather than by click position because the
                        // watcher only knows jobCreate.categoryId.
                        for (TaskCategory c : categoryList) {
                            if (jobCreate.categoryId == c.id) {
                                taskCategory = c;
                                break;
                            }
                        }
                        // With no matching category, as before getJobConfig has filled
                        // categoryList, the fee is left untouched.
                        if (taskCategory == null) {
                            return;
                        }
                        BigDecimal rate = null;
                        if (jobCreate.isMember == 1) {
                            rate = new BigDecimal(taskCategory.commonRate);
                        } else {
                            rate = new BigDecimal(taskCategory.memberRate);
                        }
                        // prepayment = price * count * (1 + rate), rounded to 2 decimals
                        jobCreate.prePayment = MathUtil.INSTANCE.round(2,decimald1.multiply(decimald2).multiply(rate.add(BigDecimal.ONE))).toString();
                        taskFee.setText(jobCreate.prePayment);
                    }
                }
            }
        });
        taskCountEt.addTextChangedListener(new MyTextWatcher(-1, 2));
        // Mirrors the price watcher for the count field: empty text clears rewardCount and
        // prePayment, otherwise the count is parsed and the fee recomputed when a price is
        // present.
        taskCountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    taskFee.setText("悬赏佣金+服务费");
                    jobCreate.rewardCount = 0;
                    jobCreate.prePayment = "";
                } else {
                    // Text that does not fit an int, such as 9999999999, makes parseInt throw
                    // NumberFormatException.
                    jobCreate.rewardCount = Integer.parseInt(s.toString());
                    if (!TextUtils.isEmpty(jobCreate.rewardPrice)) {
                        BigDecimal decimald1 = new BigDecimal(jobCreate.rewardPrice);
                        BigDecimal decimald2 = new BigDecimal(jobCreate.rewardCount);
                        TaskCategory taskCategory = null;
                        for (TaskCategory c : categoryList) {
                            if (jobCreate.categoryId == c.id) {
                                taskCategory = c;
                                break;
                            }
                        }
                        if (taskCategory == null) {
                            return;
                        }
                        BigDecimal rate = null;
                        if (jobCreate.isMember == 1) {
                            rate = new BigDecimal(taskCategory.commonRate);
                        } else {
                            rate = new BigDecimal(taskCategory.memberRate);
                        }
                        jobCreate.prePayment = MathUtil.INSTANCE.round(2,decimald1.multiply(decimald2).multiply(rate.add(BigDecimal.ONE))).toString();
                        taskFee.setText(jobCreate.prePayment);
                    }
                }
            }
        });
        // A new sheet is built on each tap from the current limitTimeDataList, so it lists
        // whatever getJobConfig last loaded; picking stores the option's id and shows its name.
        limitTimeTv.setOnClickListener(v -> {
            BottomSheetAlert bottomSheetAlert = new BottomSheetAlert(this, "接单限时", limitTimeDataList);
            bottomSheetAlert.setOnItemClickListener((view1, position1) -> {
                limitTimeTv.setText(limitTimeDataList.get(position1).name);
                jobCreate.limitTimeId = limitTimeDataList.get(position1).id;
            });
            bottomSheetAlert.show();
        });
        // Same flow for the review deadline, writing reviewTimeId.
        checkTimeTv.setOnClickListener(v -> {
            BottomSheetAlert bottomSheetAlert = new BottomSheetAlert(this, "审核时限", reviewTimeDataList);
            bottomSheetAlert.setOnItemClickListener((view1, position1) -> {
                checkTimeTv.setText(reviewTimeDataList.get(position1).name);
                jobCreate.reviewTimeId = reviewTimeDataList.get(position1).id;
            });
            bottomSheetAlert.show();
        });

        // The three images act as a single-choice group for doCountPerManId; option 1 is the
        // default until a click or a restored job changes it.
        doTask1Img.setSelected(true);
        jobCreate.doCountPerManId = 1;
        doTask1Img.setOnClickListener(v -> {
            doTask1Img.setSelected(true);
            doTask2Img.setSelected(false);
            doTask3Img.setSelected(false);
            jobCreate.doCountPerManId = 1;
        });
        doTask2Img.setOnClickListener(v -> {
            doTask2Img.setSelected(true);
            doTask1Img.setSelected(false);
            doTask3Img.setSelected(false);
            jobCreate.doCountPerManId = 2;
        });
        doTask3Img.setOnClickListener(v -> {
            doTask3Img.setSelected(true);
            doTask1Img.setSelected(false);
            doTask2Img.setSelected(false);
            jobCreate.doCountPerManId = 3;
        });
        // The step-type popup drops down under the add-step button.
        addStepTv.setOnClickListener(v -> {
            showStepPopup(addStepTv);
        });
        agreeImg.setSelected(isAgree);
        // Toggling only flips the flag and its image; createJob reads isAgree at submit time.
        agreeImg.setOnClickListener(v -> {
            isAgree = !isAgree;
            agreeImg.setSelected(isAgree);
        });
        publishTv.setOnClickListener(v -> {
            createJob();
        });
        toMemberCenter.setOnClickListener(v -> {
            Intent intent = new Intent(this, MemberCenterActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses a MemberCenterActivity already on the back stack
            // and drops the activities above it instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

    }

    /**
     * Copies the three free-text fields and the step list into jobCreate, then sends it with
     * jobId; the other fields were already set by the listeners. Nothing is checked here beyond
     * the agreement checkbox.
     */
    private void createJob() {
        if (!isAgree) {
            ToastUtils.showToast("请在同意发布内容规则后提交");
            return;
        }
        // The loading dialog is closed again in onCompleted or onError.
        showLoadingDialog();
        String description = taskRemarkEt.getText().toString();
        String jobTitle = taskTitleEt.getText().toString();
        String jobName = projectNameEt.getText().toString();
        jobCreate.jobDescription = description;
        jobCreate.jobTitle = jobTitle;
        jobCreate.jobName = jobName;
        // stepList is sent as a JSON string of the JobStep list, the same form getJobConfig parses
        // back.
        jobCreate.stepList = new Gson().toJson(jobStepList);
        RequestManager.getInstance().createJob(new Subscriber<ResultData>() {


            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }
                ToastUtils.showToast(e.getMessage());
                Toast.makeText(AddPublishTaskActivity.this, "服务器开小差了~", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(ResultData resultData) {
                // On success the draft cache is removed and taskCreated set before finish(), so
                // the onStop that follows does not save the sent form again; the server message is
                // toasted in both outcomes.
                if (resultData.code == RequestManager.SUCCESS) {
                    taskCreated = true;
                    SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.remove(PREF_PUBLISH_TASK_CACHE);
                    edit.apply();
                    // RESULT_OK tells the launching screen that a task was published.
                    setResult(RESULT_OK);
                    finish();
                }
                ToastUtils.showToast(resultData.msg);
            }
        }, jobCreate, jobId);
    }

    /**
     * Loads the form's option lists and the job to edit. Results reach the adapters, the time
     * labels and the jobCreate defaults in that order, and an exception anywhere inside the try
     * block stops everything after it, only printing the stack trace.
     */
    private void getJobConfig() {
        RequestManager.getInstance().getJobConfig(new Subscriber<ResultData>() {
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
                    // resultData.data is round-tripped through Gson into a JSONObject so that its
                    // named arrays can be picked out and each parsed into its typed list.
                    JSONObject data = new JSONObject(new Gson().toJson(resultData.data));
                    categoryList = new Gson().fromJson(String.valueOf(data.getJSONArray("category")), new TypeToken<List<TaskCategory>>() {
                    }.getType());
                    deviceList = new Gson().fromJson(String.valueOf(data.getJSONArray("device")), new TypeToken<List<DeviceType>>() {
                    }.getType());
                    limitTimeDataList = new Gson().fromJson(String.valueOf(data.getJSONArray("limitTime")), new TypeToken<List<TimeData>>() {
                    }.getType());
                    reviewTimeDataList = new Gson().fromJson(String.valueOf(data.getJSONArray("reviewTime")), new TypeToken<List<TimeData>>() {
                    }.getType());

                    // The tip text is captured once, and the title hint icon shows it on every
                    // tap.
                    String titleTipStr = data.optString("titleTips");
                    titleTips.setOnClickListener(view -> {
                        ToastUtils.showToast(titleTipStr);
                        Toast.makeText(AddPublishTaskActivity.this, titleTipStr, Toast.LENGTH_LONG).show();
                    });

                    List<String> categoryListStr = new ArrayList<>();
                    for (TaskCategory taskCategory : categoryList) {
                        categoryListStr.add(taskCategory.name);
                    }
                    categoryStickyAdapter.setDataList(categoryListStr);
                    List<String> deviceListStr = new ArrayList<>();
                    for (DeviceType deviceType : deviceList) {
                        deviceListStr.add(deviceType.name);
                    }
                    deviceStickyAdapter.setDataList(deviceListStr);
                    // Defaults are the first entry of each list. An empty list makes get(0) throw,
                    // and the catch then skips everything after it, including the draft restore.
                    jobCreate.categoryId = categoryList.get(0).id;
                    jobCreate.deviceType = deviceList.get(0).type;
                    jobCreate.limitTimeId = limitTimeDataList.get(0).id;
                    jobCreate.reviewTimeId = reviewTimeDataList.get(0).id;
                    limitTimeTv.setText(limitTimeDataList.get(0).name);
                    checkTimeTv.setText(reviewTimeDataList.get(0).name);
                    priceEt.setHint("最低出价" + categoryList.get(0).price + "元，不同悬赏不同最低价");
                    taskCountEt.setHint("最少" + categoryList.get(0).count + "单");
                    JSONObject jobJson = data.optJSONObject("job");
                    // A server job is used only when jobId is set and the object is non-empty;
                    // otherwise, even in edit mode, the cached draft is tried.
                    if (jobId != 0 && jobJson != null && jobJson.length() != 0) {

                    } else {
                        // no job from the server: restore the locally cached draft, if any
                        SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                        String cacheJsonStr = preferences.getString(PREF_PUBLISH_TASK_CACHE, "");
                        if (TextUtils.isEmpty(cacheJsonStr)) {
                            jobJson = null;
                        } else {
                            jobJson = new JSONObject(cacheJsonStr);
                        }
                    }
                    // Keys missing from the JSON read as 0 or an empty string through optInt and
                    // optString, and these still overwrite the defaults chosen above.
                    if (jobJson != null) {
                        jobCreate.categoryId = jobJson.optInt("categoryId");
                        jobCreate.deviceType = jobJson.optInt("deviceType");
                        jobCreate.limitTimeId = jobJson.optInt("limitTimeId");
                        jobCreate.reviewTimeId = jobJson.optInt("reviewTimeId");
                        jobCreate.doCountPerManId = jobJson.optInt("doCountPerManId");
                        jobCreate.rewardPrice = jobJson.optString("rewardPrice");
                        jobCreate.rewardCount = jobJson.optInt("rewardCount");
                        jobCreate.jobName = jobJson.optString("jobName");
                        jobCreate.jobTitle = jobJson.optString("jobTitle");
                        jobCreate.jobDescription = jobJson.optString("jobDescription");
                        jobCreate.prePayment = jobJson.optString("prePayment");
                        jobCreate.stepList = jobJson.optString("stepList");
                        jobCreate.isMember = jobJson.optInt("isMember");
                        // Each loop finds the restored id in its list to move the highlight or
                        // label; an id with no match leaves the earlier label or selection in
                        // place while jobCreate keeps the unmatched id.
                        for (int i = 0; i < categoryList.size(); i++) {
                            if (jobCreate.categoryId != categoryList.get(i).id) {
                                continue;
                            }
                            categoryStickyAdapter.setSelectPosition(i);
                            priceEt.setHint("最低出价" + categoryList.get(i).price + "元，不同悬赏不同最低价");
                            taskCountEt.setHint("最少" + categoryList.get(i).count + "单");
                            if(jobCreate.categoryId == 4){
                                competeDescription.setText("竞价引流类型会员费" +
                                        new BigDecimal(categoryList.get(i).commonRate).movePointRight(2).stripTrailingZeros().toPlainString() + "%，非会员"
                                        + new BigDecimal(categoryList.get(i).memberRate).movePointRight(2).stripTrailingZeros().toPlainString()  +"%");
                                competeDescription.setVisibility(View.VISIBLE);
                            }else{
                                competeDescription.setVisibility(View.GONE);
                            }
                            break;
                        }
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (jobCreate.deviceType != deviceList.get(i).type) {
                                continue;
                            }
                            deviceStickyAdapter.setSelectPosition(i);
                            break;
                        }
                        for (int i = 0; i < limitTimeDataList.size(); i++) {
                            if (jobCreate.limitTimeId != limitTimeDataList.get(i).id) {
                                continue;
                            }
                            limitTimeTv.setText(limitTimeDataList.get(i).name);
                            break;
                        }
                        for (int i = 0; i < reviewTimeDataList.size(); i++) {
                            if (jobCreate.reviewTimeId != reviewTimeDataList.get(i).id) {
                                continue;
                            }
                            checkTimeTv.setText(reviewTimeDataList.get(i).name);
                            break;
                        }
                        // Values other than 1 to 3, such as 0 from a missing key, leave the images
                        // as they were while jobCreate.doCountPerManId holds that value.
                        switch (jobCreate.doCountPerManId) {
                            case 1:
                                doTask1Img.setSelected(true);
                                doTask2Img.setSelected(false);
                                doTask3Img.setSelected(false);
                                break;
                            case 2:
                                doTask2Img.setSelected(true);
                                doTask1Img.setSelected(false);
                                doTask3Img.setSelected(false);
                                break;
                            case 3:
                                doTask3Img.setSelected(true);
                                doTask1Img.setSelected(false);
                                doTask2Img.setSelected(false);
                                break;
                        }
                        projectNameEt.setText(jobCreate.jobName);
                        taskTitleEt.setText(jobCreate.jobTitle);
                        taskRemarkEt.setText(jobCreate.jobDescription);
                        // These setText calls fire the watchers from initListener, which rewrite
                        // rewardPrice, rewardCount and prePayment from the field text and may
                        // recompute the fee with the restored category, before taskFee is set from
                        // whatever prePayment ends as.
                        priceEt.setText(jobCreate.rewardPrice);
                        // A count of 0 leaves the field empty so its hint shows, and the count
                        // watcher then clears prePayment as well.
                        if (jobCreate.rewardCount == 0) {
                            taskCountEt.setText(null);
                        } else {
                            taskCountEt.setText(String.valueOf(jobCreate.rewardCount));
                        }
                        taskFee.setText(jobCreate.prePayment);
                        // An empty or missing stepList makes the JSONArray constructor throw,
                        // which ends the restore here; otherwise each element is turned back into
                        // text and parsed by Gson into a JobStep.
                        JSONArray jsonArray = new JSONArray(jobCreate.stepList);
                        jobStepList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jobStepList.add(new Gson().fromJson(jsonArray.getString(i), JobStep.class));
                        }
                        addPublishTaskAdapter.setStepList(jobStepList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, jobId);

    }

    @SuppressLint("WrongConstant")
    private void showStepPopup(View view) {
        String str = CommonUtil.INSTANCE.getFromAssets(this, "stepTypeConfig.json");
        List<JobStepType> jobSetpList = new Gson().fromJson(str, new TypeToken<List<JobStepType>>() {
        }.getType());
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_add_step, null);
        LinearLayoutManager manager2 = new GridLayoutManager(this, 2);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = popView.findViewById(R.id.recy_step_type);
        recyclerView.setLayoutManager(manager2);
        StepTypeAdapter stepTypeAdapter = new StepTypeAdapter(this);
        recyclerView.setAdapter(stepTypeAdapter);
        stepTypeAdapter.setSetpTypeList(jobSetpList);

        PopupWindow window = new PopupWindow(popView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        window.setTouchable(true);
        window.setFocusable(true);
        // A background drawable lets the focusable popup close on outside touches and on the back
        // key.
        window.setBackgroundDrawable(new BitmapDrawable());
        // Returning false passes every touch on to the popup's own handling.
        window.setTouchInterceptor((v, event) -> {
            return false;
        });
        stepTypeAdapter.setListener(type -> {
            showStepDialog(type, null);
            window.dismiss();
        });
        // The popup sits 12 pixels left of the anchor's left edge, directly below it.
        window.showAsDropDown(view, -12, 0);
    }

    /**
     * type picks the layout, and 5 or any unknown value uses the verification-image layout. Views
     * a layout lacks come back null and are skipped. A null jobStep adds a new step, and a
     * non-null one is replaced when saved.
     */
    private void showStepDialog(int type, JobStep jobStep) {
        int layoutId = 0;
        switch (type) {
            case 1:
                layoutId = R.layout.item_add_step_link;
                break;
            case 2:
                layoutId = R.layout.item_add_step_qrcode;
                break;
            case 3:
                layoutId = R.layout.item_add_step_copy;
                break;
            case 4:
                layoutId = R.layout.item_add_step_sample;
                break;
            case 6:
                layoutId = R.layout.item_add_step_verification_text;
                break;
            // Type 0 shares the verification-image layout with the default case.
            case 0:
            default:
                layoutId = R.layout.item_add_step_verification_image;
                break;
        }
        View convertView = LayoutInflater.from(this).inflate(layoutId, null, false);
        // Kept so that setLoading can reach this layout's progress row while an upload runs.
        dialogView = convertView;
        final ImageView collection_iv = convertView.findViewById(R.id.img_sample);
        final EditText descriptionEt = convertView.findViewById(R.id.ed_des);
        final EditText linkEt = convertView.findViewById(R.id.ed_link);
        final ImageView imgQCode = convertView.findViewById(R.id.img_qcode);
        final TextView textCount = convertView.findViewById(R.id.tv_text_count);

        if (jobStep != null) {
            // uploadImageUrl is preloaded with the step's image, so saving an edit without picking
            // again keeps that image.
            uploadImageUrl = jobStep.imageUrl;
            if (collection_iv != null) {
                Glide.with(this).load(jobStep.imageUrl).fitCenter().into(collection_iv);
            }
            if (imgQCode != null) {
                Glide.with(this).load(jobStep.imageUrl).fitCenter().into(imgQCode);
            }
            if (descriptionEt != null) {
                descriptionEt.setText(jobStep.stepDescription);
            }
            if (linkEt != null) {
                // The same ed_link field holds the URL for type 1 and the input description for
                // other types; saving reads it back the same way.
                if (type == 1) {
                    linkEt.setText(jobStep.stepUrl);
                } else {
                    linkEt.setText(jobStep.stepInputDescription);
                }
            }
        }
        // The sample image and the QR code view both open the picker with IMAGE_PICKER; when a
        // layout has both, collectionImg ends as the QR code view because it is assigned later.
        if (collection_iv != null) {
            collectionImg = collection_iv;
            collection_iv.setOnClickListener((task_detail_collection_imp) -> {
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, IMAGE_PICKER);
            });
        }
        if (descriptionEt != null) {
            descriptionEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (textCount != null) {
                        // The counter shows the description's character count after each edit.
                        textCount.setText(String.valueOf(s.toString().length()));
                    }
                }
            });
        }
        if (imgQCode != null) {
            collectionImg = imgQCode;
            imgQCode.setOnClickListener((task_detail_collection_imp) -> {
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, IMAGE_PICKER);
            });
        }
        ImageView btn_close = convertView.findViewById(R.id.btn_close);
        TextView cancelTV = convertView.findViewById(R.id.cancelLayout);
        TextView addBtn = convertView.findViewById(R.id.btn_add);

        CommonAlertDialog dialog = new CommonAlertDialog.Builder(this).createDialog(convertView);
        dialog.show();
        if (btn_close != null) {
            btn_close.setOnClickListener((v) -> {
                dialog.dismiss();
            });
        }
        // cancelLayout and btn_add are used without null checks, so every step layout must contain
        // them.
        cancelTV.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        // Dismissal by any route resets the shared image and upload state, so the next dialog
        // starts without this step's image, flags or progress row.
        dialog.setOnDismissListener(dialog1 -> {
            collectionImg = null;
            dialogView = null;
            uploadImageUrl = null;
            isUploadingFail = false;
            isUploadingImg = false;
        });
        // Builds the step and checks it in order, image state first and then the link format; any
        // failed check toasts and returns with the dialog still open.
        addBtn.setOnClickListener(v -> {
            JobStep add = new JobStep();
            if (jobStep != null) {
                // An edited step is changed on a copy, which replaces the original in jobStepList
                // below.
                add = new Gson().fromJson(new Gson().toJson(jobStep), JobStep.class);
            }
            add.stepType = type;
            if (descriptionEt != null) {
                add.stepDescription = descriptionEt.getText().toString();
            }
            // Layouts with an image view need a finished upload: saving is refused while
            // uploading, after a failed upload, or when there is no URL at all.
            if (collection_iv != null || imgQCode != null) {
                if (isUploadingImg) {
                    ToastUtils.showToast("正在上传图片请稍等");
                    return;
                }
                if (isUploadingFail) {
                    ToastUtils.showToast("图片上传失败，请重试");
                    return;
                }
                if (TextUtils.isEmpty(uploadImageUrl)) {
                    ToastUtils.showToast("请添加图片");
                    return;
                } else {
                    add.imageUrl = uploadImageUrl;
                }

            }
            if (descriptionEt != null) {
                add.stepDescription = descriptionEt.getText().toString();
            }
            if (linkEt != null) {
                if (type == 1) {
                    String url = linkEt.getText().toString();
                    // The only URL check is for a dot, so "example" is rejected and "a.b" passes.
                    if (!url.contains(".")) {
                        ToastUtils.showToast("输入的网址格式有误");
                        return;
                    }
                    add.stepUrl = url;
                } else {
                    add.stepInputDescription = linkEt.getText().toString();
                }
            }

            // A new step is appended at the end; an edited one replaces the original at its index.
            if (jobStep == null) {
                jobStepList.add(add);
                addPublishTaskAdapter.setStepList(jobStepList);

            } else {
                int index = jobStepList.indexOf(jobStep);
                // indexOf gives -1 when the original is no longer in the list, and then the edit
                // is dropped though the dialog still closes.
                if (index >= 0) jobStepList.set(index, add);
                addPublishTaskAdapter.setStepList(jobStepList);
            }

            dialog.dismiss();
        });
    }

    /**
     * Shows the progress row inside the open step dialog: -1 switches the label to the failure
     * text, and other values show as a percentage. Does nothing while no dialog is open; the row's
     * three views are looked up without null checks.
     */
    private void setLoading(int percent) {
        if (dialogView == null) {
            return;
        }
        LinearLayout linearLayout = dialogView.findViewById(R.id.ll_load);
        linearLayout.setVisibility(View.VISIBLE);
        ProgressBar pb = dialogView.findViewById(R.id.pb_load);
        TextView textView = dialogView.findViewById(R.id.tv_pb);
        if (percent == -1) {
            textView.setText("上传失败，请重试");
            pb.setProgress(percent);
        } else {
            textView.setText(percent + "%");
            pb.setProgress(percent);
        }
    }

    @Override
    public void setStatusBarColor() {
        // Asks ImmersionBar for dark status-bar text and icons.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (jobId == 0 && !taskCreated) {
            String description = taskRemarkEt.getText().toString();
            String jobTitle = taskTitleEt.getText().toString();
            String jobName = projectNameEt.getText().toString();
            jobCreate.jobDescription = description;
            jobCreate.jobTitle = jobTitle;
            jobCreate.jobName = jobName;
            jobCreate.stepList = new Gson().toJson(jobStepList);
            String cacheJsonStr = new Gson().toJson(jobCreate);
            SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(PREF_PUBLISH_TASK_CACHE, cacheJsonStr);
            edit.apply();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images == null) {
                    return;
                }
                // The picker allows a single selection, so only the first item is used.
                ImageItem imageItem = images.get(0);
                File file = new File(imageItem.path);
                // A JPEG copy at quality 30 is written to the cache directory and uploaded instead.
                // Failures are only logged, and the upload then uses the picked file.
                Bitmap bm2 = BitmapFactory.decodeFile(imageItem.path);

                File compressed = ImageUtil.compressedCopy(this, bm2);
                if (compressed != null) {
                    file = compressed;
                }
                // The preview loads the original path, not the compressed copy.
                Glide.with(this).load(imageItem.path).fitCenter().into(collectionImg);
                // Progress jumps straight to 50 while the request runs; no finer progress is
                // reported.
                setLoading(50);
                // Set before the request, so a save tap during the upload is refused.
                isUploadingImg = true;
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                // The part is sent as form field "file" under the chosen file's name, which is the
                // compressed copy's name when compression worked.
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

                RequestManager.getInstance().uploadImageOss(new Subscriber<ResultData>() {
                    @Override
                    public void onCompleted() {
                        // A normal finish clears the busy flag here; onError clears it itself.
                        isUploadingImg = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isUploadingImg = false;
                        // isUploadingFail is cleared only when the dialog is dismissed, so after
                        // this the save button keeps refusing until the dialog is closed.
                        isUploadingFail = true;
                        setLoading(-1);
                        if (e == null) {
                            ToastUtils.showToast("服务器开小差了~");
                            return;
                        }
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        // On a non-zero code, uploadImageUrl is cleared and isUploadingFail stays
                        // false, so saving the step then asks for an image.
                        Object data = resultData.data;
                        try {
                            if (resultData.code == RequestManager.SUCCESS) {
                                JSONObject s = new JSONObject(new Gson().toJson(data));
                                // A response without a url key yields an empty string, which
                                // saving treats as no image.
                                uploadImageUrl = s.optString("url");
                                setLoading(100);
                            } else {
                                uploadImageUrl = null;
                                setLoading(-1);
                                ToastUtils.showToast(resultData.msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, part);

            } else {
                ToastUtils.showToast("没有数据");
            }
        }
    }

    /**
     * Configures the picker that step dialogs launch. Multi-select is on but the limit is one, so
     * a single image comes back, which is the only item onActivityResult reads.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setMultiMode(true);//多选
        imagePicker.setFreeCrop(true, FreeCropImageView.CropMode.FIT_IMAGE);
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
    }

}
