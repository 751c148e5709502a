package com.torridex.effectsvideo;

import android.view.View;

/**
 * Shows the SettingsActivity rate dialog on click.
 */
class SettingsDialog1Listener
        implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsDialog1Listener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(SettingsActivity.DIALOG_RATE);
    }
}
