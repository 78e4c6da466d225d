/*
 * Debounced click listener that hands the clicked view to ReminderActivity.pressCellTap without a
 * cast, so any view type is accepted.
 */
package com.norremex.maker.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PressCellTapListener extends DebouncingOnClickListener {
    final ReminderActivity activity;
    final ReminderActivity_ViewBinding binding;

    PressCellTapListener(ReminderActivity_ViewBinding binding, ReminderActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.pressCellTap(view);
    }
}
