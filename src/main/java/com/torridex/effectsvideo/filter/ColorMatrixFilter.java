package com.torridex.effectsvideo.filter;

import android.opengl.GLES20;

/**
 * Mixes the channels through a 4x4 colour matrix: a vivid instant-photo look.
 */
public class ColorMatrixFilter extends GlFilter implements FilterDrawer {
    public ColorMatrixFilter() {
        super(VERTEX_SHADER, FRAGMENT_HEADER +
                "uniform mat4 colorMatrix;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    gl_FragColor = clamp(colorMatrix * color, 0.0, 1.0);\n" +
                "}\n");
        init();
    }

    @Override
    public void onInit() {
        // Column-major: each channel keeps most of itself and lends a little to the others.
        setMatrixUniform(GLES20.glGetUniformLocation(getProgram(), "colorMatrix"), new float[]{
                1.438f, -0.122f, -0.016f, 0f,
                -0.062f, 1.378f, -0.016f, 0f,
                -0.062f, -0.122f, 1.483f, 0f,
                0f, 0f, 0f, 1f});
    }
}
