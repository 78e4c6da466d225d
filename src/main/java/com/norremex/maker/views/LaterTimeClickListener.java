/*
 * Forwards a click on a snooze-time button to ReminderActivity.pressLaterTime, handing over the
 * clicked view as a Button.
 */
package com.norremex.maker.views;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class LaterTimeClickListener extends DebouncingOnClickListener {

  final ReminderActivity_ViewBinding binding;
  final ReminderActivity activity;

  LaterTimeClickListener(ReminderActivity_ViewBinding binding, ReminderActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Utils.castParam throws IllegalStateException, naming doClick and pressLaterTime, if the
    // clicked view is not a Button.
    activity.pressLaterTime(
      Utils.castParam(view, "doClick", 0, "pressLaterTime", 0, Button.class)
    );
  }
}
