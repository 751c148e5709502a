/*
 * A queued task that sends a PointF as one vec2. The point's x and y are read when the task runs,
 * not when it is queued. Unlike the other tasks, its constructor takes the point before the
 * location.
 */
package com.torridex.effectsvideo.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

class SetPointUniformTask implements Runnable {
    private final int location;
    private final PointF point;
    final GlFilter owner;

    SetPointUniformTask(GlFilter owner, PointF point, int location) {
        this.owner = owner;
        this.point = point;
        this.location = location;
    }

    @Override
    public void run() {
        float[] temp = new float[]{point.x, point.y};
        GLES20.glUniform2fv(location, 1, temp, 0);
    }
}
