package com.torridex.effectsvideo;

import android.view.View;

import java.io.File;

/**
 * Shares the previewed file as video/mp4 through a chooser.
 */
class PreviewShareListener implements View.OnClickListener {
    final PreviewActivity activity;

    PreviewShareListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoShareListener.shareVideo(activity, new File(activity.videoPath));
    }
}
