/*
 * Finishes the second step of an authenticated send: once Firebase returns the ID token, it passes
 * the held body, path and tag to sendWithToken. If the token task fails, the request is dropped
 * silently.
 */
package com.norremex.maker.helpers.sync;

import com.google.firebase.auth.GetTokenResult;

import org.json.JSONObject;

final class TokenResultListener implements com.google.android.gms.tasks.OnCompleteListener<GetTokenResult> {
    final JSONObject payload;
    final String url;
    final Object tag;

    TokenResultListener(JSONObject payload, String url, Object tag) {
        this.payload = payload;
        this.url = url;
        this.tag = tag;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<GetTokenResult> task) {
        if (task.isSuccessful()) {
            // If the token is null or empty, sendWithToken sends nothing.
            String token = task.getResult().getToken();
            SyncManager.sendWithToken(this.payload, this.url, this.tag, token);
        }
    }
}
