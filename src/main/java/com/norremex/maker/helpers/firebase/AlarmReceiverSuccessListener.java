/*
 * Volley success callback for AlarmReceiver's POST; it writes the full JSON response text to the
 * log under the "sync" tag and does nothing more with it.
 */
package com.norremex.maker.helpers.firebase;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class AlarmReceiverSuccessListener implements Response.Listener<JSONObject> {
  final AlarmReceiver receiver;

  AlarmReceiverSuccessListener(AlarmReceiver alarmReceiver) {
    receiver = alarmReceiver;
  }

  @Override public void onResponse(JSONObject response) {
    Log.i("sync", "Response is: " + response.toString());
  }
}
