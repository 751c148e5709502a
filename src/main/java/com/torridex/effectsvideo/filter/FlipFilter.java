package com.torridex.effectsvideo.filter;

/**
 * Mirrors the picture left to right on the screen.
 */
public class FlipFilter extends GlFilter implements FilterDrawer {
    public FlipFilter() {
        super("uniform mat4 uMVPMatrix;\n" +
                "uniform mat4 uTexMatrix;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aTextureCoord;\n" +
                "varying vec2 textureCoordinate;\n" +
                "void main() {\n" +
                "    gl_Position = uMVPMatrix * vec4(-aPosition.x, aPosition.yzw);\n" +
                "    textureCoordinate = (uTexMatrix * aTextureCoord).xy;\n" +
                "}\n", FRAGMENT_HEADER +
                "void main() {\n" +
                "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n");
        init();
    }
}
