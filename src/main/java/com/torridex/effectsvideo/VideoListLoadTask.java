/*
 * Loads the video list behind a loading dialog. onPreExecute shows the dialog, doInBackground
 * calls loadVideos, and onPostExecute installs the result on the activity. If the activity was
 * destroyed meanwhile, onPostExecute does nothing.
 */
package com.torridex.effectsvideo;

import com.torridex.commonlib.dialog.LoadingDialog;
import com.torridex.commonlib.task.BackgroundTask;
import com.torridex.effectsvideosk.R;

import java.util.List;

class VideoListLoadTask extends BackgroundTask
{
    VideoListLoadTask(VideoListActivity activity) {
      this.activity=activity;
    }
    final VideoListActivity activity;
  private LoadingDialog loadingDialog;
  private List<VideoItem> loadedVideos;

  protected void onPreExecute() {
    this.loadingDialog = new LoadingDialog(activity);
    this.loadingDialog.setMessage(activity.getString(R.string.common_lang_loading));
    this.loadingDialog.show();
    super.onPreExecute();
  }

  /**
   * Only loads. onPostExecute clears the old list and puts this one in its place on the main
   * thread, where the grid reads it.
   */
  protected void doInBackground() {
      loadedVideos = activity.loadVideos();
  }

  protected void onPostExecute() {
    // Skipping everything after onDestroy avoids touching released views and a null adapter.
    if (!activity.destroyed) {
      this.loadingDialog.dismiss();
      if (activity.videos != null) {
        activity.videos.clear();
      }
      activity.videos = loadedVideos;
      if (activity.needsRefresh) {
        activity.adapter.setItems(activity.videos, activity.selectedIndices);
        activity.needsRefresh = false;
      } else {
          // On the first load, builds the adapter over the shared videos and selectedIndices lists
          // and attaches the click handlers, so the grid responds only from this point on.
          activity.adapter = new VideoListAdapter(activity, activity, activity.videos, activity.selectedIndices);
          activity.videoGrid.setAdapter(activity.adapter);
          activity.videoGrid.setOnItemClickListener(activity);
          activity.videoGrid.setOnItemLongClickListener(activity);
      }
      super.onPostExecute();
    }
  }
}
