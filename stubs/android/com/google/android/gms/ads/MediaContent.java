// Stand-in for Google Mobile Ads SDK (play-services-ads 20-22): com.google.android.gms.ads.MediaContent,
// a native ad's main image or video.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {

    VideoController getVideoController();

    Drawable getMainImage();
}
