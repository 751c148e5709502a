/*
 * Sharpen effect without parameters: loadProgram returns the program GlUtils builds from two raw
 * resources, the shared vertex shader and the sharpen fragment shader.
 */
package com.torridex.effectsvideo.filter;

import android.content.Context;

import com.torridex.effectsvideo.gl.GlUtils;
import com.torridex.effectsvideosk.R;

/**
 * Sharper edges: each pixel pushed away from its neighbours.
 */
public class SharpenFilter extends ContextFilter {

    public SharpenFilter(Context context) {
        super(context);
    }

    @Override
    protected int loadProgram(Context context) {
        return GlUtils.createProgramFromResources(context, R.raw.vertex_shader, R.raw.fragment_shader_sharpen);
    }
}
