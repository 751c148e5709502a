/*
 * Turns four tone curves read from a binary stream into a 256-by-1 RGBA lookup texture, sampled on
 * texture unit 1 by the tone-curve fragment shader. The constructor parses the stream into master,
 * red, green and blue control points. Each setter then sorts its curve, spline-interpolates it to
 * one output per input level 0..255, and stores that as an offset from the level.
 * uploadCurveTexture adds each channel's offset and the master offset to the level, clamps the sum
 * and uploads the bytes. Setters only rebuild the Java tables, so the texture changes on the next
 * upload.
 */
package com.torridex.effectsvideo.filter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.torridex.effectsvideo.gl.GlUtils;
import com.torridex.effectsvideosk.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class ToneCurveFilter extends ContextFilter {
    /**
     * Location of the toneCurveTexture sampler, found in initProgram and pointed at unit 1 by
     * uploadCurveTexture.
     */
    protected int toneCurveTextureLocation;
    /**
     * The 2D texture that receives the 256-entry table; it is created once in the constructor and
     * reused by every upload.
     */
    private final int curveTextureId;

    /**
     * Control points with x and y scaled to 0..1, as loadCurves leaves them; null when the stream
     * could not be read.
     */
    private PointF[] masterCurve;
    private PointF[] redCurve;
    private PointF[] greenCurve;
    private PointF[] blueCurve;

    /**
     * One value per input level, equal to output level minus input level, so 0 leaves that level
     * unchanged. A table is null when its curve is null, empty or has a single point.
     */
    private ArrayList<Float> masterValues;
    private ArrayList<Float> redValues;
    private ArrayList<Float> greenValues;
    private ArrayList<Float> blueValues;

    public ToneCurveFilter(Context context, InputStream inputStream) {
        super(context);
        // loadCurves must run first because the setters read the fields it fills. Only IOException
        // is caught, so a stream holding fewer than four curves throws IndexOutOfBoundsException
        // out of this constructor.
        loadCurves(inputStream);
        setMasterCurve(masterCurve);
        setRedCurve(redCurve);
        setGreenCurve(greenCurve);
        setBlueCurve(blueCurve);
        curveTextureId = GlUtils.createTexture(GLES20.GL_TEXTURE_2D);
    }

    /**
     * Solves for the second derivative at each knot of a natural cubic spline through the sorted
     * integer points. Row j holds (x[j]-x[j-1])/6, (x[j+1]-x[j-1])/3 and (x[j+1]-x[j])/6, with the
     * change in slope at point j on the right side. The first and last rows force 0 at both ends.
     * For (0,0), (100,50), (200,200) the middle row is 16.67, 66.67, 16.67 with right side 1.0,
     * giving 0, 0.015, 0.
     */
    private ArrayList<Double> computeSecondDerivatives(Point[] points) {
        int count = points.length;
        if (count <= 1) {
            return null;
        }
        double[][] matrix = new double[count][3];
        double[] secondDerivatives = new double[count];
        matrix[0][1] = 1.0D;
        matrix[0][0] = 0.0D;
        matrix[0][2] = 0.0D;
        int j;
        Point point1;
        Point point2;

        for (j = 1; j < count - 1; j++) {
            point1 = points[j - 1];
            point2 = points[j];
            Point point3 = points[j + 1];
            matrix[j][0] = (point2.x - point1.x) / 6.0D;
            matrix[j][1] = (point3.x - point1.x) / 3.0D;
            matrix[j][2] = (point3.x - point2.x) / 6.0D;
            // Two points that share an integer x make a zero width here, and the division puts an
            // infinite or NaN value into the system.
            secondDerivatives[j] = (double) (point3.y - point2.y) / (point3.x - point2.x) - (double) (point2.y - point1.y) / (point2.x - point1.x);
        }
        secondDerivatives[0] = 0.0D;
        secondDerivatives[count - 1] = 0.0D;

        matrix[count - 1][1] = 1.0D;
        matrix[count - 1][0] = 0.0D;
        matrix[count - 1][2] = 0.0D;
        // Solve the tridiagonal system for the spline's second derivatives
        for (j = 1; j < count; ++j) {
            // Forward elimination: each row's sub-diagonal term is cancelled using the row above,
            // which updates that row's diagonal and right side.
            double d1 = matrix[j][0] / matrix[j - 1][1];
            matrix[j][1] = matrix[j][1] - matrix[j - 1][2] * d1;
            matrix[j][0] = 0.0D;
            secondDerivatives[j] = secondDerivatives[j] - secondDerivatives[j - 1] * d1;
        }
        j = count - 2;
        while (j >= 0) {
            // Back substitution cancels each super-diagonal term using the row below, leaving only
            // the diagonal, so the final loop gets each unknown by one division.
            double d = matrix[j][2] / matrix[j + 1][1];
            matrix[j][1] = matrix[j][1] - matrix[j + 1][0] * d;
            matrix[j][2] = 0.0D;
            secondDerivatives[j] = secondDerivatives[j] - secondDerivatives[j + 1] * d;
            j--;
        }
        ArrayList<Double> result = new ArrayList<>(count);
        for (j = 0; j < count; j++) {
            result.add(secondDerivatives[j] / matrix[j][1]);
        }

        return result;
    }

    /**
     * Samples the spline at every integer x from the first point's x up to the last point's x,
     * which gets the last point itself. Each y is clamped to 0..255. A curve of fewer than two
     * points gives null.
     */
    private ArrayList<Point> interpolateCurve(Point[] points) {
        ArrayList<Double> derivativeList = computeSecondDerivatives(points);
        if (derivativeList == null) return null;
        int size = derivativeList.size();
        if (size < 1) return null;
        double[] derivatives = new double[size];
        for (int i = 0; i < size; ++i) {
            derivatives[i] = derivativeList.get(i);
        }
        ArrayList<Point> curvePoints = new ArrayList<>(1 + size);// Initial capacity
        int j;
        for (j = 0; j < size - 1; j++) {
            Point point1 = points[j];
            Point point2 = points[j + 1];

            // Each segment samples integer x from its left point up to, but not including, its
            // right point, so a shared x is never emitted twice; a segment whose two points share
            // an x adds nothing.
            for (int k = point1.x; k < point2.x; ++k) {
                double t = (double) (k - point1.x) / (point2.x - point1.x);
                double oneMinusT = 1.0D - t;
                double width = (point2.x - point1.x);
                // Spline value: the straight line between the two points plus a bend from both
                // second derivatives, scaled by width squared over 6. With the example above, k =
                // 50 gives t = 0.5 and a line value of 25. The bend is -0.375 * 0.015 * 1666.67 =
                // -9.375, so y = 15.625, which is stored as 16.
                double y = point1.y * oneMinusT + point2.y * t + ((oneMinusT * oneMinusT * oneMinusT - oneMinusT) * derivatives[j] + (t * t * t - t) * derivatives[j + 1]) * (width * width / 6.0D);

                if (y > 255.0D) {
                    y = 255.0D;
                } else if (y < 0.0D) {
                    y = 0.0D;
                }
                curvePoints.add(new Point(k, (int) Math.round(y)));
            }
        }

        // The loop stops before the final x, so the last point is appended while the table is
        // short. When the points span exactly 0..255 that makes 256.
        if (curvePoints.size() < 256) {
            curvePoints.add(points[points.length - 1]);
        }
        return curvePoints;
    }

    /**
     * The lookup reads program, so it comes after super.initProgram.
     */
    @Override
    protected void initProgram() {
        super.initProgram();
        toneCurveTextureLocation = GLES20.glGetUniformLocation(program, "toneCurveTexture");
    }

    /**
     * Each setter rebuilds its table on the calling thread right away. Passing null, an empty
     * array or a single point leaves the table null, and uploadCurveTexture then skips the upload.
     */
    public void setBlueCurve(PointF[] blueCurve) {
        this.blueCurve = blueCurve;
        blueValues = buildCurveValues(this.blueCurve);
    }

    public void setGreenCurve(PointF[] greenCurve) {
        this.greenCurve = greenCurve;
        greenValues = buildCurveValues(this.greenCurve);
    }

    public void setMasterCurve(PointF[] masterCurve) {
        this.masterCurve = masterCurve;
        this.masterValues = buildCurveValues(this.masterCurve);
    }

    public void setRedCurve(PointF[] redCurve) {
        this.redCurve = redCurve;
        this.redValues = buildCurveValues(this.redCurve);
    }

    /**
     * Reads big-endian 16-bit values: one header value that is discarded, the curve count, then
     * for each curve a point count followed by its points. Curves are taken in the order master,
     * red, green, blue, and any after the fourth are parsed and then ignored.
     */
    private void loadCurves(InputStream inputStream) {
        try {
            readShort(inputStream);
            int numCurves = readShort(inputStream);
            ArrayList<PointF[]> curves = new ArrayList<>(numCurves);

            for (int i = 0; i < numCurves; i++) {
                int numPoints = readShort(inputStream);
                PointF[] points = new PointF[numPoints];

                for (int j = 0; j < numPoints; j++) {
                    // Each point is stored with y before x.
                    int y = readShort(inputStream);
                    int x = readShort(inputStream);
                    // Multiplying by 0.003921569 divides by 255, so a stored 255 becomes 1.0 and
                    // 128 becomes about 0.502.
                    points[j] = new PointF((float) x * 0.003921569F, (float) y * 0.003921569F);
                }

                curves.add(i, points);
            }

            inputStream.close();
            this.masterCurve = curves.get(0);
            this.redCurve = curves.get(1);
            this.greenCurve = curves.get(2);
            this.blueCurve = curves.get(3);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the offset table for one curve. The points are cloned before sorting, so the caller's
     * array keeps its order. They are then scaled back to 0..255 by truncation; for example, 0.5
     * becomes 127.
     */
    private ArrayList<Float> buildCurveValues(PointF[] curves) {
        if (curves != null && curves.length > 0) {
            PointF[] pointsCurve = curves.clone();

            Arrays.sort(pointsCurve, new PointXComparator(this));
            Point[] points = new Point[pointsCurve.length];

            for (int i = 0; i < curves.length; i++) {
                PointF curvePoint = pointsCurve[i];
                Point point = new Point((int) (curvePoint.x * 255F), (int) (curvePoint.y * 255F));
                points[i] = point;
            }
            ArrayList<Point> curvePoints = interpolateCurve(points);
            if (curvePoints == null) return null;
            Point firstPoint = curvePoints.get(0);

            // Levels below the first point are given output 0. For a first x of 10, the values 9
            // down to 0 are each inserted at the front, which leaves x running 0..10 in order.
            if (firstPoint.x > 0) {
                for (int i = firstPoint.x - 1; i >= 0; i--) {
                    Point newPoint = new Point(i, 0);
                    curvePoints.add(0, newPoint);
                }
            }
            Point lastPoint = curvePoints.get(curvePoints.size() - 1);

            // Levels above the last point are given output 255; for example, a last x of 250
            // appends 251 through 255.
            if (lastPoint.x < 255) {
                for (int i = 1 + lastPoint.x; i <= 255; i++) {
                    Point newPoint = new Point(i, 255);
                    curvePoints.add(newPoint);
                }
            }
            ArrayList<Float> curveValues = new ArrayList<>(curvePoints.size());

            for (Point curvePoint : curvePoints) {
                // The reference point sits on the identity line at (x, x), so the distance is just
                // |y - x|, and the sign below turns each value into y - x; for (100, 60) the value
                // is -40.
                Point originalPoint = new Point(curvePoint.x, curvePoint.x);

                float distance = (float) Math.sqrt(Math.pow(originalPoint.x - curvePoint.x, 2.0D) + Math.pow(originalPoint.y - curvePoint.y, 2.0D));

                if (originalPoint.y > curvePoint.y) distance = -distance;

                curveValues.add(distance);
            }
            return curveValues;

        } else {
            return null;
        }
    }

    /**
     * Joins two bytes big-endian and casts the result to short: 0x01, 0x02 gives 258, and 0xFF,
     * 0x00 gives -256. At end of stream both reads return -1, and the result is -1.
     */
    private short readShort(InputStream inputStream) throws IOException {
        return (short) (inputStream.read() << 8 | inputStream.read());
    }

    /**
     * Supplies the program built from the raw vertex shader and the tone-curve fragment shader
     * resources.
     */
    @Override
    protected int loadProgram(Context context) {
        return GlUtils.createProgramFromResources(context, R.raw.vertex_shader,
                R.raw.fragment_shader_ext_tone_curve);
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
    }

    /**
     * The 2D unbind acts on whichever texture unit is active at that moment.
     */
    @Override
    protected void unbindInputTexture() {
        super.unbindInputTexture();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected void setVertexAttributes(float[] mvpMatrix, FloatBuffer vertexBuffer, int coordsPerVertex, int stride, float[] texMatrix, FloatBuffer texCoordBuffer, int texCoordStride) {
        super.setVertexAttributes(mvpMatrix, vertexBuffer, coordsPerVertex, stride, texMatrix, texCoordBuffer, texCoordStride);
    }

    /**
     * Binds the curve texture on unit 1 and points the sampler there. Only when all four tables
     * hold at least 256 entries does it write the combined table. Each channel byte is the level
     * plus that channel's offset plus the master offset, clamped to 0..255; at level 100, a red
     * offset of -40 and a master offset of 10 give 70.
     */
    @Override
    protected void uploadCurveTexture(int textureId) {
        super.uploadCurveTexture(textureId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTextureId);
        GLES20.glUniform1i(toneCurveTextureLocation, 1);

        // A curve that could not be read or built leaves its table null, and nothing is uploaded.
        if (redValues != null && greenValues != null && blueValues != null && masterValues != null
                && redValues.size() >= 256 && greenValues.size() >= 256 && blueValues.size() >= 256 && masterValues.size() >= 256) {
            byte[] bytes = new byte[4 * 256];

            for (int i = 0; i < 256; i++) {
                float blue = i + blueValues.get(i);
                float blueLevel = Math.max(blue + masterValues.get(i), 0.0F);
                bytes[i * 4 + 2] = (byte) (0xff & (int) Math.min(blueLevel, 255F));

                float green = i + greenValues.get(i);
                float greenLevel = Math.max(green + masterValues.get(i), 0.0F);
                bytes[i * 4 + 1] = (byte) (0xff & (int) Math.min(greenLevel, 255F));

                float red = i + redValues.get(i);
                float redLevel = Math.max(red + masterValues.get(i), 0.0F);
                bytes[i * 4] = (byte) (0xff & (int) Math.min(redLevel, 255F));
                // A byte of -1 is 0xFF, so every entry's alpha is fully opaque.
                bytes[i * 4 + 3] = -1;
            }

            // Uploads the entries as a 256-by-1 texture with red in byte 0, green in 1 and blue in
            // 2, replacing the texture's contents on each call.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(bytes));
        }
    }
}
