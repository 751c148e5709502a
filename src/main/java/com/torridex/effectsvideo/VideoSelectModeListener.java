/*
 * Enters selection mode from the select button with an empty selection, showing the selection
 * header and a count of 0. It does nothing while the list is empty.
 */
package com.torridex.effectsvideo;

import android.view.View;

class VideoSelectModeListener
  implements View.OnClickListener
{
  VideoSelectModeListener(VideoListActivity activity) {
      this.activity=activity;
  }
  final VideoListActivity activity;

  public void onClick(View v)
  {
    if ((activity.videos.size() > 0)) {
      activity.headerSelectedControls.setVisibility(View.VISIBLE);
      activity.headerUnselectControls.setVisibility(View.GONE);
      activity.selectedIndices.clear();
      activity.updateSelectedCount(0);
      activity.adapter.setSelectionMode(true);
    }
  }
}
