/*
 * Posted to the camera thread to start the preview there, after the preview size has been set.
 */
package com.torridex.effectsvideo.widget;

import com.torridex.effectsvideo.camera.CameraManager;

class StartPreviewTask implements Runnable {
    final CameraSurfaceView surfaceView;

    StartPreviewTask(CameraSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void run() {
        CameraManager.getInstance().startPreview();
    }
}
