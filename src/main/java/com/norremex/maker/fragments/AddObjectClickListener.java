/*
 * Forwards a debounced click to SelectTagDialogFragment.pressAddObject, passing the clicked view
 * along; DebouncingOnClickListener drops further clicks that arrive while one is still being
 * handled.
 */
package com.norremex.maker.fragments;

import android.view.View;

class AddObjectClickListener extends butterknife.internal.DebouncingOnClickListener {
  final SelectTagDialogFragment_ViewBinding binding;

  final SelectTagDialogFragment fragment;

  AddObjectClickListener(SelectTagDialogFragment_ViewBinding binding,
      SelectTagDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pressAddObject(view);
  }
}
