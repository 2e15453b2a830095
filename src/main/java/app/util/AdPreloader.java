/*
 * Loads and at once displays full-screen interstitial ads through the Google Mobile Ads SDK for
 * three placements: a general one that can come before a fragment is shown, an app-open one that
 * comes before intent navigation, and a search one. Each loader builds its ad unit ID from
 * TokenConfig.adUnitPrefix plus a claim set by TokenConfig.applyToken, so that method must run
 * first. A failed load calls the same loader again until that placement's retry counter reaches
 * maxRetries. The navigation the caller asked for runs after a successful load or after the last
 * failed attempt. The static ad references and counters are shared by every caller, with one ad
 * field and one counter per placement.
 */
package app.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.Application;

public class AdPreloader {

    public static boolean enabled;
    /**
     * Holds the general interstitial between onAdLoaded and its first full-screen event. The field
     * is private, so only the callbacks below set or clear it.
     */
    private static InterstitialAd interstitialAd = null;
    private static InterstitialAd openAppInterstitialAd = null;
    private static InterstitialAd searchInterstitialAd = null;
    /**
     * Limit for each placement. The counter is incremented before the check, so with 10 a
     * placement makes 10 load attempts in a row, the first call plus 9 retries, before it gives
     * up.
     */
    private static int maxRetries = 10;
    /**
     * Counters are reset only once the limit is reached, never on a successful load, so failures
     * from earlier calls count toward the next limit.
     */
    private static int interstitialRetryCount = 0;
    private static int openAppRetryCount = 0;
    private static int searchRetryCount = 0;

    /**
     * The last six parameters are only passed through to each retry and to
     * ActivityMain.showFragment. showFragment runs once per chain of attempts, after a successful
     * load or after the final failed attempt, and only if showOnLoad is true.
     */
    public static void loadInterstitial(final ActivityMain activity,
            final boolean showOnLoad,
            final Fragment fragment,
            final String title,
            final boolean backVisible,
            final boolean shareVisible,
            final boolean searchMode,
            final boolean addSeparator) {
        // The load uses the application context; the activity is needed only to show the ad and to
        // navigate.
        InterstitialAd.load(
                Application.getInstance(),
                TokenConfig.adUnitPrefix + TokenConfig.imUrl,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        interstitialAd = null;
                        interstitialRetryCount++;

                        // Each retry calls the loader again from inside the failure callback, with
                        // the same arguments and no delay between attempts.
                        if (interstitialRetryCount < maxRetries) {
                            AdPreloader.loadInterstitial(activity, showOnLoad, fragment, title, backVisible,
                                    shareVisible, searchMode, addSeparator);
                        } else {
                            // Resetting here lets a later call start a fresh run of attempts.
                            // Navigation still goes ahead, so a placement that keeps failing still
                            // ends with the requested fragment shown.
                            interstitialRetryCount = 0;

                            if (showOnLoad) {
                                activity.showFragment(
                                        fragment,
                                        title,
                                        backVisible,
                                        shareVisible,
                                        searchMode,
                                        addSeparator
                                );
                            }
                        }

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAdInstance) {
                        interstitialAd = interstitialAdInstance;
                        // The ad is started only while the app is in front. The fragment is shown
                        // straight after that call either way, not after the ad closes.
                        if (Application.isInForeground()) {
                            interstitialAd.show(activity);
                        }
                        if (showOnLoad) {
                            activity.showFragment(
                                    fragment,
                                    title,
                                    backVisible,
                                    shareVisible,
                                    searchMode,
                                    addSeparator);
                        }

                        // The callback is attached after show() was called. Whichever of the three
                        // events fires, the field is dropped, so it holds the ad only until then.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                interstitialAd = null;
                            }
                        });
                    }
                });
    }

    /**
     * Same load, show and retry flow as loadInterstitial, for the app-open ad unit taken from
     * TokenConfig.ioaUrl. The follow-up step is ActivityMain.handleIntentNavigation instead of
     * showing a fragment.
     */
    public static void loadOpenAppInterstitial(final ActivityMain activity, final boolean showOnLoad) {
        InterstitialAd.load(
                Application.getInstance(),
                TokenConfig.adUnitPrefix + TokenConfig.ioaUrl,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        openAppInterstitialAd = null;
                        openAppRetryCount++;

                        if (openAppRetryCount < maxRetries) {
                            AdPreloader.loadOpenAppInterstitial(activity, showOnLoad);
                        } else {
                            openAppRetryCount = 0;

                            if (showOnLoad) {
                                // After the last failed attempt the pending intent navigation
                                // still runs, so startup does not wait on an ad.
                                activity.handleIntentNavigation();
                            }
                        }

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd openAppAdInstance) {
                        openAppInterstitialAd = openAppAdInstance;
                        if (Application.isInForeground()) {
                            openAppInterstitialAd.show(activity);
                        }
                        if (showOnLoad) {
                            activity.handleIntentNavigation();
                        }
                        openAppInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                openAppInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                openAppInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                openAppInterstitialAd = null;
                            }
                        });
                    }
                });
    }

    /**
     * Unlike the other two loaders, the search loader uses the passed activity as its load context
     * and has no follow-up action. On the final failure it only resets its counter and stops.
     */
    public static void loadSearchInterstitial(final Activity activity) {
        InterstitialAd.load(
                activity,
                TokenConfig.adUnitPrefix + TokenConfig.isUrl,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        searchInterstitialAd = null;
                        searchRetryCount++;

                        if (searchRetryCount < maxRetries) {
                            loadSearchInterstitial(activity);
                        } else {
                            searchRetryCount = 0;
                        }
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd adInstance) {
                        searchInterstitialAd = adInstance;
                        // If the app is in the background, the ad is not shown at this point and
                        // stays in the field.
                        if (Application.isInForeground()) {
                            searchInterstitialAd.show(activity);
                        }
                        searchInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                searchInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                searchInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                searchInterstitialAd = null;
                            }
                        });
                    }
                });
    }
}
