// Stand-in for the unserved SimpleCropView library: only the members this app calls.
package com.isseiaoki.simplecropview;

/** Holder of the free-crop mode enum that ImagePicker.setFreeCrop takes; no crop view is written. */
public final class FreeCropImageView {

    private FreeCropImageView() {
    }

    /** How the free crop frame is shaped: FIT_IMAGE follows the image's aspect, FREE any aspect. */
    public enum CropMode {
        FIT_IMAGE, FREE
    }
}
