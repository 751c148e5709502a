/*
 * Enables the renderer's recording when MainActivity is not recording and disables it when it is,
 * reading the flag at run time.
 */
package com.torridex.effectsvideo;

class RecordingToggleTask implements Runnable {
    final MainActivity activity;

    RecordingToggleTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cameraView.getRenderer().setRecordingEnabled(!activity.recording);
    }
}
