/*
 * Dialog button handler that cancels whichever dialog invokes it, holding the settings fragment it
 * was created for.
 */
package com.norremex.maker.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    CancelClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
