/*
 * A queued task that uploads one untransposed 4x4 matrix from offset 0. It keeps the caller's
 * array itself, so edits made before it runs are what gets sent, and the array needs at least 16
 * floats.
 */
package com.torridex.effectsvideo.filter;

import android.opengl.GLES20;

class SetMatrixUniformTask implements Runnable {
    private final int location;
    private final float[] matrix;
    final GlFilter owner;

    SetMatrixUniformTask(GlFilter owner, int location, float[] matrix) {
        this.owner = owner;
        this.location = location;
        this.matrix = matrix;
    }

    @Override
    public void run() {
        GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
    }
}
