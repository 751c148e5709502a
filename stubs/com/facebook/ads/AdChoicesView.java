/*
 * Plain stand-in for the Facebook Audience Network SDK: ad services are not rebuilt.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAd ad) {
        super(context);
    }
}
