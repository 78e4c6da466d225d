/*
 * Forwards each click that DebouncingOnClickListener lets through to
 * SettingsFragment.onClickSettins with the clicked view, so taps repeated before the debounce
 * resets are dropped.
 */
package com.norremex.maker.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsMenuClickListener extends DebouncingOnClickListener {
    final SettingsFragment_ViewBinding binding;
    final SettingsFragment settingsFragment;

    SettingsMenuClickListener(SettingsFragment_ViewBinding binding, SettingsFragment settingsFragment) {
        this.binding = binding;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void doClick(View view) {
        settingsFragment.onClickSettins(view);
    }
}
