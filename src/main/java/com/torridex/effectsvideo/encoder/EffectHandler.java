/*
 * Runs on the encoder thread's looper and turns each message code into one call on EffectManager,
 * so recording, drawing and EGL work all happen on that one thread. Objects travel in obj and
 * small ints in arg1 and arg2. A 64-bit frame timestamp is split across both args by the sender
 * and rebuilt here. MSG_QUIT ends the looper, so run() in EffectManager goes on past Looper.loop()
 * and clears its state.
 */
package com.torridex.effectsvideo.encoder;

import android.graphics.PointF;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class EffectHandler extends Handler {
    public static final int MSG_START_RECORDING = 0;
    public static final int MSG_STOP_RECORDING = 1;
    public static final int MSG_TOUCH_POINT = 2;
    public static final int MSG_FRAME_AVAILABLE = 3;
    public static final int MSG_SEND_TEXTURE_ID = 4;
    public static final int MSG_QUIT = 8;
    public static final int MSG_UPDATE_EGL = 6;
    public static final int MSG_FILTER_CHANGED = 7;
    /**
     * Held weakly so a pending message does not keep the manager alive.
     */
    private WeakReference<EffectManager> managerRef;

    public EffectHandler(EffectManager manager) {
        managerRef = new WeakReference<>(manager);
    }

    @Override
    public void handleMessage(Message inputMessage) {
        int what = inputMessage.what;
        Object obj = inputMessage.obj;

        EffectManager manager = managerRef.get();
        // Once the manager has been collected, every message is dropped without effect.
        if (manager == null) {
            return;
        }

        switch (what) {
            case MSG_START_RECORDING:
                manager.doStartRecording((EglContextHolder) obj);
                break;
            case MSG_STOP_RECORDING:
                manager.stopRecording();
                break;
            case MSG_TOUCH_POINT:
                manager.handleTouch((PointF) obj);
                break;
            case MSG_FRAME_AVAILABLE:
                // arg1 holds the high 32 bits and arg2 the low ones. The mask stops arg2's sign
                // from filling the high half. For example, 0x180000000 arrives as arg1=1 and
                // arg2=-2147483648, and the mask turns arg2 back into 0x80000000 before the OR.
                long timestamp = (((long) inputMessage.arg1) << 32) | (((long) inputMessage.arg2) & 0xffffffffL);
                manager.drawFrame((float[]) obj, timestamp);
                break;
            case MSG_SEND_TEXTURE_ID:
                manager.setTextureId(inputMessage.arg1);
                break;
            case MSG_UPDATE_EGL:
                manager.changeEglContext((EGLContext) obj);
                break;
            case MSG_FILTER_CHANGED:
                manager.updateFilter((Integer) obj);
                break;
            case MSG_QUIT:
                // Quits the looper of the thread handling this message, which is the encoder
                // thread.
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quit();
                }
                break;
            default:
                break;

        }
    }
}
