/*
 * Pops up a dialog that loads the official-account image URL from the user profile with Glide and
 * shows the given description. The save button first checks the storage write permission. If it is
 * missing, a toast is shown and, on API 23 and up, the dialog's owner activity is asked to request
 * it. If it is granted, the image is saved to the gallery through ImageUtil. A successful save
 * closes the dialog, and a failure only shows a toast.
 */
package com.zenrario.icoder.module.task.view

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import androidx.core.content.PermissionChecker
import com.zenrario.icoder.R
import com.zenrario.icoder.UserInfoManager
import com.zenrario.icoder.common.utils.ImageUtil
import com.zenrario.icoder.common.utils.ToastUtils
import com.zenrario.icoder.common.view.BaseAlertDialog

class WeixinOfficialAlert(context: Context, val desc: String) : BaseAlertDialog(context) {
    /**
     * Request code 3000 differs from PermissionManager's 1000, so the owner activity can tell the
     * two results apart.
     */
    val PERMISSION_REQUEST_CODE = 3000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.alert_weixin_official)

        val closeButton = findViewById<ImageView>(R.id.closeButton)
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        val image = findViewById<ImageView>(R.id.image)
        // The URL is read through a nullable profile, so Glide receives null when no profile data
        // is loaded.
        Glide.with(context).load(UserInfoManager.userProfileData?.weixinOfficialOriginalImgUrl).into(image)

        val descTextView = findViewById<TextView>(R.id.descTextView)
        descTextView.text = desc

        val saveButton = findViewById<TextView>(R.id.saveButton)
        saveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PermissionChecker.PERMISSION_GRANTED) {
                    // 缺少存储权限
                    ToastUtils.showToast("需要开启存储权限才能保存图片！")
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // Nothing is requested when the dialog has no owner activity, and after
                        // the permission is granted the user must tap save again.
                        ownerActivity?.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                PERMISSION_REQUEST_CODE)
                    }
                } else {
                    // This reads the same profile URL as the preview, so the image saved is the
                    // one displayed.
                    ImageUtil.saveImageUrlToGallery(context, UserInfoManager.userProfileData?.weixinOfficialOriginalImgUrl,
                            object : ImageUtil.DownloadListener {
                                override fun onFailed() {
                                    ToastUtils.showToast("保存失败！")
                                }

                                // Only success dismisses the dialog, so after a failure the user
                                // can retry from it.
                                override fun onSucceed() {
                                    ToastUtils.showToast("成功保存：\n打开微信扫一扫，从相册选取二维码！")
                                    dismiss()
                                }
                            })
                }
            }
        })
    }
}
