// Stand-in for Google Mobile Ads SDK (play-services-ads 20-22): com.google.android.gms.ads.MobileAds.
// The registry serves no play-services-ads with this API; members are those the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
    }

    /** The volume video ads play at, relative to the device volume: 0 (silent) to 1. */
    public static void setAppVolume(float volume) {
        if (volume < 0.0f || volume > 1.0f) {
            throw new IllegalArgumentException("The app volume must be a value between 0 and 1 inclusive.");
        }
    }
}
