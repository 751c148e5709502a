package com.torridex.effectsvideo.filter;

import java.nio.FloatBuffer;

/**
 * Draws the camera's texture through one effect. gl.EffectFilter holds one and hands it the quad.
 */
public interface FilterDrawer {

    /** The texture target the input is bound to. */
    int getTextureTarget();

    /** The size of the picture drawn, for effects that need a texel size. */
    void setOutputSize(int width, int height);

    void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
              int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texCoordBuffer,
              int textureId, int texCoordStride);

    /** Frees the GL objects; called on the GL thread that made them. */
    void releaseResources();
}
