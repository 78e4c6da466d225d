package com.norremex.maker.helpers.sync;

import com.google.firebase.auth.u;

import org.json.JSONObject;

final class TokenResultListener implements b.b.b.a.g.c_2<u> {
    final JSONObject payload;
    final String url;
    final Object tag;

    TokenResultListener(JSONObject payload, String url, Object tag) {
        this.payload = payload;
        this.url = url;
        this.tag = tag;
    }

    @Override
    public void a(b.b.b.a.g.h<u> task) {
        if (task.e()) {
            String token = task.b().c();
            SyncManager.sendWithToken(this.payload, this.url, this.tag, token);
        }
    }
}
