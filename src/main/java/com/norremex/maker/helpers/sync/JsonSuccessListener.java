/*
 * Bridges Volley's JSON success callback to RequestSender.ResponseCallback, pairing the parsed
 * response with the tag given when the request was sent.
 */
package com.norremex.maker.helpers.sync;

import com.android.volley.Response;

import org.json.JSONObject;

final class JsonSuccessListener implements Response.Listener<JSONObject> {
    final RequestSender.ResponseCallback callback;
    final Object tag;

    JsonSuccessListener(RequestSender.ResponseCallback callback, Object tag) {
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.callback.onResponse(this.tag, response);
    }
}
