package com.torridex.effectsvideo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The settings rate dialog's "Rate": opens this app's store page. If no store app handles the
 * link, the exception is swallowed.
 */
class SettingsRateListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsRateListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        openStorePage(activity);
    }

    // Also the rate prompt's "Rate" (RateNowListener).
    static void openStorePage(Activity activity) {
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
        }
    }
}
