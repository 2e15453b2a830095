// Stand-in for Google Mobile Ads SDK (play-services-ads 20-22): com.google.android.gms.ads.nativead.MediaView,
// which shows a native ad's media; here its main image, in an ImageView child it adds itself.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {

    private ImageView.ScaleType imageScaleType;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        imageScaleType = scaleType;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageView && scaleType != null) {
                ((ImageView) getChildAt(i)).setScaleType(scaleType);
            }
        }
    }

    public void setMediaContent(MediaContent content) {
        removeAllViews();
        Drawable image = content == null ? null : content.getMainImage();
        if (image != null) {
            ImageView imageView = new ImageView(getContext());
            if (imageScaleType != null) {
                imageView.setScaleType(imageScaleType);
            }
            imageView.setImageDrawable(image);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
