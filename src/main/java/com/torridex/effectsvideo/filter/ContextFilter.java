package com.torridex.effectsvideo.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.torridex.effectsvideo.gl.GlUtils;
import com.torridex.effectsvideosk.R;

import java.nio.FloatBuffer;

/**
 * Draws the external camera texture through shaders read from res/raw: the plain pass-through
 * pair by default, another pair where a subclass overrides loadProgram. Shaders that declare a
 * vec2 texelSize get one pixel's size in texture units.
 */
public class ContextFilter implements FilterDrawer {
    protected int program;
    private final Context context;
    private int positionLocation;
    private int texCoordLocation;
    private int mvpMatrixLocation;
    private int texMatrixLocation;
    private int inputTextureLocation;
    private int texelSizeLocation;
    // The record size until setOutputSize gives the preview's; the encoder's copy keeps it.
    private int outputWidth = 720;
    private int outputHeight = 1280;

    /** Builds the program at once, so a GL context must be current on this thread. */
    public ContextFilter(Context context) {
        this.context = context;
        initProgram();
    }

    protected int loadProgram(Context context) {
        return GlUtils.createProgramFromResources(context, R.raw.vertex_shader, R.raw.fragment_shader_ext);
    }

    protected void initProgram() {
        program = loadProgram(context);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
        inputTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        texelSizeLocation = GLES20.glGetUniformLocation(program, "texelSize");
    }

    @Override
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    public void setOutputSize(int width, int height) {
        if (width > 0 && height > 0) {
            outputWidth = width;
            outputHeight = height;
        }
    }

    @Override
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
                     int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texCoordBuffer,
                     int textureId, int texCoordStride) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(inputTextureLocation, 0);
        uploadCurveTexture(textureId);
        setVertexAttributes(mvpMatrix, vertexBuffer, coordsPerVertex, vertexStride, texMatrix, texCoordBuffer,
                texCoordStride);
        onPreDraw();
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        unbindInputTexture();
        GLES20.glUseProgram(0);
    }

    /** Where a filter binds textures of its own, after the input is bound on unit 0. */
    protected void uploadCurveTexture(int textureId) {
    }

    protected void setVertexAttributes(float[] mvpMatrix, FloatBuffer vertexBuffer, int coordsPerVertex, int stride,
                                       float[] texMatrix, FloatBuffer texCoordBuffer, int texCoordStride) {
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, coordsPerVertex, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, texCoordStride, texCoordBuffer);
    }

    protected void onPreDraw() {
        GLES20.glUniform2f(texelSizeLocation, 1f / outputWidth, 1f / outputHeight);
    }

    protected void unbindInputTexture() {
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    @Override
    public void releaseResources() {
        GLES20.glDeleteProgram(program);
        program = 0;
    }
}
