package com.torridex.effectsvideo.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * width asc compare
 */
public class WidthAscComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator: elements that are not Camera.Size throw ClassCastException.
        return compareWidthAsc((Camera.Size) o1, (Camera.Size) o2);
    }

    public int compareWidthAsc(Camera.Size a, Camera.Size b) {
        // Equal widths return 0, so Collections.sort keeps their original order.
        return a.width - b.width;
    }
}
