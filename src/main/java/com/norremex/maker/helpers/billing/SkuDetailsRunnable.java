/*
 * Holds one querySkuDetails request until the manager is connected, then builds SkuDetailsParams
 * from the SKU list and type and starts the asynchronous query. The answer comes back through
 * SkuDetailsResponseAdapter, which reads this object's listener field.
 */
package com.norremex.maker.helpers.billing;

import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsRunnable implements Runnable {
    final BillingManager manager;
    /**
     * A raw list, passed as-is to setSkusList.
     */
    final List skuList;
    final String skuType;
    final SkuDetailsResponseListener listener;

    SkuDetailsRunnable(BillingManager manager, List skuList, String skuType, SkuDetailsResponseListener listener) {
        this.manager = manager;
        this.skuList = skuList;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override
    public void run() {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(this.skuList);
        builder.setType(this.skuType);
        SkuDetailsParams params = builder.build();
        this.manager.billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseAdapter(this));
    }
}
