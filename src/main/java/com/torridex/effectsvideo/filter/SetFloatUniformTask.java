/*
 * A queued task that writes one float to a uniform location; glUniform targets the program in use,
 * which GlFilter.draw sets before draining the queue.
 */
package com.torridex.effectsvideo.filter;

import android.opengl.GLES20;

class SetFloatUniformTask implements Runnable {
    private final int location;
    private final float value;
    final GlFilter owner;

    SetFloatUniformTask(GlFilter owner, int location, float value) {
        this.owner = owner;
        this.location = location;
        this.value = value;
    }

    @Override
    public void run() {
        GLES20.glUniform1f(location, value);
    }
}
