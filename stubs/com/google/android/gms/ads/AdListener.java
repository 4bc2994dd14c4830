/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (an ad service, not rebuilt here). The
 * stand-in ads never load, so none of these callbacks is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
