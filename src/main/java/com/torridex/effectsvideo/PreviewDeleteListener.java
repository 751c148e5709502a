/*
 * Holds the preview activity. Activity.showDialog has it build this dialog on first use and reuse
 * it afterwards.
 */
package com.torridex.effectsvideo;

import android.view.View;

/**
 * Shows the PreviewActivity delete dialog on click.
 */
class PreviewDeleteListener
        implements View.OnClickListener {
    final PreviewActivity activity;

    PreviewDeleteListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(PreviewActivity.DIALOG_DELETE);
    }
}
