// Stand-in for Google Mobile Ads SDK (play-services-ads 20-22):
// com.google.android.gms.ads.formats.NativeAdOptions, the deprecated form of the native ad request
// options, still taken by AdLoader.Builder.withNativeAdOptions.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    private NativeAdOptions(Builder builder) {
    }

    public static final class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
