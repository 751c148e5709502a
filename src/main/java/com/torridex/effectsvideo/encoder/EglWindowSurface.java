package com.torridex.effectsvideo.encoder;

import android.view.Surface;

/**
 * Recordable EGL window surface for encoders.
 * <p>
 * It's good practice to explicitly release() the surface, preferably from a "finally" block.
 */
public class EglWindowSurface extends EglSurface {
    private Surface surface;
    private boolean releaseSurface;

    /**
     * Associates an EGL surface with the native window surface.
     * <p>
     * Set releaseSurface to true if you want the Surface to be released when release() is
     * called. This is convenient, but can interfere with framework classes that expect to
     * manage the Surface themselves (e.g. if you release a SurfaceView's Surface, the
     * surfaceDestroyed() callback won't fire).
     */
    public EglWindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        // The EGL surface is created from the Surface before the fields are stored.
        super(eglCore);
        createSurface(surface);
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    /**
     * 重新设置EglCore并创建窗口surface
     */
    public void setEglCore(EglCore mEglCore) {
        // Only works while a Surface is held, so it throws after release(). The caller must
        // release the old EGL surface first, as changeEglContext does.
        if (surface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        }
        this.core = mEglCore;
        createSurface(surface);
    }

    /**
     * Releases any resources associated with the EGL surface (and, if configured to do so,
     * with the Surface as well).
     */
    public void release() {
        // The EGL surface is released before the Surface it wraps. Nulling surface stops a second
        // release() from releasing it again.
        releaseEglSurface();
        if (surface != null) {
            if (releaseSurface) {
                surface.release();
            }
            surface = null;
        }
    }
}
