/*
 * Dialog button handler that lowers the settings fragment's click counter by one, re-applies the
 * activation state and closes the dialog.
 */
package com.norremex.maker.fragments;

import android.content.DialogInterface;

class DecrementDialogListener implements DialogInterface.OnClickListener {

    final SettingsFragment fragment;
    DecrementDialogListener(SettingsFragment context) {
        fragment = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.clickCount--;
        fragment.applyActivation();
        dialog.dismiss();
    }
}
