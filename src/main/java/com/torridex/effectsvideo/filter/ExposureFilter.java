package com.torridex.effectsvideo.filter;

import android.opengl.GLES20;

/**
 * Brightens or darkens by photographic stops: +1 doubles the light.
 */
public class ExposureFilter extends GlFilter implements FilterDrawer {
    private final float exposure;

    public ExposureFilter(float exposure) {
        super(VERTEX_SHADER, FRAGMENT_HEADER +
                "uniform float exposure;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    gl_FragColor = vec4(min(color.rgb * pow(2.0, exposure), 1.0), color.a);\n" +
                "}\n");
        this.exposure = exposure;
        init();
    }

    @Override
    public void onInit() {
        setFloatUniform(GLES20.glGetUniformLocation(getProgram(), "exposure"), exposure);
    }
}
