package com.torridex.effectsvideo.widget;

import android.graphics.SurfaceTexture;

import com.torridex.effectsvideo.camera.CameraManager;

class OpenCameraTask implements Runnable {
    final CameraSurfaceView surfaceView;
    private final SurfaceTexture texture;
    private final int surfaceWidth;
    private final int surfaceHeight;

    OpenCameraTask(CameraSurfaceView surfaceView, SurfaceTexture texture, int surfaceWidth, int surfaceHeight) {
        this.surfaceView = surfaceView;
        this.texture = texture;
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
    }

    @Override
    public void run() {
        // Runs on the camera thread. Once the camera is open, 1002 passes the same width and
        // height on to set the preview size.
        CameraManager.getInstance().openCamera(texture, surfaceView.getContext().getApplicationContext(), surfaceWidth);
        surfaceView.cameraHandler.sendMessage(surfaceView.cameraHandler.obtainMessage(
                1002, surfaceWidth, surfaceHeight));
    }
}
