/*
 * Handles ActivationActivity's dialog buttons and acts only on the positive one. It sets
 * counter_feedback to -130, marks bonus_used as 1 and resets first_date to now in Setting. It then
 * opens the app store, refreshes premium status and broadcasts a reload to the main screen. Every
 * other button does nothing.
 */
package com.norremex.maker.views;

import android.content.DialogInterface;

import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.billing.PremiumHelper;
import com.norremex.maker.notification.ReminderNotifications;

class ActivationDialogListener
        implements DialogInterface.OnClickListener {
    final ActivationActivity activity;

    ActivationDialogListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface p1, int p2) {
        if (p2 == DialogInterface.BUTTON_POSITIVE) {
            Setting.putInt("counter_feedback", -130);
            Setting.putInt("bonus_used", 1);
            Setting.setLong("first_date", System.currentTimeMillis());
            AppHelper.openAppStore(activity);
            PremiumHelper.refreshPremiumStatus();
            ReminderNotifications.broadcastAction("local_notif_to_main", "local_reload_app");
        }
    }
}
