/*
 * An AdListener bound to a TabTodayFragment; it overrides none of the callbacks.
 */
package com.norremex.maker.fragments;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final TabTodayFragment fragment;

    InterstitialAdListener(TabTodayFragment fragment) {
        this.fragment = fragment;
    }
}
