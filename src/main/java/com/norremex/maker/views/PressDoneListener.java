/*
 * Passes a click to ReminderActivity.pressDone, which marks the task done and closes the reminder;
 * the debouncing base drops rapid repeat clicks.
 */
package com.norremex.maker.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PressDoneListener extends DebouncingOnClickListener {

  final ReminderActivity_ViewBinding binding;
  final ReminderActivity activity;

  PressDoneListener(ReminderActivity_ViewBinding binding, ReminderActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.pressDone(view);
  }
}
