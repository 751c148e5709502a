/*
 * Binds to the given looper and passes each message to the listener on that looper's thread,
 * leaving every decision to the listener.
 */
package com.torridex.effectsvideo.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torridex.effectsvideo.camera.MessageListener;

/**
 * Dispatches messages on the camera thread to a MessageListener.
 */
public class CameraHandler extends Handler {
    private MessageListener messageListener;

    public CameraHandler(Looper looper, MessageListener listener) {
        super(looper);
        this.messageListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        messageListener.onMessage(msg);
    }
}
