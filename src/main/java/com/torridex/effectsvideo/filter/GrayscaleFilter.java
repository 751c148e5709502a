package com.torridex.effectsvideo.filter;

import android.content.Context;

import com.torridex.effectsvideo.gl.GlUtils;
import com.torridex.effectsvideosk.R;

/**
 * Grey: each pixel at its own brightness.
 */
public class GrayscaleFilter extends ContextFilter {

    public GrayscaleFilter(Context context) {
        super(context);
    }

    @Override
    protected int loadProgram(Context context) {
        return GlUtils.createProgramFromResources(context, R.raw.vertex_shader, R.raw.fragment_shader_grayscale);
    }
}
