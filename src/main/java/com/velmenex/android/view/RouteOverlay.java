package com.velmenex.android.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.velmenex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The older map screens' searches: showRoute asks the map search for the driving route between two
 * points and draws it, the map framing it; searchNearby asks for the places of a keyword around a point
 * and shows them as points with the map search screen's popup (PopupHolder). Each answer dismisses the
 * progress dialog given; a failed one says so in a toast.
 */
public class RouteOverlay extends Overlay implements MKSearchListener {
    private final Context context;
    private final MapView mapView;
    private final Drawable marker;
    private final ProgressDialog progressDialog;
    private final MKSearch search = new MKSearch();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<GeoPoint> route = new ArrayList<>();
    private GeoPoint center;
    private PointOverlay places;

    public RouteOverlay(Context context, MapView mapView, Drawable marker, ProgressDialog progressDialog) {
        this.context = context;
        this.mapView = mapView;
        this.marker = marker != null ? marker : defaultMarker();
        this.progressDialog = progressDialog;
        search.init(context instanceof MapActivity ? ((MapActivity) context).getMapManager() : null, this);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.rgb(0x2a, 0x6f, 0xdb));
    }

    /** Asks for the driving route from start to end (cities and names may be null; the points lead). */
    public void showRoute(String startCity, String startName, String endCity, String endName, GeoPoint start,
            GeoPoint end) {
        search.drivingSearch(startCity, node(startName, start), endCity, node(endName, end));
    }

    /** Asks for the places of this keyword within radius metres of the point (decimal degrees). */
    public void searchNearby(String keyword, double latitude, double longitude, int radius) {
        center = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
        search.poiSearchNearBy(keyword, center, radius);
    }

    @Override
    public void onGetDrivingRouteResult(MKRoute found, int error) {
        dismiss();
        if (found == null || error != 0) {
            Toast.makeText(context, R.string.v1_map_route_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        route = found.getPoints();
        mapView.getOverlays().remove(this);
        mapView.getOverlays().add(this);
        int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLng = Integer.MAX_VALUE, maxLng = Integer.MIN_VALUE;
        for (GeoPoint each : route) {
            minLat = Math.min(minLat, each.getLatitudeE6());
            maxLat = Math.max(maxLat, each.getLatitudeE6());
            minLng = Math.min(minLng, each.getLongitudeE6());
            maxLng = Math.max(maxLng, each.getLongitudeE6());
        }
        mapView.getController().animateTo(new GeoPoint((minLat + maxLat) / 2, (minLng + maxLng) / 2));
        mapView.getController().zoomToSpan(maxLat - minLat, maxLng - minLng);
        mapView.invalidate();
    }

    @Override
    public void onGetPoiResult(List<MKPoiInfo> pois, int type, int error) {
        dismiss();
        if (error != 0 || pois == null || pois.isEmpty()) {
            Toast.makeText(context, error == MKSearch.ERROR_NETWORK_CONNECT ? R.string.v1_map_search_failed
                    : R.string.v1_map_no_result, Toast.LENGTH_SHORT).show();
            return;
        }
        List<PointOverlay.Item> items = new ArrayList<>();
        for (final MKPoiInfo poi : pois) {
            items.add(new PointOverlay.Item() {
                public GeoPoint getPoint() {
                    return poi.pt;
                }

                public String getTitle() {
                    return poi.name;
                }

                public String getSnippet() {
                    return poi.address;
                }
            });
        }
        mapView.getOverlays().remove(places);
        places = new PointOverlay(marker, context, items, mapView, PopupHolder.popWindow, center);
        mapView.getOverlays().add(places);
        mapView.getController().animateTo(center);
        mapView.invalidate();
    }

    @Override
    public void draw(Canvas canvas, MapView view, boolean shadow) {
        Path path = new Path();
        Point at = new Point();
        for (int i = 0; i < route.size(); i++) {
            view.getProjection().toPixels(route.get(i), at);
            if (i == 0) {
                path.moveTo(at.x, at.y);
            } else {
                path.lineTo(at.x, at.y);
            }
        }
        canvas.drawPath(path, paint);
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private static MKPlanNode node(String name, GeoPoint point) {
        MKPlanNode node = new MKPlanNode();
        node.name = name;
        node.pt = point;
        return node;
    }

    /** A plain red dot, its foot on the point, for places when the screen gives no marker. */
    private static Drawable defaultMarker() {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.rgb(0xd9, 0x3a, 0x2e));
        dot.setBounds(-12, -24, 12, 0);
        return dot;
    }
}
