/*
 * Draws a ring that fills clockwise from the top as setProgress gets values from 0 to 100, then
 * lays a short white tick over it for each value passed to setLine. Ticks pile up until
 * clearLines. Every setter calls invalidate, so onDraw repaints from the current progress and tick
 * list.
 */
package io.dcloud.uniplugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring around the record button that fills with the recording's progress (0-100) and marks
 * where each recorded part ended.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<Float> lines = new ArrayList<>();
    private float progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /** Marks the end of a part at this progress. */
    public void setLine(float progress) {
        lines.add(progress);
        invalidate();
    }

    public void clearLines() {
        lines.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 4-pixel inset is half the 8-pixel stroke, which keeps the whole ring inside the
        // view's edges.
        oval.set(4, 4, getWidth() - 4, getHeight() - 4);
        paint.setColor(Color.parseColor("#FF8400"));
        // The sweep is progress × 3.6 degrees from the top (-90), so 100 is a full circle; 25
        // gives 90 degrees, ending at the right.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
        paint.setColor(Color.WHITE);
        for (float line : lines) {
            canvas.drawArc(oval, -90 + line * 3.6f, 2, false, paint);
        }
    }
}
