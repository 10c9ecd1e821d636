/*
 * Shows one image full width in a dialog, loaded by Glide from imageUrl, or from the resource id
 * in localImageUrl when imageUrl is null or empty. A tap on the image closes the dialog. A long
 * press saves the same image to the gallery through ImageUtil once write-storage permission is
 * granted, and passes the result on to listener. localImageUrl is read in onCreate, which runs
 * during the first show(), so it has to be set before show(). listener is read only when a save
 * finishes, so it can be set at any time before then.
 */
package com.zenrario.icoder.module.task.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.PermissionChecker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrario.icoder.R;
import com.zenrario.icoder.common.utils.ImageUtil;
import com.zenrario.icoder.common.utils.ToastUtils;

/**
 * @Description : 图片预览
 */
public class ImagePreviewAlert extends AlertDialog {
    /**
     * Request code passed to the owner activity's requestPermissions; the grant result arrives in
     * that activity's onRequestPermissionsResult under this code, and this dialog does not retry
     * the save itself.
     */
    public static final int PERMISSION_REQUEST_CODE = 3000;
    public String imageUrl;
    /**
     * Drawable resource id used for both display and saving, but only when imageUrl is null or
     * empty.
     */
    public int localImageUrl = 0;
    /**
     * Looked up at callback time by the save listeners below; while null, save results are
     * dropped.
     */
    public ImageUtil.DownloadListener listener;

    /**
     * Only stores the URL; nothing is loaded until onCreate runs on the first show().
     */
    public ImagePreviewAlert(@NonNull Context context, String imageUrl) {
        super(context);
        this.imageUrl = imageUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, otherwise previewImage would be null.
        setContentView(R.layout.alert_image_preview);
        ToastUtils.showToast("长按保存图片");
        ImageView previewImage = findViewById(R.id.previewImage);
        // TextUtils.isEmpty is true for both null and "", so either value falls back to the local
        // resource.
        if (TextUtils.isEmpty(imageUrl)) {
            // On a failed load Glide shows empty_background; DiskCacheStrategy.ALL caches both the
            // source data and the decoded, transformed result.
            Glide.with(getContext()).load(localImageUrl)
                    .error(R.drawable.empty_background)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(previewImage);
        } else {
            Glide.with(getContext()).load(imageUrl)
                    .error(R.drawable.empty_background)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(previewImage);
        }
        previewImage.setOnLongClickListener(v -> {
            // Any result other than PERMISSION_GRANTED stops the save here, so no ImageUtil call
            // is made without the permission.
            int allowPerm = PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (allowPerm != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast("需要开启存储权限才能保存图片！");
                // Activity.requestPermissions exists only from API 23 (M); on older versions only
                // the toast appears.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without an owner activity there is nothing to ask for the permission, so
                    // only the toast is shown.
                    if (getOwnerActivity() != null) {
                        getOwnerActivity().requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, PERMISSION_REQUEST_CODE);
                    }
                }
                // Returning true marks the long press as handled, so the click listener that
                // dismisses the dialog does not fire as well.
                return true;
            }
            // Uses the same empty test as the loading code in onCreate, so the saved image is the
            // one on screen.
            if (TextUtils.isEmpty(imageUrl)) {
                // The wrapper reads the listener field when the callback fires, not when the save
                // starts, so a listener set after the save began still receives the result.
                ImageUtil.saveImageLocalToGallery(getContext(), localImageUrl, new ImageUtil.DownloadListener() {
                    @Override
                    public void onFailed() {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onSucceed() {
                        if (listener != null) {
                            listener.onSucceed();
                        }
                    }
                });
            } else {
                ImageUtil.saveImageUrlToGallery(getContext(), imageUrl, new ImageUtil.DownloadListener() {
                    @Override
                    public void onFailed() {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onSucceed() {
                        if (listener != null) {
                            listener.onSucceed();
                        }
                    }
                });
            }
            // Consumes the long press so the dialog stays open while the save runs.
            return true;
        });
        // Any tap on the image closes the dialog.
        previewImage.setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
    }

    public void setListener(ImageUtil.DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // super.show() creates the dialog and runs onCreate first; the window attributes are
        // changed only after that, so the full-width setting replaces the theme's default size.
        super.show();
        Window window = getWindow();
        if (null != window) {
            // A null background together with zero decor padding removes the dialog frame and its
            // insets, so the image spans edge to edge.
            window.setBackgroundDrawable(null);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);
        }
    }
}
