/*
 * Keeps the masked image at a fixed aspect ratio by re-deriving the height from the measured width
 * after the normal measure pass, so a view 1024 px wide becomes 500 px tall.
 */
package com.welvalia.app.View;

import android.content.Context;
import android.util.AttributeSet;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class FeatureImageView extends PorterShapeImageView {

    public FeatureImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = getMeasuredWidth();
        setMeasuredDimension(w, (int) (w * 0.48828125F));
    }

}
