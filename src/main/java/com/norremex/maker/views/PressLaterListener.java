/*
 * Passes a click to ReminderActivity.pressLater, which only makes layoutMute visible; the
 * debouncing base drops rapid repeat clicks.
 */
package com.norremex.maker.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PressLaterListener extends DebouncingOnClickListener {

  final ReminderActivity_ViewBinding binding;
  final ReminderActivity activity;

  PressLaterListener(ReminderActivity_ViewBinding binding, ReminderActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.pressLater(view);
  }
}
