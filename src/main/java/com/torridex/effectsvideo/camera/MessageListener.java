package com.torridex.effectsvideo.camera;

import android.os.Message;

/**
 * Listener for receiving messages.
 */
public interface MessageListener {

    /**
     * Receives each Message whole; no filtering happens in this interface.
     */
    public void onMessage(Message msg);
}
