package com.torridex.effectsvideo.filter;

/**
 * Ink hatching: the darker the spot, the more crossing diagonal lines.
 */
public class CrossHatchFilter extends GlFilter implements FilterDrawer {
    public CrossHatchFilter() {
        super(VERTEX_SHADER, FRAGMENT_HEADER +
                "const float spacing = 0.012;\n" +
                "const float width = 0.002;\n" +
                "void main() {\n" +
                "    vec2 p = textureCoordinate;\n" +
                "    float luma = dot(texture2D(inputImageTexture, p).rgb, vec3(0.2125, 0.7154, 0.0721));\n" +
                "    float ink = 1.0;\n" +
                "    if (luma < 0.9 && mod(p.x + p.y, spacing) < width) ink = 0.0;\n" +
                "    if (luma < 0.7 && mod(p.x - p.y, spacing) < width) ink = 0.0;\n" +
                "    if (luma < 0.5 && mod(p.x + p.y - spacing * 0.5, spacing) < width) ink = 0.0;\n" +
                "    if (luma < 0.3 && mod(p.x - p.y - spacing * 0.5, spacing) < width) ink = 0.0;\n" +
                "    gl_FragColor = vec4(vec3(ink), 1.0);\n" +
                "}\n");
        init();
    }
}
