/*
 * Shows an offline recharge request as a vertical list of steps, where a user attaches a
 * screenshot and submits the filled steps, or an admin approves or rejects an existing request.
 * onCreate reads the intent extras and then calls getTaskDetailData, which either parses step JSON
 * carried in the intent (admin with non-empty JSON) or fetches the steps from the server. Both
 * paths end in refreshCashOfflineData, which wraps the steps in one empty entry at each end and
 * hands them to the adapter. The action icon runs submit, which validates the steps and confirms
 * through a SimpleAlert before sending a review or submit request. A picked image is compressed
 * and uploaded, and the returned URL is stored as the answer of the adapter's required-answer
 * step, which submit later checks.
 */
package com.zenrario.icoder.module.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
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
import com.zenrario.icoder.common.GlideImageLoader;
import com.zenrario.icoder.common.utils.ImageUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.SimpleAlert;
import com.zenrario.icoder.module.login.PhoneNumLoginActivity;
import com.zenrario.icoder.module.task.TaskDetailAdapter;
import com.zenrario.icoder.net.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class TaskRechargeDetailActivity extends BaseActivity {

    public static final String TAG = "CashOfflineActivity";
    /**
     * The key's text is "EXTRA_STEP_JOSN", so callers must use this constant rather than a
     * literal.
     */
    public static final String EXTRA_STEP_JSON = "EXTRA_STEP_JOSN";
    public static final String EXTRA_IS_ADMIN = "EXTRA_IS_ADMIN";
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_STATUS = "EXTRA_STATUS";
    public static final String EXTRA_PAYMENT = "EXTRA_PAYMENT";
    /**
     * These match the literal status values passed to reviewCashOffline from submit: 2 from the
     * first dialog callback and 1 from the second.
     */
    public static final int REFUSE = 2;
    public static final int RECHARGE = 1;
    @BindView(com.renletor.skillexchange.R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(R.id.actionImageView)
    public ImageView actionImageView;
    @BindView(com.renletor.skillexchange.R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.contentView)
    public View contentView;
    @BindView(R.id.tv_recharge)
    public TextView rechargeTv;

    /**
     * Created in onCreate before the first load, because every refresh calls setData on it.
     */
    public TaskDetailAdapter adapter;
    /**
     * Rebuilt on each refresh with an empty JobStep at each end; onCreate seeds one empty entry so
     * the list is not empty before data arrives.
     */
    public List<JobStep> stepDataList = new ArrayList<>();
    public boolean isAdmin = false;
    /**
     * Step JSON array text from the intent; when it is empty, the sixth parsed step gets payment
     * as its answer.
     */
    public String stepJson;
    public String payment;
    /**
     * Read from "EXTRA_WITHDRAW_TYPE" with default 1 and sent with each submit; onNewIntent does
     * not re-read it.
     */
    public int cashType;

    /**
     * Record id sent with each admin review request.
     */
    public int id;
    /**
     * Set by whichever branch of getTaskDetailData runs, before the list is refreshed, so the
     * adapter gets header and steps together.
     */
    public TaskDetailHeaderData headerData;


    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Configures the shared ImagePicker singleton, whose results arrive in onActivityResult:
     * camera shown, one image at most, free rectangular crop.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setMultiMode(true);
        imagePicker.setFreeCrop(true, FreeCropImageView.CropMode.FIT_IMAGE);
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
    }

    /**
     * Chooses where the steps come from: an admin with non-empty stepJson parses it locally with a
     * blank header; everyone else fetches from the server. Malformed local JSON is only printed,
     * and the list keeps its previous content.
     */
    private void getTaskDetailData() {
        if (isAdmin && !TextUtils.isEmpty(stepJson)) {
            try {
                headerData = new TaskDetailHeaderData();
                JSONArray jsonArray = new JSONArray(stepJson);
                refreshCashOfflineData(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            getTaskDetailData(new Subscriber<ResultData>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A null error gets a fixed message; otherwise the exception's message is
                    // shown.
                    if (e == null) {
                        ToastUtils.showToast("服务器开小差了~");
                    } else {
                        ToastUtils.showToast(e.getMessage());
                    }
                }

                @Override
                public void onNext(ResultData resultData) {
                    String msg = "getTaskDetailData resultData:" + resultData.data + ", state:" + (UserInfoManager.INSTANCE.isLogin() ? "login" : "nonLogin");
                    try {
                        // Re-serializing the response data gives JSON text that is read twice:
                        // once as TaskDetailHeaderData and once as a JSONObject to reach the step
                        // array.
                        String headerDataStr = new Gson().toJson(resultData.data);
                        headerData = new Gson().fromJson(headerDataStr, TaskDetailHeaderData.class);
                        // The header status is set to 1 whatever value the server returned.
                        headerData.status = 1;
                        // The server's message is shown as a long Snackbar over the content view.
                        Snackbar snackbar = Snackbar.make(contentView, resultData.msg, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(Color.parseColor("#fc7946"));
                        snackbar.show();
                        JSONObject jsnObj = new JSONObject(headerDataStr);
                        // optJSONArray gives null when "stepList" is missing; the list then holds
                        // only the two empty entries.
                        JSONArray jsonArray = jsnObj.optJSONArray("stepList");
                        refreshCashOfflineData(jsonArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Thin wrapper that hands the subscriber to RequestManager.getCashOfflineShow.
     */
    private void getTaskDetailData(Subscriber<ResultData> subscriber) {
        RequestManager.getInstance()
                .getCashOfflineShow(subscriber);
    }

    /**
     * Example: a three-element array gives a five-entry list: empty, step0, step1, step2, empty.
     * With seven elements and empty stepJson, the element at i == 5 sits at list index 6 and gets
     * payment as its answer.
     */
    private void refreshCashOfflineData(final JSONArray jsonArray) {
        try {
            stepDataList.clear();
            JobStep jobStep1 = new JobStep();
            stepDataList.add(jobStep1);
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                final JobStep jobStep = new Gson().fromJson(jsonArray.getString(i), JobStep.class);
                if (i == 5 && TextUtils.isEmpty(stepJson)) {
                    jobStep.userAnswer = payment;
                }
                stepDataList.add(jobStep);
            }
            JobStep jobStep2 = new JobStep();
            stepDataList.add(jobStep2);
            // Header and steps go to the adapter together, then every row is redrawn.
            adapter.setData(headerData, stepDataList);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the admin decision for the given record; a response only shows the server message, and
     * the list is not reloaded.
     */
    private void reviewCashOffline(int id, int status) {
        RequestManager.getInstance()
                .reviewCashOffline(new Subscriber<ResultData>() {

                    @Override
                    public void onCompleted() {

                    }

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
                        String msg = "submitTask resultData:" + resultData.data;
                        ToastUtils.showToast(resultData.msg);
                    }
                }, id,status);
    }

    private void submit() {
        // A logged-out user is sent to the phone login screen, and nothing is validated or sent.
        if (!UserInfoManager.INSTANCE.isLogin()) {
            ToastUtils.showToast("请登录");
            Intent intent = new Intent(this, PhoneNumLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return;
        }

        // Filled only on the non-admin path, with the steps whose stepType is in JobStep.TYPES; it
        // becomes the submitted JSON.
        List<JobStep> stepJsonList = new ArrayList<>();
        SpannableString spanString;
        if (isAdmin) {
            spanString = new SpannableString("请仔细核对充值信息，点击充值即会立即到账");
        } else {
            boolean hasApply = false;
            // Within one pass, a type-5 step with an answer marks the screenshot as present, and
            // any type-6 step without an answer stops submit at once. A missing type-6 answer is
            // therefore reported before a missing screenshot.
            for (JobStep step : stepDataList) {
                if (JobStep.TYPES.contains(step.stepType)) {
                    stepJsonList.add(step);
                }
                if (step.stepType == 5) {
                    if (!TextUtils.isEmpty(step.userAnswer)) {
                        hasApply = true;
                    }
                }
                if (step.stepType == 6) {
                    if (TextUtils.isEmpty(step.userAnswer)) {
                        ToastUtils.showToast("请输入充值所需内容");
                        return;
                    }
                }
            }
            // Submit needs at least one type-5 step with a non-empty answer, normally the uploaded
            // image URL.
            if (!hasApply) {
                ToastUtils.showToast("请上传充值截图");
                return;
            }
            spanString = new SpannableString("警告！！！如恶意提交虚假、重复申请将直接封号处理，请勿尝试！！！");
        }
        // For an admin, the first callback rejects (status 2) and the second recharges (status 1).
        // For a user, the first callback serializes the collected steps and submits them, and the
        // second does nothing.
        SimpleAlert simpleAlert = new SimpleAlert(this, spanString, dialog -> {
            if (isAdmin) {
                reviewCashOffline(id,2);
            } else {
                String json = new Gson().toJson(stepJsonList);
                submitCashOfflineShow(json);
            }
        }, dialog -> {
            if (isAdmin) {
                reviewCashOffline(id,1);

            }
        });
        // Admins get recharge and reject labels; users get cancel and confirm-submit labels.
        if (isAdmin) {
            simpleAlert.setCancelString("充值");
            simpleAlert.setConfirmString("拒绝");

        } else {
            simpleAlert.setCancelString("我再想想");
            simpleAlert.setConfirmString("确认提交");

        }
        simpleAlert.show();
    }

    /**
     * Posts the serialized steps with cashType; a response code of 0 reloads the detail through
     * getTaskDetailData, and the server message is shown in every case.
     */
    private void submitCashOfflineShow(String json) {
        RequestManager.getInstance()
                .submitCashOfflineShow(new Subscriber<ResultData>() {
                    @Override
                    public void onCompleted() {

                    }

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
                        String msg = "submitTask resultData:" + resultData.data;
                        if(resultData.code ==0){
                            getTaskDetailData();
                        }
                        ToastUtils.showToast(resultData.msg);
                    }
                }, json, cashType);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles image picker results only for result code RESULT_CODE_ITEMS and request code
        // IMAGE_PICKER. Any other request code under RESULT_CODE_ITEMS, or missing data, shows
        // "没有数据".
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//添加图片返回
            if (data != null && requestCode == TaskDetailAdapter.IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    ImageItem item = images.get(0);
                    File file = new File(item.path);
                    final String path = item.path;
                    // The picked file is decoded and compressed into a copy; the copy is uploaded
                    // when one is produced, and the original file otherwise.
                    final Bitmap bitmap = BitmapFactory.decodeFile(path);

                    File compressed = ImageUtil.compressedCopy(this, bitmap);
                    if (compressed != null) {
                        file = compressed;
                    }
                    // The local path is stored first so the row can show the image during the
                    // upload; it is later replaced by the returned URL or cleared.
                    if (adapter.getRequireAnswerJobStep() != null) {
                        adapter.getRequireAnswerJobStep().userAnswer = item.path;
                    }
                    adapter.notifyDataSetChanged();
                    // The part is always labelled image/jpg, whatever the file's actual format.
                    MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");
                    RequestBody requestFile = RequestBody.create(MEDIA_TYPE_PNG, file);
                    MultipartBody.Part body =
                            MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    RequestManager.getInstance()
                            .uploadImageOss(new Subscriber<ResultData>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Clearing the answer on failure makes submit's screenshot
                                    // check fail until a new upload succeeds.
                                    ToastUtils.showToast("上传失败");
                                    if (adapter.getRequireAnswerJobStep() != null) {
                                        adapter.getRequireAnswerJobStep().userAnswer = "";
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onNext(ResultData resultData) {
                                    try {
                                        // Only a SUCCESS code with a required-answer step present
                                        // stores the "url" field and returns early; optString
                                        // yields "" when the field is absent.
                                        if (resultData.code == RequestManager.SUCCESS) {
                                            String msg = new Gson().toJson(resultData.data);
                                            JSONObject jsnObj = new JSONObject(msg);
                                            String url = jsnObj.optString("url");
                                            if (adapter.getRequireAnswerJobStep() != null) {
                                                adapter.getRequireAnswerJobStep().userAnswer = url;
                                                adapter.notifyDataSetChanged();
                                                ToastUtils.showToast("上传成功");
                                                return;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Reached on a non-success code, a parse error or a missing
                                    // required step; in each case the answer is cleared.
                                    if (adapter.getRequireAnswerJobStep() != null) {
                                        adapter.getRequireAnswerJobStep().userAnswer = "";
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }, body);
                }
            } else {
                ToastUtils.showToast("没有数据");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_recharge_detail);
        ButterKnife.bind(this);
        initImagePicker();
        toolbarBack.setOnClickListener(v -> finish());
        stepDataList.add(new JobStep());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TaskDetailAdapter(this, 0, TaskDetailAdapter.DETAIL_TYPE_OFFLINE_RECHARGE);
        recyclerView.setAdapter(adapter);
        if (getIntent().getExtras() != null) {
            isAdmin = getIntent().getExtras().getBoolean(EXTRA_IS_ADMIN);
            stepJson = getIntent().getExtras().getString(EXTRA_STEP_JSON);
            payment = getIntent().getStringExtra(EXTRA_PAYMENT);
            cashType = getIntent().getIntExtra("EXTRA_WITHDRAW_TYPE",1);
            // Status 0 shows the action icon; any other value hides it but keeps its layout space.
            int status = getIntent().getIntExtra(EXTRA_STATUS, 0);
            if(status ==0){
                actionImageView.setVisibility(View.VISIBLE);
            }else {
                actionImageView.setVisibility(View.INVISIBLE);
            }
            id = getIntent().getExtras().getInt(EXTRA_ID);
        }
        // Runs even without extras; isAdmin then stays false, so the steps come from the server.
        getTaskDetailData();
        actionImageView.setOnClickListener(v -> submit());
        rechargeTv.setOnClickListener(v ->{
            // Opens BillActivity with select_type 3, reusing an existing instance on the back
            // stack.
            Intent intent1 = new Intent(this, BillActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent1.putExtra("select_type",3);
            startActivity(intent1);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. Only the admin flag, step
        // JSON, payment and id are re-read here; cashType and the icon's visibility keep their
        // values from onCreate. The reload runs only when the new intent has extras.
        setIntent(intent);
        if (getIntent().getExtras() != null) {
            isAdmin = getIntent().getExtras().getBoolean(EXTRA_IS_ADMIN);
            stepJson = getIntent().getExtras().getString(EXTRA_STEP_JSON);
            payment = getIntent().getStringExtra(EXTRA_PAYMENT);
            id = getIntent().getExtras().getInt(EXTRA_ID);
            getTaskDetailData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
