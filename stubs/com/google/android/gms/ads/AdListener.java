/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members this
 * app calls. It never has an ad to give, so only onAdFailedToLoad is ever called.
 */
package com.google.android.gms.ads;

/** Callbacks of an ad load; both do nothing unless overridden. */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
