/*
 * Handles a dialog button by storing false for Prompt_Rate, so AppPreferences.isPromptRate returns
 * false afterwards, whichever button index was pressed.
 */
package com.torridex.effectsvideo;

import android.content.DialogInterface;

class PromptDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    PromptDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.setPromptRate(activity, false);
    }
}
