/*
 * Long-press handler that opens the settings fragment's activation code dialog and returns true so
 * the press counts as consumed.
 */
package com.norremex.maker.fragments;

import android.view.View;

class SettingsLongClickListener implements View.OnLongClickListener {

    final SettingsFragment fragment;

    SettingsLongClickListener(SettingsFragment context) {
        fragment = context;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showActivationCodeDialog();
        return true;
    }
}
