/*
 * Overlay layout that dims everything it covers except one rectangle matching the view with id
 * v_touming, so the preview shows clearly there. resetBackgroundHoleArea looks that view up, works
 * out the rectangle in this layout's coordinates and redraws; onDraw fills the whole layout with a
 * translucent colour, leaving that rectangle empty. The hole is not tracked automatically and
 * stays as last set until the method is called again.
 */
package com.velmenex.android.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velmenex.android.R;

/**
 * Darkens the camera preview behind it except for a clear hole over the view v_touming, the
 * viewfinder. Call resetBackgroundHoleArea after that child changes size.
 */
public class CustomLayout extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In this layout's own coordinates; empty until resetBackgroundHoleArea finds the view.
     */
    private final Rect hole = new Rect();

    public CustomLayout(Context context) {
        this(context, null);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black with alpha 0x99, about 60 percent opaque.
        paint.setColor(Color.parseColor("#99000000"));
        // A LinearLayout skips onDraw by default; without this the dimming would never be drawn.
        setWillNotDraw(false);
    }

    public void resetBackgroundHoleArea() {
        // Searched from the root view, so the viewfinder need not be a child of this layout.
        View view = getRootView().findViewById(R.id.v_touming);
        if (view == null) {
            // No viewfinder found means no hole, and the whole layout is dimmed.
            hole.setEmpty();
        } else {
            int[] mine = new int[2];
            int[] its = new int[2];
            getLocationInWindow(mine);
            view.getLocationInWindow(its);
            // Window positions become local ones: with this layout at (0,100) and a 200x150 view
            // at (40,300), the hole is (40,200)-(240,350).
            hole.set(its[0] - mine[0], its[1] - mine[1], its[0] - mine[0] + view.getWidth(), its[1] - mine[1] + view.getHeight());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // Under even-odd filling, the area covered by both rectangles counts twice and stays
        // unfilled, which cuts the hole.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!hole.isEmpty()) {
            path.addRect(hole.left, hole.top, hole.right, hole.bottom, Path.Direction.CW);
        }
        // ViewGroup draws children after onDraw, so the children appear above the dimming.
        canvas.drawPath(path, paint);
    }
}
