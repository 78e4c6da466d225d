/*
 * Volley error callback for MyJobIntentService; it writes one fixed line under the "sync" tag and
 * ignores the error details.
 */
package com.norremex.maker.helpers.firebase;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyJobIntentErrorListener implements Response.ErrorListener {
  final MyJobIntentService service;

  MyJobIntentErrorListener(MyJobIntentService jobService) {
    service = jobService;
  }

  @Override public void onErrorResponse(VolleyError error) {
    Log.i("sync", "Response is error");
  }
}
