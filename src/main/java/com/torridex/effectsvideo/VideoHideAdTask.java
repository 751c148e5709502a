/*
 * Delayed fallback: if no native ad has loaded yet, it destroys and drops the pending native ad,
 * hides its container and shows the banner when there is one.
 */
package com.torridex.effectsvideo;

import android.view.View;

class VideoHideAdTask
  implements Runnable
{
  VideoHideAdTask(VideoListActivity activity) {
      this.activity=activity;
  }
  final VideoListActivity activity;

  public void run()
  {
      if (!activity.adLoaded) {
          if (activity.nativeAd != null) {
              activity.nativeAd.destroy();
              activity.nativeAd = null;
          }
          if(activity.nativeAdContainer !=null) {
              activity.nativeAdContainer.setVisibility(View.GONE);
          }
          if (activity.bannerAd != null)
              activity.bannerAd.setVisibility(View.VISIBLE);
      }
  }
}
