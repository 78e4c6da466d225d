package com.norremex.maker.helpers.firebase;

import android.util.Log;

import b.a.c.s;
import b.a.c.x;

/**
 * Logs under the sync tag when KSService's request fails, without error details.
 */
class KSServiceErrorListener implements s.a_2 {
  final KSService service;

  KSServiceErrorListener(KSService ksService) {
    service = ksService;
  }

  @Override public void a(x error) {
    Log.i("sync", "Response is error");
  }
}
