// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.MapView), which no registry serves and whose map
// engine is native: a FrameLayout that keeps its overlays, centre and zoom and draws no map tiles. Its
// overlays draw themselves over it; a child added with a point in its LayoutParams is placed at that point
// (Web Mercator, 256-pixel tiles, see Projection); a tap goes to the overlays, the top one first.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);
    /** The SDK's first centre: Tiananmen, Beijing. */
    GeoPoint center = new GeoPoint(39915000, 116404000);
    int zoom = 12;
    MKMapViewListener listener;
    private boolean builtInZoomControls;
    private boolean drawOverlayWhenZooming;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public Projection getProjection() {
        return new Projection(center, zoom, getWidth(), getHeight());
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public void setDrawOverlayWhenZooming(boolean on) {
        drawOverlayWhenZooming = on;
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        this.listener = listener;
    }

    /** Tells the listener of this move after the caller's work, as the engine does. */
    void moved() {
        final MKMapViewListener target = listener;
        if (target != null) {
            post(target::onMapMoveFinish);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, this, false);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Projection projection = getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof LayoutParams) || child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.point == null) {
                continue;
            }
            Point at = projection.toPixels(lp.point, null);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = at.x + lp.x - ((lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? w / 2 : 0);
            int y = at.y + lp.y - ((lp.alignment & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? h : 0);
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint point = getProjection().fromPixels((int) event.getX(), (int) event.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(point, this)) {
                    break;
                }
            }
        }
        return true;
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
        public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            this(width, height, point, 0, 0, alignment);
        }

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height, point == null ? alignment : Gravity.TOP | Gravity.LEFT);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }
}
