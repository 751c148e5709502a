/*
 * Seeks PreviewActivity's VideoView when the user drags the seek bar, mapping its 0 to 1000
 * progress onto the duration.
 */
package com.torridex.effectsvideo;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PreviewActivity activity;

    SeekBarListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Skipping changes not made by the user keeps ProgressUpdater's setProgress calls from
        // seeking the video.
        if (fromUser) {
            int dur = activity.videoView.getDuration();

            // The long cast avoids int overflow; for example, progress 250 of a 60000 ms video
            // seeks to 15000 ms.
            int pos = (int) ((long) dur * progress / 1000);
            activity.videoView.seekTo(pos);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
