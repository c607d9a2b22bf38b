/*
 * An ImageSpan that adds a centered vertical alignment to the bottom and baseline ones. draw picks
 * a vertical offset from the alignment and the line metrics, shifts the canvas, and draws the
 * span's drawable. The drawable comes from a weakly held cache of its own.
 */
package com.velmenex.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 *描述：ImageSpan居中对齐
 */
@SuppressLint("ParcelCreator")
public class ImageSpanCenter extends ImageSpan {
    /**
     * Same value as DynamicDrawableSpan.ALIGN_CENTER; any alignment other than bottom or baseline
     * is drawn centered.
     */
    public final static int CENTRE = 2;

    public ImageSpanCenter(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public ImageSpanCenter(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        // save/restore keep the translation from leaking into later drawing on this canvas.
        canvas.save();
        int transY = 0;
        if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BOTTOM) {
            transY = (bottom - b.getBounds().bottom);
        } else if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
            transY = -paint.getFontMetricsInt().descent;
        } else {//中间对齐
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // y is the baseline and ascent is negative, so this is the middle of the text's glyph
            // box. e.g. y=50, ascent=-40, descent=10 gives center 35. A drawable 20 px tall then
            // gets transY 25 and spans 25 to 45.
            int center = (fm.descent + y + y + fm.ascent) / 2;
            transY = center - (b.getBounds().bottom / 2);
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }


    /**
     * Returns the cached drawable if it has not been collected; otherwise fetches it again with
     * getDrawable and caches it anew.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;
        if (wr != null) {
            d = wr.get();
        }
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }
        return d;
    }

    /**
     * Weak reference, so the cache never keeps the drawable alive on its own.
     */
    private WeakReference<Drawable> mDrawableRef;
}
