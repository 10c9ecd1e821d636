/*
 * Lets the image picker show local pictures: each path is wrapped in a File and loaded by Glide
 * straight into the given ImageView.
 */
package com.zenrario.icoder.common

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lzy.imagepicker.loader.ImageLoader
import java.io.File

/**
 * The image picker's loader, over Glide.
 */
class GlideImageLoader : ImageLoader {

    override fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity).load(File(path)).into(imageView)
    }
}
