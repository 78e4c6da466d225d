package com.norremex.maker.helpers.billing;

import com.android.billingclient.api.k;

import java.util.ArrayList;

class LaunchPurchaseRunnable implements Runnable {
    final BillingManager manager;
    final String productType;
    final String accountId;
    final ArrayList skuList;

    LaunchPurchaseRunnable(BillingManager manager, String productType, String accountId, ArrayList skuList) {
        this.manager = manager;
        this.productType = productType;
        this.accountId = accountId;
        this.skuList = skuList;
    }

    @Override
    public void run() {
        k.a_2 builder = k.i();
        builder.a(this.productType);
        builder.b(this.accountId);
        builder.a(this.skuList);
        k params = builder.a();
        this.manager.billingClient.a(this.manager.activity, params);
    }
}
