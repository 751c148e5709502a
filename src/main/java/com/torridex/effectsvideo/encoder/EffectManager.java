package com.torridex.effectsvideo.encoder;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;

import com.torridex.effectsvideo.gl.EffectFilter;
import com.torridex.effectsvideo.filter.FilterFactory;

import java.io.File;
import java.io.IOException;

/**
 * Encode preview frames from camera
 * 分三步
 * init() 为singleton初始化context
 * startRecording() 开启子线程，准备工作
 * frameAvailable(float[] texMatrix, long timestamp) 通知编码线程有新帧
 * stop() 异步终止录像
 */
public class EffectManager implements Runnable {
    /**
     * volatile so the double-checked locking in init() publishes a fully built instance;
     * getInstance() returns null until init() has run.
     */
    private static volatile EffectManager instance = null;

    private final Object lock = new Object();
    private Handler notifyHandler = null;
    private boolean ready;
    private boolean running;
    private Context context;
    private EglCore eglCore;
    private EglWindowSurface windowSurface;
    private AvMuxerEncoder encoder;
    private AudioRecorder recorder;
    private int textureId;
    private EffectFilter filter;
    private int filterType;
    private volatile EffectHandler mHandler;

    private EffectManager(Context context) {
        this.context = context;
    }

    public static EffectManager getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls keep the first context and ignore
     * their argument.
     */
    public static void init(Context context) {
        if (instance == null)
            synchronized (EffectManager.class) {
                if (instance == null) {
                    instance = new EffectManager(context);
                }
            }
    }

    /**
     * 为filter提供坐标属性
     */
    void handleTouch(PointF point) {
        // Runs on the encoder thread and needs the filter built by prepareEncoder or
        // changeEglContext; a touch before the start or after the stop is ignored.
        if (filter != null) {
            filter.setScale(point.x, point.y);
        }
    }

    /**
     * Encoding egl config
     * 初始化编码模块 包括编码实例编码会话所需的egl配置及根据特效编号选定的滤镜
     */
    private void prepareEncoder(EGLContext sharedContext, int width, int height, int bitRate, File savedFile) {
        // The IOException is rethrown unchecked on the encoder thread, which ends its looper.
        try {
            encoder = new AvMuxerEncoder(width, height, bitRate, savedFile);
            recorder = new AudioRecorder(mHandler, encoder);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        // The window surface wraps the encoder's input Surface, so the encoder must exist first;
        // makeCurrent comes before the filter so its GL objects live in this context.
        eglCore = new EglCore(sharedContext, 1);
        windowSurface = new EglWindowSurface(eglCore, encoder.getInputSurface(), true);
        windowSurface.makeCurrent();

        filter = new EffectFilter(FilterFactory.createFilter(filterType, context));
    }

    /**
     * Re-create the egl environment with a new shared context.
     */
    void changeEglContext(EGLContext sharedContext) {
        // The surface and the filter belong to the old core, so they are released before it. The
        // same encoder Surface is then rewrapped in the new core.
        windowSurface.releaseEglSurface();
        filter.release(true);
        eglCore.release();

        eglCore = new EglCore(sharedContext, 1);
        windowSurface.setEglCore(eglCore);
        windowSurface.makeCurrent();

        filter = new EffectFilter(FilterFactory.createFilter(filterType, context));
    }

    void doStartRecording(EglContextHolder holder) {
        prepareEncoder(holder.sharedContext, holder.width, holder.height, holder.bitRate, holder.outputFile);
        recorder.start();

    }

    /**
     * Draw preview in current context and
     * swap buffer into encoder surface
     *
     * @param texMatrix float matrix
     * @param timestamp  timestamp to record
     */
    final void drawFrame(float[] texMatrix, long timestamp) {
        // A frame queued before the start message or after the stop finds no encoder or filter
        // and is dropped.
        if (filter == null) {
            return;
        }
        // Pending output is drained before each new frame (false = not end of stream). A drain
        // failure is only logged, and the frame is still drawn.
        try {
            encoder.drainVideoEncoder(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            encoder.drainAudioEncoder(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        filter.draw(textureId, texMatrix);
        // The presentation time must be set before swapBuffers, which submits the frame to the
        // encoder.
        windowSurface.setPresentationTime(timestamp);
        windowSurface.swapBuffers();
    }

    /**
     * Stops the recorder, drains the encoder and tears down the EGL surface and context
     * we've been using to feed the MediaCodec input surface.
     */
    final void stopRecording() {
        // The recorder stops first; draining with true then flushes to end of stream before
        // anything is released.
        recorder.stop();
        try {
            encoder.drainVideoEncoder(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            encoder.drainAudioEncoder(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseResources();
    }

    final void setTextureId(int id) {
        textureId = id;
    }

    /**
     * Order is recorder, encoder, EGL surface, filter, core. Each field is nulled, so a second
     * call does nothing.
     */
    private void releaseResources() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        if (encoder != null) {
            encoder.release();
            encoder = null;
        }

        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        if (filter != null) {
            filter.release(true);
            filter = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * Ignored when no filter exists, and then filterType is left unchanged. The same type is not
     * rebuilt.
     */
    final void updateFilter(int type) {
        if (filter != null) {
            if (type != this.filterType) {
                filter.setDrawer(FilterFactory.createFilter(type, context));
                this.filterType = type;
            }
        }
    }

    public void setTouchPoint(float x, float y) {
        EffectHandler handler;
        synchronized (lock) {
            if (!ready) {
                return;
            }
            handler = mHandler;
        }
        PointF pointF = new PointF(x, y);
        handler.sendMessage(handler.obtainMessage(EffectHandler.MSG_TOUCH_POINT, pointF));
    }

    /**
     * This is not posted to the encoder thread; it only takes effect the next time a filter is
     * created.
     */
    public void setFilterType(int type) {
        filterType = type;
    }

    public void updateEglContext(EGLContext sharedContext) {
        EffectHandler handler;
        synchronized (lock) {
            if (!ready) {
                return;
            }
            handler = mHandler;
        }
        handler.sendMessage(handler.obtainMessage(EffectHandler.MSG_UPDATE_EGL, sharedContext));
    }

    public void setNotifyHandler(Handler handler) {
        notifyHandler = handler;
    }

    /**
     * Starts the encoder thread and asks it to begin recording.
     *
     * @param holder encoder holder
     */
    public void startRecording(EglContextHolder holder) {
        // A call while already running returns without recording. Otherwise this blocks until
        // run() has created mHandler; interrupts are swallowed and the wait goes on.
        synchronized (lock) {
            if (running) {
                return;
            }
            running = true;
            new Thread(this, "TextureMovieEncoder").start();
            while (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        // Posted outside the lock; mHandler is volatile, so the value set in run() is visible
        // here.
        mHandler.sendMessage(mHandler.obtainMessage(EffectHandler.MSG_START_RECORDING, holder));
    }

    /**
     * Notifies the encoder thread that a new frame is available.
     */
    public void frameAvailable(float[] texMatrix, long timestamp) {
        EffectHandler handler;
        synchronized (lock) {
            if (!ready) {
                return;
            }
            // Kept here, because run() nulls mHandler once the looper ends.
            handler = mHandler;
        }

        // Frames with a zero timestamp are dropped.
        if (timestamp == 0) {
            return;
        }

        // The 64-bit timestamp is split across two int args, high half in arg1 and low half in
        // arg2. For example, 0x0000000123456789 gives arg1 = 1 and arg2 = 0x23456789.
        handler.sendMessage(handler.obtainMessage(EffectHandler.MSG_FRAME_AVAILABLE,
                (int) (timestamp >> 32), (int) timestamp, texMatrix));
    }

    /**
     * Tells the video recorder to stop recording.
     * Stop encoding, release resources and quit the encoder thread.
     */
    public void stop() {
        // Stop is queued before quit, so the encoder is drained and released before the looper
        // exits. mHandler must be set, so this needs a prior startRecording.
        mHandler.sendMessage(mHandler.obtainMessage(EffectHandler.MSG_STOP_RECORDING));
        mHandler.sendMessage(mHandler.obtainMessage(EffectHandler.MSG_QUIT));
    }

    public void setFilter(int filterType) {
        EffectHandler handler;
        synchronized (lock) {
            if (!ready) {
                return;
            }
            handler = mHandler;
        }
        handler.sendMessage(handler.obtainMessage(EffectHandler.MSG_FILTER_CHANGED, filterType));
    }

    public void sendTextureId(int textureId) {
        EffectHandler handler;
        synchronized (lock) {
            if (!ready) {
                return;
            }
            handler = mHandler;
        }
        handler.sendMessage(handler.obtainMessage(EffectHandler.MSG_SEND_TEXTURE_ID, textureId, 0, null));
    }

    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    @Override
    public void run() {
        // The looper must exist before EffectHandler is built, since the handler binds to this
        // thread's looper.
        Looper.prepare();
        synchronized (lock) {
            mHandler = new EffectHandler(this);
            ready = true;
            lock.notify();
        }
        // notifyHandler gets 0 once messages can be accepted and 1 after the loop ends.
        if (notifyHandler != null) {
            notifyHandler.sendEmptyMessage(0);
        }
        Looper.loop();
        // After the loop ends the state is reset, so a later startRecording can start a new
        // thread.
        synchronized (lock) {
            running = false;
            ready = false;
            mHandler = null;
        }
        if (notifyHandler != null) {
            notifyHandler.sendEmptyMessage(1);
        }
    }

}
