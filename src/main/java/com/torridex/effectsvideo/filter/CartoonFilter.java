package com.torridex.effectsvideo.filter;

import android.content.Context;

import com.torridex.effectsvideo.gl.GlUtils;
import com.torridex.effectsvideosk.R;

/**
 * Flat colour bands with black outlines.
 */
public class CartoonFilter extends ContextFilter {

    public CartoonFilter(Context context) {
        super(context);
    }

    @Override
    protected int loadProgram(Context context) {
        return GlUtils.createProgramFromResources(context, R.raw.vertex_shader, R.raw.fragment_shader_cartoon);
    }
}
