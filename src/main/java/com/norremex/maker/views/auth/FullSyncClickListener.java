/*
 * Debounced click handler for the full sync button that calls JoinEnevoActivity.pressFullSync and
 * ignores rapid repeat clicks.
 */
package com.norremex.maker.views.auth;

import android.view.View;

class FullSyncClickListener extends butterknife.internal.DebouncingOnClickListener {
  final JoinEnevoActivity_ViewBinding binding;
  final JoinEnevoActivity activity;

  FullSyncClickListener(JoinEnevoActivity_ViewBinding binding, JoinEnevoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.pressFullSync();
  }
}
