/*
 * Debounced click handler that forwards each tap, with the tapped view, to
 * ActivationActivity.onClickActivateYear; DebouncingOnClickListener drops rapid repeat clicks
 * before doClick runs.
 */
package com.norremex.maker.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivationYearClickListener
        extends DebouncingOnClickListener {
    final ActivationActivity_ViewBinding binding;

    final ActivationActivity activity;

    ActivationYearClickListener(ActivationActivity_ViewBinding binding, ActivationActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p1) {
        activity.onClickActivateYear(p1);
    }
}
