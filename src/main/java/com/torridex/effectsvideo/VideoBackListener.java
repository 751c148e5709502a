/*
 * Closes the video list on click by finishing the activity it holds.
 */
package com.torridex.effectsvideo;

import android.view.View;

class VideoBackListener
  implements View.OnClickListener
{
  VideoBackListener(VideoListActivity activity) {
      this.activity=activity;
  }
  final VideoListActivity activity;
  public void onClick(View v)
  {
    activity.finish();
  }
}
