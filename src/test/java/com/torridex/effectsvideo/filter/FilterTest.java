/*
 * Checks under Robolectric that FilterFactory.createFilter turns each effect number from 0 to 41
 * into the expected FilterDrawer class and falls back to ContextFilter for -1. It also checks that
 * ToneCurveFilter reads four 256-entry curves from each cross_ raw resource and that a failing or
 * minimal stream still draws. Last, it checks that LookupTableFilter gets a texture id only after
 * a draw. Every drawer is driven through an EffectFilter, which holds the input texture and draws
 * with whichever drawer was set last. Private state is read by name through ReflectionHelpers, so
 * renaming masterValues, redValues, greenValues, blueValues or bitmap breaks these tests.
 */
package com.torridex.effectsvideo.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.torridex.effectsvideo.gl.EffectFilter;
import com.torridex.effectsvideosk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** The effects: which drawer each number builds, the tone curves and the lookup bitmap. Robolectric's GL calls do nothing. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachEffectNumberBuildsItsDrawerAndItDraws() {
        // Index n holds the class expected for effect n: 8 and 21 to 29 are LookupTableFilter, and
        // 30 and 34 to 36 are ToneCurveFilter. Inserting or reordering an effect in the factory
        // shifts every later entry.
        Class<?>[] expected = {ContextFilter.class,
                GrayscaleFilter.class, SepiaFilter.class, InvertFilter.class, VignetteFilter.class,
                SaturationFilter.class, ExposureFilter.class, ColorMatrixFilter.class, LookupTableFilter.class,
                WhiteBalanceFilter.class, SkinWhiteningFilter.class, BlurFilter.class, SharpenFilter.class,
                HueFilter.class, ToasterFilter.class, PixelateFilter.class, ColorBalanceFilter.class,
                WarmFilter.class, CoolFilter.class, SketchFilter.class, CartoonFilter.class,
                LookupTableFilter.class, LookupTableFilter.class, LookupTableFilter.class, LookupTableFilter.class,
                LookupTableFilter.class, LookupTableFilter.class, LookupTableFilter.class, LookupTableFilter.class,
                LookupTableFilter.class, ToneCurveFilter.class, MirrorFilter.class, DistortionFilter.class,
                RippleFilter.class, ToneCurveFilter.class, ToneCurveFilter.class, ToneCurveFilter.class,
                CrossHatchFilter.class, RotateFilter.class, FlipFilter.class, SwirlFilter.class,
                ContextFilter.class};
        // A single EffectFilter serves every drawer, so the texture id read once here is passed to
        // each draw.
        EffectFilter filter = new EffectFilter(FilterFactory.createFilter(0, context));
        int texture = filter.getTextureId();
        for (int n = 0; n < expected.length; n++) {
            FilterDrawer drawer = FilterFactory.createFilter(n, context);
            assertEquals("effect " + n, expected[n], drawer.getClass());
            filter.setDrawer(drawer);
            // Setting the size through getDrawer only reaches the new drawer if setDrawer stored
            // it.
            filter.getDrawer().setOutputSize(720, 1280);
            filter.draw(texture, filter.matrix);
        }
        // A number below the range gives the plain ContextFilter rather than throwing.
        assertEquals(ContextFilter.class, FilterFactory.createFilter(-1, context).getClass());
    }

    @Test
    public void aToneCurveFileGivesFourCurvesOfEveryLevel() {
        for (int raw : new int[]{R.raw.cross_1, R.raw.cross_2, R.raw.cross_3, R.raw.cross_4}) {
            ToneCurveFilter filter = new ToneCurveFilter(context, context.getResources().openRawResource(raw));
            boolean changes = false;
            for (String curve : new String[]{"masterValues", "redValues", "greenValues", "blueValues"}) {
                // The curve is read from the private field of that name and must hold one value
                // per 8-bit level, 256 in all.
                List<Float> values = ReflectionHelpers.getField(filter, curve);
                assertEquals(256, values.size());
                for (float value : values) {
                    // A single non-zero value in any of a file's four curves is enough, so only a
                    // parse that leaves every list all zero fails.
                    changes |= value != 0f;
                }
            }
            assertTrue(changes);
        }
    }

    @Test
    public void aCurveStreamThatFailsOrHasOnePointPerCurveStillDraws() throws Exception {
        // Every read throws, and the test declares Exception, so it fails if the IOException
        // escapes the constructor or the draw.
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        };
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The second stream is big-endian shorts: a leading 1 and 4, then for each of four curves
        // a point count of 1 and the single point (128, 128).
        out.writeShort(1);
        out.writeShort(4);
        for (int curve = 0; curve < 4; curve++) {
            out.writeShort(1);
            out.writeShort(128);
            out.writeShort(128);
        }
        for (InputStream in : new InputStream[]{failing, new ByteArrayInputStream(bytes.toByteArray())}) {
            ToneCurveFilter filter = new ToneCurveFilter(context, in);
            // Texture 0 and an all-zero matrix are enough, because the test asserts nothing about
            // the output, only that no exception escapes.
            new EffectFilter(filter).draw(0, new float[16]);
        }
    }

    @Test
    public void aLookupBitmapReachesATextureOnTheNextDraw() {
        // The cast holds only while effect 8 maps to LookupTableFilter, as in the table above.
        LookupTableFilter filter = (LookupTableFilter) FilterFactory.createFilter(8, context);
        Bitmap lookup = ReflectionHelpers.getField(filter, "bitmap");
        assertEquals(512, lookup.getWidth());
        // The bitmap exists right after construction, but the id is still -1 until a draw.
        assertEquals(-1, filter.textureId);
        new EffectFilter(filter).draw(0, new float[16]);
        // Any value other than -1 passes, so this shows that the draw ran the upload step, not
        // that the id names a real GL texture.
        assertNotEquals(-1, filter.textureId);
    }
}
