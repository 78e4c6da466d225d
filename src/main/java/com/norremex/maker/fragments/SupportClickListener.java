/*
 * Forwards each click that DebouncingOnClickListener lets through to
 * SettingsFragment.onClickSupport with the clicked view, so taps repeated before the debounce
 * resets are dropped.
 */
package com.norremex.maker.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SupportClickListener extends DebouncingOnClickListener {
    final SettingsFragment_ViewBinding binding;
    final SettingsFragment settingsFragment;

    SupportClickListener(SettingsFragment_ViewBinding binding, SettingsFragment settingsFragment) {
        this.binding = binding;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void doClick(View view) {
        settingsFragment.onClickSupport(view);
    }
}
