/*
 * Forwards a debounced click to SelectTagDialogFragment.pressSwitchAlarm; Utils.castParam first
 * casts the view to Button and throws IllegalStateException, naming both methods, if the view is
 * not a Button.
 */
package com.norremex.maker.fragments;

import android.view.View;
import android.widget.Button;

class SwitchAlarmClickListener extends butterknife.internal.DebouncingOnClickListener {
  final SelectTagDialogFragment_ViewBinding binding;

  final SelectTagDialogFragment fragment;

  SwitchAlarmClickListener(SelectTagDialogFragment_ViewBinding binding,
      SelectTagDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pressSwitchAlarm(butterknife.internal.Utils.castParam(view, "doClick", 0, "pressSwitchAlarm", 0, Button.class));
  }
}
