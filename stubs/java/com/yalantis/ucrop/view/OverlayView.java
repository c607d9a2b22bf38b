// Stand-in for uCrop (com.yalantis.ucrop.view.OverlayView): the crop frame drawn over the image - a centred
// rectangle of the target aspect ratio, the outside dimmed, with an optional 3x3 grid.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a crop frame of the target aspect ratio, as large as fits inside the padding and centred
 * there, dims everything outside it, adds a grid when enabled, and sends a copy of each new frame
 * to its listener.
 */
public class OverlayView extends View {

    interface CropRectListener {
        void onCropRectChanged(RectF cropRect);
    }

    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final int dimColor = 0x8C000000;
    private float targetAspectRatio = 1f;
    private boolean showCropGrid = true;
    private CropRectListener cropRectListener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x80FFFFFF);
        gridPaint.setStrokeWidth(density / 2);
    }

    void setCropRectListener(CropRectListener listener) {
        this.cropRectListener = listener;
        if (listener != null && !cropRect.isEmpty()) {
            listener.onCropRectChanged(new RectF(cropRect));
        }
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        invalidate();
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio > 0 ? ratio : 1f;
        updateCropRect();
    }

    RectF getCropViewRect() {
        return cropRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    private void updateCropRect() {
        float left = getPaddingLeft(), top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float frameWidth = width, frameHeight = width / targetAspectRatio;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * targetAspectRatio;
        }
        float x = left + (width - frameWidth) / 2, y = top + (height - frameHeight) / 2;
        cropRect.set(x, y, x + frameWidth, y + frameHeight);
        if (cropRectListener != null) {
            cropRectListener.onCropRectChanged(new RectF(cropRect));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        canvas.save();
        dimPath.reset();
        dimPath.addRect(cropRect, Path.Direction.CW);
        canvas.clipOutPath(dimPath);
        canvas.drawColor(dimColor);
        canvas.restore();
        if (showCropGrid) {
            // The grid always has three rows and three columns here, whereas uCrop lets both
            // counts be set.
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, gridPaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, gridPaint);
            }
        }
        canvas.drawRect(cropRect, framePaint);
    }
}
