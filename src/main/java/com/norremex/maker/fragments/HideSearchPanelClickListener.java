/*
 * Forwards debounced clicks to TabTodayFragment.hideSearchPanel, which takes no view; the
 * DebouncingOnClickListener base drops rapid repeat clicks, so a quick double tap calls
 * hideSearchPanel once.
 */
package com.norremex.maker.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HideSearchPanelClickListener extends DebouncingOnClickListener {
    final TabTodayFragment_ViewBinding binding;
    final TabTodayFragment fragment;

    HideSearchPanelClickListener(TabTodayFragment_ViewBinding binding, TabTodayFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.hideSearchPanel();
    }
}
