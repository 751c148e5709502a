package com.torridex.effectsvideo;

import android.view.View;

/**
 * Shows SettingsActivity dialog id 1 on click.
 */
class SettingsDialog1Listener
        implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsDialog1Listener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(1);
    }
}
