package com.torridex.effectsvideo.filter;

import android.content.Context;

import com.torridex.effectsvideo.gl.GlUtils;
import com.torridex.effectsvideosk.R;

/**
 * Every hue turned a third of the way round the colour wheel.
 */
public class HueFilter extends ContextFilter {

    public HueFilter(Context context) {
        super(context);
    }

    @Override
    protected int loadProgram(Context context) {
        return GlUtils.createProgramFromResources(context, R.raw.vertex_shader, R.raw.fragment_shader_hue);
    }
}
