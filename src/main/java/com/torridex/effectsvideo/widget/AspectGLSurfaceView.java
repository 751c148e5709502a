/*
 * Sizes a GLSurfaceView to the largest rectangle with the ratioWidth:ratioHeight shape that fits
 * in the spec size. If either ratio term is zero, it takes the whole spec size. Subclasses set the
 * ratio through the protected fields.
 */
package com.torridex.effectsvideo.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * SurfaceView with an expected aspect ratio
 */
public class AspectGLSurfaceView extends GLSurfaceView {

    protected int ratioWidth = 0;
    protected int ratioHeight = 0;

    public AspectGLSurfaceView(Context context) {
        super(context);
    }

    public AspectGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Integer math. For a 1080x1920 spec with ratio 3:4, 1920*3/4=1440 is more than 1080,
            // so the view measures 1080 by 1080*4/3=1440.
            if (width < height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }
}
