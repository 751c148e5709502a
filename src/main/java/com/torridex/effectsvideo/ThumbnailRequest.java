/*
 * Holds one thumbnail job: the position and path that enqueue sets, and the bitmap the worker
 * fills in, which stays null until then or if creation fails.
 */
package com.torridex.effectsvideo;

import android.graphics.Bitmap;

public class ThumbnailRequest {

    final ThumbnailLoader loader;

    public int position;
    public String path;
    public Bitmap thumbnail;

    public ThumbnailRequest(ThumbnailLoader loader) {
        this.loader = loader;
    }
}
