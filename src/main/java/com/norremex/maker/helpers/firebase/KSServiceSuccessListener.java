/*
 * Volley success callback for KSService's POST; it logs the full JSON response text under the
 * "sync" tag and does nothing more with it.
 */
package com.norremex.maker.helpers.firebase;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class KSServiceSuccessListener implements Response.Listener<JSONObject> {
  final KSService service;

  KSServiceSuccessListener(KSService ksService) {
    service = ksService;
  }

  @Override public void onResponse(JSONObject response) {
    Log.i("sync", "Response is: " + response.toString());
  }
}
