// Stand-in for Google Mobile Ads SDK (play-services-ads 20-22): com.google.android.gms.ads.LoadAdError.
// The real constructor also takes a cause and a ResponseInfo, which no caller reads.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
