package com.norremex.maker.helpers.firebase;

import android.util.Log;

import b.a.c.s;

import org.json.JSONObject;

/**
 * Logs each JSON response to MyJobIntentService's request under the sync tag.
 */
class MyJobIntentSuccessListener implements s.b_2<JSONObject> {
  final MyJobIntentService service;

  MyJobIntentSuccessListener(MyJobIntentService jobService) {
    service = jobService;
  }

  @Override public void a(JSONObject response) {
    Log.i("sync", "Response is: " + response.toString());
  }
}
