package com.norremex.maker.helpers.billing;

import android.app.Activity;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.q;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements m {
    d_2 billingClient;
    boolean connected;
    final Activity activity;
    final BillingListener listener;
    private final List<l> purchases = new ArrayList<>();
    int responseCode = -1;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        d_2.a_2 builder = d_2.a(this.activity);
        builder.a(this);
        this.billingClient = builder.a();
        startConnection(new ConnectRunnable(this));
    }

    void handlePurchaseResult(l.a_2 result) {
        if (this.billingClient != null && result.b() == 0) {
            this.purchases.clear();
            a(0, result.a());
        }
    }

    private void addPurchase(l purchase) {
        this.purchases.add(purchase);
    }

    private void executeWhenReady(Runnable runnable) {
        if (this.connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    @Override
    public void a(int responseCode, List<l> purchases) {
        if (responseCode == 0) {
            for (l purchase : purchases) {
                addPurchase(purchase);
            }
            this.listener.onPurchasesLoaded(this.purchases);
            return;
        }
        this.listener.onError(responseCode);
    }

    public void startConnection(Runnable onSetupFinished) {
        this.billingClient.a(new BillingSetupListener(this, onSetupFinished));
    }

    public void launchBillingFlow(String productId, String sku) {
        launchBillingFlow(productId, null, sku);
    }

    public void launchBillingFlow(String productType, ArrayList<String> skuList, String accountId) {
        executeWhenReady(new LaunchPurchaseRunnable(this, productType, accountId, skuList));
    }

    public void querySkuDetails(String skuType, List<String> skuList, q listener) {
        executeWhenReady(new SkuDetailsRunnable(this, skuList, skuType, listener));
    }

    public boolean isSubscriptionSupported() {
        return this.billingClient.a("subscriptions") == 0;
    }

    public void restorePurchases() {
        executeWhenReady(new RestorePurchasesRunnable(this));
    }

    public interface BillingListener {
        void onBillingReady();

        void onError(int code);

        void onPurchasesLoaded(List<l> purchases);
    }
}
