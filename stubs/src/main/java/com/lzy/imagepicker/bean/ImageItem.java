// Stand-in for the unserved lzy ImagePicker library: only the members this app calls.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One picked image. Callers read {@link #path}; {@link #name} is the file name shown in the picker. */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Absolute path of the image file. */
    public String path;
    /** File name, e.g. "a.jpg". */
    public String name;

    public ImageItem() {
    }

    public ImageItem(String path, String name) {
        this.path = path;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
