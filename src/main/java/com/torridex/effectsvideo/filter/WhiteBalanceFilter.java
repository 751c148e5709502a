/*
 * Gives each camera frame a fixed white-balance look through the inline shaders below, compiled as
 * soon as the object is built. Luma is taken with the 0.299, 0.587, 0.114 weights, and chroma is
 * offset by 0.5, so converting back with zero chroma change leaves color intact. The first blend
 * is mixed with a negative weight, which pushes each channel away from the flat 0.1 overlay
 * instead of toward it. The second blend is weighted by the temperature uniform, where 0 keeps the
 * first result and 1 gives the full warm overlay.
 */
package com.torridex.effectsvideo.filter;

import android.opengl.GLES11Ext;

/**
 * Single-pass filter over an external OES texture. It remaps luma in YCbCr, then applies two
 * overlay blends. GlFilter's methods serve as the FilterDrawer ones.
 */
public class WhiteBalanceFilter extends GlFilter  implements FilterDrawer {

    /**
     * Worked luma curve: for y = 0.5, gray is 127.5, and the divisor is 0.8969 + 0.4083 - 0.5001 =
     * 0.8050, so gray becomes about 158.4 and y about 0.621. Near the top the divisor passes 1, so
     * 255 maps to about 253.4. Any result of 256 or more is capped at 255. Worked first blend: a
     * red of 0.3 overlays to 2 * 0.3 * 0.1 = 0.06, and mix(0.3, 0.06, -0.4756) gives about 0.414.
     */
    public WhiteBalanceFilter() {
        super("uniform mat4 uMVPMatrix;\n" +
                        "uniform mat4 uTexMatrix;\n" +
                        " \n" +
                        "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = uMVPMatrix * aPosition;\n" +
                        "    textureCoordinate = (uTexMatrix * aTextureCoord).xy;\n" +
                        "}",

                "#extension GL_OES_EGL_image_external : require\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "uniform samplerExternalOES inputImageTexture;\n" +
                        "\n" +
                        "uniform lowp float temperature;\n" +
                        "\n" +
                        "const lowp vec3 whiteFilter = vec3(0.1, 0.1, 0.1);\n" +
                        "const lowp vec3 warmFilter = vec3(0.0, 0.78, 0.92);\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "highp float y = source.r * 0.299 + source.g * 0.587 + source.b * 0.114;\n" +
                        "highp float cr = (source.r - y)*0.713 + 0.5;\n" +
                        "highp float cb = (source.b - y)*0.564 + 0.5;\n" +
                        "\n" +
                        "highp float gray = y * 255.0;\n" +
                        "gray = gray / (0.896865160897715 + 0.0032021590610318*gray - 0.0442923728433528*sqrt(gray));\n" +
                        "gray = gray<256.0? gray:255.0;\n" +
                        "y = gray / 255.0;\n" +
                        "\n" +
                        "highp vec3 rgb;\n" +
                        "rgb.r = y + 1.403*(cr - 0.5);\n" +
                        "rgb.g = y - 0.344*(cb - 0.5) - 0.714*(cr - 0.5);\n" +
                        "rgb.b = y + 1.773*(cb - 0.5);\n" +
                        "\n" +
                        "lowp vec3 whiteprocessed = vec3(\n" +
                        "(rgb.r < 0.5 ? (2.0 * rgb.r * whiteFilter.r) : (1.0 - 2.0 * (1.0 - rgb.r) * (1.0 - whiteFilter.r))),\n" +
                        "(rgb.g < 0.5 ? (2.0 * rgb.g * whiteFilter.g) : (1.0 - 2.0 * (1.0 - rgb.g) * (1.0 - whiteFilter.g))),\n" +
                        "(rgb.b < 0.5 ? (2.0 * rgb.b * whiteFilter.b) : (1.0 - 2.0 * (1.0 - rgb.b) * (1.0 - whiteFilter.b))));\n" +
                        "lowp vec3 balancewhite = mix(rgb, whiteprocessed, -0.4756);\n" +
                        "\n" +
                        "lowp vec3 temperprocessed = vec3(\n" +
                        "(balancewhite.r < 0.5 ? (2.0 * balancewhite.r * warmFilter.r) : (1.0 - 2.0 * (1.0 - balancewhite.r) * (1.0 - warmFilter.r))),\n" +
                        "(balancewhite.g < 0.5 ? (2.0 * balancewhite.g * warmFilter.g) : (1.0 - 2.0 * (1.0 - balancewhite.g) * (1.0 - warmFilter.g))),\n" +
                        "(balancewhite.b < 0.5 ? (2.0 * balancewhite.b * warmFilter.b) : (1.0 - 2.0 * (1.0 - balancewhite.b) * (1.0 - warmFilter.b))));\n" +
                        "lowp vec3 balanceresult = mix(balancewhite, temperprocessed, temperature);\n" +
                        "\n" +
                        "gl_FragColor = vec4(balanceresult, source.a);\n" +
                        "}\n");
        // init compiles the program and looks up its locations at once, so construction issues GL
        // calls and needs a current GL context on the calling thread.
        init();
    }

    /**
     * Matches the samplerExternalOES input declared in the fragment shader.
     */
    @Override
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }
}
