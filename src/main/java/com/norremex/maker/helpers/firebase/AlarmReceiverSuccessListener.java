package com.norremex.maker.helpers.firebase;

import android.util.Log;

import b.a.c.s;

import org.json.JSONObject;

/**
 * Logs the JSON response to AlarmReceiver's request under the sync tag.
 */
class AlarmReceiverSuccessListener implements s.b_2<JSONObject> {
  final AlarmReceiver receiver;

  AlarmReceiverSuccessListener(AlarmReceiver alarmReceiver) {
    receiver = alarmReceiver;
  }

  @Override public void a(JSONObject response) {
    Log.i("sync", "Response is: " + response.toString());
  }
}
