/*
 * Builds a bare activity holding a MapView with a hidden popup child, then adds a PointOverlay for
 * one item and a RouteOverlay tied to a ProgressDialog. The test drives them with synthetic taps
 * and direct calls. After each step it idles the main looper so posted work runs, then checks the
 * shared popup's text, the map's centre and zoom, the dialog and the latest toast.
 */
package com.velmenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.velmenex.android.R;
import com.velmenex.android.view.PointOverlay;
import com.velmenex.android.view.RouteOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The older map screens' overlays: a tapped point shows its popup (title, distance from the user), a tap
 * beside it hides the popup; a route is drawn between its two ends and framed; a nearby search, its
 * service out of reach, says so; each answer dismisses the screen's progress dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMapTest {

    @Test
    public void pointsShowTheirPopupAndSearchesAnswerOnTheMap() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MapView map = new MapView(screen);
        View popup = LayoutInflater.from(screen).inflate(R.layout.v1_popwindow, null);
        // -2 is WRAP_CONTENT for both sizes, and the popup is added with no geo point, so it has
        // no map position until the overlay places it.
        map.addView(popup, new MapView.LayoutParams(-2, -2, null, MapView.LayoutParams.TOP_LEFT));
        popup.setVisibility(View.GONE);
        screen.setContentView(map);
        // Coordinates are in millionths of a degree, so the depot lies 10000 units, or 0.01
        // degrees of latitude, north of here.
        GeoPoint here = new GeoPoint(39915000, 116404000);
        PointOverlay.Item depot = new PointOverlay.Item() {
            public GeoPoint getPoint() {
                return new GeoPoint(39925000, 116404000);
            }

            public String getTitle() {
                return "Depot";
            }

            public String getSnippet() {
                return null;
            }
        };
        Drawable marker = new ColorDrawable();
        // These bounds put the marker's box 20 px wide, from 20 px above its anchor down to it.
        // The tap 10 px above the point lands inside it, and the one 40 px right and below falls
        // outside.
        marker.setBounds(-10, -20, 10, 0);
        // The list mixes the item with a plain String, so the overlay is built with an entry that
        // is not an Item.
        map.getOverlays().add(new PointOverlay(marker, screen, Arrays.asList(depot, "no point"), map, popup, here));
        map.getController().setZoom(15);
        ShadowLooper.idleMainLooper();

        Point at = map.getProjection().toPixels(depot.getPoint(), null);
        tap(map, at.x, at.y - 10);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("Depot", ((TextView) popup.findViewById(R.id.tv_pop_title)).getText().toString());
        // 0.01 degrees of latitude is about 1.11 km, the figure the distance format is expected to
        // receive.
        assertEquals(screen.getString(R.string.v1_map_distance, 1.11),
                ((TextView) popup.findViewById(R.id.tv_pop_text)).getText().toString());
        tap(map, at.x + 40, at.y + 40);
        assertEquals(View.GONE, popup.getVisibility());

        ProgressDialog dialog = new ProgressDialog(screen);
        dialog.show();
        RouteOverlay route = new RouteOverlay(screen, map, null, dialog);
        route.showRoute(null, null, null, null, here, new GeoPoint(31230000, 121470000));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(map.getOverlays().contains(route));
        // This is the midpoint of the two ends: (39915000 + 31230000) / 2 = 35572500 and
        // (116404000 + 121470000) / 2 = 118937000. It must project to the map's centre within one
        // pixel.
        Point middle = map.getProjection().toPixels(new GeoPoint(35572500, 118937000), null);
        assertEquals(map.getWidth() / 2.0, middle.x, 1);
        assertEquals(map.getHeight() / 2.0, middle.y, 1);
        assertTrue("framed: both ends in view", map.getZoomLevel() < 10);

        dialog.show();
        // The centre is given in decimal degrees with a radius of 5000, unlike the microdegree
        // GeoPoints above.
        route.searchNearby("加油站", 39.915, 116.404, 5000);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(screen.getString(R.string.v1_map_search_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends a press and a release at the same spot and time, with no meta state, so the map sees a
     * tap.
     */
    private static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
