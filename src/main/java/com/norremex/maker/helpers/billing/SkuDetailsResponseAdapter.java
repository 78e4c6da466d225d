package com.norremex.maker.helpers.billing;

import com.android.billingclient.api.n;
import com.android.billingclient.api.q;

import java.util.List;

class SkuDetailsResponseAdapter implements q {
    final SkuDetailsRunnable runnerTask;

    SkuDetailsResponseAdapter(SkuDetailsRunnable runnerTask) {
        this.runnerTask = runnerTask;
    }

    @Override
    public void a(int responseCode, List<n> skuDetailsList) {
        this.runnerTask.listener.a(responseCode, skuDetailsList);
    }
}
