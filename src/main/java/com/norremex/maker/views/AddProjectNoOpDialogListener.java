/*
 * Dialog button handler whose onClick ignores every button, so a click gets only the dialog's own
 * default behaviour.
 */
package com.norremex.maker.views;

import android.content.DialogInterface;

class AddProjectNoOpDialogListener
        implements DialogInterface.OnClickListener {
    final AddProjectActivity activity;

    AddProjectNoOpDialogListener(AddProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface p1, int p2) {
    }
}
