/*
 * Forwards clicks to AddTaskMenuFragment.pressReminders with the clicked view; ButterKnife's
 * DebouncingOnClickListener base drops rapid repeat clicks before doClick runs.
 */
package com.norremex.maker.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RemindersClickListener extends DebouncingOnClickListener {
    final AddTaskMenuFragment_ViewBinding binding;
    final AddTaskMenuFragment fragment;

    RemindersClickListener(AddTaskMenuFragment_ViewBinding binding, AddTaskMenuFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.pressReminders(view);
    }
}
