/*
 * Refreshes PreviewActivity's seek bar and current-time text from the VideoView position, then
 * reposts progressTask after 500 ms until it is removed.
 */
package com.torridex.effectsvideo;

import com.torridex.commonlib.util.CommonUtils;

class ProgressUpdater implements Runnable {
    final PreviewActivity activity;

    ProgressUpdater(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        float ratio = (float)activity.videoView.getCurrentPosition() / activity.videoView.getDuration();
        // Progress uses a 0 to 1000 scale; at 15000 ms of a 60000 ms video the ratio is 0.25 and
        // progress is 250.
        activity.seekBar.setProgress((int)(ratio * 1000));
        activity.currentTimeText.setText(CommonUtils.formatDuration(activity.videoView.getCurrentPosition() / 1000));

        activity.progressHandler.postDelayed(activity.progressTask, 500);
    }
}
