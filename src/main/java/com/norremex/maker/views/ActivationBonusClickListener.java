/*
 * Debounced click handler that forwards each tap, with the tapped view, to
 * ActivationActivity.onClickBonus; DebouncingOnClickListener drops rapid repeat clicks before
 * doClick runs.
 */
package com.norremex.maker.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActivationBonusClickListener
        extends DebouncingOnClickListener {
    final ActivationActivity_ViewBinding binding;

    final ActivationActivity activity;

    ActivationBonusClickListener(ActivationActivity_ViewBinding binding, ActivationActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p1) {
        activity.onClickBonus(p1);
    }
}
