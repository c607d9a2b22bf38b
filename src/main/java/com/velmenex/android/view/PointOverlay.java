package com.velmenex.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.velmenex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The older map screens' markers: the points of a list (goods, pickings, companies, places found), or
 * with no list the one given point (the user's position). Tapping a point shows the popup at it with
 * the point's title, text and distance from the given point; its "look" button opens the point's detail.
 */
public class PointOverlay extends Overlay {

    /** What a list item shows on the map; items that are not one (or have no point) are left out. */
    public interface Item {
        GeoPoint getPoint();

        String getTitle();

        String getSnippet();

        /** The screen that shows this item, or null for none. */
        default Intent getDetail(Context context) {
            return null;
        }
    }

    private final Drawable marker;
    private final Context context;
    private final MapView mapView;
    private final View popup;
    private final GeoPoint origin;
    private final List<Item> items = new ArrayList<>();
    private final List<GeoPoint> points = new ArrayList<>();

    public PointOverlay(Drawable marker, Context context, List list, MapView mapView, View popup, GeoPoint point) {
        this.marker = marker;
        this.context = context;
        this.mapView = mapView;
        this.popup = popup;
        this.origin = point;
        if (list == null) {
            if (point != null) {
                points.add(point);
            }
            return;
        }
        for (Object each : list) {
            if (each instanceof Item && ((Item) each).getPoint() != null) {
                items.add((Item) each);
                points.add(((Item) each).getPoint());
            }
        }
    }

    /** A point from decimal-degree texts, or null when either is blank, not a number or 0. */
    public static GeoPoint point(String latitude, String longitude) {
        try {
            double lat = Double.parseDouble(latitude.trim());
            double lng = Double.parseDouble(longitude.trim());
            return lat == 0 || lng == 0 ? null : new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
        } catch (RuntimeException notAPoint) {
            return null;
        }
    }

    /** Great-circle metres between two points. */
    public static double metres(GeoPoint a, GeoPoint b) {
        return RoutePlanSearch.distance(new LatLng(a.getLatitudeE6() / 1E6, a.getLongitudeE6() / 1E6),
                new LatLng(b.getLatitudeE6() / 1E6, b.getLongitudeE6() / 1E6));
    }

    public int size() {
        return points.size();
    }

    @Override
    public void draw(Canvas canvas, MapView view, boolean shadow) {
        if (marker == null) {
            return;
        }
        Point at = new Point();
        for (GeoPoint each : points) {
            view.getProjection().toPixels(each, at);
            canvas.save();
            canvas.translate(at.x, at.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTap(GeoPoint tapped, MapView view) {
        Point at = view.getProjection().toPixels(tapped, null);
        Rect bounds = marker == null ? new Rect(-20, -20, 20, 20) : marker.getBounds();
        Point each = new Point();
        for (int i = points.size() - 1; i >= 0; i--) {
            view.getProjection().toPixels(points.get(i), each);
            if (bounds.contains(at.x - each.x, at.y - each.y)) {
                return onTap(i);
            }
        }
        if (popup != null) {
            popup.setVisibility(View.GONE);
        }
        return false;
    }

    /** Shows the popup for the item at this index; false when there is no popup or no such item. */
    public boolean onTap(int index) {
        if (popup == null || index < 0 || index >= items.size()) {
            return false;
        }
        final Item item = items.get(index);
        setText(R.id.tv_pop_title, item.getTitle());
        String text = item.getSnippet() == null ? "" : item.getSnippet();
        if (origin != null) {
            text += (text.isEmpty() ? "" : "\n")
                    + context.getString(R.string.v1_map_distance, metres(origin, item.getPoint()) / 1000);
        }
        setText(R.id.tv_pop_text, text);
        View look = popup.findViewById(R.id.btn_lookdetail);
        if (look != null) {
            look.setOnClickListener(v -> {
                Intent detail = item.getDetail(context);
                if (detail != null) {
                    context.startActivity(detail);
                }
            });
        }
        Rect bounds = marker == null ? new Rect() : marker.getBounds();
        if (popup.getParent() == mapView) {
            mapView.updateViewLayout(popup, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), bounds.centerX(), bounds.top,
                    MapView.LayoutParams.BOTTOM_CENTER));
        }
        popup.setVisibility(View.VISIBLE);
        return true;
    }

    private void setText(int id, String text) {
        View view = popup.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
