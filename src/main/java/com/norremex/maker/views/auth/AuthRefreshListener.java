/*
 * Refreshes JoinEnevoActivity's layouts when the sign-out task finishes, whether the task
 * succeeded or failed.
 */
package com.norremex.maker.views.auth;

import com.google.android.gms.tasks.Task;

class AuthRefreshListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
  final JoinEnevoActivity activity;

  AuthRefreshListener(JoinEnevoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(Task<Void> task) {
    activity.updateAuthState();
  }
}
