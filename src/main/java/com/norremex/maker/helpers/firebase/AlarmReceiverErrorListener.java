package com.norremex.maker.helpers.firebase;

import android.util.Log;

import b.a.c.s;
import b.a.c.x;

/**
 * Logs under the sync tag when AlarmReceiver's request fails, without error details.
 */
class AlarmReceiverErrorListener implements s.a_2 {
  final AlarmReceiver receiver;

  AlarmReceiverErrorListener(AlarmReceiver alarmReceiver) {
    receiver = alarmReceiver;
  }

  @Override public void a(x error) {
    Log.i("sync", "Response is error");
  }
}
