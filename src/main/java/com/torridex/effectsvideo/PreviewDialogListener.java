package com.torridex.effectsvideo;

import android.view.View;

/**
 * Shows PreviewActivity dialog id 0 on click.
 */
class PreviewDialogListener
        implements View.OnClickListener {
    final PreviewActivity activity;

    PreviewDialogListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(0);
    }
}
