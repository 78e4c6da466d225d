/*
 * Debounced click handler that forwards each tap, with the tapped view, to
 * AddProjectActivity.onClick; DebouncingOnClickListener drops rapid repeat clicks before doClick
 * runs.
 */
package com.norremex.maker.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddProjectSaveClickListener
        extends DebouncingOnClickListener {
    final AddProjectActivity_ViewBinding binding;

    final AddProjectActivity activity;

    AddProjectSaveClickListener(AddProjectActivity_ViewBinding binding, AddProjectActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p1) {
        activity.onClick(p1);
    }
}
