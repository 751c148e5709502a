package com.torridex.effectsvideo;

import android.content.DialogInterface;

/**
 * The rate prompt's "Rate": opens this app's store page and stops the prompt from coming back. If
 * no store app handles the link, the exception is swallowed.
 */
class RateNowListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateNowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.setPromptRate(activity, false);
        SettingsRateListener.openStorePage(activity);
    }
}
