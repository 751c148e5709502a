package com.torridex.effectsvideo.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Turns the picture on the screen by the given degrees, counter-clockwise.
 */
public class RotateFilter extends GlFilter implements FilterDrawer {
    private final float degrees;

    public RotateFilter(float degrees) {
        super("uniform mat4 uMVPMatrix;\n" +
                "uniform mat4 uTexMatrix;\n" +
                "uniform mat4 uRotation;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aTextureCoord;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "    gl_Position = uMVPMatrix * uRotation * aPosition;\n" +
                "    textureCoordinate = (uTexMatrix * aTextureCoord).xy;\n" +
                "}\n", FRAGMENT_HEADER +
                "void main() {\n" +
                "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n");
        this.degrees = degrees;
        init();
    }

    @Override
    public void onInit() {
        float[] rotation = new float[16];
        Matrix.setRotateM(rotation, 0, degrees, 0f, 0f, 1f);
        setMatrixUniform(GLES20.glGetUniformLocation(getProgram(), "uRotation"), rotation);
    }
}
