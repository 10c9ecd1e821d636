// Stand-in for the unserved lzy ImagePicker library: only the members this app calls.
package com.lzy.imagepicker;

import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

/**
 * Process-wide picker settings, read by {@link com.lzy.imagepicker.ui.ImageGridActivity}.
 * The picker returns its choice as an ArrayList&lt;ImageItem&gt; under {@link #EXTRA_RESULT_ITEMS}
 * with result code {@link #RESULT_CODE_ITEMS}. Camera and crop settings are only stored: the
 * stand-in picker neither takes photos nor crops, it returns the original files.
 */
public class ImagePicker {

    /** Result code of ImageGridActivity when images were picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result extra key. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean saveRectangle;
    private boolean freeCrop;
    private FreeCropImageView.CropMode freeCropMode = FreeCropImageView.CropMode.FIT_IMAGE;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** In multi mode a tap toggles a row and the confirm button returns; otherwise a tap returns at once. */
    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /** Most images selectable at once in multi mode (at least 1 is used). */
    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isSaveRectangle() {
        return saveRectangle;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    /** Stored only: the stand-in picker does not crop. */
    public void setFreeCrop(boolean freeCrop, FreeCropImageView.CropMode mode) {
        this.freeCrop = freeCrop;
        this.freeCropMode = mode;
    }

    public CropImageView.Style getStyle() {
        return style;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }
}
