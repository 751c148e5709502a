/*
 * Stand-in for the maker's common library (com.torridex.commonlib), which no registry serves:
 * a dialog with a progress spinner and a message.
 */
package com.torridex.commonlib.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
