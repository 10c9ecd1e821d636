// Stand-in for the unserved lzy ImagePicker library: only the members this app calls.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads a local image file into an ImageView; the app supplies one (common.GlideImageLoader) via
 * ImagePicker.setImageLoader, and ImageGridActivity uses it for its thumbnails.
 */
public interface ImageLoader extends Serializable {

    /** Shows the image file at {@code path} in {@code imageView}, sized about width x height px. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

}
