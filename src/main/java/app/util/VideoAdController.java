package app.util;

import android.os.Handler;
import android.os.Looper;

import com.welvalia.app.ActivityVideo;
import com.welvalia.app.Application;

/**
 * All state is static and shared by every video screen: one loaded ad, one timeout handler and one
 * retry count across load attempts. A new loadAd call cancels any timeout still pending.
 */
public class VideoAdController {
    private static  int retryCount=0;
    public static na.a_2 rewardedAd;
    static boolean adSkipped=false;
    private static Handler handler;

    public static void loadAd(ActivityVideo video) {
        adSkipped = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper());
        // If no ad has loaded within 6000 ms (6 s), playback resumes without one. Each retry
        // through loadAd starts a fresh 6 s wait.
        handler.postDelayed(() -> {

            closeVideoOnTimeout(video);

        }, 6000);
        adSkipped=false;
        da.k_2 fullScreenContentCallback = new da.k_2() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void b() {
                // startAdShowed makes sure playback resumes only once, even when the timeout path
                // has already run.
                if (!video.startAdShowed) {
                    video.startAdShowed = true;
                    video.resumePlayback();
                }
                VideoAdController.rewardedAd = null;
                super.b();
            }

            @Override
            public void c(da.a_2 adError) {
                super.c(adError);
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                if (video != null && !video.isDestroyed()) {
                    video.pausePlayback();
                }
                super.e();
            }
        };

        na.b_2 adLoadListener = new na.b_2() {

            @Override
            public void b(na.a_2 ad) {
                rewardedAd = ad;
                rewardedAd.c(fullScreenContentCallback);
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                retryCount = 0;

                VideoAdController.showAd(video);

                super.b(ad);
            }

            @Override
            public void a(da.l_2 adError) {
                // After the third failed load in a row, stop retrying and resume playback.
                retryCount++;
                if (retryCount < 3) {
                    VideoAdController.loadAd(video);
                } else {
                    video.startAdShowed = true;
                    video.resumePlayback();
                    handler.removeCallbacksAndMessages(null);
                }
                super.a(adError);
            }
        };

        na.a_2.b(Application.getInstance(), TokenConfig.adUnitPrefix + TokenConfig.ipAddress, new da.f_2.a_2().c(), adLoadListener);
    }

    public static void showAd(ActivityVideo video) {

        if (rewardedAd == null || !Application.canShowAds()) {
            video.startAdShowed = true;
            video.pendingResume = true;
        } else {
            // closeVideo sets adSkipped only when TokenConfig.loEnabled is false. In that case an
            // ad that arrives after the timeout is not shown.
            if (!adSkipped) {
                rewardedAd.e(video);
            }
        }
    }

    private static void closeVideo(ActivityVideo video)
    {
        if (video == null || video.isDestroyed()) return;
        if(!TokenConfig.loEnabled)
            adSkipped = true;
        video.startAdShowed = true;
        video.resumePlayback();
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
    }
    private static void closeVideoOnTimeout(ActivityVideo video) {
        closeVideo(video);
    } 
}
