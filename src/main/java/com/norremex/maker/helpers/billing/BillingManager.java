/*
 * Wraps a Play Billing client for one activity. The constructor builds the client with this object
 * as the purchase listener and starts a connection; when that connection succeeds, ConnectRunnable
 * reports readiness and restores purchases. Each public request (purchase flow, SKU detail query,
 * restore) is wrapped in a runnable and passed to executeWhenReady. That method runs it at once if
 * the connected flag is set, and otherwise starts a new connection that runs it when setup returns
 * code 0. Purchases from restores and purchase updates collect in one list, which is handed whole
 * to the BillingListener; non-zero codes go to its onError.
 */
package com.norremex.maker.helpers.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    BillingClient billingClient;
    /**
     * Set and cleared only by BillingSetupListener, and read by executeWhenReady to decide whether
     * to reconnect first.
     */
    boolean connected;
    final Activity activity;
    final BillingListener listener;
    private final List<Purchase> purchases = new ArrayList<>();
    /**
     * Stays -1 until the first setup callback stores the client's setup code here.
     */
    int responseCode = -1;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        BillingClient.Builder builder = BillingClient.newBuilder(this.activity);
        builder.setListener(this);
        this.billingClient = builder.build();
        startConnection(new ConnectRunnable(this));
    }

    /**
     * A restore clears the list before adding the queried purchases, so repeated restores do not
     * duplicate entries. Updates from a purchase flow go straight to onPurchasesUpdated and only
     * append. A non-zero restore code is dropped without notifying the listener.
     */
    void handlePurchaseResult(Purchase.PurchasesResult result) {
        if (this.billingClient != null && result.getResponseCode() == 0) {
            this.purchases.clear();
            onPurchasesUpdated(0, result.getPurchasesList());
        }
    }

    private void addPurchase(Purchase purchase) {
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
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Code 0 is the billing library's OK response.
        if (responseCode == 0) {
            for (Purchase purchase : purchases) {
                addPurchase(purchase);
            }
            // The listener receives the manager's own accumulated list, which includes earlier
            // purchases and not just the ones in this call.
            this.listener.onPurchasesLoaded(this.purchases);
            return;
        }
        this.listener.onError(responseCode);
    }

    public void startConnection(Runnable onSetupFinished) {
        this.billingClient.startConnection(new BillingSetupListener(this, onSetupFinished));
    }

    public void launchBillingFlow(String productId, String sku) {
        // The first argument ends up in setSku and the second in setType inside
        // LaunchPurchaseRunnable; the old-SKU list is null.
        launchBillingFlow(productId, null, sku);
    }

    public void launchBillingFlow(String productType, ArrayList<String> skuList, String accountId) {
        executeWhenReady(new LaunchPurchaseRunnable(this, productType, accountId, skuList));
    }

    public void querySkuDetails(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
        executeWhenReady(new SkuDetailsRunnable(this, skuList, skuType, listener));
    }

    public boolean isSubscriptionSupported() {
        // The feature is supported only when the client answers with code 0.
        return this.billingClient.isFeatureSupported("subscriptions") == 0;
    }

    public void restorePurchases() {
        executeWhenReady(new RestorePurchasesRunnable(this));
    }

    public interface BillingListener {
        void onBillingReady();

        void onError(int code);

        void onPurchasesLoaded(List<Purchase> purchases);
    }
}
