package com.torridex.effectsvideo;

import com.torridex.commonlib.util.CommonUtils;
import com.torridex.effectsvideosk.R;

/**
 * Returns the preview controls to the start: playState TASK_PAUSE, time 0, play icon, seek bar 0. It
 * touches views, so it must run on the UI thread.
 */
class PreviewResetProgressTask
  implements Runnable
{
  PreviewResetProgressTask(PreviewActivity activity) {
      this.activity=activity;
  }
  final PreviewActivity activity;

  public void run()
  {
    activity.playState = PreviewActivity.TASK_PAUSE;
    activity.currentTimeText.setText(CommonUtils.formatTime(0));
    activity.playPauseButton.setImageResource(R.drawable.ic_play);
    activity.seekBar.setProgress(0);
  }
}
