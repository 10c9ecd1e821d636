/*
 * Screen for rejecting a submitted task. It shows the submitter's details from the launching
 * intent, lets the user attach one optional picture, and sends the reason, the picture url and a
 * checkbox flag to the server. A picture is picked through ImageGridActivity. onActivityResult
 * then compresses it, shows a preview and uploads it at once, keeping the returned url in imageUrl
 * while the progress bar stays visible. The submit handler treats that visible progress bar as
 * "upload in progress", so no reject is sent until the upload ends. On success the screen finishes
 * with RESULT_OK for the caller.
 */
package com.zenrario.icoder.module.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.GlideImageLoader;
import com.zenrario.icoder.common.utils.ImageUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.net.RequestManager;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Subscriber;

public class TaskRejectActivity extends BaseActivity {

    public static final String TAG = "TaskComplaintDetail";
    @BindView(R.id.submitButton)
    public Button submitButton;
    @BindView(com.renletor.skillexchange.R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(com.renletor.skillexchange.R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.toolbar)
    public FrameLayout toolbar;
    @BindView(R.id.addPhotoImageView)
    public ImageView addPhotoImageView;
    @BindView(com.renletor.skillexchange.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.userIcon)
    public ImageView userIcon;
    @BindView(com.renletor.skillexchange.R.id.userName)
    public TextView userName;
    @BindView(R.id.userId)
    public TextView userId;
    @BindView(R.id.submitTime)
    public TextView submitTime;
    @BindView(R.id.taskName)
    public TextView taskName;
    @BindView(R.id.taskMoney)
    public TextView taskMoney;
    @BindView(R.id.reportContent)
    public EditText complaintContent;
    @BindView(R.id.uploadImage)
    public ImageView uploadImage;
    @BindView(R.id.complaintCheckBox)
    public CheckBox complaintCheckBox;

    /**
     * Intent keys read in onCreate to fill the header. A missing string extra is concatenated as
     * "null", and a missing int shows as 0.
     */
    public static final String EXTRA_USER_ICON = "EXTRA_USER_ICON";
    public static final String EXTRA_USER_NAME = "EXTRA_USER_NAME";
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_SUMMIT_TIME = "EXTRA_SUMMIT_TIME";
    public static final String EXTRA_TASK_NAME = "EXTRA_TASK_NAME";
    public static final String EXTRA_REWARD = "EXTRA_REWARD";
    public static final String EXTRA_COMPLAINT_TITLE = "EXTRA_COMPLAINT_TITLE";
    public static final String EXTRA_COMPLAINT_DESC = "EXTRA_COMPLAINT_DESC";
    /**
     * Read from the literal key EXTRA_JOB_DO_ID, which has no constant here. It is 0 when absent
     * and is sent unchanged with the reject.
     */
    public int jobDoId;

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int IMAGE_PICKER = 2000;
    /**
     * Null until an upload finishes, the empty string after a failed upload, and the server url
     * after a successful one. The reject sends it in whatever state it is in, so a reject with no
     * picture sends null.
     */
    public String imageUrl;

    /**
     * Configures the shared ImagePicker instance, so these settings also hold for any later picker
     * launch until something changes them. Multi mode is on, but the select limit of 1 keeps it to
     * a single picture.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code RESULT_CODE_ITEMS are handled. Any other code returns silently, without the
        // "no data" toast.
        if (resultCode != ImagePicker.RESULT_CODE_ITEMS) {
            return;
        }

        // A result for another request code, or with no data, ends in the "no data" toast.
        if (data != null && requestCode == IMAGE_PICKER) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null) {
                // Only the first item is used; with the limit of 1 set in initImagePicker, the
                // list holds just one.
                ImageItem imageItem = images.get(0);
                File file = new File(imageItem.path);
                Bitmap bitmap = BitmapFactory.decodeFile(imageItem.path);
                // 得到bitmap文件输出流
                File compressed = ImageUtil.compressedCopy(this, bitmap);
                if (compressed != null) {
                    file = compressed;
                }


                // The preview loads from the original path, not from the compressed file.
                Glide.with(this).load(imageItem.path).fitCenter().into(uploadImage);

                // The add button is hidden so no second pick can start, and the visible spinner is
                // the flag the submit button checks.
                addPhotoImageView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                // The upload is one multipart part named "file", carrying the chosen file's own
                // name.
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                RequestManager.getInstance().uploadImageOss(new Subscriber<ResultData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("上传失败");
                        // Resets to the empty string and returns the preview and add button to
                        // their state before the pick, so the user can pick again.
                        imageUrl = "";
                        uploadImage.setImageDrawable(null);
                        addPhotoImageView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        ToastUtils.showToast("上传失败");
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        try {
                            // data is converted to JSON with Gson and then parsed, so whatever
                            // shape it has can be read with optString.
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                            // Success needs both the SUCCESS code and a non-empty url. A missing
                            // url with a success code still takes the failure path below.
                            if (resultData.code == RequestManager.SUCCESS && !TextUtils.isEmpty(jsonObject.optString("url"))) {
                                imageUrl = jsonObject.optString("url");
                                ToastUtils.showToast("上传成功");
                                progressBar.setVisibility(View.INVISIBLE);
                                // The return skips the reset below. The preview stays and the add
                                // button stays hidden, so no other picture can be picked after a
                                // successful upload.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached on a non-success code, an empty url or a parse error. Each
                        // leaves the same state as onError.
                        imageUrl = "";
                        uploadImage.setImageDrawable(null);
                        addPhotoImageView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        ToastUtils.showToast("上传失败");
                    }
                }, body);
            }
        } else {
            ToastUtils.showToast("没有数据");
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_reject);
        ButterKnife.bind(this);
        toolbarBack.setOnClickListener(v -> finish());
        toolbarTitle.setText("驳回");
        Glide.with(this)
                .load(getIntent().getStringExtra(EXTRA_USER_ICON))
                .error(R.drawable.empty_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userIcon);
        userName.setText(getIntent().getStringExtra(EXTRA_USER_NAME));
        // A missing user id shows as "ID:0".
        userId.setText("ID:" + getIntent().getIntExtra(EXTRA_USER_ID, 0));
        submitTime.setText("提交时间:" + getIntent().getStringExtra(EXTRA_SUMMIT_TIME));
        taskName.setText(getIntent().getStringExtra(EXTRA_TASK_NAME));
        taskMoney.setText("+" + getIntent().getStringExtra(EXTRA_REWARD) + "元");

        jobDoId = getIntent().getIntExtra("EXTRA_JOB_DO_ID", 0);

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        addPhotoImageView.setOnClickListener(v -> {
            Intent intent = new Intent(TaskRejectActivity.this, ImageGridActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, IMAGE_PICKER);
        });
        submitButton.setOnClickListener(v -> {
            String complaintReason = complaintContent.getText().toString();
            // The reason must be at least 5 characters. For example, "abcd" (4) is refused and
            // "abcde" (5) passes.
            if (TextUtils.isEmpty(complaintReason) || complaintReason.length() < 5) {
                ToastUtils.showToast("驳回原因最少5个字");
                return;
            }
            // The spinner shows while a picked picture uploads, and the reject waits for its url.
            if (progressBar.getVisibility() == View.VISIBLE) {
                ToastUtils.showToast("正在上传图片请稍等");
                return;
            }
            // The last argument is 1 when the checkbox is checked and 0 otherwise. imageUrl may be
            // null, empty or a url, as set by the upload callbacks.
            RequestManager.getInstance().rejectTask(new Subscriber<ResultData>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast("驳回失败");
                }

                @Override
                public void onNext(ResultData resultData) {
                    // Only a SUCCESS code closes the screen with RESULT_OK. The server's message
                    // is shown either way, even as the screen finishes.
                    if (resultData.code == RequestManager.SUCCESS) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    ToastUtils.showToast(resultData.msg);
                }
            }, jobDoId, complaintReason, imageUrl, complaintCheckBox.isChecked() ? 1 : 0);
        });
        // Picker settings are in place before any tap can open the picker, since taps arrive only
        // after onCreate returns.
        initImagePicker();
    }
}
