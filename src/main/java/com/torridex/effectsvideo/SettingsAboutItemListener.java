/*
 * Keeps the settings activity it was built with. Activity.showDialog creates this dialog once and
 * reuses it afterwards.
 */
package com.torridex.effectsvideo;

import android.view.View;

/**
 * Shows the SettingsActivity about dialog on click.
 */
class SettingsAboutItemListener
        implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsAboutItemListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(SettingsActivity.DIALOG_ABOUT);
    }
}
