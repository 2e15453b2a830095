package com.welvalia.app.games.newads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import adconfig.AdsConfig;

/**
 * The games section's ads: one instance, set up once by init with the app's AdsConfig. Each format
 * runs only when the config turns it on. Loads never wait: an ad that does not load leaves its
 * container as it was and the caller goes on.
 */
public class AdsService {

    private static AdsService instance;

    private Context context;
    private AdsConfig config;
    private InterstitialAd interstitialAd;

    public static AdsService getInstance() {
        if (instance == null)
            instance = new AdsService();
        return instance;
    }

    public void init(Context context, AdsConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        // An interstitial is kept loaded ahead, so showInterstitial can show it at once.
        if (config.isInterstitialEnabled())
            loadInterstitial();
    }

    public AdsConfig getConfig() {
        return config;
    }

    /**
     * Shows the interstitial loaded ahead, if one is held, and loads the next. Without a held ad
     * nothing shows.
     */
    public void showInterstitial(Activity activity) {
        if (!config.isInterstitialEnabled())
            return;
        if (interstitialAd != null) {
            InterstitialAd ad = interstitialAd;
            interstitialAd = null;
            ad.show(activity);
        }
        loadInterstitial();
    }

    private void loadInterstitial() {
        InterstitialAd.load(context, config.getInterstitialAdUnitId(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    public void loadNativeAd(FrameLayout adContainerView, int layoutId, NativeAdType adType) {
        if (config.isNativeEnabled())
            NativeAdHelper.loadNativeAd(adContainerView.getContext(), adContainerView, layoutId, adType);
    }

    /** Puts a banner, in place of whatever the container held, and requests its ad. */
    public void loadBannerAd(FrameLayout adContainerView) {
        if (!config.isBannerEnabled())
            return;
        AdView adView = new AdView(adContainerView.getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(config.getBannerAdUnitId());
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * NATIVE_AD_TYPE_MEDIA also lays out the ad's media (video or first image); any other type
     * lays out the icon and texts only.
     */
    public enum NativeAdType {
        NATIVE_AD_TYPE_MEDIA,
        NATIVE_AD_TYPE_MEDIUM
    }
}
