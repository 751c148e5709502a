/*
 * Closes the preview screen when the attached view is clicked, by finishing the activity it was
 * given.
 */
package com.torridex.effectsvideo;

import android.view.View;

class PreviewFinishListener
  implements View.OnClickListener
{
  PreviewFinishListener(PreviewActivity activity) {
      this.activity=activity;
  }
  final PreviewActivity activity;
  public void onClick(View v)
  {
    activity.finish();
  }
}
