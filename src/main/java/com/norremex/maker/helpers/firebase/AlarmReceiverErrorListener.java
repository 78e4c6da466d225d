/*
 * Volley error callback for AlarmReceiver's POST; it writes one fixed line under the "sync" tag
 * and ignores the VolleyError details.
 */
package com.norremex.maker.helpers.firebase;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AlarmReceiverErrorListener implements Response.ErrorListener {
  final AlarmReceiver receiver;

  AlarmReceiverErrorListener(AlarmReceiver alarmReceiver) {
    receiver = alarmReceiver;
  }

  @Override public void onErrorResponse(VolleyError error) {
    Log.i("sync", "Response is error");
  }
}
