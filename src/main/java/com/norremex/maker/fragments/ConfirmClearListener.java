/*
 * Dialog button handler that calls AppHelper.openAppStore with the fragment's context only when
 * the positive button is pressed; any other button does nothing here.
 */
package com.norremex.maker.fragments;

import android.content.DialogInterface;

import com.norremex.maker.helpers.AppHelper;

class ConfirmClearListener implements DialogInterface.OnClickListener {
    final SettingsFragment settingsFragment;

    ConfirmClearListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            AppHelper.openAppStore(settingsFragment.getContext());
        }
    }
}
