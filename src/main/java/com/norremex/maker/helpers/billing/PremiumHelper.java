/*
 * Keeps premium state in the static premiumDays field. processPurchases sets it to 365 or 999 for
 * the two known SKUs, and refreshPremiumStatus resets it from a stored flag. The trial is measured
 * from a first-use time that is saved on the first call. recordPurchase stores a purchase once per
 * SKU, and only its true result lets the activation toast and analytics call run.
 */
package com.norremex.maker.helpers.billing;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.norremex.maker.data.Setting;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.firebase.AnalyticsHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PremiumHelper {
    public static int premiumDays;

    public static boolean isAvailable() {
        return true;
    }

    /**
     * Example: if first_date was saved 3.5 days ago, toDays truncates to 3 and the method returns
     * 7. The result goes negative after 10 days, and because of Math.abs a clock set back also
     * counts as elapsed time.
     */
    public static int trialDaysLeft() {
        long firstDate = Setting.getLongSetting("first_date");
        if (firstDate == 0) {
            firstDate = System.currentTimeMillis();
            Setting.setLong("first_date", firstDate);
        }
        long diff = Math.abs(System.currentTimeMillis() - firstDate);
        long daysElapsed = TimeUnit.MILLISECONDS.toDays(diff);
        return (int) (10 - daysElapsed);
    }

    /**
     * Returns true only when nothing was stored under the SKU yet, so a purchase is stored and
     * announced once.
     */
    private static boolean recordPurchase(Purchase purchase) {
        boolean stored = false;
        String sku = purchase.getSku();
        String existing = Setting.getStoredValue(sku);
        if (existing == null || existing.length() == 0) {
            String token = purchase.getOriginalJson();
            // Cut the 30 characters starting at "Token" out of the stored text
            int tokenIndex = token.indexOf("Token");
            // A match at index 0 is not cut, and substring throws if fewer than 30 characters
            // follow the match start.
            if (tokenIndex > 0) {
                String before = token.substring(0, tokenIndex);
                token = before + token.substring(30 + tokenIndex);
            }
            Setting.setString(sku, token);
            // The full purchase token is kept separately under the SKU plus "_p_t".
            Setting.setString(sku + "_p_t", purchase.getPurchaseToken());
            stored = true;
        }
        return stored;
    }

    public static boolean processPurchases(List<Purchase> purchases) {
        return processPurchases(purchases, false, null);
    }

    public static boolean processPurchases(List<Purchase> purchases, boolean showToast, Context context) {
        boolean handled = false;
        // Unknown SKUs are skipped and leave handled unchanged; with several known purchases, the
        // last one decides premiumDays.
        for (Purchase purchase : purchases) {
            String sku = purchase.getSku();
            switch (sku) {
                case "subs.premium.year":
                    // recordPurchase is reached only when showToast is true, so the no-toast
                    // overload never stores anything, while premiumDays is set either way.
                    if (showToast && recordPurchase(purchase) && context != null) {
                        AppHelper.showLongToast("Премиум активирован");
                        AnalyticsHelper.resetState();
                    }
                    premiumDays = 365;
                    handled = true;
                    break;
                case "inapp.premium.forever":
                    if (showToast && recordPurchase(purchase) && context != null) {
                        AppHelper.showLongToast("Премиум активирован");
                        AnalyticsHelper.syncTasksWithToken("inapp_activated");
                    }
                    premiumDays = 999;
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    public static void refreshPremiumStatus() {
        premiumDays = 0;
        // The "cht" flag gives 3; otherwise isAvailable returns true, so the value becomes 1 and
        // the 0 above never remains.
        if (Setting.getBoolean("cht")) {
            premiumDays = 3;
        } else if (isAvailable()) {
            premiumDays = 1;
        }
    }
}
