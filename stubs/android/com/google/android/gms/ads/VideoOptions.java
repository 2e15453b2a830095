// Stand-in for Google Mobile Ads SDK (play-services-ads 20-22): com.google.android.gms.ads.VideoOptions.
// The stand-in network serves no video, so nothing reads the options.
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
