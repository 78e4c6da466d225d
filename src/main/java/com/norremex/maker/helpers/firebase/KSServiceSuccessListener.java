package com.norremex.maker.helpers.firebase;

import android.util.Log;

import b.a.c.s;

import org.json.JSONObject;

/**
 * Logs each JSON response to KSService's request under the sync tag.
 */
class KSServiceSuccessListener implements s.b_2<JSONObject> {
  final KSService service;

  KSServiceSuccessListener(KSService ksService) {
    service = ksService;
  }

  @Override public void a(JSONObject response) {
    Log.i("sync", "Response is: " + response.toString());
  }
}
