/*
 * Connection callback for one BillingManager request. On setup code 0 it marks the manager
 * connected and runs the pending runnable. On disconnect it clears the flag so the next request
 * reconnects before running.
 */
package com.norremex.maker.helpers.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;

class BillingSetupListener implements BillingClientStateListener {
    final BillingManager manager;
    final Runnable onSetupFinished;

    BillingSetupListener(BillingManager manager, Runnable onSetupFinished) {
        this.manager = manager;
        this.onSetupFinished = onSetupFinished;
    }

    @Override
    public void onBillingServiceDisconnected() {
        this.manager.connected = false;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        Log.d("BillingManager", "Setup finished. Response code: " + responseCode);
        if (responseCode == 0) {
            this.manager.connected = true;
            if (this.onSetupFinished != null) {
                this.onSetupFinished.run();
            }
        }
        // Stored for every code, failures included, and only after the pending runnable has
        // already run.
        this.manager.responseCode = responseCode;
    }
}
