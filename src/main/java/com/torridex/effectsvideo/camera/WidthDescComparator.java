/*
 * Orders camera sizes by width, largest first, by subtracting widths; heights are ignored.
 */
package com.torridex.effectsvideo.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * width desc
 */
public class WidthDescComparator implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        return b.width - a.width;
    }
}
