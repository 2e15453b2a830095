/*
 * Draws a round close button behind its text: a circle in the configured colour and, only while
 * enabled, a grey X and a blurred shadow bitmap. XML attributes are applied once in the
 * constructor, which also renders the shadow into an off-screen bitmap. onSizeChanged rebuilds the
 * X path for the new width, and onDraw paints the circle, X and shadow before the text view paints
 * its text on top. setEnabled switches fill and text to grey while disabled, and setColor and
 * setMode change the fill paint and repaint.
 */
package com.welvalia.app.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.welvalia.app.R;
import com.welvalia.app.StyleableAttributes;

import app.util.MovieViewFactory;

public class NetCloseView extends AppCompatTextView {
    /**
     * Shape of the shadow inside the bitmap; its 200 px side gives corner radii of 200 / 40 = 5
     * px.
     */
    static final RectF shadowBounds = new RectF(0, 0, 200, 200);
    /**
     * The bitmap is 12 px larger than the shape, so the 6 px translation plus the 6 px blur fit on
     * every side.
     */
    static final Rect bitmapBounds = new Rect(0, 0, 212, 212);
    /**
     * Static, so one rectangle serves every instance; onDraw overwrites right and bottom with this
     * view's measured size before each use, stretching the 212 px bitmap over the whole view.
     */
    static RectF drawBounds = new RectF(0, 0, 0, 0);
    boolean roundTopRight = true;
    boolean roundTopLeft = true;
    boolean roundBottomRight = true;
    boolean roundBottomLeft = true;
    int color;
    Bitmap shadowBitmap;
    private Path crossPath = new Path();
    private Paint strokePaint = new Paint();
    private RectF bounds = new RectF();
    private Paint fillPaint = new Paint();
    Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drives both the shadow alpha set in applyAttributes and the shadow offset in onDraw.
     */
    float pressDepth = 3f;


    public NetCloseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {

        // With null attrs every corner flag stays true and color keeps its default 0, which is a
        // fully transparent fill.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttributes.netButton, 0, 0);

            if (a.hasValue(R.styleable.netButton_net_mode)) {
                // fromId throws for any value other than 0 or 1, so an unknown net_mode makes
                // construction of this view fail.
                setMode(NetCloseView.Mode.fromId(a.getInt(R.styleable.netButton_net_mode, 0)));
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
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(color);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(MovieViewFactory.dpToPx(2));
        strokePaint.setColor(getResources().getColor(com.welvalia.app.R.color.grey_2));

        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setStyle(Paint.Style.FILL);
        // Alpha is 100 at a depth of 1 and drops by 150 for each unit of depth beyond that.
        shadowPaint.setAlpha((int) (100 + 150 * (1 - pressDepth)));

        setWillNotDraw(false);

        // The shadow is rendered once here rather than per frame; onDraw only scales this bitmap
        // into place.
        shadowBitmap = Bitmap.createBitmap(bitmapBounds.width(), bitmapBounds.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(shadowBitmap);
        shadowPaint.setMaskFilter(new BlurMaskFilter(6.0f, BlurMaskFilter.Blur.NORMAL));
        // Shifting by 6 px centres the 200 px shape in the 212 px bitmap, leaving room for the 6
        // px blur on each side.
        c.translate(6, 6);
        c.drawRoundRect(shadowBounds, shadowBounds.width() / 40f, shadowBounds.height() / 40f, shadowPaint);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the width alone, so the circle spans the view edge to edge
        // horizontally.
        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, getMeasuredWidth() / 2f, fillPaint);
        if (isEnabled()) {
            canvas.drawPath(crossPath, strokePaint);
            // With pressDepth at 3 this is 240 px along both axes; save and restore keep the
            // translation from reaching the text drawn by super.
            int shadowYOffset = (int) (pressDepth * 80);
            canvas.save();
            canvas.translate(shadowYOffset, shadowYOffset);
            drawBounds.right = getMeasuredWidth();
            drawBounds.bottom = getMeasuredHeight();
            canvas.drawBitmap(shadowBitmap, bitmapBounds, drawBounds, shadowPaint);
            canvas.restore();
        }
        // Called last so the text is painted over the circle, cross and shadow.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        // Reset drops the strokes built for the previous size so they do not accumulate.
        crossPath.reset();
        // Both axes use w / 2, so the cross is centred on (w/2, w/2); its two diagonal strokes run
        // 4 dp either side of that point, forming an X 8 dp across.
        crossPath.moveTo((w / 2f) - (MovieViewFactory.dpToPx(4)), (w / 2f) - (MovieViewFactory.dpToPx(4)));
        crossPath.lineTo((w / 2f) + (MovieViewFactory.dpToPx(4)), (w / 2f) + (MovieViewFactory.dpToPx(4)));
        crossPath.moveTo((w / 2f) + (MovieViewFactory.dpToPx(4)), (w / 2f) - (MovieViewFactory.dpToPx(4)));
        crossPath.lineTo((w / 2f) - (MovieViewFactory.dpToPx(4)), (w / 2f) + (MovieViewFactory.dpToPx(4)));
        invalidate();
    }

    /**
     * Only the fill changes here; the text colour picks up the new value on the next
     * setEnabled(true).
     */
    public void setColor(int color) {
        this.color = color;
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabled views use the stored colour for both circle and text; disabled ones use grey_2
        // for both, and onDraw then leaves out the cross and shadow.
        if (enabled) {
            fillPaint.setColor(color);
            setTextColor(color);
        } else {
            fillPaint.setColor(getResources().getColor(com.welvalia.app.R.color.grey_2));
            setTextColor(getResources().getColor(com.welvalia.app.R.color.grey_2));
        }
        super.setEnabled(enabled);
    }

    public void setMode(NetCloseView.Mode mode) {
        // Stroke outlines the circle with a 1 dp line; Solid fills it.
        switch (mode) {
            case Stroke:
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setStrokeWidth(MovieViewFactory.dpToPx(1));
                break;
            case Solid:
                fillPaint.setStyle(Paint.Style.FILL);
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
         * Linear search over the constants; an unmatched id throws IllegalArgumentException
         * instead of returning null.
         */
        static NetCloseView.Mode fromId(int id) {
            for (NetCloseView.Mode f : values()) {
                if (f.id == id) return f;
            }
            throw new IllegalArgumentException();
        }
    }
}
