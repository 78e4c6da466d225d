package com.norremex.maker.helpers.sync;

import b.a.c.x;

import com.android.volley.toolbox.m;
import com.norremex.maker.AppController;

import org.json.JSONObject;

class RequestSender {
    public static void sendPostRequest(String url, JSONObject params, Object tag, ResponseCallback callback) {
        m request = new m(
                1,
                url,
                params,
                new JsonSuccessListener(callback, tag),
                new ErrorListenerAdapter(callback, tag)
        );
        AppController.getInstance(AppController.getAppContext()).addToRequestQueue(request);
    }

    public interface ResponseCallback {
        void onError(Object tag, x error);

        void onResponse(Object tag, JSONObject response);
    }
}
