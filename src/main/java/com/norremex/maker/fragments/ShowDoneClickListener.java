/*
 * Forwards clicks to DayPageFragment.pressShowDone without the view; ButterKnife's
 * DebouncingOnClickListener base drops rapid repeat clicks before doClick runs, so a double tap
 * calls it once.
 */
package com.norremex.maker.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShowDoneClickListener extends DebouncingOnClickListener {
    final DayPageFragment_ViewBinding binding;
    final DayPageFragment fragment;

    ShowDoneClickListener(DayPageFragment_ViewBinding binding, DayPageFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.pressShowDone();
    }
}
