/*
 * Uploads the Firebase instance-ID push token for the signed-in user. syncPushToken starts an
 * async token fetch. PushTokenListener passes the fetched token to sendPushTokenToServer, which
 * checks sign-in again, records an analytics event, and sends the token through SyncRequests.
 */
package com.norremex.maker.helpers.firebase;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.norremex.maker.helpers.Analytics;
import com.norremex.maker.helpers.sync.SyncRequests;

public class PushTokenHelper {
  public static void syncPushToken() {
    FirebaseAuth fb_auth = com.google.firebase.auth.FirebaseAuth.getInstance();
    // Only signed-in users register a push token.
    if (fb_auth.getCurrentUser() == null) return;

    FirebaseInstanceId.getInstance()
        .getInstanceId()
        .addOnCompleteListener(new PushTokenListener());
  }

  public static void sendPushTokenToServer(final String idToken) {
    FirebaseAuth fb_auth = com.google.firebase.auth.FirebaseAuth.getInstance();
    // Checked again because a token refresh calls this directly, with no earlier check, and the
    // user may also sign out while the fetch runs.
    if (fb_auth.getCurrentUser() == null) return;

      Analytics.trackEvent("sync", "В приложении нет пуш-токена или просрочен. Посылаем на сервер");
    SyncRequests.sendPushToken(idToken);
  }
}
