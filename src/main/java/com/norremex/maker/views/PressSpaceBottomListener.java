/*
 * Debounced click handler that passes the clicked view to AddTaskActivity.pressSpaceBottom;
 * ButterKnife's base class ignores further clicks until the main thread re-enables it.
 */
package com.norremex.maker.views;

import android.view.View;

class PressSpaceBottomListener extends butterknife.internal.DebouncingOnClickListener {
  final AddTaskActivity_ViewBinding binding;
  final AddTaskActivity activity;

  PressSpaceBottomListener(AddTaskActivity_ViewBinding binding, AddTaskActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.pressSpaceBottom(view);
  }
}
