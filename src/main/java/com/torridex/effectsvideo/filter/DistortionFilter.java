package com.torridex.effectsvideo.filter;

import android.content.Context;

import com.torridex.effectsvideo.gl.GlUtils;
import com.torridex.effectsvideosk.R;

/**
 * A bulge at the centre, as through a lens.
 */
public class DistortionFilter extends ContextFilter {

    public DistortionFilter(Context context) {
        super(context);
    }

    @Override
    protected int loadProgram(Context context) {
        return GlUtils.createProgramFromResources(context, R.raw.vertex_shader, R.raw.fragment_shader_distortion);
    }
}
