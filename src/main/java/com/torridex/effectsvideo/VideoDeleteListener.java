/*
 * Asks for delete confirmation on click, but only while at least one video is selected; an empty
 * selection does nothing.
 */
package com.torridex.effectsvideo;

import android.view.View;

class VideoDeleteListener
  implements View.OnClickListener
{
  VideoDeleteListener(VideoListActivity activity) {
      this.activity=activity;
  }
  final VideoListActivity activity;
  public void onClick(View v)
  {
    if (activity.selectedIndices.size() > 0)
      activity.showDialog(VideoListActivity.DIALOG_DELETE_CONFIRM);
  }
}
