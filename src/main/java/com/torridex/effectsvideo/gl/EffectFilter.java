/*
 * Pairs a FilterDrawer with a full-screen quad and a 4x4 model matrix, and draws a texture by
 * giving the drawer the quad's geometry, that matrix, the caller's texture transform and the
 * texture id.
 */
package com.torridex.effectsvideo.gl;

import android.opengl.Matrix;

import com.torridex.effectsvideo.filter.FilterDrawer;

public class EffectFilter {
    private final QuadMesh quad = new QuadMesh();
    public final float[] matrix = new float[16];
    private FilterDrawer drawer;

    /**
     * Configures shader filter
     */
    public EffectFilter( FilterDrawer filter ) {
        drawer = filter;
        Matrix.setIdentityM( matrix, 0 );
    }

    public FilterDrawer getDrawer() {
        return drawer;
    }

    public void setScale( float sx, float sy ) {
        // Resetting to identity first keeps scales from piling up: setScale(0.5f, 2f) leaves 0.5
        // and 2 on the diagonal, whatever was set before.
        Matrix.setIdentityM( matrix, 0 );
        Matrix.scaleM( matrix, 0, sx, sy, 1 );
    }

    /**
     * Draws filter
     *
     * @param texId     texture id
     * @param transform transform matrix
     */
    public void draw( int texId, float[] transform ) {
        drawer.draw( matrix, quad.getPositionBuffer(), 0, quad.getVertexCount(), quad.getCoordsPerVertex(),
                quad.getVertexStride(), transform, quad.getTexCoordBuffer(), texId, quad.getTextureStride() );
    }

    /**
     * Change target drawer.
     * The old drawer's resources are released.
     */
    public void setDrawer( FilterDrawer drawer ) {
        this.drawer.releaseResources();
        this.drawer = drawer;
    }

    public void release( boolean releaseDrawer ) {
        if ( drawer != null ) {
            if ( releaseDrawer )
                drawer.releaseResources();
            drawer = null;
        }
    }

    public int getTextureId() {
        // Each call creates a new texture for the drawer's target; nothing here keeps or deletes
        // it.
        return GlUtils.createTexture( drawer.getTextureTarget() );
    }
}
