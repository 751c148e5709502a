/*
 * Builds a GL program that turns each pixel's sampling offset from the centre by 3p² radians, with
 * p falling from 1 at the centre to 0 at radius 0.5 in texture units: at r = 0.25 the turn is 0.75
 * rad, and pixels farther out are unmoved.
 */
package com.torridex.effectsvideo.filter;

/**
 * Twists the centre of the picture round, most at the middle.
 */
public class SwirlFilter extends GlFilter implements FilterDrawer {
    public SwirlFilter() {
        super(VERTEX_SHADER, FRAGMENT_HEADER +
                "void main() {\n" +
                "    vec2 d = textureCoordinate - vec2(0.5);\n" +
                "    float r = length(d);\n" +
                "    if (r < 0.5) {\n" +
                "        float p = (0.5 - r) / 0.5;\n" +
                "        float theta = p * p * 3.0;\n" +
                "        d = vec2(d.x * cos(theta) - d.y * sin(theta), d.x * sin(theta) + d.y * cos(theta));\n" +
                "    }\n" +
                "    gl_FragColor = texture2D(inputImageTexture, vec2(0.5) + d);\n" +
                "}\n");
        init();
    }
}
