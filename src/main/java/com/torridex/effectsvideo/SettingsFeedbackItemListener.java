/*
 * Keeps the settings activity it was built with. Activity.showDialog creates this dialog on first
 * use and then reuses it.
 */
package com.torridex.effectsvideo;

import android.view.View;

/**
 * Shows the SettingsActivity feedback dialog on click.
 */
class SettingsFeedbackItemListener
        implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsFeedbackItemListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(SettingsActivity.DIALOG_FEEDBACK);
    }
}
