/*
 * Forwards clicks to AddTaskMenuFragment.pressDelete with the clicked view, after ButterKnife's
 * DebouncingOnClickListener base has dropped rapid repeat clicks, so a quick double tap calls
 * pressDelete once.
 */
package com.norremex.maker.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeleteClickListener extends DebouncingOnClickListener {
    final AddTaskMenuFragment_ViewBinding binding;
    final AddTaskMenuFragment fragment;

    DeleteClickListener(AddTaskMenuFragment_ViewBinding binding, AddTaskMenuFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.pressDelete(view);
    }
}
