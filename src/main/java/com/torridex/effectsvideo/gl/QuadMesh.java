/*
 * Supplies geometry for drawing one texture across the whole viewport: four clip-space corners
 * from -1 to 1 with matching texture coordinates, in triangle-strip order. The float buffers are
 * static and shared by every instance, so their contents and positions must stay unchanged.
 */
package com.torridex.effectsvideo.gl;

import java.nio.FloatBuffer;

/**
 * Simple rectangular mesh with texture coordinates
 */
public class QuadMesh {
    private static final float[] vertexCoords = {
            -1.0f, -1.0f,
            +1.0f, -1.0f,
            -1.0f, +1.0f,
            +1.0f, +1.0f,
    };

    private static final float[] textureCoords = {
            0.0f, 0.0f, // 0 bottom left
            1.0f, 0.0f, // 1 bottom right
            0.0f, 1.0f, // 2 top left
            1.0f, 1.0f  // 3 top right
    };

    private static final FloatBuffer vertexBuffer = GlUtils.createFloatBuffer(vertexCoords);
    private static final FloatBuffer textureBuffer = GlUtils.createFloatBuffer(textureCoords);

    private FloatBuffer positionBuffer = vertexBuffer;
    private FloatBuffer texCoordBuffer = textureBuffer;
    private int coordsPerVertex = 2;
    // 4 bytes per float
    private int vertexStride = coordsPerVertex * 4;
    /**
     * 8 coordinates at 2 per vertex gives 4 vertices; fields initialize top to bottom, so
     * coordsPerVertex is already 2 here.
     */
    private int vertexCount = vertexCoords.length / coordsPerVertex;
    /**
     * Two floats per texture coordinate, 8 bytes.
     */
    private int textureStride = 8;

    public FloatBuffer getPositionBuffer() {
        return positionBuffer;
    }

    public FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public int getVertexStride() {
        return vertexStride;
    }

    public int getTextureStride() {
        return textureStride;
    }

    public int getCoordsPerVertex() {
        return coordsPerVertex;
    }
}
