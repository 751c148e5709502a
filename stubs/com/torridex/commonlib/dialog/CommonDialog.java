/*
 * Stand-in for the maker's common library (com.torridex.commonlib), which no registry serves:
 * an AlertDialog whose message can change each time it is shown.
 */
package com.torridex.commonlib.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class CommonDialog extends AlertDialog {

    CommonDialog(Context context) {
        super(context);
        // A message set before the dialog is built keeps the message view for later setMessage calls.
        setMessage("");
    }
}
