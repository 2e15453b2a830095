/*
 * Paints a smooth-cornered square behind the image and, when clip is set, also confines the image
 * to that outline. The outline comes from the static buildShapePath and is rebuilt on every draw
 * from the measured width: side equal to the width minus 2 dp, corner size width / 2.7, centred in
 * the view. XML attributes set the paint mode, colour and clip flag once at construction, and
 * setMode and setClip change them later and repaint.
 */
package com.welvalia.app.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welvalia.app.R;
import com.welvalia.app.StyleableAttributes;

import app.util.MovieViewFactory;

public class NetImageView extends AppCompatImageView {

    private Paint paint = new Paint();
    private int color;
    private boolean clip;

    public NetImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    /**
     * Builds a closed square outline of side minimumSize centred on (cx, cy), each corner made of
     * three cubic curves; every corner coordinate is a fixed coefficient times constantRadius /
     * 100, so the corner grows linearly with constantRadius.
     */
    public static Path buildShapePath(float cx, float cy, float minimumSize, float constantRadius) {
        final float w = minimumSize / 2;
        final float h = minimumSize / 2;
        final float left = cx - w;
        final float top = cy - h;
        final float right = left + minimumSize;
        final float bottom = top + minimumSize;
        // w and h are equal, so this is simply half the side.
        final float minShapeSize = Math.min(w, h);
        float widthDigression = 1f;
        float radDigression = 1f;

        // radRatio compares the corner size with half the side: above 0.5 the straight-edge offset
        // shrinks by up to about 14 percent, and above 0.6 the outer control points move out by up
        // to about 4 percent, both reaching their limit at 0.9.
        float radRatio = constantRadius / minShapeSize;
        if (radRatio > .5)
            radDigression = 1 - (0.13877845f * Math.min(1, ((radRatio - .5f) / .4f)));
        // Example: side 100 and constantRadius 40 give radRatio 0.8, so radDigression is 1 -
        // 0.1388 × 0.75 ≈ 0.896 and widthDigression is 1 + 0.0425 × 0.667 ≈ 1.028.
        if (radRatio > .6)
            widthDigression = 1 + (0.042454004f * Math.min(1, ((radRatio - .6f) / .3f)));


        final Path path = new Path();
        // Starts at the middle of the top edge and runs clockwise on screen, right then down,
        // until close returns here.
        path.moveTo(left + w, top);

        // The max with w keeps the straight run from crossing the edge's midpoint: with the values
        // above the corner starts 100 - 128.19 × 0.4 × 0.896 ≈ 54.1 from the left, just past 50; a
        // larger radius would clamp it to 50.
        path.lineTo(left + Math.max(w, minimumSize - 128.19f * (constantRadius / 100f) * radDigression), top);

        // Top-right corner; the curves that follow repeat the same coefficients mirrored for the
        // other three corners, with x and y swapped on the vertical sides.
        path.cubicTo(right - 83.62f * (constantRadius / 100f) * widthDigression, top,
                right - 67.45f * (constantRadius / 100f), top + 4.64f * (constantRadius / 100f),
                right - 51.16f * (constantRadius / 100f), top + 13.36f * (constantRadius / 100f));

        path.cubicTo(right - 34.86f * (constantRadius / 100f), top + 22.07f * (constantRadius / 100f),
                right - 22.07f * (constantRadius / 100f), top + 34.86f * (constantRadius / 100f),
                right - 13.36f * (constantRadius / 100f), top + 51.16f * (constantRadius / 100f));

        path.cubicTo(right - 4.64f * (constantRadius / 100f), top + 67.45f * (constantRadius / 100f),
                right, top + 83.62f * (constantRadius / 100f) * widthDigression,
                right, top + Math.min(w, 128.19f * (constantRadius / 100f) * radDigression));

        // Right edge down to the start of the bottom-right corner, clamped at the vertical
        // midpoint in the same way.
        path.lineTo(right, top + Math.max(w, minimumSize - 128.19f * (constantRadius / 100f) * radDigression));

        path.cubicTo(right, bottom - 83.62f * (constantRadius / 100f) * widthDigression,
                right - 4.64f * (constantRadius / 100f), bottom - 67.45f * (constantRadius / 100f),
                right - 13.36f * (constantRadius / 100f), bottom - 51.16f * (constantRadius / 100f));

        path.cubicTo(right - 22.07f * (constantRadius / 100f), bottom - 34.86f * (constantRadius / 100f),
                right - 34.86f * (constantRadius / 100f), bottom - 22.07f * (constantRadius / 100f),
                right - 51.16f * (constantRadius / 100f), bottom - 13.36f * (constantRadius / 100f));

        path.cubicTo(right - 67.45f * (constantRadius / 100f), bottom - 4.64f * (constantRadius / 100f),
                right - 83.62f * (constantRadius / 100f) * widthDigression, bottom,
                left + Math.max(w, minimumSize - 128.19f * (constantRadius / 100f) * radDigression), bottom);

        // Travelling leftwards, min rather than max keeps the end of this edge on the left half of
        // the side.
        path.lineTo(left + Math.min(w, 128.19f * (constantRadius / 100f) * radDigression), bottom);

        path.cubicTo(left + 83.62f * (constantRadius / 100f) * widthDigression, bottom,
                left + 67.45f * (constantRadius / 100f), bottom - 4.64f * (constantRadius / 100f),
                left + 51.16f * (constantRadius / 100f), bottom - 13.36f * (constantRadius / 100f));

        path.cubicTo(left + 34.86f * (constantRadius / 100f), bottom - 22.07f * (constantRadius / 100f),
                left + 22.07f * (constantRadius / 100f), bottom - 34.86f * (constantRadius / 100f),
                left + 13.36f * (constantRadius / 100f), bottom - 51.16f * (constantRadius / 100f));

        path.cubicTo(left + 4.64f * (constantRadius / 100f), bottom - 67.45f * (constantRadius / 100f),
                left, bottom - 83.62f * (constantRadius / 100f) * widthDigression,
                left, top + Math.max(w, minimumSize - 128.19f * (constantRadius / 100f) * radDigression));

        path.lineTo(left, top + Math.min(w, 128.19f * (constantRadius / 100f) * radDigression));

        path.cubicTo(left, top + 83.62f * (constantRadius / 100f) * widthDigression,
                left + 4.64f * (constantRadius / 100f), top + 67.45f * (constantRadius / 100f),
                left + 13.36f * (constantRadius / 100f), top + 51.16f * (constantRadius / 100f));

        path.cubicTo(left + 22.07f * (constantRadius / 100f), top + 34.86f * (constantRadius / 100f),
                left + 34.86f * (constantRadius / 100f), top + 22.07f * (constantRadius / 100f),
                left + 51.16f * (constantRadius / 100f), top + 13.36f * (constantRadius / 100f));

        path.cubicTo(left + 67.45f * (constantRadius / 100f), top + 4.64f * (constantRadius / 100f),
                left + 83.62f * (constantRadius / 100f) * widthDigression, top,
                left + Math.min(w, 128.19f * (constantRadius / 100f) * radDigression), top);


        // Close joins the end of the last curve back to the top-middle start point.
        path.close();
        return path;
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttributes.netButton, 0, 0);
            if (a.hasValue(R.styleable.netButton_net_mode)) {
                setMode(NetImageView.Mode.fromId(a.getInt(R.styleable.netButton_net_mode, 0)));
            }
            // Read unconditionally with a white default, so only null attrs leave color at 0, a
            // transparent paint.
            color = a.getColor(R.styleable.netButton_net_color, Color.WHITE);
            // Defaults to false, so the image is drawn unclipped unless the attribute or setClip
            // turns clipping on.
            clip = a.getBoolean(R.styleable.netButton_net_clip, false);
            a.recycle();
        }
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping comes before both draws so the backdrop and the image drawn by super share the
        // outline; the path is rebuilt for each use, twice per frame when clipping.
        if (clip)
            canvas.clipPath(buildShapePath(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, getMeasuredWidth() - MovieViewFactory.dpToPx(2), getMeasuredWidth() / 2.7f));
        // Corner size width / 2.7 against half of (width - 2 dp) gives radRatio a little over 2 /
        // 2.7 ≈ 0.74, so both corner adjustments in buildShapePath are active.
        canvas.drawPath(buildShapePath(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, getMeasuredWidth() - MovieViewFactory.dpToPx(2), getMeasuredWidth() / 2.7f), paint);
        super.onDraw(canvas);

    }

    public void setClip(boolean clip) {
        this.clip = clip;
        invalidate();
    }

    /**
     * Stroke paints only a 1 dp outline of the shape; Solid fills it.
     */
    public void setMode(Mode mode) {
        switch (mode) {
            case Stroke:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(MovieViewFactory.dpToPx(1));
                break;
            case Solid:
                paint.setStyle(Paint.Style.FILL);
                break;
        }

        invalidate();
    }


    public enum Mode {
        Stroke(0), Solid(1);

        int id;

        Mode(int id) {
            this.id = id;
        }

        /**
         * Linear search; an id other than 0 or 1 throws, which during construction makes inflation
         * fail.
         */
        static NetImageView.Mode fromId(int id) {
            for (NetImageView.Mode f : values()) {
                if (f.id == id) return f;
            }
            throw new IllegalArgumentException();
        }
    }

}
