/*
 * Dialog button handler that opens a mail app through a SENDTO intent carrying a mailto URI.
 */
package com.torridex.effectsvideo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SettingsContactListener
        implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    SettingsContactListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If no app handles the intent, startActivity throws and the exception is swallowed, so
        // the tap does nothing.
        try {
            Uri uri = Uri.parse("mailto:contact@mail.example");
            Intent email = new Intent(Intent.ACTION_SENDTO, uri);
            activity.startActivity(email);
        } catch (Exception e) {
        }
    }
}
