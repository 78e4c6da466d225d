/*
 * Debounced click handler for the sign-out button that calls JoinEnevoActivity.onViewClicked and
 * ignores rapid repeat clicks.
 */
package com.norremex.maker.views.auth;

import android.view.View;

class SignOutClickListener extends butterknife.internal.DebouncingOnClickListener {
  final JoinEnevoActivity_ViewBinding binding;
  final JoinEnevoActivity activity;

  SignOutClickListener(JoinEnevoActivity_ViewBinding binding, JoinEnevoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked();
  }
}
