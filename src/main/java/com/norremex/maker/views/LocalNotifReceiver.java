/*
 * Maps the local_notif_operation extra of a broadcast onto MainActivity: local_remove_ads re-runs
 * initAds, local_reload_app calls reloadApp, and any other value does nothing.
 */
package com.norremex.maker.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocalNotifReceiver extends BroadcastReceiver {
  final MainActivity activity;

  LocalNotifReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getStringExtra("local_notif_operation");
    switch (action) {
      case "local_remove_ads":
        activity.initAds();
        break;
      case "local_reload_app":
        activity.reloadApp();
        break;
    }
  }
}
