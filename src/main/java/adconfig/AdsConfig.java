/*
 * An immutable settings object: every field is final, copied from a Builder when build() runs, and
 * afterwards only read through getters. The Builder holds mutable copies of the same twelve
 * values. A value never set stays null for an id and false for a flag. build() runs no checks, so
 * a format can be enabled while its unit id is null.
 */
package adconfig;

/**
 * The ad settings AdsService runs on: the app id, one ad unit per format and whether each format
 * is on. Built once with the Builder; a format left unset is off.
 */
public class AdsConfig {

    /**
     * Ad unit ids are plain strings kept exactly as given; nothing here checks their form.
     */
    private final String appId;
    private final String bannerAdUnitId;
    private final String nativeAdUnitId;
    private final String interstitialAdUnitId;
    private final String appOpenAdUnitId;
    private final String rewardedAdUnitId;
    private final boolean bannerEnabled;
    private final boolean interstitialEnabled;
    private final boolean rewardedEnabled;
    private final boolean nativeEnabled;
    private final boolean appOpenEnabled;
    private final boolean defaultNativeLayout;

    /**
     * Copies every builder field at once, so changing the builder afterwards does not alter a
     * config that is already built.
     */
    private AdsConfig(Builder builder) {
        appId = builder.appId;
        bannerAdUnitId = builder.bannerAdUnitId;
        nativeAdUnitId = builder.nativeAdUnitId;
        interstitialAdUnitId = builder.interstitialAdUnitId;
        appOpenAdUnitId = builder.appOpenAdUnitId;
        rewardedAdUnitId = builder.rewardedAdUnitId;
        bannerEnabled = builder.bannerEnabled;
        interstitialEnabled = builder.interstitialEnabled;
        rewardedEnabled = builder.rewardedEnabled;
        nativeEnabled = builder.nativeEnabled;
        appOpenEnabled = builder.appOpenEnabled;
        defaultNativeLayout = builder.defaultNativeLayout;
    }

    /**
     * Null when setBannerAdUnitId was never called.
     */
    public String getBannerAdUnitId() {
        return bannerAdUnitId;
    }

    public String getInterstitialAdUnitId() {
        return interstitialAdUnitId;
    }

    public String getAppOpenAdUnitId() {
        return appOpenAdUnitId;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public boolean isNativeEnabled() {
        return nativeEnabled;
    }

    /**
     * When set, native ads are laid out in the wrapper's own default layouts, chosen by ad type,
     * instead of the layout the caller passes.
     */
    public boolean isDefaultNativeLayout() {
        return defaultNativeLayout;
    }

    /**
     * Each setter returns the builder for chaining, for example new
     * Builder().setBannerEnabled(true).setBannerAdUnitId(id).build(). A later call to the same
     * setter replaces the earlier value.
     */
    public static class Builder {
        private String appId;
        private String bannerAdUnitId;
        private String nativeAdUnitId;
        private String interstitialAdUnitId;
        private String appOpenAdUnitId;
        private String rewardedAdUnitId;
        private boolean bannerEnabled;
        private boolean interstitialEnabled;
        private boolean rewardedEnabled;
        private boolean nativeEnabled;
        private boolean appOpenEnabled;
        private boolean defaultNativeLayout;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setBannerAdUnitId(String bannerAdUnitId) {
            this.bannerAdUnitId = bannerAdUnitId;
            return this;
        }

        public Builder setNativeAdUnitId(String nativeAdUnitId) {
            this.nativeAdUnitId = nativeAdUnitId;
            return this;
        }

        public Builder setInterstitialAdUnitId(String interstitialAdUnitId) {
            this.interstitialAdUnitId = interstitialAdUnitId;
            return this;
        }

        public Builder setAppOpenAdUnitId(String appOpenAdUnitId) {
            this.appOpenAdUnitId = appOpenAdUnitId;
            return this;
        }

        public Builder setRewardedAdUnitId(String rewardedAdUnitId) {
            this.rewardedAdUnitId = rewardedAdUnitId;
            return this;
        }

        public Builder setBannerEnabled(boolean bannerEnabled) {
            this.bannerEnabled = bannerEnabled;
            return this;
        }

        public Builder setInterstitialEnabled(boolean interstitialEnabled) {
            this.interstitialEnabled = interstitialEnabled;
            return this;
        }

        public Builder setRewardedEnabled(boolean rewardedEnabled) {
            this.rewardedEnabled = rewardedEnabled;
            return this;
        }

        public Builder setNativeEnabled(boolean nativeEnabled) {
            this.nativeEnabled = nativeEnabled;
            return this;
        }

        public Builder setAppOpenEnabled(boolean appOpenEnabled) {
            this.appOpenEnabled = appOpenEnabled;
            return this;
        }

        public Builder setDefaultNativeLayout(boolean defaultNativeLayout) {
            this.defaultNativeLayout = defaultNativeLayout;
            return this;
        }

        /**
         * Can be called more than once; each call gives a separate config holding the builder's
         * values at that moment.
         */
        public AdsConfig build() {
            return new AdsConfig(this);
        }
    }
}
