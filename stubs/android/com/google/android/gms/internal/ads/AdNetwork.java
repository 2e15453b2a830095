// Stand-in for the ad network behind Google Mobile Ads SDK (play-services-ads 20-22). The network
// itself is not rebuilt: every request is answered as a network with no inventory answers it, with
// a no-fill LoadAdError ("No fill."), delivered later on the main looper as the SDK does.
// A request never blocks and nothing is ever shown.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.function.Consumer;

public final class AdNetwork {

    private AdNetwork() {
    }

    public static void request(Context context, String adUnitId, AdRequest request,
                               Consumer<LoadAdError> onFailedToLoad) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        if (adUnitId == null) {
            throw new NullPointerException("AdUnitId cannot be null.");
        }
        if (request == null) {
            throw new NullPointerException("AdRequest cannot be null.");
        }
        new Handler(Looper.getMainLooper()).post(() -> onFailedToLoad.accept(new LoadAdError("No fill.")));
    }
}
