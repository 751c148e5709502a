/*
 * Renders each camera frame through the current effect and forwards the same texture to the shared
 * EffectManager. onSurfaceCreated builds the EffectFilter, its texture and a SurfaceTexture on
 * that texture, so it must run before onDrawFrame. onSurfaceChanged records the surface size and
 * hands it to the CameraHandler. Each onDrawFrame latches the newest image, swaps the drawer if
 * setEffect chose a new effect, and draws to screen; renderFrame then moves the recording state
 * machine, driven by recordingEnabled and sharedContext, and passes the frame on.
 */
package com.torridex.effectsvideo.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Message;

import com.torridex.effectsvideo.encoder.EffectManager;
import com.torridex.effectsvideo.encoder.EglContextHolder;
import com.torridex.effectsvideo.filter.FilterFactory;
import com.torridex.effectsvideo.gl.EffectFilter;
import com.torridex.effectsvideo.widget.CameraHandler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera preview with the selected effect and passes frames to the effect manager.
 */
public class EffectRenderer implements GLSurfaceView.Renderer {

    /**
     * OFF means no manager session, ON means a session bound to this renderer's context, and
     * RESUMED means a running session that still needs rebinding.
     */
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;
    private static final int RECORDING_RESUMED = 2;

    private int textureId = -1;
    private SurfaceTexture surfaceTexture;
    private final float[] transformMatrix = new float[16];

    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private EglContextHolder sharedContext;
    private final CameraHandler handler;
    private final Context context;

    private EffectManager effectManager;
    private int recordingState;
    private EffectFilter filter;
    private boolean recordingEnabled;

    private int effect;
    /**
     * effect holds the requested effect, while appliedEffect is the one the filter and manager
     * actually use; appliedEffect is updated only in onDrawFrame.
     */
    private int appliedEffect;

    private int surfaceWidth;
    private int surfaceHeight;

    private int previewWidth;
    private int previewHeight;

    public EffectRenderer(Context context, CameraHandler handler) {
        this.context = context;
        this.handler = handler;
        effect = 0;
        appliedEffect = 0;
        effectManager = EffectManager.getInstance();
    }

    /**
     * RECORDING_ON means the manager is already set up for this context, so nothing is redone; when
     * recording is off or no shared context exists, an attached manager is released once.
     */
    private void renderFrame(int textureId, float[] texMatrix, long timestamp) {
        if (!recordingEnabled || sharedContext == null) {
            switch (recordingState) {
                case RECORDING_OFF:
                    break;
                case RECORDING_ON:
                case RECORDING_RESUMED:
                    effectManager.stop();
                    recordingState = RECORDING_OFF;
                    break;
                default:
                    throw new RuntimeException("unknown status " + recordingState);
            }
        } else {
            switch (recordingState) {
                case RECORDING_OFF:
                    // The holder must carry the current EGL context before startRecording receives it.
                    sharedContext.setContext(EGL14.eglGetCurrentContext());
                    effectManager.startRecording(sharedContext);
                    effectManager.sendTextureId(textureId);
                    effectManager.setTouchPoint(scaleX, scaleY);
                    recordingState = RECORDING_ON;
                    break;
                case RECORDING_ON:
                    break;
                case RECORDING_RESUMED:
                    // RECORDING_RESUMED only rebinds the existing manager to this renderer's current
                    // context.
                    effectManager.updateEglContext(EGL14.eglGetCurrentContext());
                    effectManager.sendTextureId(textureId);
                    effectManager.setTouchPoint(scaleX, scaleY);
                    recordingState = RECORDING_ON;
                    break;
                default:
                    throw new RuntimeException("unknown status " + recordingState);
            }
        }
        // Filter and frame go to the manager on every draw, whatever state was just handled, after
        // any start or rebind above.
        effectManager.setFilter(appliedEffect);
        effectManager.frameAvailable(texMatrix, timestamp);
    }

    public void stop() {
        // Clearing recordingEnabled keeps later frames on the release path.
        recordingEnabled = false;
        if (recordingState == RECORDING_ON || recordingState == RECORDING_RESUMED) {
            effectManager.stop();
            recordingState = RECORDING_OFF;
        }
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;

        // sh is the preview height when scaled to the surface width, and scaleY compares it to the
        // surface height. E.g. on a 1080x1920 surface, a 720x1280 preview gives sh 1920 and scaleY
        // 1.0, and 720x1440 gives sh 2160 and scaleY 1.125. It needs onSurfaceChanged first.
        float sh = surfaceWidth / ((width * 1.0f / height) * 1.0f);
        float sw = surfaceHeight;

        // Without a filter only the preview size is stored, and scaleX and scaleY keep their
        // earlier values.
        if (filter != null) {
            scaleX = 1.0f;
            scaleY = sh / sw;
            filter.setScale(scaleX, scaleY);
        }
    }

    public void setSharedContext(EglContextHolder sharedContext) {
        this.sharedContext = sharedContext;
    }

    public void setRecordingEnabled(boolean recordingEnabled) {
        this.recordingEnabled = recordingEnabled;
    }

    /**
     * Releases the texture holder and the filter and nulls them, so a second call does nothing.
     * onSurfaceCreated must run again before the next onDrawFrame, since only it rebuilds both.
     */
    public void releaseResources() {

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (filter != null) {
            filter.release(true);
            filter = null;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Latches the newest camera image into the external texture before it is drawn or
        // forwarded.
        surfaceTexture.updateTexImage();

        // The effect is rebuilt only when the effect differs from the last applied one.
        if (effect != appliedEffect) {
            filter.setDrawer(FilterFactory.createFilter(effect, context));
            appliedEffect = effect;
        }
        filter.getDrawer().setOutputSize(previewWidth, previewHeight);
        surfaceTexture.getTransformMatrix(transformMatrix);
        // The screen draw comes first, and the manager then gets the same texture, matrix and
        // frame timestamp.
        filter.draw(textureId, transformMatrix);
        renderFrame(textureId, transformMatrix, surfaceTexture.getTimestamp());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;

        if (gl != null)
            gl.glViewport(0, 0, width, height);
        // Message 1001 carries the width as arg1, the height as arg2 and the SurfaceTexture as
        // obj.
        Message msg = handler.obtainMessage(1001, width, height, surfaceTexture);
        handler.sendMessage(msg);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Matrix.setIdentityM(transformMatrix, 0);
        // A manager that is already running puts the renderer in RESUMED, so the session is
        // rebound rather than restarted.
        recordingEnabled = effectManager.isRunning();

        if (recordingEnabled) {
            // Starting in RECORDING_RESUMED makes the first frame bind the manager to this context.
            recordingState = RECORDING_RESUMED;
        } else {
            recordingState = RECORDING_OFF;
            // The filter type is set on the manager only when no session is running.
            effectManager.setFilterType(appliedEffect);
        }

        // Built from appliedEffect, not effect, so an effect chosen earlier is swapped in by the
        // first onDrawFrame.
        filter = new EffectFilter(FilterFactory.createFilter(appliedEffect, context));
        textureId = filter.getTextureId();
        surfaceTexture = new SurfaceTexture(textureId);
    }
}
