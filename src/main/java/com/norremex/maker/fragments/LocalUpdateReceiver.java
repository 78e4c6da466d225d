/*
 * Refreshes SettingsFragment's activate button when a broadcast carries the operation
 * "local_update_settings_activation"; other operations are ignored, and a missing extra makes the
 * string switch throw NullPointerException.
 */
package com.norremex.maker.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocalUpdateReceiver extends BroadcastReceiver {
  final SettingsFragment settingsFragment;

  LocalUpdateReceiver(SettingsFragment settingsFragment) {
    this.settingsFragment = settingsFragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    String operation = intent.getStringExtra("local_notif_operation");

    switch (operation) {
      case "local_update_settings_activation":
        settingsFragment.updateActivateButton();
        break;
    }
  }
}
