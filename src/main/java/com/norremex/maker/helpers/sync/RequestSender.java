/*
 * Posts a JSON body through Volley and routes both outcomes, each with the caller's tag, to a
 * single ResponseCallback.
 */
package com.norremex.maker.helpers.sync;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norremex.maker.AppController;

import org.json.JSONObject;

class RequestSender {
    public static void sendPostRequest(String url, JSONObject params, Object tag, ResponseCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                params,
                new JsonSuccessListener(callback, tag),
                new ErrorListenerAdapter(callback, tag)
        );
        // Added to the app's shared request queue; the call returns at once, and the result
        // arrives later through the two listener adapters.
        AppController.getInstance(AppController.getAppContext()).addToRequestQueue(request);
    }

    public interface ResponseCallback {
        void onError(Object tag, VolleyError error);

        void onResponse(Object tag, JSONObject response);
    }
}
