/*
 * Queries owned in-app purchases and, where subscriptions are supported, appends owned
 * subscriptions to the same list before passing the combined result to the manager.
 */
package com.norremex.maker.helpers.billing;

import com.android.billingclient.api.Purchase;

class RestorePurchasesRunnable implements Runnable {
    final BillingManager manager;

    RestorePurchasesRunnable(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Purchase.PurchasesResult purchaseResult = this.manager.billingClient.queryPurchases("inapp");
        if (this.manager.isSubscriptionSupported()) {
            Purchase.PurchasesResult subscriptions = this.manager.billingClient.queryPurchases("subs");
            // The lists are merged only if both queries returned 0. Otherwise the in-app result
            // goes on alone, and handlePurchaseResult ignores it if its own code is non-zero.
            if (subscriptions.getResponseCode() == 0 && purchaseResult.getResponseCode() == 0) {
                purchaseResult.getPurchasesList().addAll(subscriptions.getPurchasesList());
            }
        } else {
            purchaseResult.getResponseCode();
        }
        this.manager.handlePurchaseResult(purchaseResult);
    }
}
