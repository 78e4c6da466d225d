package com.norremex.maker.helpers.firebase;

import com.norremex.maker.helpers.Analytics;

final class PushTokenListener implements b.b.b.a.g.c_2<com.google.firebase.iid.a_2> {
  @Override public void a(b.b.b.a.g.h<com.google.firebase.iid.a_2> task) {
    // One branch forwards the token through PushTokenHelper; the other records only an analytics
    // event with the task's error.
    if (task.e()) {
      final String idToken = task.b().a();
      PushTokenHelper.sendPushTokenToServer(idToken);
    } else {
      Analytics.trackEvent("sync",
          "Ошибка получения Push токена " + task.a());
    }
  }
}
