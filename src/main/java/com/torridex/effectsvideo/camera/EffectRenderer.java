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

    private static final int STATE_UNGL_RENDER = 0;
    private static final int STATE_INIT = 1;
    private static final int STATE_GL_RENDER = 2;

    private int textureId = -1;
    private SurfaceTexture surfaceTexture;
    private final float[] transformMatrix = new float[16];

    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private EglContextHolder sharedContext;
    private final CameraHandler handler;
    private final Context context;

    private EffectManager effectManager;
    private int renderState;
    private EffectFilter filter;
    private boolean glSupported;

    private int orientation;
    private int appliedOrientation;

    private int surfaceWidth;
    private int surfaceHeight;

    private int previewWidth;
    private int previewHeight;

    public EffectRenderer(Context context, CameraHandler handler) {
        this.context = context;
        this.handler = handler;
        orientation = 0;
        appliedOrientation = 0;
        effectManager = EffectManager.getInstance();
    }

    /**
     * INIT means the manager is already set up for this context, so nothing is redone; when GL is
     * off or no shared context exists, an attached manager is released once.
     */
    private void renderFrame(int textureId, float[] texchange, long surface_timestamp) {
        if (!glSupported || sharedContext == null) {
            switch (renderState) {
                case STATE_UNGL_RENDER:
                    break;
                case STATE_INIT:
                case STATE_GL_RENDER:
                    effectManager.stop();
                    renderState = STATE_UNGL_RENDER;
                    break;
                default:
                    throw new RuntimeException("unknown status " + renderState);
            }
        } else {
            switch (renderState) {
                case STATE_UNGL_RENDER:
                    // The holder must carry the current EGL context before startRecording receives it.
                    sharedContext.setContext(EGL14.eglGetCurrentContext());
                    effectManager.startRecording(sharedContext);
                    effectManager.sendTextureId(textureId);
                    effectManager.setTouchPoint(scaleX, scaleY);
                    renderState = STATE_INIT;
                    break;
                case STATE_INIT:
                    break;
                case STATE_GL_RENDER:
                    // GL_RENDER only rebinds the existing manager to this renderer's current
                    // context.
                    effectManager.updateEglContext(EGL14.eglGetCurrentContext());
                    effectManager.sendTextureId(textureId);
                    effectManager.setTouchPoint(scaleX, scaleY);
                    renderState = STATE_INIT;
                    break;
                default:
                    throw new RuntimeException("unknown status " + renderState);
            }
        }
        effectManager.setFilter(appliedOrientation);
        effectManager.frameAvailable(texchange, surface_timestamp);
    }

    public void stop() {
        // Clearing glSupported keeps later frames on the release path.
        glSupported = false;
        if (renderState == STATE_INIT || renderState == STATE_GL_RENDER) {
            effectManager.stop();
            renderState = STATE_UNGL_RENDER;
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;

        // E.g. surface 1080x1920, preview 1280x720: sh = 607.5, scaleY = 607.5 / 1920, about
        // 0.316.
        float sh = surfaceWidth / ((width * 1.0f / height) * 1.0f);
        float sw = surfaceHeight;

        if (filter != null) {
            scaleX = 1.0f;
            scaleY = sh / sw;
            filter.setScale(scaleX, scaleY);
        }
    }

    public void setSharedContext(EglContextHolder sharedContext) {
        this.sharedContext = sharedContext;
    }

    public void setGlSupported(boolean glSupported) {
        this.glSupported = glSupported;
    }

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
        // Must run first: the transform matrix and timestamp below describe the frame latched
        // here.
        surfaceTexture.updateTexImage();

        // The effect is rebuilt only when the orientation differs from the last applied one.
        if (orientation != appliedOrientation) {
            filter.setDrawer(FilterFactory.createFilter(orientation, context));
            appliedOrientation = orientation;
        }
        filter.getDrawer().setOutputSize(previewWidth, previewHeight);
        surfaceTexture.getTransformMatrix(transformMatrix);
        filter.draw(textureId, transformMatrix);
        // The preview draws first; the same texture, matrix and timestamp then go to the effect
        // manager.
        renderFrame(textureId, transformMatrix, surfaceTexture.getTimestamp());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;

        if (gl != null)
            gl.glViewport(0, 0, width, height);
        // Message 1001 carries the surface width and height in arg1 and arg2 and the
        // SurfaceTexture as obj.
        Message msg = handler.obtainMessage(1001, width, height, surfaceTexture);
        handler.sendMessage(msg);
    }

    @Override
    public void onSurfaceCreated(GL10 uglObj, EGLConfig eglObj) {
        // Identity until the first frame fills in the real transform.
        Matrix.setIdentityM(transformMatrix, 0);
        glSupported = effectManager.isRunning();

        if (glSupported) {
            // Starting in GL_RENDER makes the first frame bind the manager to this context.
            renderState = STATE_GL_RENDER;
        } else {
            renderState = STATE_UNGL_RENDER;
            effectManager.setFilterType(appliedOrientation);
        }

        // A new EGL context needs a new texture, so the filter, texture and SurfaceTexture are all
        // recreated here.
        filter = new EffectFilter(FilterFactory.createFilter(appliedOrientation, context));
        textureId = filter.getTextureId();
        surfaceTexture = new SurfaceTexture(textureId);
    }
}
