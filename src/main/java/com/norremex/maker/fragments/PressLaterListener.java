/*
 * Passes a debounced click to FeedbackDialogFragment.pressLater without the clicked view; further
 * clicks that arrive while one is being handled are dropped.
 */
package com.norremex.maker.fragments;

import android.view.View;

class PressLaterListener extends butterknife.internal.DebouncingOnClickListener {
  final FeedbackDialogFragment_ViewBinding binding;

  final FeedbackDialogFragment fragment;

  PressLaterListener(FeedbackDialogFragment_ViewBinding binding,
      FeedbackDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pressLater();
  }
}
