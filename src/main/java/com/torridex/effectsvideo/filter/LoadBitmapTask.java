package com.torridex.effectsvideo.filter;

import android.opengl.GLES20;

import com.torridex.effectsvideo.gl.GlUtils;

/**
 * Runs on the GL thread before the next draw: uploads the filter's bitmap into its second texture,
 * a new one while textureId is -1.
 */
class LoadBitmapTask implements Runnable {
    final TwoInputFilter filter;

    LoadBitmapTask(TwoInputFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        if (filter.bitmap != null && !filter.bitmap.isRecycled()) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            filter.textureId = GlUtils.loadTexture(filter.bitmap, filter.textureId, false);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }
}
