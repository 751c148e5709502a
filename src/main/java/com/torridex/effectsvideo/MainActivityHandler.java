package com.torridex.effectsvideo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.torridex.commonlib.util.CommonUtils;

import java.io.File;

/**
 * Handles 0 (recording started), 1 (recording stopped) and 2 (camera switch finished) on this
 * handler's thread.
 */
class MainActivityHandler extends Handler {

    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while paused are dropped, not deferred.
        if (activity.paused) {
            return;
        }

        switch (msg.what) {
            case 0:
                // startTask
                // keep this screen on while recording
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                activity.recording = true;
                // recordedMillis accumulates elapsed milliseconds from 0, and lastTickTime holds
                // the last tick's timestamp. ElapsedTimeUpdater adds the difference on each tick.
                activity.recordedMillis = 0;
                activity.lastTickTime = System.currentTimeMillis();
                activity.durationText.setVisibility(View.VISIBLE);
                activity.durationText.setText(CommonUtils.formatDuration(0));
                // The first tick comes after 500 ms; ElapsedTimeUpdater reposts itself after that.
                activity.handler.postDelayed(activity.timerTask, 500);

                activity.updateRecordButton();
                break;

            case 1:
                // stopTask
                // clear keeping this screen on
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                activity.recording = false;
                activity.updateRecordButton();
                activity.progressDialog.dismiss();

                // If the activity was destroyed during the stop, the new file is deleted instead
                // of being previewed and scanned.
                if (!activity.destroyed) {
                    // start preview
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtra("video_path", activity.currentVideoPath);
                    activity.startActivity(intent);

                    // Instruct the media scanner to scan the new video file.
                    try {
                        // A failed media scan does not undo the preview already started.
                        CommonUtils.scanMediaFile(activity, activity.currentVideoPath);
                    } catch (Exception e) {
                        // ignore
                    }
                } else {
                    // delete the new video file
                    try {
                        new File(activity.currentVideoPath).delete();
                    } catch (Exception e) {
                        // ignore
                    }
                }

                break;

            case 2:
                // toggle camera
                if (activity.switchingCamera) {
                    activity.cameraView.onResume();
                    activity.switchingCamera = false;
                }

                break;
        }
    }

}
