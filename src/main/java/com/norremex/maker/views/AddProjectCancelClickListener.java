/*
 * Debounced click handler that forwards each tap, with the tapped view, to
 * AddProjectActivity.onClickCancel; DebouncingOnClickListener drops rapid repeat clicks before
 * doClick runs.
 */
package com.norremex.maker.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddProjectCancelClickListener
        extends DebouncingOnClickListener {
    final AddProjectActivity_ViewBinding binding;

    final AddProjectActivity activity;

    AddProjectCancelClickListener(AddProjectActivity_ViewBinding binding, AddProjectActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p1) {
        activity.onClickCancel(p1);
    }
}
