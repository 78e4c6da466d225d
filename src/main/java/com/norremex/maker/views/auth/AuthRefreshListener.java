package com.norremex.maker.views.auth;

import b.b.b.a.g.h;

/**
 * Completion callback that refreshes the join screen's layouts without checking the task's
 * outcome.
 */
class AuthRefreshListener implements b.b.b.a.g.c_2<Void> {
  final JoinEnevoActivity activity;

  AuthRefreshListener(JoinEnevoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(h<Void> task) {
    activity.updateAuthState();
  }
}
