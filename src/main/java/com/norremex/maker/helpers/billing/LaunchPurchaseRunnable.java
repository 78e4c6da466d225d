/*
 * Builds billing-flow parameters from the stored values and opens the purchase screen on the
 * manager's activity; it runs only once the client is connected.
 */
package com.norremex.maker.helpers.billing;

import com.android.billingclient.api.BillingFlowParams;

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
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        // productType goes to setSku and accountId to setType, so via the two-argument
        // launchBillingFlow its productId becomes the SKU and its sku the type.
        builder.setSku(this.productType);
        builder.setType(this.accountId);
        // Null when the request came through the two-argument overload.
        builder.setOldSkus(this.skuList);
        BillingFlowParams params = builder.build();
        this.manager.billingClient.launchBillingFlow(this.manager.activity, params);
    }
}
