/*
 * Draws a TextView's text itself, line by line from the view's Layout. Each line that ends a
 * paragraph, or is the last line, is drawn as it is. Every other line is drawn one character at a
 * time, with an equal extra gap between characters, so that the line fills the text area.
 */
package com.velmenex.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose full lines are justified: the spare width of every line but the last is spread
 * evenly between its characters (Chinese text has no spaces to stretch).
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When a layout exists, super.onDraw is never called, so the view draws only the text itself.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout pass there is nothing to measure, so the normal drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // Copies the view's drawable state into the paint before any text is drawn.
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        // The text area is the measured width minus the compound paddings on both sides.
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int lines = layout.getLineCount();
        for (int i = 0; i < lines; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            // Layout baselines are measured from the top of the text area, so the top padding is
            // added here.
            float y = layout.getLineBaseline(i) + getCompoundPaddingTop();
            float x = getCompoundPaddingLeft();
            // A line ending in "\n" closes a paragraph, so it stays left-aligned like the last
            // line.
            boolean last = i == lines - 1 || line.endsWith("\n");
            line = line.replace("\n", "");
            // Lines shorter than two characters have no gap to widen, which also keeps the divisor
            // below from being zero.
            if (last || line.length() < 2) {
                canvas.drawText(line, x, y, paint);
                continue;
            }
            // For example, a 300 px area holding 11 characters that measure 280 px gives (300 -
            // 280) / 10 = 2 px added after each character.
            float gap = (width - paint.measureText(line)) / (line.length() - 1);
            for (int c = 0; c < line.length(); c++) {
                String ch = String.valueOf(line.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
