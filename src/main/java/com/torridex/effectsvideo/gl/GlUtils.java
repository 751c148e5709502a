/*
 * Static helpers for GLES 2.0 on the calling thread's current context: creating and filling
 * textures, compiling shaders and linking programs, reading shader text from raw resources,
 * building direct float buffers for vertex data, and turning the first pending GL error into an
 * exception. Two compile-and-link paths exist: createProgram goes through compileShader and
 * deletes its shaders on every path, while linkProgram goes through compileShaderSource and
 * returns 0 at the first failed step.
 */
package com.torridex.effectsvideo.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Some OpenGL utilities
 */
public class GlUtils {

    public static int createTexture( int texTarget ) {
        // Linear filtering both ways and edge clamping on both axes, with no image uploaded.
        return createTextureWithParams( texTarget, null, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE );
    }

    public static int createTextureWithParams( int texTarget, Bitmap bitmap, int minFilter, int magFilter, int wrapS, int wrapT ) {
        int[] textureId = new int[1];
        // One name is generated and left bound to texTarget, so the parameter calls and any upload
        // act on it.
        GLES20.glGenTextures( 1, textureId, 0 );
        GLES20.glBindTexture( texTarget, textureId[0] );

        GLES20.glTexParameterf( texTarget, GLES20.GL_TEXTURE_MIN_FILTER, minFilter );
        GLES20.glTexParameterf( texTarget, GLES20.GL_TEXTURE_MAG_FILTER, magFilter );
        GLES20.glTexParameteri( texTarget, GLES20.GL_TEXTURE_WRAP_S, wrapS );
        GLES20.glTexParameteri( texTarget, GLES20.GL_TEXTURE_WRAP_T, wrapT );

        // The bitmap goes to level 0 of the GL_TEXTURE_2D binding; without a bitmap no storage is
        // allocated here.
        if ( bitmap != null )
            GLUtils.texImage2D( GLES20.GL_TEXTURE_2D, 0, bitmap, 0 );

        return textureId[0];
    }

    /**
     * Compiles shader
     *
     * @return shader id or 0 on error
     */
    public static int compileShader( int type, String shaderCode ) {
        int shader = GLES20.glCreateShader( type );
        GLES20.glShaderSource( shader, shaderCode );
        GLES20.glCompileShader( shader );

        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv( shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0 );
        // A status of 0 means the compile failed; the shader is deleted and 0 returned.
        if ( compileStatus[0] == 0 ) {
            GLES20.glDeleteShader( shader );
            shader = 0;
        }

        return shader;
    }

    /**
     * Compiles shader program loading shader code from resources
     */
    public static int createProgramFromResources( Context context, int vertexShaderResId, int fragmentShaderResId ) {
        String vertexShader = GlUtils.readRawResource( context, vertexShaderResId );
        String fragmentShader = GlUtils.readRawResource( context, fragmentShaderResId );
        return GlUtils.createProgram( vertexShader, fragmentShader );
    }

    /**
     * Loads texture from bitmap
     *
     * @param existingNameTexture -1 to bind new texture
     * @param recycleSource       recycle immediately after loading to target
     */
    public static int loadTexture( Bitmap bitmapImage, int existingNameTexture, boolean recycleSource ) {
        int[] textureHandle = new int[1];

        // -1 asks for a new texture sized from the bitmap; any other value is used as an existing
        // 2D texture name.
        if ( existingNameTexture == -1 ) {
            GLES20.glGenTextures( 1, textureHandle, 0 );

            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureHandle[0] );
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR );
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR );
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
            GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );

            GLUtils.texImage2D( GLES20.GL_TEXTURE_2D, 0, bitmapImage, 0 );
        } else { // we use its space for our texture
            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, existingNameTexture );

            // Replaces pixels from the origin without reallocating, so the bitmap must fit inside
            // the existing texture.
            GLUtils.texSubImage2D( GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmapImage );

            textureHandle[0] = existingNameTexture;
        }

        // Recycling frees the bitmap's pixels, so the caller must not use it after passing true.
        if ( recycleSource ) // our bitmapImage won't be needed anymore -> bye
            bitmapImage.recycle();

        return textureHandle[0];
    }

    /**
     * Compiles shader code and returns shader binding, or 0 on error
     */
    public static int compileShaderSource( final String shaderCode, final int shaderType ) {
        final int[] compileStatus = new int[1];

        final int shaderHandle = GLES20.glCreateShader( shaderType );
        GLES20.glShaderSource( shaderHandle, shaderCode );
        GLES20.glCompileShader( shaderHandle );

        GLES20.glGetShaderiv( shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0 );
        return compileStatus[0] != 0 ? shaderHandle : 0;
    }

    /**
     * Compiles and links vertex and fragment shader and returns program id, or 0 on error
     */
    public static int createProgram( String vertexShaderCode, String fragmentShaderCode ) {
        int programHandle = 0;
        final int[] linkStatus = new int[1];

        int vertexShaderHandle = compileShader( GLES20.GL_VERTEX_SHADER, vertexShaderCode );

        // The fragment shader is compiled only after the vertex shader succeeds, so a bad vertex
        // shader returns 0 at once.
        if ( vertexShaderHandle != 0 ) {
            int fragmentShaderHandle = compileShader( GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode );
            if ( fragmentShaderHandle != 0 ) {
                programHandle = GLES20.glCreateProgram();
                GLES20.glAttachShader( programHandle, vertexShaderHandle );
                GLES20.glAttachShader( programHandle, fragmentShaderHandle );
                GLES20.glLinkProgram( programHandle );

                GLES20.glGetProgramiv( programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0 );
                // A failed link deletes the program so 0 is returned rather than an unusable
                // handle.
                if ( linkStatus[0] != GLES20.GL_TRUE ) {
                    GLES20.glDeleteProgram( programHandle );
                    programHandle = 0;
                }
                // GL keeps attached shaders until their program is deleted; none is used again.
                GLES20.glDeleteShader( fragmentShaderHandle );
            }
            // Runs whether or not the fragment stage compiled, so a compiled vertex shader is
            // freed on each path.
            GLES20.glDeleteShader( vertexShaderHandle );
        }

        return programHandle;
    }


    /**
     * Reads a raw resource. Returns contents or null on error
     */
    public static String readRawResource( Context context, int resource ) {
        final InputStream inputStream
                = context.getResources().openRawResource( resource );
        final InputStreamReader inputStreamReader
                = new InputStreamReader( inputStream );
        final BufferedReader bufferedReader
                = new BufferedReader( inputStreamReader );

        String nextLine;
        final StringBuilder body = new StringBuilder();

        try {
            // readLine strips the line ending, so each line gets '\n' back: content "a\r\nb" comes
            // out as "a\nb\n".
            while ( ( nextLine = bufferedReader.readLine() ) != null ) {
                body.append( nextLine );
                body.append( '\n' );
            }
            // Closing the outermost reader closes the stream under it.
            bufferedReader.close();
        } catch ( IOException e ) {
            // A read failure gives null, which createProgramFromResources passes straight on.
            return null;
        }

        return body.toString();
    }

    /**
     * Converts and loads array to a direct float buffer
     */
    public static FloatBuffer createFloatBuffer( float[] src ) {
        // Four bytes per float, so an 8-float array takes 32 bytes; direct native-order memory is
        // what GL vertex pointers read.
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect( src.length * 4 );
        byteBuffer.order( ByteOrder.nativeOrder() );
        final FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put( src );
        // put() leaves the position at the end; rewinding lets GL read from the first float.
        floatBuffer.position( 0 );
        return floatBuffer;
    }

    public static void checkGlError( String op ) {
        int error;
        // Throws on the first pending error: for op "draw" and error 1280 the message is "draw:
        // glError 0x500".
        while ( ( error = GLES20.glGetError() ) != GLES20.GL_NO_ERROR ) {
            String msg = op + ": glError 0x" + Integer.toHexString( error );
            throw new RuntimeException( msg );
        }
    }

    /**
     * Helper function to compile and link shader program.
     *
     * @param vertexShaderCode   vertex shader code.
     * @param fragmentShaderCode fragment shader code.
     * @return shader program id, or 0 on error.
     */
    public static int linkProgram( String vertexShaderCode, String fragmentShaderCode ) {
        final int[] linkStatus = new int[1];
        int programHandle = 0;

        int vertexShaderHandle = compileShaderSource( vertexShaderCode, GLES20.GL_VERTEX_SHADER );
        // A failed vertex compile returns 0 before the fragment shader is touched.
        if ( vertexShaderHandle == 0 ) {
            return 0;
        }

        int fragmentShaderHandle = compileShaderSource( fragmentShaderCode, GLES20.GL_FRAGMENT_SHADER );
        if ( fragmentShaderHandle == 0 ) {
            return 0;
        }

        programHandle = GLES20.glCreateProgram();

        GLES20.glAttachShader( programHandle, vertexShaderHandle );
        GLES20.glAttachShader( programHandle, fragmentShaderHandle );
        GLES20.glLinkProgram( programHandle );

        GLES20.glGetProgramiv( programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0 );

        if ( linkStatus[0] <= 0 ) {
            return 0;
        }

        // Reached only after a successful link; the program keeps the shaders attached until it is
        // itself deleted.
        GLES20.glDeleteShader( vertexShaderHandle );
        GLES20.glDeleteShader( fragmentShaderHandle );
        return programHandle;
    }
}
