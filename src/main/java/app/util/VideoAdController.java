/*
 * Shows one interstitial ad before a video plays, with a 6-second timer that resumes playback if
 * no ad has loaded by then. loadAd starts the timer and requests an ad. On a successful load the
 * timer is cancelled and showAd displays the ad. Failed loads are retried until the third failure,
 * after which playback resumes. All state is static and shared between videos: the loaded ad,
 * retry count, skip flag and timer handler. The full-screen callback pauses playback when the ad
 * appears, and resumeAfterAd restarts it on dismissal or on a failed show.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import com.welvalia.app.ActivityVideo;
import com.welvalia.app.Application;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class VideoAdController {
    /**
     * Counts consecutive load failures; reset on a successful load, on giving up, and when the
     * timeout closes the video.
     */
    private static  int retryCount=0;
    public static InterstitialAd interstitialAd;
    /**
     * Set by the timeout only when loEnabled is false, so an ad that loads late is not shown; with
     * loEnabled true a late ad can still appear.
     */
    static boolean adSkipped=false;
    private static Handler handler;

    public static void loadAd(ActivityVideo video) {
        adSkipped = false;
        // Cancels any timer from an earlier call, so only the latest 6000 ms timeout can fire.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {

            closeVideoOnTimeout(video);

        }, 6000);
        adSkipped=false;
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                resumeAfterAd(video);
                super.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                resumeAfterAd(video);
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The Activity may already be gone when the ad appears, so pausing is skipped for
                // a null or destroyed video.
                if (video != null && !video.isDestroyed()) {
                    video.pausePlayback();
                }
                super.onAdShowedFullScreenContent();
            }
        };

        InterstitialAdLoadCallback adLoadListener = new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                // A loaded ad cancels the timeout, so the video waits for the ad instead of
                // resuming on its own.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                retryCount = 0;

                VideoAdController.showAd(video);

                super.onAdLoaded(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                retryCount++;
                // Failures 1 and 2 retry; each retry calls loadAd again, which restarts the
                // 6-second timer. The third failure resumes playback instead.
                if (retryCount < 3) {
                    VideoAdController.loadAd(video);
                } else {
                    video.startAdShowed = true;
                    video.resumePlayback();
                    handler.removeCallbacksAndMessages(null);
                    retryCount = 0;
                }
                super.onAdFailedToLoad(adError);
            }
        };

        // The ad unit id is TokenConfig.adUnitPrefix followed by TokenConfig.ipUrl, and the
        // application context is used for loading.
        InterstitialAd.load(Application.getInstance(), TokenConfig.adUnitPrefix + TokenConfig.ipUrl, new AdRequest.Builder().build(), adLoadListener);
    }

    public static void showAd(ActivityVideo video) {

        // With no ad, or with the app in the background, nothing is shown; the flags are left set
        // for ActivityVideo to act on.
        if (interstitialAd == null || !Application.isInForeground()) {
            video.startAdShowed = true;
            video.pendingResume = true;
        } else {
            if (!adSkipped) {
                interstitialAd.show(video);
            }
        }
    }

    private static void closeVideo(ActivityVideo video)
    {
        // A timeout on a null or destroyed video does nothing, and leaves retryCount and the skip
        // flag unchanged.
        if (video == null || video.isDestroyed()) return;
        if(!TokenConfig.loEnabled)
            adSkipped = true;
        video.startAdShowed = true;
        video.resumePlayback();
        handler.removeCallbacksAndMessages(null);
        retryCount = 0;
    }
    /**
     * Playback was paused when the ad showed (or waits for one that failed to show), so it
     * resumes here even when the timeout path has already run.
     */
    private static void resumeAfterAd(ActivityVideo video) {
        // interstitialAd is cleared at the end, so a showAd call without a fresh load takes the
        // no-ad branch.
        video.startAdShowed = true;
        video.resumePlayback();
        interstitialAd = null;
    }

    /**
     * Entry point for the 6-second timer started in loadAd.
     */
    private static void closeVideoOnTimeout(ActivityVideo video) {
        closeVideo(video);
    } 
}
