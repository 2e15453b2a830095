/*
 * Draws a rounded-rectangle background behind the text, inset 1 dp, with corner radii of the
 * measured height / 2.7, recomputed on every draw. Four XML flags choose, per corner, between a
 * curved and a square corner in createRoundedPath. The colour and paint mode also come from XML.
 * setEnabled swaps background and text to grey_5 while disabled and restores the stored colour
 * when enabled.
 */
package com.welvalia.app.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.welvalia.app.R;
import com.welvalia.app.StyleableAttributes;

import app.util.MovieViewFactory;

public class NetTextView extends AppCompatTextView {
    /**
     * All four corners default to curved unless an attribute turns one off.
     */
    boolean roundTopRight = true;
    boolean roundTopLeft = true;
    boolean roundBottomRight = true;
    boolean roundBottomLeft = true;
    private Paint paint = new Paint();
    int color;


    public NetTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    // Distance of the curve control point used for a smooth corner
    private float cornerOffset(float radius) {
        // A radius of 20 px gives 10 + 20 × π / 60 ≈ 11.05.
        return radius / 2 + radius / 60f * (float) Math.PI;
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {

        // With null attrs every corner stays curved and color keeps its default 0, a transparent
        // background.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttributes.netButton, 0, 0);

            if (a.hasValue(R.styleable.netButton_net_mode)) {
                setMode(NetTextView.Mode.fromId(a.getInt(R.styleable.netButton_net_mode, 0)));
            }
            if (a.hasValue(R.styleable.netButton_net_topRightRound)) {
                roundTopRight = a.getBoolean(R.styleable.netButton_net_topRightRound, true);
            }
            if (a.hasValue(R.styleable.netButton_net_topLeftRound)) {
                roundTopLeft = a.getBoolean(R.styleable.netButton_net_topLeftRound, true);
            }
            if (a.hasValue(R.styleable.netButton_net_bottomRightRound)) {
                roundBottomRight = a.getBoolean(R.styleable.netButton_net_bottomRightRound, true);
            }
            if (a.hasValue(R.styleable.netButton_net_bottomLeftRound)) {
                roundBottomLeft = a.getBoolean(R.styleable.netButton_net_bottomLeftRound, true);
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

    }

    public Path createRoundedPath(float left, float top, float right, float bottom,
                                  float rx, float ry) {
        Path path = new Path();

        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        // Clamping to half the side keeps widthMinusCorners and heightMinusCorners non-negative
        // for a box of non-negative size.
        if (rx > width / 2) rx = width / 2;
        if (ry > height / 2) ry = height / 2;
        float widthMinusCorners = (width - (2 * rx));
        float heightMinusCorners = (height - (2 * ry));

        // Runs anticlockwise from the right edge; each corner, curved or square, must end at the
        // same point so the relative edges that follow line up.
        path.moveTo(right, top + ry);
        if (roundTopRight) {
            path.cubicTo(right, top + ry - cornerOffset(ry), right - rx + cornerOffset(rx), top, right - rx, top);//top-right corner
        } else {
            // From (right, top + ry) these two steps reach (right - rx, top), the curve's end
            // point, by way of the square corner (right, top).
            path.rLineTo(0, -ry);
            path.rLineTo(-rx, 0);
        }
        path.rLineTo(-widthMinusCorners, 0);

        if (roundTopLeft) {
            path.cubicTo(right - rx - widthMinusCorners - cornerOffset(rx), top, left, top + ry - cornerOffset(ry), left, top + ry); //top-left corner
        } else {
            // These steps reach (left, top + ry) by way of the square corner (left, top).
            path.rLineTo(-rx, 0);
            path.rLineTo(0, ry);
        }
        path.rLineTo(0, heightMinusCorners);


        if (roundBottomLeft) {
            path.cubicTo(left, top + ry + heightMinusCorners + cornerOffset(ry), left + rx - cornerOffset(rx), bottom, left + rx, bottom);//bottom-left corner
        } else {
            // These steps reach (left + rx, bottom) by way of the square corner (left, bottom).
            path.rLineTo(0, ry);
            path.rLineTo(rx, 0);
        }
        path.rLineTo(widthMinusCorners, 0);
        if (roundBottomRight) {
            path.cubicTo(cornerOffset(rx) + (left + rx + widthMinusCorners), bottom, right, bottom - ry + cornerOffset(ry), right, bottom - ry); //bottom-right corner
        } else {
            // These steps reach (right, bottom - ry) by way of (right, bottom), after which the
            // last relative line and close return to the start.
            path.rLineTo(rx, 0);
            path.rLineTo(0, -ry);
        }
        path.rLineTo(0, -heightMinusCorners);
        path.close();//Given close, last lineto can be removed.

        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A measured height of 54 px gives radii of 20 px; drawing the background before
        // super.onDraw keeps the text on top of it.
        canvas.drawPath(createRoundedPath(MovieViewFactory.dpToPx(1), MovieViewFactory.dpToPx(1), getMeasuredWidth() - MovieViewFactory.dpToPx(1), getMeasuredHeight() - MovieViewFactory.dpToPx(1), getMeasuredHeight() / 2.7f, getMeasuredHeight() / 2.7f), paint);

        super.onDraw(canvas);

    }


    @Override
    public void setEnabled(boolean enabled) {
        // Enabling applies the stored colour to both background and text, overwriting any text
        // colour set in between.
        if (enabled) {
            paint.setColor(color);
            setTextColor(color);
        } else {
            paint.setColor(getResources().getColor(com.welvalia.app.R.color.grey_5));
            setTextColor(getResources().getColor(com.welvalia.app.R.color.grey_5));
        }
        super.setEnabled(enabled);
    }


    /**
     * Stroke draws only a 1 dp outline of the background; Solid fills it.
     */
    public void setMode(NetTextView.Mode mode) {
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
         * Linear search; an unmatched id throws IllegalArgumentException instead of returning
         * null.
         */
        static NetTextView.Mode fromId(int id) {
            for (NetTextView.Mode f : values()) {
                if (f.id == id) return f;
            }
            throw new IllegalArgumentException();
        }
    }
}
