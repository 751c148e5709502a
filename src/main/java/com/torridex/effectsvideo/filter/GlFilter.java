package com.torridex.effectsvideo.filter;

import android.graphics.PointF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.torridex.effectsvideo.gl.GlUtils;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Wraps one shader program. Uniform updates are queued and applied on the GL thread just before
 * the next draw.
 */
public class GlFilter {
    /** The plain vertex shader of the filters whose shaders are written inline. */
    protected static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    textureCoordinate = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";
    /** The start of every inline fragment shader: the camera's picture and where to read it. */
    protected static final String FRAGMENT_HEADER = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n";
    protected int program;
    private int positionLocation;
    private int texCoordLocation;
    private int mvpMatrixLocation;
    private int texMatrixLocation;
    private int inputTextureLocation;
    private boolean initialized;
    private int outputWidth;
    private int outputHeight;

    private final String vertexShaderSource;
    private final String fragmentShaderSource;
    private final LinkedList<Runnable> pendingRunnables = new LinkedList<>();

    public GlFilter(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
    }

    public int getProgram() {
        return program;
    }

    /** Sub-classes should set up their uniforms here, using setFloatUniform, setPointUniform, etc. */
    public void onInit() {}


    /**
     * Looks up fixed attribute and uniform names. A name the shaders do not declare gets location
     * -1, and GL silently ignores uniform calls at -1.
     */
    public void initProgram() {
        this.program = GlUtils.createProgram(this.vertexShaderSource, this.fragmentShaderSource);
        inputTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        initialized = true;
    }

    /** Queues a task that runs on the GL thread before the next draw. */
    protected void runOnDraw(Runnable runnable) {
        synchronized (pendingRunnables) {
            pendingRunnables.addLast(runnable);
        }
    }
    /**
     * Runs queued tasks in FIFO order. Tasks added while draining also run in this pass. The queue
     * is held as runOnDraw holds it, because setters add to it from other threads.
     */
    protected void runPendingRunnables() {
        synchronized (pendingRunnables) {
            while (!pendingRunnables.isEmpty()) {
                pendingRunnables.removeFirst().run();
            }
        }
    }
    /**
     * -1 means no input texture. Otherwise the input is bound as external OES on unit 0.
     */
    protected void bindInputTexture(int inputTextureId) {
        if (inputTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, inputTextureId);
            GLES20.glUniform1i(inputTextureLocation, 0);
        }
    }
    protected void setVertexAttributes(
            float[] mvpMatrix, FloatBuffer vertexBuffer, int coordsPerVertex, int stride,
            float[] texMatrix, FloatBuffer texCoordBuffer, int texCoordStride) {
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(
                positionLocation, coordsPerVertex, GLES20.GL_FLOAT, false, stride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(
                texCoordLocation, 2, GLES20.GL_FLOAT, false, texCoordStride, texCoordBuffer);
    }
    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }
    public void draw(
            float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
            int coordsPerVertex, int stride, float[] texMatrix, FloatBuffer texCoordBuffer,
            int texId, int texCoordStride) {
        // The program must be current before the queued tasks run, because glUniform calls apply
        // to the current program.
        GLES20.glUseProgram(program);
        runPendingRunnables();
        if (!initialized) return;

        bindInputTexture(texId);
        setVertexAttributes(
                mvpMatrix, vertexBuffer, coordsPerVertex, stride, texMatrix, texCoordBuffer,
                texCoordStride);
        // Subclasses see attributes and the input texture already bound here.
        onPreDraw();
        drawQuad(firstVertex, vertexCount);
        disableVertexAttribs();
        unbindInputTexture();
    }
    protected void drawQuad(int firstVertex, int vertexCount) {
        // Clears to opaque black on every draw, so earlier content of the target is replaced.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
    }
    protected void unbindInputTexture() {
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }
    protected void disableVertexAttribs() {
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    /** Sub-classes can prepare uniforms and other state here, before the quad is drawn. */
    protected void onPreDraw() {}


    public void releaseResources() {}

    /** Queues setting a float uniform before the next draw. */
    protected void setFloatUniform(int location, float value) {
        runOnDraw(new SetFloatUniformTask(this, location, value));
    }
    /** Queues setting a vec3 uniform before the next draw. */
    protected void setVec3Uniform(int location, float[] value) {
        runOnDraw(new SetVec3UniformTask(this, location, value));
    }
    /** Queues setting a vec2 uniform from a point before the next draw. */
    protected void setPointUniform(int location, PointF value) {
        runOnDraw(new SetPointUniformTask(this, value, location));
    }
    /** Queues setting a 4x4 matrix uniform before the next draw. */
    protected void setMatrixUniform(int location, float[] value) {
        runOnDraw(new SetMatrixUniformTask(this, location, value));
    }

    /** With setOutputSize, draw and releaseResources, FilterDrawer's members for the subclasses. */
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    /**
     * Compiles the program before onInit, so subclasses can look up uniform locations and queue
     * values there.
     */
    public final void init() {
        initProgram();
        initialized = true;
        onInit();
    }
}
