/*
 * Paints a rounded rectangle, inset 1 dp with 18 dp corner radii, behind its children and clips
 * the children to the same outline. The outline is built by createRoundedPath and kept in
 * clipPath, which is rebuilt whenever the size changes. dispatchDraw paints it and then clips
 * before the children draw. XML attributes set the paint mode and colour once at construction.
 */
package com.welvalia.app.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welvalia.app.R;
import com.welvalia.app.StyleableAttributes;

import app.util.MovieViewFactory;

public class NetRelativeLayout extends RelativeLayout {


    private Paint paint = new Paint();
    /**
     * First built in applyAttributes while the measured size is still 0, so it is not null when
     * dispatchDraw runs; onSizeChanged replaces it with the outline for the real size.
     */
    private Path clipPath;
    private int color;

    public NetRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    // Distance of the curve control point used for a smooth corner
    private float cornerOffset(float radius) {
        // For an 18 px radius this gives 9 + 18 × π / 60 ≈ 9.94, so each control point sits a
        // little over halfway from the curve's end toward the corner.
        return radius / 2 + radius / 60f * (float) Math.PI;
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {
        // With null attrs color keeps its default 0, a transparent paint.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttributes.netButton, 0, 0);
            if (a.hasValue(R.styleable.netButton_net_mode)) {
                setMode(NetRelativeLayout.Mode.fromId(a.getInt(R.styleable.netButton_net_mode, 0)));
            }
            if (a.hasValue(R.styleable.netButton_net_color)) {
                color = a.getColor(R.styleable.netButton_net_color, Color.WHITE);
            } else {
                color = Color.WHITE;
            }
            a.recycle();
        }

        paint.setAntiAlias(true);
        paint.setColor(color);
        clipPath = createRoundedPath(MovieViewFactory.dpToPx(1), MovieViewFactory.dpToPx(1), getMeasuredWidth() - MovieViewFactory.dpToPx(1), getMeasuredHeight() - MovieViewFactory.dpToPx(1), MovieViewFactory.dpToPx(18), MovieViewFactory.dpToPx(18));

    }

    public Path createRoundedPath(float left, float top, float right, float bottom,
                                  float rx, float ry) {
        Path path = new Path();

        // For a box of non-negative size the radii are clamped to between zero and half the side,
        // so the straight runs are never negative: a 100 × 40 box with radius 30 keeps rx at 30
        // but gets ry 20, leaving a 40 px top edge and 0 px sides.
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        if (rx > width / 2) rx = width / 2;
        if (ry > height / 2) ry = height / 2;
        float widthMinusCorners = (width - (2 * rx));
        float heightMinusCorners = (height - (2 * ry));

        // Starts on the right edge just below the top-right corner and runs anticlockwise on
        // screen; each rLineTo is relative, so it relies on the preceding corner ending exactly
        // where the next edge begins.
        path.moveTo(right, top + ry);
        path.cubicTo(right, top + ry - cornerOffset(ry), right - rx + cornerOffset(rx), top, right - rx, top);//top-right corner
        path.rLineTo(-widthMinusCorners, 0);
        path.cubicTo(right - rx - widthMinusCorners - cornerOffset(rx), top, left, top + ry - cornerOffset(ry), left, top + ry); //top-left corner
        path.rLineTo(0, heightMinusCorners);


        path.cubicTo(left, top + ry + heightMinusCorners + cornerOffset(ry), left + rx - cornerOffset(rx), bottom, left + rx, bottom);//bottom-left corner
        path.rLineTo(widthMinusCorners, 0);
        path.cubicTo(left + rx + widthMinusCorners + cornerOffset(rx), bottom, right, bottom - ry + cornerOffset(ry), right, bottom - ry); //bottom-right corner
        path.rLineTo(0, -heightMinusCorners);

        path.close();//Given close, last lineto can be removed.

        return path;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The outline is painted before the clip is applied, and the clip then stays on the canvas
        // for super.dispatchDraw, so no child draws outside it.
        canvas.drawPath(clipPath, paint);
        canvas.clipPath(clipPath);

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replaces the path built at construction time with one for the new size.
        clipPath = createRoundedPath(MovieViewFactory.dpToPx(1), MovieViewFactory.dpToPx(1), getMeasuredWidth() - MovieViewFactory.dpToPx(1), getMeasuredHeight() - MovieViewFactory.dpToPx(1), MovieViewFactory.dpToPx(18), MovieViewFactory.dpToPx(18));
    }

    /**
     * Stroke paints only a 1 dp outline around the children; Solid fills the whole area behind
     * them.
     */
    public void setMode(NetRelativeLayout.Mode mode) {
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
         * Linear search; an id other than 0 or 1 throws, so an unknown net_mode makes construction
         * of the layout fail.
         */
        static NetRelativeLayout.Mode fromId(int id) {
            for (NetRelativeLayout.Mode f : values()) {
                if (f.id == id) return f;
            }
            throw new IllegalArgumentException();
        }
    }
}
