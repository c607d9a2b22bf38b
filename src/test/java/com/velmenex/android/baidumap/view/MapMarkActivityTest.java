/*
 * Opens MapMarkActivity as a signed-in driver with phone-state and location permissions granted.
 * It feeds the screen a GPS fix and a fixed reverse-geocoding answer, then follows the map from
 * markers to info window to route. The map's state is read through private fields by reflection,
 * and its listeners are called the same way. The overlays field holds the markers and the
 * polyline; markerClickListener and infoWindow hold the marker tap handler and the window it
 * opens.
 */
package com.velmenex.android.baidumap.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodsSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The demo map nothing in the app opens: markers around the device's fix, their info window and its route. */
@RunWith(RobolectricTestRunner.class)
public class MapMarkActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // The application keeps the location in a static; clearing it keeps this fix from reaching
        // later tests.
        MyApplication.setBdLocation(null);
        driver.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void markersAroundTheFixShowTheirTitleAndPlanARouteFromTheFix() throws Exception {
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapMarkActivity screen = (MapMarkActivity) driver.open(new Intent(main, MapMarkActivity.class));
        BaiduMap map = ((MapView) screen.findViewById(R.id.mapView)).getMap();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.75);
        fix.setLongitude(113.62);
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("河南省");
        place.setLocality("郑州市");
        place.setSubAdminArea("管城回族区");
        // The same geocoding answer is set on the geocoder of each location helper that exists,
        // the screen's and the application's, so either one turns the fix into the same area. A
        // null helper is skipped.
        for (Object located : new Object[]{field(field(screen, "locationHelper"), "location"),
                ((MyApplication) screen.getApplication()).locationHelper}) {
            if (located != null) {
                shadowOf((Geocoder) field(located, "geocoder")).setFromLocation(Collections.singletonList(place));
            }
        }
        LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the fix (34.75, 113.62) is simulated.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        // Eight markers are expected around the fix. The first sits 0.01 degrees north at the same
        // longitude: 34.75 + 0.01 = 34.76.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> overlays(map, Marker.class).size() == 8));
        Marker north = overlays(map, Marker.class).get(0);
        assertEquals(34.76, north.getPosition().latitude, 1e-9);
        assertEquals(113.62, north.getPosition().longitude, 1e-9);

        ((BaiduMap.OnMarkerClickListener) field(map, "markerClickListener")).onMarkerClick(north);
        InfoWindow window = (InfoWindow) field(map, "infoWindow");
        View shown = (View) field(field(window, "bitmap"), "view");
        assertEquals("商城东里", ((TextView) shown.findViewById(R.id.textView)).getText().toString());

        ((InfoWindow.OnInfoWindowClickListener) field(window, "listener")).onInfoWindowClick();
        // Clicking the window is expected to add a polyline and drop the info window. The route
        // starts at the fix (latitude 34.75) and ends at the marker (34.76).
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !overlays(map, Polyline.class).isEmpty()));
        assertEquals(null, field(map, "infoWindow"));
        List<LatLng> route = (List<LatLng>) field(overlays(map, Polyline.class).get(0), "points");
        assertEquals(34.75, route.get(0).latitude, 1e-9);
        assertEquals(34.76, route.get(route.size() - 1).latitude, 1e-9);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> overlays(BaiduMap map, Class<T> type) throws ReflectiveOperationException {
        List<T> out = new ArrayList<>();
        for (Object o : (List<Object>) field(map, "overlays")) {
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not its superclasses, so each
     * name must be declared there. setAccessible lets private fields be read.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
