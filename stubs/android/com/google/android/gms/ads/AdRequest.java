// Stand-in for Google Mobile Ads SDK (play-services-ads 20-22): com.google.android.gms.ads.AdRequest.
package com.google.android.gms.ads;

public class AdRequest {

    /** The ad request was successful, but no ad was returned due to lack of ad inventory. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
