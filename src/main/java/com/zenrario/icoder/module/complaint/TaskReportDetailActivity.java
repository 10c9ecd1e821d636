/*
 * Lets the user file a report on one task, with typed text and an optional single picture.
 * onCreate shows the task header from a Serializable TaskDetailHeaderData and the title and
 * description extras, then wires picture picking and submission. A picked picture goes through
 * onActivityResult, which compresses it, previews it and uploads it at once. While the upload
 * runs, progressBar is visible, and the upload reply either stores imageUrl or resets the picture
 * area. The submit handler checks the typed text and progressBar's visibility, then sends the task
 * id, title extra, text and imageUrl through taskReport.
 */
package com.zenrario.icoder.module.complaint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.zenrario.icoder.bean.task.TaskDetailHeaderData;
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

public class TaskReportDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public FrameLayout toolbar;
    @BindView(com.renletor.skillexchange.R.id.toolbarBack)
    public ImageView toolbarBack;
    @BindView(com.renletor.skillexchange.R.id.toolbarTitle)
    public TextView toolbarTitle;
    @BindView(R.id.taskIcon)
    public ImageView taskIcon;
    @BindView(R.id.taskName)
    public TextView taskName;
    @BindView(R.id.taskMoney)
    public TextView taskMoney;
    @BindView(R.id.reportTitle)
    public TextView complaintTitle;
    @BindView(R.id.reportDesc)
    public TextView complaintDesc;
    @BindView(R.id.reportContent)
    public EditText complaintContent;
    @BindView(R.id.addPhotoImageView)
    public ImageView addPhotoImageView;
    @BindView(R.id.uploadImage)
    public ImageView uploadImage;
    @BindView(R.id.submitButton)
    public Button submitButton;
    @BindView(com.renletor.skillexchange.R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Key for the Serializable TaskDetailHeaderData. onCreate reads it without a null check, so
     * every caller must put it. Its string value differs from the constant's name, so callers need
     * the constant itself.
     */
    public static final String EXTRA_TASK_DATA = "EXTRA_USER_ICON";

    /**
     * Strings shown at the top of the screen. The title string is also sent along with the report.
     */
    public static final String EXTRA_COMPLAINT_TITLE = "EXTRA_COMPLAINT_TITLE";
    public static final String EXTRA_COMPLAINT_DESC = "EXTRA_COMPLAINT_DESC";

    public static final String TAG = "TaskComplaintDetail";

    /**
     * Request code for ImageGridActivity; onActivityResult handles a picker result only when it
     * matches.
     */
    public static final int IMAGE_PICKER = 2000;

    /**
     * Null until an upload succeeds and "" after a failed one. It is passed to taskReport
     * unchanged once no upload is running.
     */
    public String imageUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_report_detail);
        ButterKnife.bind(this);

        toolbarBack.setOnClickListener(v -> finish());
        toolbarTitle.setText("举报悬赏");

        TaskDetailHeaderData data = (TaskDetailHeaderData) getIntent().getSerializableExtra(EXTRA_TASK_DATA);

        Glide.with(this).load(data.userAvatar)
                .error(R.drawable.empty_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(taskIcon);
        taskName.setText(data.jobTitle);
        taskMoney.setText("赏" + data.rewardPrice + "元");

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // This local shadows the complaintTitle field, so the TextView is reached through
        // this.complaintTitle. The submit lambda captures this string, not the view's text.
        String complaintTitle = getIntent().getStringExtra(EXTRA_COMPLAINT_TITLE);
        String complaintDesc = getIntent().getStringExtra(EXTRA_COMPLAINT_DESC);

        this.complaintTitle.setText(complaintTitle);
        this.complaintDesc.setText(complaintDesc);

        addPhotoImageView.setOnClickListener(v -> {
            Intent intent = new Intent(TaskReportDetailActivity.this, ImageGridActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, IMAGE_PICKER);
        });

        // Every tap that passes both checks sends a new taskReport request, since nothing is
        // disabled while one is pending. The reply's msg is shown whatever its code.
        submitButton.setOnClickListener(v -> {
            String userContent = complaintContent.getText().toString();
            // TextUtils.isEmpty only rejects null or zero length, so text made only of spaces is
            // sent.
            if (TextUtils.isEmpty(userContent)) {
                ToastUtils.showToast("举报内容不能为空");
                return;
            }
            // The spinner shows while a picked picture uploads, and the report waits for its url.
            if (progressBar.getVisibility() == View.VISIBLE) {
                ToastUtils.showToast("正在上传图片请稍等");
                return;
            }
            RequestManager.getInstance().taskReport(new Subscriber<ResultData>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast("举报失败");
                }

                @Override
                public void onNext(ResultData resultData) {
                    ToastUtils.showToast(resultData.msg);
                }
            }, data.id, complaintTitle, userContent, imageUrl);
        });

        initImagePicker();
    }

    /**
     * The settings go to the ImagePicker singleton, so they also hold for any later picker use in
     * the process. A select limit of 1 is why onActivityResult reads just the first item.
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
        // RESULT_CODE_ITEMS: image picker returned selected items
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // A missing intent or another request code falls to the else branch and its toast.
            // Results with any other resultCode are ignored without a message.
            if (data != null && requestCode == IMAGE_PICKER) {
                //添加图片返回
                ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageList != null) {
                    ImageItem imageItem = imageList.get(0);
                    File file = new File(imageItem.path);
                    // The decoded bitmap is used only to feed compressedCopy.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageItem.path);
                    // Only a finished copy replaces file, which the RequestBody below is built from.
                    File compressed = ImageUtil.compressedCopy(this, bitmap);
                    // When compressedCopy returns null, the original picked file is uploaded.
                    if (compressed != null) {
                        file = compressed;
                    }
                    // The preview is loaded from the original picked path.
                    Glide.with(this)
                            .load(imageItem.path)
                            .fitCenter()
                            .into(uploadImage);
                    // progressBar's visibility doubles as the upload-in-progress flag that the
                    // submit handler checks.
                    addPhotoImageView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);

                    // The file is sent as the multipart form field "file", under its own name with
                    // media type image/jpg.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                    RequestManager.getInstance().uploadImageOss(new Subscriber<ResultData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Same reset as the failure path in onNext, reached when the request
                            // itself fails.
                            ToastUtils.showToast("上传失败");
                            imageUrl = "";
                            uploadImage.setImageDrawable(null);
                            addPhotoImageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            ToastUtils.showToast("上传失败");
                        }

                        @Override
                        public void onNext(ResultData resultData) {
                            try {
                                // resultData.data is turned back into JSON with Gson so its url
                                // key can be read. If data serializes to something other than a
                                // JSON object, the constructor throws and the catch falls through
                                // to the failure reset.
                                JSONObject jsonObject = new JSONObject(new Gson().toJson(resultData.data));
                                // Success needs both the SUCCESS code and a non-empty url. For
                                // example, a SUCCESS reply whose data has url "" still takes the
                                // failure path and sets imageUrl to "".
                                if (resultData.code == RequestManager.SUCCESS && !TextUtils.isEmpty(jsonObject.optString("url"))) {
                                    imageUrl = jsonObject.optString("url");
                                    ToastUtils.showToast("上传成功");
                                    // On success the preview stays and addPhotoImageView stays
                                    // invisible. An invisible view gets no taps, so another
                                    // picture can be chosen only after a failed upload.
                                    progressBar.setVisibility(View.INVISIBLE);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Failure reset for a bad code, an empty url or a parse error. It
                            // clears the preview, shows the add icon again and hides progressBar,
                            // which lets submit go ahead with imageUrl as "".
                            imageUrl = "";
                            uploadImage.setImageDrawable(null);
                            addPhotoImageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            ToastUtils.showToast("上传失败");
                        }
                    }, part);
                }
            } else {
                ToastUtils.showToast("没有数据");
            }
        }
    }
}
