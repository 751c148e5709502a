package com.torridex.effectsvideo.filter;

import android.content.Context;

import com.torridex.effectsvideo.gl.GlUtils;
import com.torridex.effectsvideosk.R;

/**
 * The negative: every channel turned over.
 */
public class InvertFilter extends ContextFilter {

    public InvertFilter(Context context) {
        super(context);
    }

    @Override
    protected int loadProgram(Context context) {
        return GlUtils.createProgramFromResources(context, R.raw.vertex_shader, R.raw.fragment_shader_invert);
    }
}
