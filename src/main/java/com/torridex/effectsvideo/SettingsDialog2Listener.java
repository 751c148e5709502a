package com.torridex.effectsvideo;

import android.view.View;

/**
 * Shows SettingsActivity dialog id 2 on click.
 */
class SettingsDialog2Listener
        implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsDialog2Listener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(2);
    }
}
