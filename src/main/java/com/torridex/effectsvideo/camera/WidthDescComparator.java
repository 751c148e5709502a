package com.torridex.effectsvideo.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * width desc
 */
public class WidthDescComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator: elements that are not Camera.Size throw ClassCastException.
        return compareWidthDesc((Camera.Size) o1, (Camera.Size) o2);
    }

    public int compareWidthDesc(Camera.Size a, Camera.Size b) {
        // b minus a puts the widest size first.
        return b.width - a.width;
    }
}
