/*
 * Ad listener for MainActivity's banner that hides the banner container when an ad fails to load;
 * the other ad events have empty bodies and change nothing.
 */
package com.norremex.maker.views;

import android.view.View;

class BannerAdListener extends com.google.android.gms.ads.AdListener {

    final MainActivity activity;

    BannerAdListener(MainActivity context) {
        this.activity = context;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // GONE rather than INVISIBLE, so the empty banner area takes no layout space.
        activity.layoutBanner.setVisibility(View.GONE);
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLoaded() {

    }
}
