/*
 * Caches one video list row's child views, found once when getView inflates the row and reused
 * whenever the row is recycled.
 */
package com.torridex.effectsvideo;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public TextView nameView;
	public TextView sizeView;
    public ImageView checkBox;
	public ImageView thumbnailView;
    public TextView durationView;

    final VideoListAdapter adapter;

    ViewHolder(VideoListAdapter adapter) {
        this.adapter = adapter;
    }
}
