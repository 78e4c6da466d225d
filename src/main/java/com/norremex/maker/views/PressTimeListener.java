/*
 * Debounced click handler that passes the clicked view to AddTaskActivity.pressTime; ButterKnife's
 * base class ignores repeat clicks that arrive before it is re-enabled.
 */
package com.norremex.maker.views;

import android.view.View;

class PressTimeListener extends butterknife.internal.DebouncingOnClickListener {
  final AddTaskActivity_ViewBinding binding;
  final AddTaskActivity activity;

  PressTimeListener(AddTaskActivity_ViewBinding binding, AddTaskActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.pressTime(view);
  }
}
