/*
 * Sketch effect without parameters: loadProgram returns the program GlUtils builds from two raw
 * resources, the shared vertex shader and the sketch fragment shader.
 */
package com.torridex.effectsvideo.filter;

import android.content.Context;

import com.torridex.effectsvideo.gl.GlUtils;
import com.torridex.effectsvideosk.R;

/**
 * A pencil sketch: dark lines where the brightness changes.
 */
public class SketchFilter extends ContextFilter {

    public SketchFilter(Context context) {
        super(context);
    }

    @Override
    protected int loadProgram(Context context) {
        return GlUtils.createProgramFromResources(context, R.raw.vertex_shader, R.raw.fragment_shader_sketch);
    }
}
