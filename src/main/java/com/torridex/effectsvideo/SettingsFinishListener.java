/*
 * Closes the settings screen on click by finishing the activity passed in at construction.
 */
package com.torridex.effectsvideo;

import android.view.View;

class SettingsFinishListener
        implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsFinishListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
