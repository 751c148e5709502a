/*
 * Pauses the preview activity's video view when run, wherever a Runnable is expected.
 */
package com.torridex.effectsvideo;

class PreviewPauseTask
  implements Runnable
{
  PreviewPauseTask(PreviewActivity activity) {
      this.activity=activity;
  }
  final PreviewActivity activity;

  public void run()
  {
    activity.videoView.pause();
  }
}
