/*
 * Orders camera sizes by width, smallest first, by subtracting widths; heights are ignored.
 */
package com.torridex.effectsvideo.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * width asc compare
 */
public class WidthAscComparator implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        return a.width - b.width;
    }
}
