// Stand-in for Google Mobile Ads SDK (play-services-ads 20-22): com.google.android.gms.ads.AdSize.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /** Mobile Marketing Association banner ad size (320x50 density-independent pixels). */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    /** width and height in density-independent pixels. */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
