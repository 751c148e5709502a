/*
 * Stand-in for the maker's common library (com.torridex.commonlib), which no registry serves:
 * a message dialog with up to three buttons, built on AlertDialog.
 */
package com.torridex.commonlib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogBuilder {
    /** Icon types 0 (information) and 1, 2 (the rate and feedback prompts). */
    private static final int[] ICONS = {android.R.drawable.ic_dialog_info,
            android.R.drawable.btn_star_big_on, android.R.drawable.ic_dialog_email};

    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder setIconType(int type) {
        builder.setIcon(ICONS[type]);
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public DialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(textId, listener);
        return this;
    }

    public Dialog create() {
        return builder.create();
    }
}
