package com.torridex.effectsvideo.encoder;

import android.opengl.EGLContext;

import java.io.File;

/**
 * What one recording needs: the output file, the video size and bit rate, and the preview's EGL
 * context that the encoder's context shares, set on the GL thread just before recording starts.
 */
public class EglContextHolder {
    final File outputFile;
    final int width;
    final int height;
    final int bitRate;
    EGLContext sharedContext;

    public EglContextHolder(File outputFile, int width, int height, int bitRate) {
        this.outputFile = outputFile;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
    }

    public void setContext(EGLContext sharedContext) {
        this.sharedContext = sharedContext;
    }
}
