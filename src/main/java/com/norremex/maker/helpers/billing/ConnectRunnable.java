/*
 * Runs after the constructor's first successful connection: it tells the listener billing is
 * ready, then restores owned purchases at once, since connected is already true.
 */
package com.norremex.maker.helpers.billing;

class ConnectRunnable implements Runnable {
    final BillingManager billingManager;

    ConnectRunnable(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void run() {
        this.billingManager.listener.onBillingReady();
        this.billingManager.restorePurchases();
    }
}
