/*
 * Checks goods search under Robolectric against the stub server's goods. Every test opens the
 * search as the seeded driver, then drives it by tapping the area boxes and picker columns, the
 * car filter popup, drags on the list, or by feeding the speech listener a result. Results are
 * read from the two pages the search holds as fragments (0 the first page, 1 the list page) and
 * from the requests the stub server logged.
 */
package com.velmenex.android.aboutgood;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching goods (SearchGoodSourceActivity, opened as the home tab opens it): the origin and destination picked in
 * the area picker, the car filter, the lists of its first two pages and the detail a row opens, against the server
 * replacement's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodSourceActivityTest {
    /**
     * One driver per test, made after the store reset and closed in tearDown.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void searchBetweenTwoAreasListsTheMatchingGoodsAndOpensOne() throws Exception {
        SearchGoodSourceActivity search = open(driver);

        pick(search, R.id.cb_good_source_list_from, "河南省", "郑州市", "金水区");
        pick(search, R.id.cb_good_source_list_to, "北京市", "北京市", "朝阳区");

        // The box shows the picked city in its short form, without the province or district.
        assertEquals("郑州", ((TextView) search.findViewById(R.id.cb_good_source_list_from)).getText().toString());
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(search, 1).size() == 1));
        assertTrue(rows(search, 1).get(0).contains("郑州"));
        assertTrue(rows(search, 1).get(0).contains("北京"));
        // The last list request carries the destination city as tshi, with its full name.
        assertTrue(AppDriver.served("/203/api/HuoList/GetAppHomeGoodList").get(
                AppDriver.served("/203/api/HuoList/GetAppHomeGoodList").size() - 1).contains("tshi=北京市"));

        // The holder for adapter position 0 exists only once that row is laid out, which the wait
        // above ensures.
        list(search, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_all).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> driver.current() instanceof GoodSourceDetailNewActivity
                && "河南 郑州 金水区".equals(GoodSourceDetailNewActivityTest.text(driver.current(), R.id.tv_from))));
        assertEquals("9.6米，高栏", GoodSourceDetailNewActivityTest.text(driver.current(), R.id.tv_info_che));
    }

    @Test
    public void firstPageRecommendsOtherGoodsWhenNoneLeaveThePickedArea() throws Exception {
        SearchGoodSourceActivity search = open(driver);
        // Switches to the first page before picking, so the recommendation shows on page 0.
        search.findViewById(R.id.rb_search_good_list_first).performClick();
        pick(search, R.id.cb_good_source_list_from, "北京市", "北京市", "朝阳区");

        // Rows alone are not enough: the recommendation header must be shown too, marking that the
        // rows are other goods.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> !rows(search, 0).isEmpty()
                && search.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_tuijian).isShown()));
        assertTrue(rows(search, 0).get(0), !rows(search, 0).get(0).startsWith("北京"));
        assertTrue("the list page finds none", rows(search, 1).isEmpty());
    }

    @Test
    public void carFilterNarrowsTheListAndTheTipPageOpens() throws Exception {
        SearchGoodSourceActivity search = open(driver);
        pick(search, R.id.cb_good_source_list_from, "河南省", "郑州市", "金水区");
        // More than one row before filtering, so the narrowing to one is visible.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(search, 1).size() > 1));

        search.findViewById(R.id.cb_good_source_list_car_length).performClick();
        driver.run(Duration.ofMillis(200));
        // The length list and confirm button sit in the filter popup, so they are found through
        // AppDriver.view, not the search activity.
        com.velmenex.android.aboutcar.CarScreens.clickText(AppDriver.view(R.id.rv_source_select_length), "13");
        AppDriver.view(R.id.btn_source_select_confirm).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(search, 1).size() == 1));
        assertTrue(rows(search, 1).get(0), rows(search, 1).get(0).contains("郑州"));
        // The label shows the picked length and no type picked.
        assertEquals("13米/不限", ((TextView) search.findViewById(R.id.cb_good_source_list_car_length)).getText().toString());
        List<String> asked = AppDriver.served("/203/api/HuoList/GetAppHomeGoodList");
        // The picked length goes to the server as chechang.
        assertTrue(asked.get(asked.size() - 1), asked.get(asked.size() - 1).contains("chechang=13"));

        carType("厢式货车");
        assertTrue("its one goods takes no box van", driver.runUntil(Duration.ofSeconds(3), () -> rows(search, 1).isEmpty()));
        asked = AppDriver.served("/203/api/HuoList/GetAppHomeGoodList");
        assertTrue(asked.get(asked.size() - 1), asked.get(asked.size() - 1).contains("requirechetype=厢式货车"));
        // The one goods comes back once a high-rail truck is among the picked types.
        carType("厢式货车", "高栏车");
        assertTrue("but a high-rail truck", driver.runUntil(Duration.ofSeconds(3), () -> rows(search, 1).size() == 1));

        // The customer service link opens TipActivity.
        search.findViewById(R.id.tv_contact_customer_service).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof TipActivity));
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownTheFirstAgain() throws Exception {
        // Set before opening, so each page the search loads holds one goods.
        StubServer.store().settings().addProperty("pageSize", 1);
        SearchGoodSourceActivity search = open(driver);
        pick(search, R.id.cb_good_source_list_from, "河南省", "郑州市", "金水区");
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(search, 1).size() == 1));
        // The drags go to the list's parent, which handles the pull gestures.
        View pull = ((View) list(search, 1).getParent());

        // Dragging up 300 px loads the next page, asked for as pid=2 and added below the first.
        drag(pull, -300);
        assertTrue("page 2 is added", driver.runUntil(Duration.ofSeconds(3), () -> rows(search, 1).size() == 2));
        List<String> asked = AppDriver.served("/203/api/HuoList/GetAppHomeGoodList");
        assertTrue(asked.get(asked.size() - 1), asked.get(asked.size() - 1).contains("pid=2"));

        // Dragging down reloads page 1, which replaces the two rows with one.
        drag(pull, 300);
        assertTrue("page 1 again", driver.runUntil(Duration.ofSeconds(3), () -> rows(search, 1).size() == 1));
    }

    /** Taps these car types in the filter popup of the search (each tap picks or unpicks) and confirms. */
    private void carType(String... types) throws Exception {
        // The filter popup is opened by the same car length box for both lengths and types.
        driver.current().findViewById(R.id.cb_good_source_list_car_length).performClick();
        driver.run(Duration.ofMillis(200));
        for (String t : types) {
            com.velmenex.android.aboutcar.CarScreens.clickText(AppDriver.view(R.id.rv_source_select_type), t);
            driver.run(Duration.ofMillis(100));
        }
        AppDriver.view(R.id.btn_source_select_confirm).performClick();
    }

    /** A finger drawn over the view by dy pixels (up when negative). */
    private void drag(View v, int dy) throws Exception {
        // Down at the centre, two moves to half and full distance and up, 10 ms apart: with dy
        // -300 on a view 800 px high, y goes 400, 250, 100; the run then lets the pull finish.
        long t = android.os.SystemClock.uptimeMillis();
        int x = v.getWidth() / 2;
        int y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        driver.run(Duration.ofMillis(200));
    }

    @Test
    public void spokenRouteIsReadByTheServerAndSearched() throws Exception {
        SearchGoodSourceActivity search = open(driver);
        // Granted beforehand so the voice button goes straight on to listening, with no permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        search.findViewById(R.id.img_voice).performClick();
        driver.run(Duration.ofMillis(300));

        // the engine (a stand-in that cannot listen) is played here: it hands in the words it heard
        Object iat = field(search, "iat");
        // The listener is read by reflection from the search's iat field and handed one final
        // result, the JSON carrying the heard words.
        RecognizerListener heard = (RecognizerListener) field(iat, "dialogListener");
        heard.onResult(new RecognizerResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"郑州到北京\"}]}]}"), true);

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "北京".equals(
                ((TextView) search.findViewById(R.id.cb_good_source_list_to)).getText().toString())));
        assertEquals("郑州", ((TextView) search.findViewById(R.id.cb_good_source_list_from)).getText().toString());
        // The heard words go to the server with a suffix appended; the route comes back as origin
        // and destination.
        assertTrue(AppDriver.served("/ComServer.ashx?type=voiceSearch").get(0).contains("text=郑州到北京货源"));
        // The reply's route is then searched like a picked one.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> rows(search, 1).size() == 1
                && rows(search, 1).get(0).contains("北京")));
    }

    private static Object field(Object in, String name) throws ReflectiveOperationException {
        // getDeclaredField only finds fields declared on the object's own runtime class.
        java.lang.reflect.Field f = in.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(in);
    }

    /** Opens the search as the home tab does (HomeFragment: a plain intent), as the seeded driver. */
    static SearchGoodSourceActivity open(AppDriver driver) throws Exception {
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        driver.open(new Intent(main, SearchGoodSourceActivity.class));
        // A 500 ms run lets the search and its fragments start and load before the tests read
        // them.
        driver.run(Duration.ofMillis(500));
        return (SearchGoodSourceActivity) driver.current();
    }

    /** Taps the area checkbox and, in the picker it opens, the province, city and county. */
    void pick(SearchGoodSourceActivity search, int box, String... names) throws Exception {
        // The 300 ms runs let the picker open and each next column fill before it is searched.
        search.findViewById(box).performClick();
        driver.run(Duration.ofMillis(300));
        // names[i] is looked for in columns[i], so at most three names: province, city, district.
        int[] columns = {R.id.rl_pro, R.id.rl_city, R.id.rl_area};
        for (int i = 0; i < names.length; i++) {
            RecyclerView column = AppDriver.view(columns[i]);
            TextView row = find(column, names[i]);
            assertTrue(names[i] + " is offered", row != null);
            clickRow(column, row);
            driver.run(Duration.ofMillis(300));
        }
        driver.run(Duration.ofMillis(500));
    }

    /**
     * Climbs from the text view to the column's direct child and clicks the whole row.
     */
    private static void clickRow(RecyclerView column, View inside) {
        View v = inside;
        while (v.getParent() != column) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Depth-first over attached views, returning the first TextView whose text equals exactly;
     * null if none, and rows not laid out are never found.
     */
    private static TextView find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof TextView && text.equals(((TextView) c).getText().toString())) {
                return (TextView) c;
            }
            if (c instanceof ViewGroup) {
                TextView t = find((ViewGroup) c, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static RecyclerView list(SearchGoodSourceActivity search, int page) {
        // The fragment at this index in the manager's list.
        androidx.fragment.app.Fragment f = search.getSupportFragmentManager().getFragments().get(page);
        return f.getView().findViewById(R.id.list);
    }

    /** The route text of each row the page lists. */
    static List<String> rows(SearchGoodSourceActivity search, int page) {
        // Reads only the rows attached to the list, not the adapter's full count.
        RecyclerView list = list(search, page);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_address)).getText().toString());
        }
        return out;
    }
}
