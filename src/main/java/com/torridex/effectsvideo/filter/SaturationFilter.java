/*
 * Builds a GL program that mixes each pixel's rgb between its weighted grey and itself by
 * saturation, keeping alpha: at 0.5, pure red (luma 0.2125) becomes about (0.606, 0.106, 0.106).
 */
package com.torridex.effectsvideo.filter;

import android.opengl.GLES20;

/**
 * Scales how far each colour stands from its grey: 0 is grey, 1 unchanged.
 */
public class SaturationFilter extends GlFilter implements FilterDrawer {
    private final float saturation;

    public SaturationFilter(float saturation) {
        super(VERTEX_SHADER, FRAGMENT_HEADER +
                "uniform float saturation;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    float luma = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));\n" +
                "    gl_FragColor = vec4(mix(vec3(luma), color.rgb, saturation), color.a);\n" +
                "}\n");
        this.saturation = saturation;
        init();
    }

    @Override
    public void onInit() {
        // Reads the saturation field, so it uploads the right value only once the constructor has
        // assigned that field.
        setFloatUniform(GLES20.glGetUniformLocation(getProgram(), "saturation"), saturation);
    }
}
