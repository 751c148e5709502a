/*
 * Shows the camera preview on a GLSurfaceView through an EffectRenderer and drives camera setup as
 * a chain of messages on its own camera thread. Message 1001 brings the surface size and
 * SurfaceTexture, and the camera is opened on that thread. Message 1002 picks and applies a
 * preview size, and 1003 starts the preview. Each new texture frame calls requestRender, because
 * drawing happens only on demand. Pausing drops pending camera messages, releases the camera and
 * queues the renderer's release on the GL thread.
 */
package com.torridex.effectsvideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;

import com.torridex.effectsvideo.camera.CameraManager;
import com.torridex.effectsvideo.camera.CameraUtils;
import com.torridex.effectsvideo.camera.EffectRenderer;
import com.torridex.effectsvideo.camera.MessageListener;

/**
 * consume camera preview frame and draw on screen
 */
public class CameraSurfaceView extends AspectGLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, MessageListener {
    EffectRenderer renderer;
    CameraHandler cameraHandler;
    Handler observerHandler;
    private HandlerThread handlerThread;

    public CameraSurfaceView(Context context) {
        super(context);
        initialize(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        // Must come before setRenderer, which GLSurfaceView allows only once and which fixes the
        // GL setup.
        setEGLContextClientVersion(2);
        handlerThread = new HandlerThread("CameraHandlerThread");
        handlerThread.start();

        // The handler has to exist before the renderer, which receives it in its constructor.
        cameraHandler = new CameraHandler(handlerThread.getLooper(), this);
        renderer = new EffectRenderer(context.getApplicationContext(), cameraHandler);
        setRenderer(renderer);
        // A frame is drawn only after onFrameAvailable calls requestRender.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void shutdown() {
        // Clears queued camera work so no pending task runs while the thread is stopping. quit()
        // then ends the looper.
        cameraHandler.removeCallbacksAndMessages(null);
        if (!handlerThread.isInterrupted()) {
            try {
                handlerThread.quit();
                handlerThread.interrupt();
            } catch (Exception e) {
            }
        }
    }

    public void setEffect(int type) {
        renderer.setEffect(type);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Expects arg1 and arg2 = the surface width and height, obj = the preview
            // SurfaceTexture. The listener is set before the camera opens, so first frames trigger
            // a render.
            case 1001: {
                int surfaceWidth = msg.arg1;
                int surfaceHeight = msg.arg2;
                SurfaceTexture surfaceTexture = (SurfaceTexture) msg.obj;
                surfaceTexture.setOnFrameAvailableListener(this);
                // 将相机开启工作放到子线程里进行, 这里给获取相机Id和Camera信息之类的工作
                cameraHandler.post(new OpenCameraTask(this, surfaceTexture, surfaceWidth, surfaceHeight));
            }
            break;
            case 1002: {
                int surfaceWidth = msg.arg1;
                //设置预览分辨率
                Camera.Size preSize = CameraUtils.getOptimalPreviewSize(CameraManager.getInstance().getCameraParameters(),
                        CameraManager.getInstance().targetSize, surfaceWidth);
                CameraManager.getInstance().setPreviewSize(preSize); // 设置预览size
                if (preSize != null) {
                    // The renderer gets the height first and the width second. With a null size
                    // the renderer is left alone, but 1003 still starts the preview.
                    renderer.setPreviewSize(preSize.height, preSize.width);
                }
                // Sent through the same handler, so the preview start waits behind any messages
                // already queued.
                cameraHandler.sendEmptyMessage(1003);
            }
            break;
            case 1003:
                //此方法放到子线程中执行，主线程只负责接收到帧数据后渲染，
                cameraHandler.post(new StartPreviewTask(this));
                break;
        }
    }

    public EffectRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        requestRender();
    }

    @Override
    public void onPause() {
        cameraHandler.removeCallbacksAndMessages(null); // 防止返回时再去执行预览Messag
        CameraManager.getInstance().releaseCamera();
        // The renderer cleanup goes to the GL thread through queueEvent instead of running on the
        // caller's thread, and observers learn of it through message 2.
        queueEvent(new CameraReleaseTask(this));
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setObserverHandler(Handler observerHandler) {
        this.observerHandler = observerHandler;
    }
}
