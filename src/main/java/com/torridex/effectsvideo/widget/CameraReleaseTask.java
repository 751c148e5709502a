/*
 * Runs on the GL thread to release the renderer's resources, then sends message 2 to the observer
 * if one is set.
 */
package com.torridex.effectsvideo.widget;

class CameraReleaseTask implements Runnable {
    final CameraSurfaceView surfaceView;

    CameraReleaseTask(CameraSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void run() {
        surfaceView.renderer.releaseResources();
        if (surfaceView.observerHandler != null) {
            surfaceView.observerHandler.sendEmptyMessage(2);
        }
    }
}
