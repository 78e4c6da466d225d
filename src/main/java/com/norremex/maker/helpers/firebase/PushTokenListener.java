/*
 * Completion callback for the instance-ID fetch started in PushTokenHelper.syncPushToken; it
 * forwards the token or reports the failure.
 */
package com.norremex.maker.helpers.firebase;

import com.norremex.maker.helpers.Analytics;

final class PushTokenListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult> {
  @Override public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
    // Only a successful task has a result, since getResult on a failed task throws; on failure the
    // exception text goes to analytics.
    if (task.isSuccessful()) {
      final String idToken = task.getResult().getToken();
      PushTokenHelper.sendPushTokenToServer(idToken);
    } else {
      Analytics.trackEvent("sync",
          "Ошибка получения Push токена " + task.getException());
    }
  }
}
