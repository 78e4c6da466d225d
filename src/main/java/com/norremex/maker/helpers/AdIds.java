/*
 * Picks the ad identifiers handed to the ad library by checking whether the given ApplicationInfo
 * has the debuggable flag, using AppHelper.isDebuggable.
 */
package com.norremex.maker.helpers;

import android.content.pm.ApplicationInfo;

public class AdIds {
    public static final String getBannerAdId(ApplicationInfo applicationInfo) {
        // в debuggable режиме использем тестовый ID:
        if (AppHelper.isDebuggable(applicationInfo))
            return "ca-app-pub-3940256099942544/1033173712";
        else
            return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    }

    /**
     * Returns the app-level identifier rather than a banner unit, with the same debuggable switch
     * as the banner getter.
     */
    public static final String getAppAdId(ApplicationInfo applicationInfo) {
        // в debuggable режиме использем тестовый ID:
        if (AppHelper.isDebuggable(applicationInfo))
            return "ca-app-pub-3940256099942544~3347511713";
        else
            return "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    }
}
