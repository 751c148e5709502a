/*
 * Stand-in for the maker's common library (com.torridex.commonlib), which no registry serves.
 */
package com.torridex.commonlib.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class CommonDialogBuilder {
    private final Context context;
    private final CommonDialog dialog;

    public CommonDialogBuilder(Context context) {
        this.context = context;
        dialog = new CommonDialog(context);
    }

    public CommonDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public CommonDialogBuilder setIcon(int iconId) {
        dialog.setIcon(iconId);
        return this;
    }

    public CommonDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(textId), listener);
        return this;
    }

    public CommonDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(textId), listener);
        return this;
    }

    public CommonDialog create() {
        return dialog;
    }
}
