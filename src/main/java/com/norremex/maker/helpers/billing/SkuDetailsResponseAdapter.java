/*
 * Passes the billing library's SKU details answer, code and list unchanged, to the listener the
 * caller gave querySkuDetails, reached through the runnable that started the query.
 */
package com.norremex.maker.helpers.billing;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsResponseAdapter implements SkuDetailsResponseListener {
    final SkuDetailsRunnable runnerTask;

    SkuDetailsResponseAdapter(SkuDetailsRunnable runnerTask) {
        this.runnerTask = runnerTask;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        this.runnerTask.listener.onSkuDetailsResponse(responseCode, skuDetailsList);
    }
}
