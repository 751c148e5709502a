/*
 * Shares a selected video through a chooser, acting only when exactly one video is selected; with
 * none or several, the click is ignored.
 */
package com.torridex.effectsvideo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torridex.effectsvideosk.R;

import java.io.File;

class VideoShareListener
  implements View.OnClickListener
{
  VideoShareListener(VideoListActivity activity) {
      this.activity=activity;
  }
  final VideoListActivity activity;
  public void onClick(View v)
  {
    int count = activity.selectedIndices.size();
    if (count == 1)
    {
      int index = activity.selectedIndices.get(0);
      VideoItem video = activity.videos.get(index);
      shareVideo(activity, new File(video.getPath()));
    }
  }

  // Also the preview's share button (PreviewShareListener).
  static void shareVideo(Activity activity, File file)
  {
    // Sends a file URI, not a content URI, with type video/mp4 whatever the file's actual format.
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    intent.setType("video/mp4");
    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.common_lang_share_by)));
  }
}
