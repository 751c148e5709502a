/*
 * Warm effect without parameters: loadProgram returns the program GlUtils builds from two raw
 * resources, the shared vertex shader and the warm fragment shader.
 */
package com.torridex.effectsvideo.filter;

import android.content.Context;

import com.torridex.effectsvideo.gl.GlUtils;
import com.torridex.effectsvideosk.R;

/**
 * Warmer light: more red, less blue.
 */
public class WarmFilter extends ContextFilter {

    public WarmFilter(Context context) {
        super(context);
    }

    @Override
    protected int loadProgram(Context context) {
        return GlUtils.createProgramFromResources(context, R.raw.vertex_shader, R.raw.fragment_shader_warm);
    }
}
