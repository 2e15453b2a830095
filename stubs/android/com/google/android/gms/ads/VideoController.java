// Stand-in for Google Mobile Ads SDK (play-services-ads 20-22): com.google.android.gms.ads.VideoController,
// the playback control of an ad's video. The stand-in network serves no video, so a controller
// never has video content.
package com.google.android.gms.ads;

public final class VideoController {

    public boolean hasVideoContent() {
        return false;
    }

    /** Without video content there are no video events to call the callbacks for. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
