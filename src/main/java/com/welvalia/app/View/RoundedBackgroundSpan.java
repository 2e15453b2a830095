/*
 * `RoundedBackgroundSpan` is a text span that draws its characters over a rounded rectangle filled
 * with `subtitleBackground`, with the text itself in white.
 */
package com.welvalia.app.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

import com.welvalia.app.R;

import app.util.MovieViewFactory;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private int backgroundColor = 0;
    private int textColor = 0;

    private static int cornerRadius = 12;
    private static int horizontalPadding = 8;

    public RoundedBackgroundSpan(Context context) {
        super();
        backgroundColor = ContextCompat.getColor(context, R.color.subtitleBackground);
        textColor = ContextCompat.getColor(context, R.color.white);
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The rectangle spans the line's full top to bottom and extends horizontalPadding dp past
        // the text on each side. For text 40px wide, if dpToPx(8) gives 16, it runs from x-16 to
        // x+56. cornerRadius is used as raw pixels.
        RectF rect = new RectF(x - MovieViewFactory.dpToPx(horizontalPadding), top, x + measureText(paint, text, start, end) + MovieViewFactory.dpToPx(horizontalPadding), bottom);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // The shared paint is recoloured before the text is drawn, and it is left set to textColor
        // afterwards.
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reports only the text's measured width, rounded to whole pixels. The padding added in
        // draw is not counted, and fm is left untouched, so the line height follows the paint.
        return Math.round(paint.measureText(text, start, end));
    }

}
