/*
 * Signs in a driver, opens GetDetailActivity with Gson-encoded extras, and reads back what the
 * accept button returns. The picker always gets an "area" row from the local area database; the
 * second test also passes a "latlng" point. accepted presses accept and decodes the "mlatlng" JSON
 * extra of the result intent into a LatLng.
 */
package com.velmenex.android.baidumap.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.CarScreens;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address picker (GetDetailActivity) opened as the company-address form opens it, on the map stand-in: the
 * point it hands back without a map gesture, which extra it starts from, and a place search with the map maker's
 * search service out of reach.
 */
@RunWith(RobolectricTestRunner.class)
public class GetDetailActivityTest {
    private AppDriver driver;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        main = CarScreens.startLoggedIn(driver, 1001, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    private GetDetailActivity open(Bundle extras) throws Exception {
        return CarScreens.open(driver, main, new Intent().putExtras(extras), GetDetailActivity.class);
    }

    /**
     * Each call queries the area database again; the row keeps its lat and lng as strings.
     */
    private static Area nanshan() {
        return AreaDbUtils.newInstance().queryAreaByName("广东省", "深圳市", "南山区");
    }

    /**
     * Fails unless accept finishes the picker with RESULT_OK, then parses the returned point from
     * JSON.
     */
    private static LatLng accepted(GetDetailActivity picker) {
        picker.findViewById(R.id.btn_baidu_map_accept).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return new Gson().fromJson(shadowOf(picker).getResultIntent().getStringExtra("mlatlng"), LatLng.class);
    }

    @Test
    public void acceptHandsBackTheAreasPoint() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("area", new Gson().toJson(nanshan()));
        GetDetailActivity picker = open(extras);
        driver.run(Duration.ofMillis(300));

        LatLng point = accepted(picker);

        // The area's coordinates are strings, so they are parsed to double and compared within
        // 1e-9. With no "latlng" extra, the returned point is the area's own.
        assertEquals(Double.parseDouble(nanshan().getLat()), point.latitude, 1e-9);
        assertEquals(Double.parseDouble(nanshan().getLng()), point.longitude, 1e-9);
        // The result carries no "address" extra here, as the assertion message states.
        assertNull("no address without the map maker's geocoder", shadowOf(picker).getResultIntent()
                .getStringExtra("address"));
    }

    @Test
    public void givenPointWinsAndAPlaceSearchOutOfReachShowsNothing() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("area", new Gson().toJson(nanshan()));
        // Given both an area and a point, the picker is expected to hand back the point (22.54,
        // 113.95), not the area's.
        extras.putString("latlng", new Gson().toJson(new LatLng(22.54, 113.95)));
        GetDetailActivity picker = open(extras);
        ((EditText) picker.findViewById(R.id.et_search)).setText("科技园");
        driver.run(Duration.ofMillis(300));

        assertNull("no places are listed", ((RecyclerView) picker.findViewById(R.id.rv_poiseach)).getAdapter());
        assertNull(ShadowToast.getTextOfLatestToast());
        LatLng point = accepted(picker);
        assertEquals(22.54, point.latitude, 1e-9);
        assertEquals(113.95, point.longitude, 1e-9);
    }
}
