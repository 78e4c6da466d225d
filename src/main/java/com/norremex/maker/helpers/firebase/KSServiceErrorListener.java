/*
 * Volley error callback for KSService's POST; it writes one fixed line under the "sync" tag and
 * ignores the error details.
 */
package com.norremex.maker.helpers.firebase;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class KSServiceErrorListener implements Response.ErrorListener {
  final KSService service;

  KSServiceErrorListener(KSService ksService) {
    service = ksService;
  }

  @Override public void onErrorResponse(VolleyError error) {
    Log.i("sync", "Response is error");
  }
}
