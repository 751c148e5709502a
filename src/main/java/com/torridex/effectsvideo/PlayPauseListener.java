/*
 * Toggles preview playback in PreviewActivity from one button. Starting plays the VideoView, shows
 * the pause icon, keeps the screen on and schedules progressTask after 500 ms on progressHandler.
 * Pausing pauses the video, shows the play icon and cancels any pending progressTask.
 */
package com.torridex.effectsvideo;

import android.view.View;
import android.view.WindowManager;

import com.torridex.effectsvideosk.R;

/**
 * playState TASK_PLAY means playing; any other value starts playback. Pausing sets it to 3.
 */
class PlayPauseListener implements View.OnClickListener {
    final PreviewActivity activity;

    PlayPauseListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.playState != PreviewActivity.TASK_PLAY) {
            activity.playState = PreviewActivity.TASK_PLAY;

            activity.playPauseButton.setImageResource(R.drawable.ic_pause);
            activity.videoView.start();

            // keep this screen on while previewing
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Only the first update is posted here; ProgressUpdater reposts itself, so updates
            // continue until removeCallbacks in the pause branch.
            activity.progressHandler.postDelayed(activity.progressTask, 500);

        } else {
            activity.playState = 3;

            activity.playPauseButton.setImageResource(R.drawable.ic_play);
            activity.videoView.pause();

            // Removing the pending run ends the self-reposting chain, so the seek bar freezes at
            // its last position.
            activity.progressHandler.removeCallbacks(activity.progressTask);
        }
    }
}
