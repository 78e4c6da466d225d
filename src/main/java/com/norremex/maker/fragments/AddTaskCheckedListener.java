/*
 * Copies a compound button's checked state into AddTaskMenuFragment.applyToAllRepeats on every
 * change, so the flag holds the last toggled value.
 */
package com.norremex.maker.fragments;

import android.widget.CompoundButton;

class AddTaskCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AddTaskMenuFragment fragment;

    AddTaskCheckedListener(AddTaskMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.applyToAllRepeats = isChecked;
    }
}
