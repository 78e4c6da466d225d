package com.norremex.maker.helpers.billing;

import com.android.billingclient.api.p;
import com.android.billingclient.api.q;

import java.util.List;

class SkuDetailsRunnable implements Runnable {
    final BillingManager manager;
    final List skuList;
    final String skuType;
    final q listener;

    SkuDetailsRunnable(BillingManager manager, List skuList, String skuType, q listener) {
        this.manager = manager;
        this.skuList = skuList;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override
    public void run() {
        p.a_2 builder = p.c();
        builder.a(this.skuList);
        builder.a(this.skuType);
        p params = builder.a();
        this.manager.billingClient.a(params, new SkuDetailsResponseAdapter(this));
    }
}
