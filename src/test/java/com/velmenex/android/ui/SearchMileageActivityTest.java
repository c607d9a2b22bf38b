package com.velmenex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mileage tool (SearchMileageActivity), opened as the goods detail (with the goods' start and end) and the
 * tools page (with nothing) open it. Route planning is the map maker's online service, which cannot be reached
 * here (the map SDK stand-in answers a straight route between the points asked, at 60 km/h); what the tool does
 * with the places the user picks, and handing the route to a map app, is tested.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMileageActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void goodsRouteIsSearchedFromItsStartToItsEnd() throws Exception {
        // fromID names the start place and the end is given only by coordinates, so the screen can
        // search at once without a pick.
        SearchMileageActivity screen = UserScreens.open(driver, new Intent().putExtra("fromID", 102)
                .putExtra("fromlat", 39.93).putExtra("fromlng", 116.47)
                .putExtra("tolat", 38.04).putExtra("tolng", 114.51), SearchMileageActivity.class);

        // The start text comes from the fromID extra alone, since no place name is passed.
        assertEquals("北京 北京 朝阳区", text(screen, R.id.tv_search_mileage_from));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.route_result_layout).getVisibility());
        assertTrue("the route service answered", driver.runUntil(Duration.ofSeconds(2),
                () -> "4时29分".equals(text(screen, R.id.route_timeless_time))));
        assertEquals("269.9公里", text(screen, R.id.route_timeless_distance));
        assertEquals("269.9公里", text(screen, R.id.route_distance_distance));
        assertEquals("269.9公里", text(screen, R.id.route_hightway_distance));

        // Registering the package makes the screen treat the Amap app as installed.
        installed("com.autonavi.minimap");
        screen.findViewById(R.id.img_open_map).performClick();
        AppDriver.view(R.id.tv_gaode_map).performClick();

        Intent gaode = lastStartedElsewhere();
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        Uri route = gaode.getData();
        assertEquals("amapuri", route.getScheme());
        // The place name reaches the map app with the spaces of the field text removed.
        assertEquals("北京北京朝阳区", route.getQueryParameter("sname"));
        // Coordinates are compared by prefix, so their exact number formatting is not fixed.
        assertTrue(route.getQueryParameter("slat").startsWith("39.9"));
        assertTrue(route.getQueryParameter("dlat").startsWith("38.0"));
        assertTrue(route.getQueryParameter("dlon").startsWith("114.5"));
    }

    @Test
    public void pickedStartEndAndStopAreHandedToTheMapApp() throws Exception {
        SearchMileageActivity screen = UserScreens.open(driver, new Intent(), SearchMileageActivity.class);

        pick(screen, R.id.tv_search_mileage_from, "北京市", "北京市", "朝阳区");
        pick(screen, R.id.tv_search_mileage_to, "河北省", "石家庄市", "长安区");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.route_result_layout).getVisibility());
        // tool_mile_add reveals the stop field tool_mile_add1, which the third pick fills.
        screen.findViewById(R.id.tool_mile_add).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tool_mile_add1).getVisibility());
        pick(screen, R.id.tv_search_mileage_to1, "河北省", "保定市", "竞秀区");
        // The list rows carry 省 and 市, but the fields show the names without those endings, joined
        // by spaces.
        assertEquals("北京 北京 朝阳区", text(screen, R.id.tv_search_mileage_from));
        assertEquals("河北 石家庄 长安区", text(screen, R.id.tv_search_mileage_to));
        assertEquals("河北 保定 竞秀区", text(screen, R.id.tv_search_mileage_to1));

        installed("com.baidu.BaiduMap");
        screen.findViewById(R.id.img_open_map).performClick();
        AppDriver.view(R.id.tv_baidu_map).performClick();

        Uri route = lastStartedElsewhere().getData();
        assertEquals("baidumap", route.getScheme());
        // No coordinates are passed in, so the start's latlng comes from the picked area, and the
        // expected pair is fixed exactly.
        assertEquals("name:北京北京朝阳区|latlng:39.921489,116.486409", route.getQueryParameter("origin"));
        assertTrue(route.getQueryParameter("destination").startsWith("name:河北石家庄长安区|latlng:"));
        // The stop travels in viaPoints as JSON carrying its name.
        assertTrue(route.getQueryParameter("viaPoints").contains("\"name\":\"河北保定竞秀区\""));
        assertEquals("driving", route.getQueryParameter("mode"));
    }

    @Test
    public void sameStartAndEndOrAMissingMapAppAreTold() throws Exception {
        SearchMileageActivity screen = UserScreens.open(driver, new Intent(), SearchMileageActivity.class);
        pick(screen, R.id.tv_search_mileage_from, "北京市", "北京市", "朝阳区");

        screen.findViewById(R.id.img_open_map).performClick();
        // Only Tencent Map is installed, so choosing Baidu Map gives a toast and starts nothing.
        installed("com.tencent.map");
        AppDriver.view(R.id.tv_baidu_map).performClick();
        assertEquals("请确认您手机里安装了百度地图哦~", ShadowToast.getTextOfLatestToast());

        // Picking the start place again as the end is refused. The empty-result view then replaces
        // the route layout.
        pick(screen, R.id.tv_search_mileage_to, "北京市", "北京市", "朝阳区");
        assertEquals("起点和终点相同，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.route_result_empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.route_result_layout).getVisibility());
        assertTrue(driver.startedElsewhere().isEmpty());
    }

    /** Taps the place field, picks province, city and county in the city list and comes back with them. */
    private void pick(SearchMileageActivity screen, int field, String province, String city, String county)
            throws Exception {
        screen.findViewById(field).performClick();
        SelectCityNewActivity picker = UserScreens.opened(driver, SelectCityNewActivity.class);
        UserScreens.clickRow(driver, picker.findViewById(R.id.rl_pro), province);
        UserScreens.clickRow(driver, picker.findViewById(R.id.rl_city), city);
        UserScreens.clickRow(driver, picker.findViewById(R.id.rl_area), county);
        UserScreens.returnResult(driver, screen, picker);
        // Waiting until the mileage screen is current again makes the next step act on the
        // delivered pick.
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> driver.current() == screen));
    }

    private static void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The shadow package manager records the package, so the screen's installed check finds
        // it; no activity is registered for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private Intent lastStartedElsewhere() throws Exception {
        // Lets the map tap's start reach the driver's log before it is read.
        driver.run(Duration.ofMillis(100));
        assertTrue("a map app is opened", !driver.startedElsewhere().isEmpty());
        // The last entry is the intent from the most recent tap.
        return driver.startedElsewhere().get(driver.startedElsewhere().size() - 1);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
