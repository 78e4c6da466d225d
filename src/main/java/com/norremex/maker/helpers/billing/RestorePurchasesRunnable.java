package com.norremex.maker.helpers.billing;

import com.android.billingclient.api.l;

class RestorePurchasesRunnable implements Runnable {
    final BillingManager manager;

    RestorePurchasesRunnable(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        l.a_2 purchaseResult = this.manager.billingClient.b("inapp");
        if (this.manager.isSubscriptionSupported()) {
            l.a_2 subscriptions = this.manager.billingClient.b("subs");
            if (subscriptions.b() == 0) {
                purchaseResult.a().addAll(subscriptions.a());
            }
        } else {
            purchaseResult.b();
        }
        this.manager.handlePurchaseResult(purchaseResult);
    }
}
