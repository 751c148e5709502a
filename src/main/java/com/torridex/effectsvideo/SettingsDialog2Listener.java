package com.torridex.effectsvideo;

import android.view.View;

/**
 * Shows the SettingsActivity feedback dialog on click.
 */
class SettingsDialog2Listener
        implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsDialog2Listener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(SettingsActivity.DIALOG_FEEDBACK);
    }
}
