/*
 * Inflates a Google native ad layout into `parent` at construction and registers its media, icon,
 * headline and call-to-action views with the `NativeAdView`. Later, `bindAd` fills the layout with
 * a loaded `NativeAd`. The holder needs an `ActivityMain` context, because the constructor casts
 * it.
 */
package com.welvalia.app.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import app.util.AppUtils;

public class NativeAdHolder {

    private final Context context;
    private final View root;
    private final NativeAdView adView;
    private final ImageView icon;
    private final TextView title;
    private ActivityMain activity;

    public NativeAdHolder(Context context, ViewGroup parent) {
        this.context = context;
        activity = (ActivityMain) context;
        root = LayoutInflater.from(context).inflate(R.layout.item_google_native_ad, parent, false);
        adView = root.findViewById(R.id.nativeAdView);
        MediaView imageView = adView.findViewById(R.id.image);
        // The MediaView adds its own child views. Any ImageView it adds gets adjustViewBounds so
        // the ad image keeps its aspect ratio.
        imageView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView)
                    ((ImageView)child).setAdjustViewBounds(true);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
        icon = adView.findViewById(R.id.icon);
        title = adView.findViewById(R.id.title);
        AppCompatButton install = adView.findViewById(R.id.install);
        adView.setMediaView(imageView);
        adView.setIconView(icon);
        adView.setHeadlineView(title);
        adView.setCallToActionView(install);
        // The inflated root is attached to parent immediately, before any ad is bound.
        parent.addView(root);
    }

    /**
     * Everything here happens only when the ad has an icon: the icon load, setNativeAd, the
     * headline and making the root visible. An ad without an icon leaves the view untouched. The
     * headline is set only when it is non-null.
     */
    public void bindAd(NativeAd googleAdModel) {
        if (googleAdModel.getIcon() != null) {
            if (AppUtils.isContextAlive(context))
                Glide.with(context)
                        .load(googleAdModel.getIcon().getUri())
                        .into(icon);
            adView.setNativeAd(googleAdModel);
            if (googleAdModel.getHeadline() != null)
                title.setText(googleAdModel.getHeadline());
            root.setVisibility(View.VISIBLE);
        }

    }
}
