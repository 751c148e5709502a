/*
 * Wraps one EGL surface made through a shared EglCore and forwards make-current, swap,
 * presentation-time and validity calls for it. A surface can be created only while none is held;
 * releaseEglSurface hands it back to the core and resets the handle to EGL_NO_SURFACE, after which
 * createSurface may be called again.
 */
package com.torridex.effectsvideo.encoder;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

public class EglSurface {
    protected EglCore core;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;

    private int surfaceWidth = -1;
    private int surfaceHeight = -1;


    protected EglSurface( EglCore eglCore ) {
        this.core = eglCore;
    }

    public void releaseEglSurface() {
        core.releaseSurface( surface );
        surface = EGL14.EGL_NO_SURFACE;
        surfaceHeight = -1;
        surfaceWidth = -1;
    }

    public void setPresentationTime( long nsecs ) {
        core.setPresentationTime( surface, nsecs );
    }

    public void createSurface( Object surface ) {
        if ( this.surface != EGL14.EGL_NO_SURFACE ) {
            throw new IllegalStateException( "surface already created" );
        }
        this.surface = core.createWindowSurface( surface );
    }

    public void makeCurrent() {
        core.makeCurrent( surface );
    }

    public void swapBuffers() {
        core.swapBuffers( surface );
    }

    public boolean isValid() {
        return core.isSurfaceValid( surface );
    }
}
