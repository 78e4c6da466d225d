/*
 * Routes a debounced click to SelectTagDialogFragment.pressCancel with the clicked view, the same
 * handler CancelClickListener2 calls, so both listeners end in one cancel path.
 */
package com.norremex.maker.fragments;

import android.view.View;

class CancelButtonClickListener extends butterknife.internal.DebouncingOnClickListener {
  final SelectTagDialogFragment_ViewBinding binding;

  final SelectTagDialogFragment fragment;

  CancelButtonClickListener(SelectTagDialogFragment_ViewBinding binding,
      SelectTagDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pressCancel(view);
  }
}
