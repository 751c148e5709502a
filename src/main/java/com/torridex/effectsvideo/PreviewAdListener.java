/*
 * Reacts to native ad events for the preview screen. Only a successful load of the ad the activity
 * currently holds is acted on.
 */
package com.torridex.effectsvideo;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class PreviewAdListener implements AdListener {
    final PreviewActivity activity;

    PreviewAdListener(PreviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // Callbacks for any other ad are ignored, such as one that was replaced in the meantime.
        if (activity.nativeAd != null && activity.nativeAd == ad) {
            try {
                activity.adContainer.setVisibility(View.VISIBLE);
                activity.nativeAd.unregisterView();
                // An exception in any of these steps is swallowed, so seeking is set only when
                // binding finished.
                PreviewActivity.bindNativeAd(activity.nativeAd, activity.adView, activity);
                activity.seeking=true;
            }
            catch (Exception e) {
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
