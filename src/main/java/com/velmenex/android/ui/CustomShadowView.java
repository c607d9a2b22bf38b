/*
 * Draws a fixed 200 by 200 pixel black rounded rectangle with a gray drop shadow at the view's
 * top-left corner, whatever size the view is given.
 */
package com.velmenex.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CustomShadowView extends View {

    private Paint mPaint;

    public CustomShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        // Software rendering lets the paint's shadow layer show on the drawn shape.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shadow has blur radius 10 and is shifted 15 pixels right and 15 pixels down.
        mPaint.setShadowLayer(10, 15, 15, Color.GRAY);
        RectF rectF = new RectF(0, 0, 200, 200);
        canvas.drawRoundRect(rectF, 75, 75, mPaint);
    }
}
