/*
 * Inflates a single static banner from item_static_banner, shows the given drawable resource in
 * it, attaches the click listener to the whole banner and adds it to the container.
 */
package com.welvalia.app.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.welvalia.app.R;

public class StaticBannerView {

    public StaticBannerView(Context context, ViewGroup relativeContainer, int drawable, View.OnClickListener onClickListener) {
        View staticBannerView = LayoutInflater.from(context).inflate(R.layout.item_static_banner, relativeContainer, false);
        AppCompatImageView img = staticBannerView.findViewById(R.id.image);

        img.setImageDrawable(ContextCompat.getDrawable(context, drawable));
        // CENTER_INSIDE scales the image down uniformly to fit inside the view without cropping
        // and never enlarges it.
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        staticBannerView.setOnClickListener(onClickListener);
        relativeContainer.addView(staticBannerView);
    }
}
