/*
 * Volley success callback for MyJobIntentService; it logs the full JSON response text under the
 * "sync" tag and does nothing more with it.
 */
package com.norremex.maker.helpers.firebase;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class MyJobIntentSuccessListener implements Response.Listener<JSONObject> {
  final MyJobIntentService service;

  MyJobIntentSuccessListener(MyJobIntentService jobService) {
    service = jobService;
  }

  @Override public void onResponse(JSONObject response) {
    Log.i("sync", "Response is: " + response.toString());
  }
}
