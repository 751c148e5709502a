/*
 * Builds a GL program that averages each pixel with four diagonal neighbours 0.002 texture units
 * away, moves 60% of the way to that average, then maps each channel through log(2x+1)/log(3),
 * which keeps 0 and 1 fixed and lifts the middle, e.g. 0.5 becomes about 0.63.
 */
package com.torridex.effectsvideo.filter;

/**
 * Smooths and brightens skin: a soft blur, then a lifting curve on every channel.
 */
public class SkinWhiteningFilter extends GlFilter implements FilterDrawer {
    public SkinWhiteningFilter() {
        super(VERTEX_SHADER, FRAGMENT_HEADER +
                "void main() {\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec3 sum = color.rgb;\n" +
                "    for (int x = -1; x <= 1; x += 2) {\n" +
                "        for (int y = -1; y <= 1; y += 2) {\n" +
                "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * 0.002).rgb;\n" +
                "        }\n" +
                "    }\n" +
                "    vec3 smoothed = mix(color.rgb, sum / 5.0, 0.6);\n" +
                "    gl_FragColor = vec4(log(smoothed * 2.0 + 1.0) / log(3.0), color.a);\n" +
                "}\n");
        init();
    }
}
