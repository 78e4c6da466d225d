/*
 * Debounced click handler that calls AddProjectActivity.onClickSave on each tap, without passing
 * the view; DebouncingOnClickListener drops rapid repeat clicks first.
 */
package com.norremex.maker.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddProjectDoneClickListener
        extends DebouncingOnClickListener {
    final AddProjectActivity_ViewBinding binding;

    final AddProjectActivity activity;

    AddProjectDoneClickListener(AddProjectActivity_ViewBinding binding, AddProjectActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p1) {
        this.activity.onClickSave();
    }
}
