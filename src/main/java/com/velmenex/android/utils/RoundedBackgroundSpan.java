/*
 * Draws a span's characters as a pill-shaped tag: getSize reserves the text width plus half the
 * text size, and draw fills a rounded rectangle that wide from line top to line bottom, then
 * paints the text inset by a quarter of the text size. Both read the same Paint, so the reserved
 * width and the drawn width agree.
 */
package com.velmenex.android.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in textColor on a rounded rectangle of backgroundColor (a tag inside a line of text).
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;

    public RoundedBackgroundSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Text width plus two quarter-size pads, one on each side; e.g. text size 40 and text
        // width 100 give 120. The font metrics are left untouched, so the line height does not
        // change.
        return Math.round(paint.measureText(text, start, end) + paint.getTextSize() / 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float pad = paint.getTextSize() / 4;
        float width = paint.measureText(text, start, end) + pad * 2;
        RectF rect = new RectF(x, top, x + width, bottom);
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, pad, pad, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + pad, y, paint);
        // The Paint is shared with the rest of the line, so its original colour is put back after
        // drawing.
        paint.setColor(color);
    }
}
