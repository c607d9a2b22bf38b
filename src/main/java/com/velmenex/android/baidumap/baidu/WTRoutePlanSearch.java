/*
 * Plans three driving routes between the same points with the Baidu map SDK, one per policy (time
 * first, distance first, fee first), and draws them on a BaiduMap with markers for the start, up
 * to two via points and the end. Each searchRoute overload stores the points and calls startRound,
 * which replaces the three RoutePlanSearch handles and zeroes the shared counter. It then starts
 * the three searches, each reporting to its own anonymous listener. Each listener fills its point
 * list, sets its has-flag and labels, and calls countCallback. The third call of a round draws
 * everything through drawbleRouteLine, which then adds markers, fits the camera when a MapView was
 * given and closes the progress dialog. drawbleRouteLine can be called again later to change which
 * route is highlighted.
 */
package com.velmenex.android.baidumap.baidu;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Its own OnGetRoutePlanResultListener methods are empty; search results come in through
 * listener1, listener2 and listener3, which searchRoute attaches to the three handles.
 */
public class WTRoutePlanSearch implements OnGetRoutePlanResultListener {

    /**
     * One search handle per policy. startRound destroys and replaces all three before any search
     * is started, so the handles made in a constructor are destroyed by the first searchRoute
     * without being used.
     */
    private RoutePlanSearch searchTimeless, searchDistanceless, searchHigh;
    /**
     * Used for the progress dialog only when it is a BaseActivity; setTextView can replace it.
     */
    private Context context;
    private BaiduMap mBaiduMap;
    /**
     * Null with the two-argument constructor, in which case drawblePoint skips the camera fit.
     */
    private MapView mapView;

    /**
     * Duration and distance labels for the shortest-time route. Any of the six labels may be null
     * and is then skipped, but a non-null timeTime is also what makes searchRoute show the
     * progress dialog.
     */
    private TextView timeTime;
    private TextView timeDistance;

    private TextView distanceTime;
    private TextView distanceDistance;

    private TextView highTime;
    private TextView highDistance;
    //最短时间路线
    private List<LatLng> pointsTimeless = new ArrayList<LatLng>();
    /**
     * Each polyline field ends up holding the inner, second overlay of its route, because
     * drawbleRouteLine assigns it twice in a row.
     */
    private Polyline polylineTimeless;
    //最短距离路线
    private List<LatLng> pointsDistanceless = new ArrayList<LatLng>();
    private Polyline polylineDistance;
    //尽量走高速路线
    private List<LatLng> pointsHighway = new ArrayList<LatLng>();
    private Polyline polylineHighway;

    /**
     * Formatted durations from timeChange, kept after the labels are set.
     */
    private String timelessTime, distancelessTime, highwayTime;

    /**
     * Whether the latest search for each route gave a usable line. They start true and each
     * listener sets its own. drawbleRouteLine checks them together with the list size, because a
     * failed search leaves the previous points in the list.
     */
    private boolean timelessHas = true, distancelessHas = true, highwayHas = true;

    /**
     * Callbacks counted in the current round. countCallback draws when this reaches 3, and
     * startRound and drawblePoint both set it back to 0.
     */
    private int count = 0;

    /**
     * Callback pair reporting a mileage string or a failure; setOnGetMileageListener keeps the
     * instance.
     */
    public interface onGetMileageListener {
        void onGetMileage(String mileage);

        void onGetMileageFailed();
    }

    /**
     * Marker positions for the start, first via point, second via point and end. drawblePoint and
     * showRoute read them, and resetAllPoint sets all four to null.
     */
    private LatLng latLngStart, latLngTo1, latLngTo2, latLngTo;
    private onGetMileageListener onGetMileageListener;

    public void setOnGetMileageListener(onGetMileageListener onGetMileageListener) {
        this.onGetMileageListener = onGetMileageListener;
    }

    /**
     * Sets up without a MapView, so routes and markers are drawn but the camera is not moved to
     * fit them.
     */
    public WTRoutePlanSearch(Context context, BaiduMap mBaiduMap) {
        this.context = context;
        this.mBaiduMap = mBaiduMap;
        searchTimeless = RoutePlanSearch.newInstance();
        searchDistanceless = RoutePlanSearch.newInstance();
        searchHigh = RoutePlanSearch.newInstance();
    }

    /**
     * Keeps the MapView so that drawblePoint can fit the camera over all points using the view's
     * size.
     */
    public WTRoutePlanSearch(Context context, BaiduMap mBaiduMap, MapView mapView) {
        this.context = context;
        this.mBaiduMap = mBaiduMap;
        this.mapView = mapView;
        searchTimeless = RoutePlanSearch.newInstance();
        searchDistanceless = RoutePlanSearch.newInstance();
        searchHigh = RoutePlanSearch.newInstance();
    }

    /**
     * Registers the six route labels, each of which may be null; a non-null timeTime also turns on
     * the progress dialog in every searchRoute overload.
     */
    public void setTextView(Context context, TextView timeTime, TextView timeDistance, TextView distanceTime, TextView distanceDistance, TextView highTime, TextView highDistance) {
        this.context = context;
        this.timeTime = timeTime;
        this.timeDistance = timeDistance;
        this.distanceTime = distanceTime;
        this.distanceDistance = distanceDistance;
        this.highTime = highTime;
        this.highDistance = highDistance;
    }

    /**
     * Turns seconds into hours and minutes, dropping leftover seconds. For example, 3725 gives
     * hour 1 and minute (3725 - 3600) / 60 = 2, so 1时2分; 1800 gives hour 0 and so 30分钟.
     */
    private synchronized String timeChange(int seconds) {
        int hour = seconds / 3600;
        int minute = (seconds - hour * 3600) / 60;
        if (hour > 0) {
            return hour + "时" + minute + "分";
        } else {
            return minute + "分钟";
        }

    }

    /**
     * 获取单点路线
     *
     * @param latLng1 起
     * @param latLng2 终
     */
    public void searchRoute(LatLng latLng1, LatLng latLng2) {
        PlanNode stNode = PlanNode.withLocation(latLng1);
        PlanNode enNode = PlanNode.withLocation(latLng2);
        latLngStart = latLng1;
        latLngTo = latLng2;
        // Must run before the searches start: it swaps in new handles and zeroes count, so results
        // from an earlier round are not counted toward this one.
        startRound();
        if (mBaiduMap != null) {
            // The old routes and markers disappear at once; the new ones appear only after all
            // three callbacks have been counted.
            mBaiduMap.clear();
        }
        // The dialog is shown only for a BaseActivity with labels registered; drawblePoint
        // dismisses it after drawing.
        if (context != null && context instanceof BaseActivity) {
            if (timeTime != null) {
                ((BaseActivity) context).showProgressDialog("路线正在规划中...");
            }
        }
        // Three requests for the same points that differ only in policy. Time first fills the
        // shortest-time list, distance first the shortest-distance list, and fee first the highway
        // list.
        DrivingRoutePlanOption options1 = new DrivingRoutePlanOption().from(stNode).to(enNode)
                .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
        DrivingRoutePlanOption options2 = new DrivingRoutePlanOption().from(stNode).to(enNode)
                .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
        DrivingRoutePlanOption options3 = new DrivingRoutePlanOption().from(stNode).to(enNode)
                .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST);

        // Each handle gets its listener before its search is started. Drawing does not depend on
        // which result comes back first, since countCallback waits for all three.
        searchDistanceless.setOnGetRoutePlanResultListener(listener2);
        searchDistanceless.drivingSearch(options2);

        searchHigh.setOnGetRoutePlanResultListener(listener3);
        searchHigh.drivingSearch(options3);

        searchTimeless.setOnGetRoutePlanResultListener(listener1);
        searchTimeless.drivingSearch(options1);

    }

    /**
     * 获取双点路线
     *
     * @param latLng1 起
     * @param latLng2 途经
     * @param latLng3 终
     */
    public void searchRoute(LatLng latLng1, LatLng latLng2, LatLng latLng3) {
        // Same flow as the two-point overload, with the middle point sent as a single via node.
        PlanNode stNode = PlanNode.withLocation(latLng1);
        PlanNode viaNode = PlanNode.withLocation(latLng2);
        PlanNode enNode = PlanNode.withLocation(latLng3);

        latLngStart = latLng1;
        latLngTo1 = latLng2;
        latLngTo = latLng3;
        startRound();

        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        if (context != null && context instanceof BaseActivity) {
            if (timeTime != null) {
                ((BaseActivity) context).showProgressDialog("路线正在规划中...");
            }
        }
        // One via list, shared by all three requests.
        List<PlanNode> viaNodes = new ArrayList<PlanNode>();
        viaNodes.add(viaNode);
        // 设置途经点
        DrivingRoutePlanOption options1 = new DrivingRoutePlanOption()
                .from(stNode).passBy(viaNodes).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);

        DrivingRoutePlanOption options2 = new DrivingRoutePlanOption()
                .from(stNode).passBy(viaNodes).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);

        DrivingRoutePlanOption options3 = new DrivingRoutePlanOption()
                .from(stNode).passBy(viaNodes).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST);

        searchDistanceless.setOnGetRoutePlanResultListener(listener2);
        searchDistanceless.drivingSearch(options2);

        searchHigh.setOnGetRoutePlanResultListener(listener3);
        searchHigh.drivingSearch(options3);

        searchTimeless.setOnGetRoutePlanResultListener(listener1);
        searchTimeless.drivingSearch(options1);

    }

    /**
     * 获取三点路线
     *
     * @param latLng1 起
     * @param latLng2 途经
     * @param latLng3 途经
     * @param latLng4 终
     */
    public void searchRoute(LatLng latLng1, LatLng latLng2, LatLng latLng3, LatLng latLng4) {
        // Same flow as the other overloads, with two via nodes.
        PlanNode stNode = PlanNode.withLocation(latLng1);
        PlanNode viaNode1 = PlanNode.withLocation(latLng2);
        PlanNode viaNode2 = PlanNode.withLocation(latLng3);
        PlanNode enNode = PlanNode.withLocation(latLng4);

        latLngStart = latLng1;
        latLngTo1 = latLng2;
        latLngTo2 = latLng3;
        latLngTo = latLng4;
        startRound();

        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        if (context != null && context instanceof BaseActivity) {
            if (timeTime != null) {
                ((BaseActivity) context).showProgressDialog("路线正在规划中...");
            }
        }
        // One list holding both via nodes, shared by all three requests.
        List<PlanNode> viaNodes = new ArrayList<PlanNode>();
        // 设置途经点
        viaNodes.add(viaNode1);
        viaNodes.add(viaNode2);
        DrivingRoutePlanOption options1 = new DrivingRoutePlanOption()
                .from(stNode).passBy(viaNodes).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);

        DrivingRoutePlanOption options2 = new DrivingRoutePlanOption()
                .from(stNode).passBy(viaNodes).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);

        DrivingRoutePlanOption options3 = new DrivingRoutePlanOption()
                .from(stNode).passBy(viaNodes).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST);

        searchDistanceless.setOnGetRoutePlanResultListener(listener2);
        searchDistanceless.drivingSearch(options2);

        searchHigh.setOnGetRoutePlanResultListener(listener3);
        searchHigh.drivingSearch(options3);

        searchTimeless.setOnGetRoutePlanResultListener(listener1);
        searchTimeless.drivingSearch(options1);

    }

    /**
     * Counts one of the round's three callbacks. The third draws the routes; the shortest-time
     * route is always the one highlighted, whichever callback arrives last.
     */
    private void countCallback() {
        count++;
        // The check is for equality, so the drawing happens only when the third callback of the
        // round is counted.
        if (count == 3) {
            drawbleRouteLine(1);
        }
    }

    /**
     * Starts a new search round: results still pending from an earlier round are dropped and the
     * callback count begins again at 0.
     */
    private void startRound() {
        count = 0;
        // Fresh handles are created because the destroyed ones are not used again; searchRoute
        // attaches the listeners to the new ones.
        searchTimeless.destroy();
        searchDistanceless.destroy();
        searchHigh.destroy();
        searchTimeless = RoutePlanSearch.newInstance();
        searchDistanceless = RoutePlanSearch.newInstance();
        searchHigh = RoutePlanSearch.newInstance();
    }

    /**
     * 绘制全部路线，最后绘制的深色路线为突出显示的路线
     *
     * @param request 1：突出时间最短路线；2：突出距离最短路线；3：突出高速路线
     */
    public void drawbleRouteLine(int request) {

        // This removes every overlay, markers included, which is why drawblePoint adds the markers
        // again at the end.
        mBaiduMap.clear();

        // Each case draws the other two routes first in light colours and the chosen route last in
        // dark colours, so the chosen route lies on top. Every route is two polylines: a 12-wide
        // outer line with a 10-wide inner line over it. Any other request value draws no route,
        // only the markers.
        switch (request) {
            case 1:
                // A route is drawn only if its last search succeeded and it has at least two
                // points to join.
                if (distancelessHas && pointsDistanceless.size() >= 2) {
                    OverlayOptions route1 = new PolylineOptions().width(12)
                            .color(Integer.valueOf(Color.parseColor("#00b456")))
                            .points(pointsDistanceless);
                    polylineDistance = (Polyline) mBaiduMap.addOverlay(route1);
                    OverlayOptions route2 = new PolylineOptions().width(10)
                            .color(Integer.valueOf(Color.parseColor("#ade3c7")))
                            .points(pointsDistanceless);
                    polylineDistance = (Polyline) mBaiduMap.addOverlay(route2);
                }
                LogUtils.LogEInfo("devlog", "是否有高速方案：" + highwayHas);
                if (highwayHas && pointsHighway.size() >= 2) {
                    OverlayOptions route1 = new PolylineOptions().width(12)
                            .color(Integer.valueOf(Color.parseColor("#00b456")))
                            .points(pointsHighway);
                    polylineHighway = (Polyline) mBaiduMap.addOverlay(route1);
                    OverlayOptions route2 = new PolylineOptions().width(10)
                            .color(Integer.valueOf(Color.parseColor("#ade3c7")))
                            .points(pointsHighway);
                    polylineHighway = (Polyline) mBaiduMap.addOverlay(route2);
                }
                // Drawn last in the darker pair of colours, so the shortest-time route is the
                // highlighted one.
                if (timelessHas && pointsTimeless.size() >= 2) {
                    OverlayOptions route1 = new PolylineOptions().width(12)
                            .color(Integer.valueOf(Color.parseColor("#006439")))
                            .points(pointsTimeless);
                    polylineTimeless = (Polyline) mBaiduMap.addOverlay(route1);
                    OverlayOptions route2 = new PolylineOptions().width(10)
                            .color(Integer.valueOf(Color.parseColor("#00b456")))
                            .points(pointsTimeless);
                    polylineTimeless = (Polyline) mBaiduMap.addOverlay(route2);
                }

                break;
            case 2:
                // Request 2: the shortest-time and highway routes go down first in light colours.
                if (timelessHas && pointsTimeless.size() >= 2) {
                    OverlayOptions route1 = new PolylineOptions().width(12)
                            .color(Integer.valueOf(Color.parseColor("#00b456")))
                            .points(pointsTimeless);
                    polylineTimeless = (Polyline) mBaiduMap.addOverlay(route1);
                    OverlayOptions route2 = new PolylineOptions().width(10)
                            .color(Integer.valueOf(Color.parseColor("#ade3c7")))
                            .points(pointsTimeless);
                    polylineTimeless = (Polyline) mBaiduMap.addOverlay(route2);
                }

                if (highwayHas && pointsHighway.size() >= 2) {
                    OverlayOptions route1 = new PolylineOptions().width(12)
                            .color(Integer.valueOf(Color.parseColor("#00b456")))
                            .points(pointsHighway);
                    polylineHighway = (Polyline) mBaiduMap.addOverlay(route1);
                    OverlayOptions route2 = new PolylineOptions().width(10)
                            .color(Integer.valueOf(Color.parseColor("#ade3c7")))
                            .points(pointsHighway);
                    polylineHighway = (Polyline) mBaiduMap.addOverlay(route2);
                }

                // The shortest-distance route is drawn last in dark colours, so it is the
                // highlighted one.
                if (distancelessHas && pointsDistanceless.size() >= 2) {
                    OverlayOptions route1 = new PolylineOptions().width(12)
                            .color(Integer.valueOf(Color.parseColor("#006439")))
                            .points(pointsDistanceless);
                    polylineDistance = (Polyline) mBaiduMap.addOverlay(route1);
                    OverlayOptions route2 = new PolylineOptions().width(10)
                            .color(Integer.valueOf(Color.parseColor("#00b456")))
                            .points(pointsDistanceless);
                    polylineDistance = (Polyline) mBaiduMap.addOverlay(route2);
                }

                break;
            case 3:
                // Request 3: the shortest-time and shortest-distance routes go down first in light
                // colours.
                if (timelessHas && pointsTimeless.size() >= 2) {
                    OverlayOptions route1 = new PolylineOptions().width(12)
                            .color(Integer.valueOf(Color.parseColor("#00b456")))
                            .points(pointsTimeless);
                    polylineTimeless = (Polyline) mBaiduMap.addOverlay(route1);
                    OverlayOptions route2 = new PolylineOptions().width(10)
                            .color(Integer.valueOf(Color.parseColor("#ade3c7")))
                            .points(pointsTimeless);
                    polylineTimeless = (Polyline) mBaiduMap.addOverlay(route2);
                }

                if (distancelessHas && pointsDistanceless.size() >= 2) {
                    OverlayOptions route1 = new PolylineOptions().width(12)
                            .color(Integer.valueOf(Color.parseColor("#00b456")))
                            .points(pointsDistanceless);
                    polylineDistance = (Polyline) mBaiduMap.addOverlay(route1);
                    OverlayOptions route2 = new PolylineOptions().width(10)
                            .color(Integer.valueOf(Color.parseColor("#ade3c7")))
                            .points(pointsDistanceless);
                    polylineDistance = (Polyline) mBaiduMap.addOverlay(route2);
                }

                // The highway route is drawn last in dark colours, so it is the highlighted one.
                if (highwayHas && pointsHighway.size() >= 2) {
                    OverlayOptions route1 = new PolylineOptions().width(12)
                            .color(Integer.valueOf(Color.parseColor("#006439")))
                            .points(pointsHighway);
                    polylineHighway = (Polyline) mBaiduMap.addOverlay(route1);
                    OverlayOptions route2 = new PolylineOptions().width(10)
                            .color(Integer.valueOf(Color.parseColor("#00b456")))
                            .points(pointsHighway);
                    polylineHighway = (Polyline) mBaiduMap.addOverlay(route2);
                }

                break;
            default:
                break;
        }

        // Markers are added after the routes, since the clear at the top removed them too.
        drawblePoint();
    }

    /**
     * Adds a marker for each point that is set, in one addOverlays call: the start icon, the via
     * icon for both via points, and the end icon. It also resets count and closes the progress
     * dialog, so it ends every drawing, whether it came from countCallback or from a direct
     * drawbleRouteLine call.
     */
    private void drawblePoint() {
        count = 0;
        List<OverlayOptions> list = new ArrayList<>();
        if (latLngStart != null) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.route_begin_point);
            OverlayOptions option = new MarkerOptions().position(latLngStart).icon(bitmap);
            list.add(option);
        }
        if (latLngTo1 != null) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.route_to_point);
            OverlayOptions option = new MarkerOptions().position(latLngTo1).icon(bitmap);
            list.add(option);
        }
        if (latLngTo2 != null) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.route_to_point);
            OverlayOptions option = new MarkerOptions().position(latLngTo2).icon(bitmap);
            list.add(option);
        }
        if (latLngTo != null) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.route_end_point);
            OverlayOptions option = new MarkerOptions().position(latLngTo).icon(bitmap);
            list.add(option);
        }
        mBaiduMap.addOverlays(list);
        // The camera fit needs the MapView's size, so it runs only when the three-argument
        // constructor was used.
        if (this.mapView != null) {
            showRoute(latLngStart, latLngTo1, latLngTo2, latLngTo);
        }

        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).dismissProgressDialog();
        }
    }

    /**
     * Clears the marker positions and all three route point lists, so a later drawing shows only
     * what new searches fill in. The has-flags and count are left unchanged.
     */
    public void resetAllPoint() {
        latLngStart = null;
        latLngTo1 = null;
        latLngTo2 = null;
        latLngTo = null;

        pointsTimeless.clear();
        pointsHighway.clear();
        pointsDistanceless.clear();
    }

    /**
     * The start and end always go into the bounds, and via points only when set. The bounds are
     * fitted into an area 180 pixels smaller than the MapView in each direction, which leaves a
     * margin; for example, a 1080 by 1920 view gives 900 by 1740.
     */
    private void showRoute(LatLng LatLngStart, LatLng latLngTo1, LatLng latLngTo2, LatLng latLngTo) {
        List<LatLng> points = new ArrayList<>();
        points.add(LatLngStart);
        points.add(latLngTo);
        if (latLngTo1 != null) {
            points.add(latLngTo1);
        }
        if (latLngTo2 != null) {
            points.add(latLngTo2);
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : points) {
            builder = builder.include(latLng);
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapView.getWidth() - 180, mapView.getHeight() - 180);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Empty: the searches report to the three listener fields below, not to this object.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    public void removeOverlay() {
    }

    //最短时间路线
    OnGetRoutePlanResultListener listener1 = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        // Handles the shortest-time result. On failure it marks the route unusable and shows zero
        // in its labels. On success it rebuilds pointsTimeless from the first route line and fills
        // the labels. Every path calls countCallback exactly once, which keeps the round's count
        // of three correct.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                timelessHas = false;
                countCallback();
                ToastUtils.showToast("抱歉，未查找到第一种方案");
                if (timeTime != null) {
                    timeTime.setText("0时0分");
                }
                if (timeDistance != null) {
                    timeDistance.setText("0公里");
                }
            }
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                timelessHas = true;
                // With no route line, this route is kept out of the drawing, the text views are
                // left as they were, and count is still raised.
                if (result.getRouteLines().size() >= 1) {
                    // Joins the way points of every step. Neighbouring steps share a point, so the
                    // last point of each step except the final one is dropped: steps [A,B] and
                    // [B,C] give [A,B,C].
                    List<DrivingRouteLine.DrivingStep> stepList = result.getRouteLines().get(0).getAllStep();
                    int allStepLength = stepList.size();
                    // The list is cleared only on success; after a failure the old points stay,
                    // but timelessHas keeps them from being drawn.
                    pointsTimeless.clear();
                    for (int j = 0; j < stepList.size(); j++) {
                        if (j == allStepLength - 1) {
                            pointsTimeless.addAll(stepList.get(j).getWayPoints());
                        } else {
                            pointsTimeless.addAll(stepList.get(j).getWayPoints().subList(0,
                                    stepList.get(j).getWayPoints().size() - 1));
                        }
                    }
                    // Counted before the labels are set; if this is the third callback, drawing
                    // happens now, with the points already in place.
                    countCallback();
                    timelessTime = timeChange(result.getRouteLines().get(0).getDuration());
                    if (timeTime != null) {
                        timeTime.setText(timelessTime);
                    }
                    // Distance is taken in metres and shown in kilometres with one decimal and
                    // half-even rounding. For example, 12345 gives 12.3, and values under 1 km
                    // have no leading zero, so 500 gives .5.
                    double distance = result.getRouteLines().get(0).getDistance();
                    DecimalFormat df = new DecimalFormat("#.0");
                    String distanceStr = df.format(distance / 1000);
                    if (timeDistance != null) {
                        timeDistance.setText(distanceStr + "公里");
                    }

                } else {
                    Log.d("route result", "结果数<0");
                    timelessHas = false;
                    countCallback();
                }
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };

    //最短距离
    OnGetRoutePlanResultListener listener2 = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        // Same handling as the shortest-time listener, but for the shortest-distance route, its
        // labels and distancelessHas; a failure shows the second-plan toast.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                distancelessHas = false;
                countCallback();
                ToastUtils.showToast("抱歉，未查找到第二种方案");
                if (distanceTime != null) {
                    distanceTime.setText("0时0分");
                }
                if (distanceDistance != null) {
                    distanceDistance.setText("0公里");
                }
            }
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                distancelessHas = true;
                if (result.getRouteLines().size() >= 1) {
                    // Step way points are joined as in the shortest-time listener, dropping the
                    // point each step shares with the next.
                    List<DrivingRouteLine.DrivingStep> stepList1 = result.getRouteLines().get(0).getAllStep();
                    int allStepLength1 = stepList1.size();
                    // The list is cleared only here, on success, so after a failure
                    // distancelessHas is what keeps stale points off the map.
                    pointsDistanceless.clear();
                    for (int i = 0; i < stepList1.size(); i++) {
                        if (i == allStepLength1 - 1) {
                            pointsDistanceless.addAll(stepList1.get(i).getWayPoints());
                        } else {
                            pointsDistanceless.addAll(stepList1.get(i).getWayPoints().subList(0,
                                    stepList1.get(i).getWayPoints().size() - 1));
                        }
                    }
                    // Counted before the labels are set, so if this is the third callback, drawing
                    // uses the new points.
                    countCallback();
                    distancelessTime = timeChange(result.getRouteLines().get(0).getDuration());
                    if (distanceTime != null) {
                        distanceTime.setText(distancelessTime);
                    }
                    // Metres to kilometres with one decimal; for example, 8760 gives 8.8.
                    double distance = result.getRouteLines().get(0).getDistance();
                    DecimalFormat df = new DecimalFormat("#.0");
                    String distanceStr = df.format(distance / 1000);
                    if (distanceDistance != null) {
                        distanceDistance.setText(distanceStr + "公里");
                    }

                } else {
                    Log.d("route result", "结果数<0");
                    distancelessHas = false;
                    countCallback();
                }
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };

    //高速优先
    OnGetRoutePlanResultListener listener3 = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        // Same handling as the other two listeners, but for the fee-first result that fills the
        // highway list and labels; a failure shows the third-plan toast.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                highwayHas = false;
                countCallback();
                ToastUtils.showToast("抱歉，未查找到第三种方案");
                if (highTime != null) {
                    highTime.setText("0时0分");
                }
                if (highDistance != null) {
                    highDistance.setText("0公里");
                }
            }
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                highwayHas = true;
                if (result.getRouteLines().size() >= 1) {
                    // Step way points are joined without repeating the point that neighbouring
                    // steps share.
                    List<DrivingRouteLine.DrivingStep> stepList2 = result.getRouteLines().get(0).getAllStep();
                    int allStepLength2 = stepList2.size();
                    // The list is cleared only on success, so highwayHas guards against drawing
                    // points left from an earlier round.
                    pointsHighway.clear();
                    for (int i = 0; i < stepList2.size(); i++) {
                        if (i == allStepLength2 - 1) {
                            pointsHighway.addAll(stepList2.get(i).getWayPoints());
                        } else {
                            pointsHighway.addAll(stepList2.get(i).getWayPoints().subList(0,
                                    stepList2.get(i).getWayPoints().size() - 1));
                        }
                    }
                    // Counted before the labels are set, so if this is the third callback, drawing
                    // uses the new points.
                    countCallback();
                    highwayTime = timeChange(result.getRouteLines().get(0).getDuration());
                    if (highTime != null) {
                        highTime.setText(highwayTime);
                    }
                    // Metres to kilometres with one decimal; for example, 15049 gives 15.0.
                    double distance = result.getRouteLines().get(0).getDistance();
                    DecimalFormat df = new DecimalFormat("#.0");
                    String distanceStr = df.format(distance / 1000);
                    if (highDistance != null) {
                        highDistance.setText(distanceStr + "公里");
                    }

                } else {
                    Log.d("route result", "结果数<0");
                    highwayHas = false;
                    countCallback();
                }
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };
}
