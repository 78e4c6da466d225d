package com.norremex.maker.helpers.sync;

import b.a.c.s;

import org.json.JSONObject;

final class JsonSuccessListener implements s.b_2<JSONObject> {
    final RequestSender.ResponseCallback callback;
    final Object tag;

    JsonSuccessListener(RequestSender.ResponseCallback callback, Object tag) {
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void a(JSONObject response) {
        this.callback.onResponse(this.tag, response);
    }
}
