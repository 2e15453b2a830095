// Stand-in for Google Mobile Ads SDK (play-services-ads 20-22):
// com.google.android.gms.ads.interstitial.InterstitialAd. load() asks the stand-in network, which
// answers no fill, so the callback's onAdFailedToLoad runs and no ad is ever made or shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.internal.ads.AdNetwork;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        AdNetwork.request(context, adUnitId, adRequest, loadCallback::onAdFailedToLoad);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);

    public abstract void show(Activity activity);
}
