/*
 * Bridges Volley's error callback to RequestSender.ResponseCallback, passing on the tag given at
 * send time so the callback can tell which request failed.
 */
package com.norremex.maker.helpers.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorListenerAdapter implements Response.ErrorListener {
    final RequestSender.ResponseCallback callback;
    final Object tag;

    ErrorListenerAdapter(RequestSender.ResponseCallback callback, Object tag) {
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onError(this.tag, error);
    }
}
