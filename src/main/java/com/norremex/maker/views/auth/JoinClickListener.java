/*
 * Debounced click handler for the join button that starts the sign-in flow through
 * JoinEnevoActivity.pressJoinEnevo.
 */
package com.norremex.maker.views.auth;

import android.view.View;

class JoinClickListener extends butterknife.internal.DebouncingOnClickListener {
  final JoinEnevoActivity_ViewBinding binding;
  final JoinEnevoActivity activity;

  JoinClickListener(JoinEnevoActivity_ViewBinding binding, JoinEnevoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.pressJoinEnevo();
  }
}
