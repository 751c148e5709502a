/*
 * A queued task that sends the first three floats of the caller's array as one vec3. The array is
 * kept by reference, so its contents at run time are what gets uploaded.
 */
package com.torridex.effectsvideo.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

class SetVec3UniformTask implements Runnable {
    private final int location;
    private final float[] value;
    final GlFilter owner;

    SetVec3UniformTask(GlFilter owner, int location, float[] value) {
        this.owner = owner;
        this.location = location;
        this.value = value;
    }

    @Override
    public void run() {
        GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(value));
    }
}
