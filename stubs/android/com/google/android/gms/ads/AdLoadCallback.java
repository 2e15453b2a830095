// Stand-in for Google Mobile Ads SDK (play-services-ads 20-22): com.google.android.gms.ads.AdLoadCallback,
// the base of the full-screen formats' load callbacks.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
