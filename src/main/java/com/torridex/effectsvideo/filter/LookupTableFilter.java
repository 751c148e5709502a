package com.torridex.effectsvideo.filter;

/**
 * Maps each colour through a 512x512 lookup bitmap: 64 blocks of 64x64 in an 8x8 grid, blue
 * choosing the block and red and green the place in it. Between two blocks the colours are mixed.
 */
public class LookupTableFilter extends TwoInputFilter implements FilterDrawer {

    public LookupTableFilter() {
        super(FRAGMENT_HEADER +
                "uniform sampler2D inputImageTexture2;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    highp float blue = color.b * 63.0;\n" +
                "    highp vec2 block1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n" +
                "    highp vec2 block2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n" +
                "    highp vec2 inBlock = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n" +
                "    vec4 mapped1 = texture2D(inputImageTexture2, block1 * 0.125 + inBlock);\n" +
                "    vec4 mapped2 = texture2D(inputImageTexture2, block2 * 0.125 + inBlock);\n" +
                "    gl_FragColor = vec4(mix(mapped1, mapped2, fract(blue)).rgb, color.a);\n" +
                "}\n");
        init();
    }
}
