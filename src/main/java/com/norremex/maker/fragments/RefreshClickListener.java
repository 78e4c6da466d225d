/*
 * Set by TutorialListFragment_ViewBinding on btn_refresh; forwards each debounced click with its
 * view to TutorialListFragment.onClickRefresh, which rebuilds the tutorial list from the stored
 * config.
 */
package com.norremex.maker.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RefreshClickListener extends DebouncingOnClickListener {
    final TutorialListFragment_ViewBinding binding;
    final TutorialListFragment fragment;

    RefreshClickListener(TutorialListFragment_ViewBinding binding, TutorialListFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickRefresh(view);
    }
}
