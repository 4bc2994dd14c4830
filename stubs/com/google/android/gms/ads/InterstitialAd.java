/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd (an ad service, not rebuilt here). No
 * ad is ever served: isLoaded() stays false and no listener is called, so the app takes its
 * no-ad paths.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
