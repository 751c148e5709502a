/*
 * Runs when the delete dialog is confirmed. It deletes each selected video's file, then compacts
 * the surviving items into a new list, which the adapter receives together with the cleared
 * selection.
 */
package com.torridex.effectsvideo;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  DeleteConfirmListener(VideoListActivity activity) {
      this.activity=activity;
  }
  final VideoListActivity activity;
  public void onClick(DialogInterface dialog, int which)
  {
    int count = activity.selectedIndices.size();
    for (int i = 0; i < count; i++)
    {
      int index = activity.selectedIndices.get(i);
      VideoItem video = activity.videos.get(index);
      File file = new File(video.getPath());
      file.delete();

      // The slot is nulled rather than removed, so later selected indices still point at their
      // items. Removing index 0 first would shift the item at index 3 to index 2.
      activity.videos.set(index, null);
    }
    activity.selectedIndices.clear();

    List<VideoItem> copy = new ArrayList<>();
    for (int i = 0; i < activity.videos.size(); i++)
    {
      VideoItem video = activity.videos.get(i);
      if (video != null) {
        copy.add(video);
      }
    }
    activity.videos.clear();
    activity.videos = copy;

    activity.adapter.setItems(activity.videos, activity.selectedIndices);

    activity.updateSelectedCount(0);
  }
}
