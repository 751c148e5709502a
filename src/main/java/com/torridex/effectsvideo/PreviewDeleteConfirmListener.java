/*
 * Runs when the delete dialog is confirmed in PreviewActivity. It stops playback, cancels progress
 * updates, resets the seek bar and playState, deletes the file at videoPath and finishes the
 * activity. Any exception skips the remaining steps silently.
 */
package com.torridex.effectsvideo;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

class PreviewDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PreviewActivity activity;

    PreviewDeleteConfirmListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The view, handler, task and seek bar are each null-checked, so a partly set-up
            // activity still reaches the delete.
            if (activity.videoView != null) {
                // stop playing
                activity.videoView.stopPlayback();
                activity.videoView.setVisibility(View.GONE);
                activity.videoView.setVisibility(View.VISIBLE);
            }

            if (activity.progressHandler != null && activity.progressTask != null) {
                // Cancelling here stops ProgressUpdater from reposting itself and reading the
                // stopped VideoView.
                activity.progressHandler.removeCallbacks(activity.progressTask);
            }

            if (activity.seekBar != null) {
                activity.seekBar.setProgress(0);
            }

            // Any state other than TASK_PLAY is treated as not playing by PlayPauseListener.
            activity.playState = PreviewActivity.TASK_PAUSE;

            // delete current file
            new File(activity.videoPath).delete();

            // Reached only if nothing above threw.
            activity.finish();

        } catch (Exception e) {
            // ignore
        }
    }
}
