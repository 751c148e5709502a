/*
 * Shares the app itself. A plain-text send intent carries a message built from the app name and a
 * store link for this package, and is offered through a chooser.
 */
package com.torridex.effectsvideo;

import android.content.Intent;
import android.view.View;

import com.torridex.effectsvideosk.R;

class SettingsShareListener
        implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsShareListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String appName = activity.getResources().getString(R.string.app_name);
        // The link uses the runtime package name, so it follows whatever package the app is built
        // as.
        String appLink = "market://details?id=" + activity.getPackageName();
        String message = activity.getResources().getString(R.string.common_lang_share_message, appName, appLink);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.common_lang_share)));
    }
}
