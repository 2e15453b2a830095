/*
 * Loads AdMob native ads into a caller's FrameLayout. loadNativeAd asks the ad loader for ads from
 * the unit id in a string resource, and each delivered ad goes to onNativeAdLoaded. That method
 * inflates either the caller's layout or one of two default layouts, chosen by the shared
 * AdsService config and the ad type. It then hands the inner NativeAdView to populateNativeAdView,
 * which fills in the headline, body, call-to-action, icon and, for media ads, the video or main
 * image. Finally the inflated view replaces whatever the container held.
 */
package com.welvalia.app.games.newads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.welvalia.app.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.util.AppUtils;

import java.util.List;

public class NativeAdHelper {
    public static String TAG = "tag_ad_manager";


    public static void loadNativeAd(Context context, final FrameLayout adContainerView, final int layoutId, final AdsService.NativeAdType adType) {

        // Requests up to three ads. The callback runs once per delivered ad, so the container can
        // be refilled several times and ends up showing the last ad that arrived.
        new AdLoader.Builder(context, context.getString(R.string.admob_native_ad_unit_game))
            .forNativeAd(nativeAd -> onNativeAdLoaded(context, layoutId, adType, adContainerView, nativeAd)).build()
            .loadAds(new AdRequest.Builder().build(), 3);


    }

    private static void onNativeAdLoaded(Context context, int layoutId, AdsService.NativeAdType adType, FrameLayout adContainerView, NativeAd nativeAd) {
        Log.d(TAG, "Native Ad: onUnifiedNativeAdLoaded()");

        ViewGroup adView;
        // The caller's layoutId is used only when the config turns off the default layouts.
        // Otherwise it is ignored, and the ad type picks between the media layout and the plain
        // layout.
        if (!AdsService.getInstance().getConfig().isDefaultNativeLayout())
            adView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        else {
            if (adType == AdsService.NativeAdType.NATIVE_AD_TYPE_MEDIA) {
                adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.admob_native_default_media_game, null);
            } else {
                adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.admob_native_default_game, null);
            }
        }

        // A CardView root must contain a NativeAdView with id nativeAdView. Any other root is cast
        // directly, so it must itself be a NativeAdView.
        if (adView instanceof CardView) {
            NativeAdView nativeAdView = adView.findViewById(R.id.nativeAdView);
            populateNativeAdView(nativeAd, nativeAdView, context, adType);
        } else {
            populateNativeAdView(nativeAd, (NativeAdView) adView, context, adType);
        }


        // The container is cleared first so each new ad replaces the previous one instead of
        // stacking below it.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

    }

    public static void populateNativeAdView(NativeAd nativeAd,
                                            NativeAdView adView, Context context,
                                            AdsService.NativeAdType adType) {
        // A null ad leaves the view untouched and unbound.
        if (nativeAd == null)
            return;
        try {
            // The asset views are registered on the NativeAdView before their text is set, because
            // the casts below read them back through the getters.
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_action));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // Without an icon URI, the first image is used instead. If the image list is empty,
            // no icon is loaded.
            if(nativeAd.getIcon() != null
               && nativeAd.getIcon().getUri() != null){
                // Glide is only called while AppUtils reports the context as alive; otherwise the
                // icon stays empty.
                if (AppUtils.isContextAlive(context)) {
                    Glide.with(context)
                         .load(nativeAd.getIcon().getUri())
                         .into(((ImageView) adView.getIconView()));
                    Log.d(TAG, "getIcon() -> getUri()");
                }
            } else
            if (AppUtils.isContextAlive(context) && !nativeAd.getImages().isEmpty()) {
                Glide.with(context)
                     .load(nativeAd.getImages().get(0).getUri())
                     .into(((ImageView) adView.getIconView()));
                Log.d(TAG, "getImages() -> getUri()");
            }

            // Media Content
            if (adType == AdsService.NativeAdType.NATIVE_AD_TYPE_MEDIA) {
                // Only the media layouts reach this branch, and they are expected to hold the
                // ad_media and ad_image views.
                VideoController vc = nativeAd.getMediaContent().getVideoController();

                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });

                MediaView mediaView = adView.findViewById(R.id.ad_media);
                ImageView mainImageView = adView.findViewById(R.id.ad_image);

                // Use the media view when the controller reports video, otherwise the first image.
                if (vc.hasVideoContent()) {

                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);

                } else {
                    // With no MediaView in the layout, nothing is hidden or registered, and only
                    // the Glide load into ad_image runs.
                    if (mediaView != null) {
                        adView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);
                    }
                    List<NativeAd.Image> images = nativeAd.getImages();
                    if (images.size() > 0) {
                        // This inner catch keeps a failed image load from skipping the setNativeAd
                        // call below.
                        try {
                            if (AppUtils.isContextAlive(context)) {
                                Glide.with(context)
                                     .load(images.get(0)
                                              .getUri())
                                     .into(mainImageView);
                            }
                        } catch (java.lang.Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Binding comes last so that every asset view registered above is in place when the ad
            // is attached.
            adView.setNativeAd(nativeAd);
        } catch (java.lang.Exception e) {
            // Any other exception, such as a failed cast or a missing view, lands here. It is
            // printed and setNativeAd is never reached, so the view keeps only the fields set
            // before the failure.
            e.printStackTrace();
        }
    }
}
