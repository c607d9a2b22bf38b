/*
 * Drives the older goods screens under Robolectric against the stub server's seeded goods. Each
 * test resets the store, logs in the seeded driver through GoodsSupport, opens a screen with
 * AppDriver, then checks view text or what landed in the store's tables and request log. The
 * own-goods tests host GoodSourceManagerPresenter in OwnGoodsScreen and read the list it hands
 * over. Reflection helpers reach into the map's fields to find its markers and info window.
 */
package com.velmenex.android.aboutgood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.presenter.GoodSourceManagerPresenter;
import com.velmenex.android.aboutgood.view.IGoodSourceManagerView;
import com.velmenex.android.bean.GoodsSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older goods screens nothing in the app opens (the goods plate and the nearby-goods map), the older goods
 * detail they open, and the presenter of a shipper's own goods, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderGoodsScreensTest {
    /**
     * One driver per test, made after the store reset and closed in tearDown.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the driver is made, so counts and ids such as the nine open goods
        // and 5001 to 5010 hold in every test whatever an earlier test changed.
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // The location is app-wide state set through a static call by the map test; clearing it
        // keeps it from reaching the next test.
        MyApplication.setBdLocation(null);
        driver.close();
    }

    @Test
    public void plateShowsTheOpenGoodsAndARowOpensItsDetailWhereTheDriverCollectsIt() throws Exception {
        // Made a member before startup: the row click below then opens the detail, while in the
        // area test a non-member gets the prompt instead.
        AppDriver.makeMember(GoodsSupport.DRIVER_ID);
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        GoodSourcePlateActivity plate = (GoodSourcePlateActivity) driver.open(new Intent(main, GoodSourcePlateActivity.class));
        RecyclerView list = plate.findViewById(R.id.rv_good_source_plate);
        // The adapter is only set once the first page has loaded, so the count is read only after
        // this wait.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter() != null));
        // the open goods, newest first (5007 is shipped)
        assertEquals(9, list.getAdapter().getItemCount());
        // Row 0 is the newest open goods; the collection check at the end shows it is goods 5010.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("河南 郑州 金水区", text(first, R.id.tv_item_plate_from).trim());

        first.findViewById(R.id.ll_item_plate_root).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof GoodSourceDetailNewActivity));
        GoodSourceDetailNewActivity shown = (GoodSourceDetailNewActivity) driver.current();
        assertEquals("河北 石家庄 长安区", text(shown, R.id.tv_to));
        assertEquals("7.6,9.6米，高栏", text(shown, R.id.tv_info_che));

        // the older detail reads the same JSON extra (nothing in the app opens it any more)
        GoodSourceDetailActivity detail = (GoodSourceDetailActivity) driver.open(
                new Intent(plate, GoodSourceDetailActivity.class).putExtras(shown.getIntent().getExtras()));
        // The older detail writes the route as one string of full province, city and district
        // names; only its ends are checked, not the text joining them.
        String route = text(detail, R.id.tv_departure_destination);
        assertTrue(route, route.startsWith("河南省郑州市金水区") && route.endsWith("河北省石家庄市长安区"));
        // The older detail joins the car lengths, type and load kind with commas, where the new
        // detail writes "，" before the type.
        assertEquals("7.6,9.6米,高栏,整车配货", text(detail, R.id.tv_che_info));

        // The title menu image acts as the star; the wait passes once the collections table holds
        // a row for goods 5010 and the seeded driver.
        detail.findViewById(R.id.img_menu_title_menu).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> collected(5010)));
    }

    @Test
    public void olderDetailOpenedWithoutGoodsIgnoresTheStar() throws Exception {
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        // Opened with no extras, so the detail has no goods behind it.
        GoodSourceDetailActivity detail = (GoodSourceDetailActivity) driver.open(new Intent(main, GoodSourceDetailActivity.class));
        // The count is taken before the tap and compared after it, rather than against zero, so
        // rows already in the table do not matter.
        int collections = StubServer.store().table("collections").size();

        detail.findViewById(R.id.img_menu_title_menu).performClick();
        // Nothing is awaited here since nothing should happen: a fixed 300 ms run gives a request
        // time to land before the count is checked.
        driver.run(Duration.ofMillis(300));
        assertEquals(collections, StubServer.store().table("collections").size());
    }

    @Test
    public void plateAskedByAnAreaShowsTheGoodsLeavingOrArrivingThere() throws Exception {
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        GoodSourcePlateActivity plate = (GoodSourcePlateActivity) driver.open(new Intent(main, GoodSourcePlateActivity.class));
        RecyclerView list = plate.findViewById(R.id.rv_good_source_plate);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter() != null));

        // The search image opens the area choice and the "only area" label then opens the
        // three-column picker.
        plate.findViewById(R.id.img_good_source_plate_search).performClick();
        plate.findViewById(R.id.tv_good_source_plate_only_area).performClick();
        // Province, city, district in turn: wait until the name is on screen, run briefly so the
        // column settles, then climb from the text view to the RecyclerView's direct child and
        // click that whole row.
        for (String name : new String[]{"河南省", "郑州市", "金水区"}) {
            assertTrue(name, driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(name) != null));
            driver.run(Duration.ofMillis(200));
            View row = AppDriver.text(name);
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.performClick();
        }
        // 5001, 5008, 5010 leave 金水区, 5005 and 5006 go there
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 5));
        assertEquals("the picked area shows by its city", "郑州市", text(plate, R.id.tv_good_source_plate_only_area));

        // a driver who is neither a member nor reviewed is asked to complete the details instead
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_item_plate_root).performClick();
        // A short run lets the click take effect; the prompt must show and the plate must still be
        // the current screen, so no detail was opened.
        driver.run(Duration.ofMillis(200));
        assertTrue(AppDriver.text("复审通过可查看全部货源，去完善资料?") != null);
        assertTrue(driver.current() == plate);
    }

    @Test
    public void nearbyMapMarksTheGoodsLeavingNearTheDriverAndAMarkerOpensItsDetail() throws Exception {
        // The location is set after login and before the fragment is added, so it is in place when
        // the fragment is created.
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        BDLocation here = new BDLocation();
        here.setLatitude(34.7466);
        here.setLongitude(113.6254);
        MyApplication.setBdLocation(here);
        NearbyGoodSourceFragment nearby = new NearbyGoodSourceFragment();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().add(android.R.id.content, nearby).commitNow();
        // The map is read from the fragment's own MapView once commitNow has attached it.
        BaiduMap map = ((MapView) nearby.getView().findViewById(R.id.mv_nearby_good_source)).getMap();

        // the driver's own place, then the open goods leaving within 20 km of it (not Luoyang's, ~110 km)
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> goodsMarkers(map).size() == 4));
        // zoomed out to level 11 the map asks again, wider (200 km): Luoyang's goods show too
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(11));
        // Four markers from the first, narrow ask plus five more once the wider one comes back.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> goodsMarkers(map).size() == 4 + 5));
        // The marker click is handed to the fragment directly instead of tapping the map.
        Marker goods = goodsMarkers(map).get(0);
        nearby.onMarkerClick(goods);
        // The popup view is read by reflection: the map's infoWindow field, then that window's
        // view field.
        View pop = (View) field(field(map, "infoWindow"), "view");
        assertEquals("河南省-郑州市", text(pop, R.id.tv_marker_good_detail_from));

        pop.findViewById(R.id.btn_marker_good_detail_detail).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof GoodSourceDetailNewActivity));
        // The detail's send time is the popup's date followed by " 发布", tying the popup and the
        // opened detail to the same goods.
        assertEquals(text(pop, R.id.tv_marker_good_detail_date) + " 发布", text(driver.current(), R.id.tv_send_time));
    }

    @Test
    public void ownGoodsListsTheUsersGoodsAndConfirmingOneMarksItShipped() throws Exception {
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        // the driver published two of the goods (one already shipped)
        StubServer.store().find("goods", "goodsId", 5001).addProperty("cust_id", GoodsSupport.DRIVER_ID);
        // 5001 stays open and 5007 is shipped, so the list must show both whatever their state.
        StubServer.store().find("goods", "goodsId", 5007).addProperty("cust_id", GoodsSupport.DRIVER_ID);
        OwnGoodsScreen own = (OwnGoodsScreen) driver.open(new Intent(main, OwnGoodsScreen.class));
        // shown stays null until the presenter first hands over a list.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> own.shown != null));
        assertEquals(2, own.shown.size());
        // The two come in no order fixed here, so the index of 5001 is found first; the next line
        // checks the guess.
        int i = own.shown.get(0).getGoodsId() == 5001 ? 0 : 1;
        assertEquals(5001, own.shown.get(i).getGoodsId());

        // acceptGood takes an index into the shown list; the wait passes when the store marks 5001
        // with state "1".
        own.presenter.acceptGood(i);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "1".equals(
                StubServer.store().find("goods", "goodsId", 5001).get("state").getAsString())));
    }

    @Test
    public void ownGoodsAskedPastTheLastPageShowGoodsPublishedAfterwards() throws Exception {
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        // With one goods per page the driver's two goods fill pages 1 and 2, so each loadMoreData
        // call adds at most one.
        StubServer.store().settings().addProperty("pageSize", 1);
        StubServer.store().find("goods", "goodsId", 5001).addProperty("cust_id", GoodsSupport.DRIVER_ID);
        StubServer.store().find("goods", "goodsId", 5007).addProperty("cust_id", GoodsSupport.DRIVER_ID);
        OwnGoodsScreen own = (OwnGoodsScreen) driver.open(new Intent(main, OwnGoodsScreen.class));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> own.shown != null && own.shown.size() == 1));
        own.presenter.loadMoreData();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> own.shown.size() == 2));
        // A short run so no late reply can change the list before the next count.
        driver.run(Duration.ofMillis(300));

        // one page past the last: nothing more
        int asked = AppDriver.served("/ManageData.ashx").size();
        // The wait is on a new request being served, not on the list, since the list must stay at
        // two.
        own.presenter.loadMoreData();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.served("/ManageData.ashx").size() > asked));
        driver.run(Duration.ofMillis(300));
        assertEquals(2, own.shown.size());

        // the user publishes one more: the next page brings it
        StubServer.store().find("goods", "goodsId", 5002).addProperty("cust_id", GoodsSupport.DRIVER_ID);
        // The empty page did not stop loading: asking again brings the goods added since.
        own.presenter.loadMoreData();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> own.shown.size() == 3));
    }

    /**
     * Nothing in the app implements IGoodSourceManagerView any more: this plain screen does, as its presenter
     * requires of the activity it is made with, and keeps what the presenter hands it.
     */
    public static class OwnGoodsScreen extends BaseActivity implements IGoodSourceManagerView {
        /**
         * Made in onCreate with this activity as its view; tests call it directly.
         */
        GoodSourceManagerPresenter presenter;
        /**
         * The list last handed to initAdapter or refreshData; null before the first.
         */
        List<GoodsSource> shown;

        @Override
        public int initContentID() {
            // No layout id: the tests read presenter and shown, not views.
            return 0;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Made after super.onCreate, then initDate starts the first load.
            presenter = new GoodSourceManagerPresenter(this);
            presenter.initDate();
        }

        @Override
        public void initAdapter(ArrayList<GoodsSource> goodsSources) {
            // Keeps the presenter's list object itself, not a copy.
            shown = goodsSources;
        }

        @Override
        public void refreshData(ArrayList<GoodsSource> goodsSources) {
            shown = goodsSources;
        }

        @Override
        public void toBidDetail(Intent intent) {
            startActivity(intent);
        }

        @Override
        public void backToMain() {
            finish();
        }
    }

    /**
     * True once any collections row has this goods id as cTypeId and the seeded driver as custId;
     * false on an empty table.
     */
    private static boolean collected(int goodsId) {
        for (JsonObject c : StubServer.store().table("collections")) {
            if (c.get("cTypeId").getAsInt() == goodsId && c.get("custId").getAsInt() == GoodsSupport.DRIVER_ID) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> goodsMarkers(BaiduMap map) throws ReflectiveOperationException {
        List<Marker> out = new ArrayList<>();
        // The map's private overlays list is read by reflection; the cast is unchecked, hence the
        // annotation.
        for (Object o : (List<Object>) field(map, "overlays")) {
            if (o instanceof Marker && ((Marker) o).getExtraInfo() != null) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField only finds fields declared on the object's own runtime class, not on
        // its superclasses, and throws NoSuchFieldException otherwise.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * The view found by the id must be a TextView; a missing id fails with a NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        // Searches the whole window, so views outside the activity's content root are found as
        // well.
        return text(screen.getWindow().getDecorView(), id);
    }
}
