package com.torridex.effectsvideo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torridex.effectsvideosk.R;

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
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.videoPath)));
        intent.setType("video/mp4");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.common_lang_share_by)));
    }
}
