// Stand-in for the unserved lzy ImagePicker library: only the members this app calls.
package com.lzy.imagepicker.view;

/** Holder of the crop-frame shape enum; the stand-in picker does not crop. */
public final class CropImageView {

    private CropImageView() {
    }

    /** Shape of the crop frame (ImagePicker.setStyle). */
    public enum Style {
        RECTANGLE
    }
}
