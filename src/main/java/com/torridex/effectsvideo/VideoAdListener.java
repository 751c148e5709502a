/*
 * Switches the list screen between its native ad and its banner ad as the native ad loads or
 * fails. Callbacks for any ad other than the activity's current one are ignored.
 */
package com.torridex.effectsvideo;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class VideoAdListener implements AdListener {
    final VideoListActivity activity;

    VideoAdListener(VideoListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onError(Ad ad, AdError adError) {
        // On failure the native container is hidden and the banner, if there is one, is shown
        // instead.
        if (activity.nativeAd != null && activity.nativeAd == ad) {
            activity.nativeAdContainer.setVisibility(View.GONE);
            if (activity.bannerAd != null)
                activity.bannerAd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {

        if (activity.nativeAd != null && activity.nativeAd == ad) {
            try {
                if (activity.bannerAd != null)
                    activity.bannerAd.setVisibility(View.GONE);
                activity.nativeAdContainer.setVisibility(View.VISIBLE);
                activity.nativeAd.unregisterView();
                VideoListActivity.bindNativeAd(activity.nativeAd, activity.nativeAdContainerInner, activity);
                // adLoaded tells VideoHideAdTask not to fall back to the banner. It stays false if
                // any step above throws.
                activity.adLoaded = true;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
