package com.torridex.effectsvideo.widget;

import android.graphics.SurfaceTexture;

import com.torridex.effectsvideo.camera.CameraManager;

class OpenCameraTask implements Runnable {
    final CameraSurfaceView surfaceView;
    private final SurfaceTexture texture;
    private final int cameraId;
    private final int rotation;

    OpenCameraTask(CameraSurfaceView surfaceView, SurfaceTexture texture, int cameraId, int rotation) {
        this.surfaceView = surfaceView;
        this.texture = texture;
        this.cameraId = cameraId;
        this.rotation = rotation;
    }

    @Override
    public void run() {
        // Runs on the camera thread. Once the camera is open, 1002 passes the same id and rotation
        // on to set the preview size.
        CameraManager.getInstance().openCamera(texture, surfaceView.getContext().getApplicationContext(), cameraId);
        surfaceView.cameraHandler.sendMessage(surfaceView.cameraHandler.obtainMessage(
                1002, cameraId, rotation));
    }
}
