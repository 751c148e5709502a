/*
 * Maps a numeric index to a newly built FilterDrawer, constructing a fresh object on every call.
 * Indices 1 to 40 each pick a concrete filter. Some get a fixed constructor argument, some a
 * lookup bitmap decoded from a drawable, and some a tone-curve stream opened from a raw resource.
 * Every other index falls back to a ContextFilter. All bitmap decoding and stream opening happens
 * here, on the thread that calls the factory.
 */
package com.torridex.effectsvideo.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.torridex.effectsvideosk.R;

public class FilterFactory {

    /**
     * Every branch of the switch assigns filterDrawer, so the result is the object built in the
     * chosen branch. Calling twice with one index gives two separate filters, each with its own
     * decoded bitmap or parsed stream where the branch makes one. The Context serves both resource
     * access and the constructors that take it.
     */
    public static FilterDrawer createFilter(int index, Context context){
        FilterDrawer filterDrawer;
        switch (index) {
            case 1: {
                filterDrawer = new GrayscaleFilter(context);
            }
            break;
            case 2: {
                filterDrawer = new SepiaFilter(context);
            }
            break;
            case 3: {
                filterDrawer = new InvertFilter(context);
            }
            break;
            case 4: {
                filterDrawer = new VignetteFilter(context);
            }
            break;
            case 5: {
                // The saturation and exposure filters take no Context and are built with fixed
                // values, so this factory cannot produce them with any other setting.
                filterDrawer = new SaturationFilter(0.5f);
            }
            break;
            case 6: {
                filterDrawer = new ExposureFilter(0.25f);
            }
            break;
            case 7: {
                filterDrawer = new ColorMatrixFilter();
            }
            break;
            case 8: {
                // Index 8 and indices 21 through 29 all build a LookupTableFilter and differ only
                // in the drawable decoded into its bitmap. The decode runs synchronously right
                // here, so each call reads and decodes the image again.
                filterDrawer = new LookupTableFilter();
                ((LookupTableFilter) filterDrawer).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_besttime));
            }
            break;
            case 9: {
                filterDrawer = new WhiteBalanceFilter();
            }
            break;
            case 10: {
                filterDrawer = new SkinWhiteningFilter();
            }
            break;
            case 11: {
                filterDrawer = new BlurFilter(context);
            }
            break;
            case 12: {
                filterDrawer = new SharpenFilter(context);
            }
            break;
            case 13: {
                filterDrawer = new HueFilter(context);
            }
            break;
            case 14: {
                filterDrawer = new ToasterFilter(context);
            }
            break;
            case 15: {
                filterDrawer = new PixelateFilter(context);
            }
            break;
            case 16: {
                filterDrawer = new ColorBalanceFilter(context);
            }
            break;
            case 17: {
                filterDrawer = new WarmFilter(context);
            }
            break;
            case 18: {
                filterDrawer = new CoolFilter(context);
            }
            break;
            case 19: {
                filterDrawer = new SketchFilter(context);
            }
            break;
            case 20: {
                filterDrawer = new CartoonFilter(context);
            }
            break;
            case 21: {
                filterDrawer = new LookupTableFilter();
                ((LookupTableFilter) filterDrawer).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
            }
            break;
            case 22: {
                filterDrawer = new LookupTableFilter();
                ((LookupTableFilter) filterDrawer).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_leaf));
            }
            break;
            case 23: {
                filterDrawer = new LookupTableFilter();
                ((LookupTableFilter) filterDrawer).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_sea));
            }
            break;
            case 24: {
                filterDrawer = new LookupTableFilter();
                ((LookupTableFilter) filterDrawer).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_onlyred));
            }
            break;
            case 25: {
                filterDrawer = new LookupTableFilter();
                ((LookupTableFilter) filterDrawer).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_duck));
            }
            break;
            case 26: {
                filterDrawer = new LookupTableFilter();
                ((LookupTableFilter) filterDrawer).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_mars));
            }
            break;
            case 27: {
                filterDrawer = new LookupTableFilter();
                ((LookupTableFilter) filterDrawer).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_yellow));
            }
            break;
            case 28: {
                filterDrawer = new LookupTableFilter();
                ((LookupTableFilter) filterDrawer).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_dream));
            }
            break;
            case 29: {
                filterDrawer = new LookupTableFilter();
                ((LookupTableFilter) filterDrawer).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_memory));
            }
            break;
            case 30: {
                // ToneCurveFilter's constructor parses the curves from this stream and closes it
                // after reading them. Indices 30, 34, 35 and 36 use cross_1, cross_4, cross_2 and
                // cross_3 in that order, so the index and the file number do not follow each
                // other.
                filterDrawer = new ToneCurveFilter(context, context.getResources().openRawResource(R.raw.cross_1));
            }
            break;
            case 31: {
                filterDrawer = new MirrorFilter(context);
            }
            break;
            case 32: {
                filterDrawer = new DistortionFilter(context);
            }
            break;
            case 33: {
                filterDrawer = new RippleFilter(context);
            }
            break;
            case 34: {
                filterDrawer = new ToneCurveFilter(context, context.getResources().openRawResource(R.raw.cross_4));
            }
            break;
            case 35: {
                filterDrawer = new ToneCurveFilter(context, context.getResources().openRawResource(R.raw.cross_2));
            }
            break;
            case 36: {
                filterDrawer = new ToneCurveFilter(context, context.getResources().openRawResource(R.raw.cross_3));
            }
            break;
            case 37: {
                filterDrawer = new CrossHatchFilter();
            }
            break;
            case 38: {
                filterDrawer = new RotateFilter(90f);
            }
            break;
            case 39: {
                filterDrawer = new FlipFilter();
            }
            break;
            case 40: {
                filterDrawer = new SwirlFilter();
            }
            break;
            // Any index outside 1 to 40, such as 0, a negative number or 41, lands here and yields
            // a ContextFilter, never an exception or null.
            default: {
                filterDrawer = new ContextFilter(context);
            }
            break;
        }
        return filterDrawer;

    }
}
