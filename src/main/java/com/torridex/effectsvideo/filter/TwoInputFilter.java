/*
 * Draws with two inputs: the external frame on unit 0, handled by GlFilter, and a Bitmap as a 2D
 * texture on unit 1. The bitmap arrives through setBitmap, which queues its load to run on the GL
 * thread at the next draw. releaseResources deletes the texture and recycles the bitmap. Both
 * texture coordinate attributes read the same buffer.
 */
package com.torridex.effectsvideo.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class TwoInputFilter  extends GlFilter {

    protected Bitmap bitmap;
    /**
     * The second input's texture; -1 means there is none, and releaseResources sets it back to -1.
     */
    public int textureId = -1;
    public int texCoord2Location;
    public int inputTexture2Location;

    public TwoInputFilter(String fragmentShader) {
        // In this default vertex shader, textureCoordinate2 takes aTextureCoord2 as is, without
        // uTexMatrix, so the bitmap is not transformed the way the frame is.
        this("uniform mat4 uMVPMatrix;\n" +
                "uniform mat4 uTexMatrix;\n" +
                " \n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aTextureCoord;\n" +
                "attribute vec4 aTextureCoord2;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = uMVPMatrix * aPosition;\n" +
                "    textureCoordinate = (uTexMatrix * aTextureCoord).xy;\n" +
                "    textureCoordinate2 = aTextureCoord2.xy;\n" +
                "}", fragmentShader);
    }

    public TwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
    /**
     * Stores the bitmap and queues a LoadBitmapTask. Each call queues one more task, and all of
     * them run before the next draw.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        runOnDraw(new LoadBitmapTask(this));
    }

    @Override
    protected void setVertexAttributes(
            float[] mvpMatrix, FloatBuffer vertexBuffer, int coordsPerVertex, int stride,
            float[] texMatrix, FloatBuffer texCoordBuffer, int texCoordStride) {
        super.setVertexAttributes(
                mvpMatrix, vertexBuffer, coordsPerVertex, stride, texMatrix, texCoordBuffer,
                texCoordStride);
        GLES20.glEnableVertexAttribArray(texCoord2Location);
        // The second attribute reads the same buffer and stride as the first.
        GLES20.glVertexAttribPointer(
                texCoord2Location, 2, GLES20.GL_FLOAT, false, texCoordStride, texCoordBuffer);
    }

    @Override
    public void initProgram() {
        super.initProgram();
        texCoord2Location = GLES20.glGetAttribLocation(getProgram(), "aTextureCoord2");
        inputTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(texCoord2Location);

        // A bitmap given before the program existed is queued again here, so it is loaded against
        // this program.
        if (bitmap != null) {
            setBitmap(bitmap);
        }
    }

    @Override
    protected void bindInputTexture(int inputTextureId) {
        super.bindInputTexture(inputTextureId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTexture2Location, 1);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // After release the bitmap is recycled and dropped, so a new one must be set before the
        // second input can be drawn again.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = -1;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void unbindInputTexture() {
        super.unbindInputTexture();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected void disableVertexAttribs() {
        super.disableVertexAttribs();
        GLES20.glDisableVertexAttribArray(texCoord2Location);
    }
}
