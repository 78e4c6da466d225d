package com.norremex.maker.helpers.firebase;

import android.util.Log;

import b.a.c.s;
import b.a.c.x;

/**
 * Logs under the sync tag when MyJobIntentService's request fails, without details.
 */
class MyJobIntentErrorListener implements s.a_2 {
  final MyJobIntentService service;

  MyJobIntentErrorListener(MyJobIntentService jobService) {
    service = jobService;
  }

  @Override public void a(x error) {
    Log.i("sync", "Response is error");
  }
}
