package com.torridex.effectsvideo.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The one camera of the app on android.hardware.Camera. The facing is 0 for the back camera and 1
 * for the front, the values of Camera.CameraInfo. Opening runs on the camera thread and releasing
 * on the main thread, so both hold the lock.
 */
public class CameraManager {
    private static final CameraManager instance = new CameraManager();
    private static int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    private Camera camera;
    /** The record size the preview's ratio is matched to; the recorder writes 720 wide. */
    public Camera.Size targetSize;

    public static CameraManager getInstance() {
        return instance;
    }

    public static int getCameraFacing() {
        return cameraFacing;
    }

    public static void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * Opens the camera of the current facing onto the texture, turned upright for a portrait
     * screen. The int is the surface width that message 1001 carries; the facing picks the camera.
     */
    public synchronized void openCamera(SurfaceTexture texture, Context context, int surfaceWidth) {
        releaseCamera();
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = 0;
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                id = i;
            }
        }
        Camera.getCameraInfo(id, info);
        camera = Camera.open(id);
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The front camera's picture is mirrored, so its turn runs the other way.
        camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - info.orientation) % 360 : info.orientation);

        // The widest supported size not above 1280x720, else the narrowest.
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        Collections.sort(sizes, new WidthDescComparator());
        targetSize = sizes.get(sizes.size() - 1);
        for (Camera.Size size : sizes) {
            if (size.width <= 1280 && size.height <= 720) {
                targetSize = size;
                break;
            }
        }
    }

    public synchronized Camera.Parameters getCameraParameters() {
        return camera == null ? null : camera.getParameters();
    }

    public synchronized void setPreviewSize(Camera.Size size) {
        if (camera != null && size != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
        }
    }

    public synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Torch on or off, where the camera has it. */
    public synchronized void setFlashOn(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Focuses and meters on the touched area, then runs auto-focus, where the camera has them. */
    public synchronized void onFocusTouch(View view, MotionEvent event) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Rect rect = CameraUtils.getTouchFocusRect(view, event.getY(), event.getX(), 1f);
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(rect, 1000));
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(areas);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        boolean canFocus = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        if (canFocus) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        if (canFocus) {
            camera.autoFocus(null);
        }
    }
}
