/*
 * Opens VideoListActivity on click, passing MainActivity.videoDirectory as the "video_dir" extra,
 * only while not recording.
 */
package com.torridex.effectsvideo;

import android.content.Intent;
import android.view.View;

class VideoListClickListener implements View.OnClickListener {
    final MainActivity activity;

    VideoListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.recording) {
            Intent intent = new Intent(activity, VideoListActivity.class);
            intent.putExtra("video_dir", activity.videoDirectory);
            activity.startActivity(intent);
        }
    }
}
