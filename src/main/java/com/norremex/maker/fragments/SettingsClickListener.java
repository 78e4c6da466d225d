/*
 * Forwards each click that DebouncingOnClickListener lets through to SettingsFragment.onClick,
 * which takes no arguments, so the clicked view is not passed on.
 */
package com.norremex.maker.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsClickListener extends DebouncingOnClickListener {
    final SettingsFragment_ViewBinding binding;
    final SettingsFragment settingsFragment;

    SettingsClickListener(SettingsFragment_ViewBinding binding, SettingsFragment settingsFragment) {
        this.binding = binding;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void doClick(View view) {
        settingsFragment.onClick();
    }
}
