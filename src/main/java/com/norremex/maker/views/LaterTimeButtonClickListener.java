/*
 * Debounced click handler that forwards a press to ReminderActivity.pressLaterTime, after casting
 * the clicked view to Button.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class LaterTimeButtonClickListener extends DebouncingOnClickListener {

    final ReminderActivity activity;
    final ReminderActivity_ViewBinding binding;

    LaterTimeButtonClickListener(ReminderActivity_ViewBinding binding, ReminderActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // castParam throws if the view is not a Button; the method names and indexes only label
        // that error message.
        activity.pressLaterTime(Utils.castParam(view, "doClick", 0, "pressLaterTime", 0, Button.class));
    }
}
