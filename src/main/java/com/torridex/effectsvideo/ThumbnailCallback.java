/*
 * Receives a thumbnail with its list position, on ThumbnailLoader's handler thread; the bitmap may
 * be null.
 */
package com.torridex.effectsvideo;

import android.graphics.Bitmap;

public interface ThumbnailCallback {

	public void onThumbnailLoaded(int position, Bitmap thumbnail);
	
}
