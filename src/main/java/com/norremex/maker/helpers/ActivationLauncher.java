/*
 * Runnable that opens ActivationActivity from the stored activity with request code 100, so the
 * result returns to that activity's onActivityResult under 100; FLAG_ACTIVITY_REORDER_TO_FRONT
 * brings an existing instance forward instead of stacking a new one.
 */
package com.norremex.maker.helpers;

import android.app.Activity;
import android.content.Intent;

import com.norremex.maker.views.ActivationActivity;

final class ActivationLauncher implements Runnable {
  final Activity activity;

  ActivationLauncher(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Intent notificationIntent = new Intent(activity, ActivationActivity.class);
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    activity.startActivityForResult(notificationIntent, 100);
  }
}
