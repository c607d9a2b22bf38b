/*
 * Drives the goods push flow end to end. A pushed JSON of Type 1 is parsed, and PushService's
 * private showNotification is invoked by reflection to post it under id 71. The saved intent
 * behind the notification's content intent is then started to open the push goods list. The tests
 * read the list's private goodsSourceList, the logged GetHuo.ashx requests and the list rows. They
 * cover the route query, a province query, paging on scroll, and the back path to the message
 * centre.
 */
package com.velmenex.android.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.PushService;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodSourceDetailNewActivity;
import com.velmenex.android.aboutmine.NewMessageActivity;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.bean.MyNotification;
import com.velmenex.android.bean.MyNotificationParse;
import com.velmenex.android.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods of a goods push (PushGoodsListActivity): PushService posts the notification of a pushed route (type 1),
 * its tap opens the list of the server's open goods on that route, page by page, a row opens the goods' detail, and
 * back goes to the message centre.
 */
@RunWith(RobolectricTestRunner.class)
public class PushGoodsListActivityTest {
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
    public void tappedGoodsPushListsTheRoutesGoods() throws Exception {
        PushGoodsListActivity list = tapPush("{Type:1,Title:'郑州→北京 有新货源',from_area:'1512',to_area:'102'}");
        // In the seeded data only goods 5001 matches the route from 1512 to 102.
        assertEquals(List.of("5001"), goodsIds(list));
        String request = AppDriver.served("/GetHuo.ashx").get(0);
        // The first list request carries both pushed areas and asks for page 1.
        assertTrue(request, request.contains("from_area=1512") && request.contains("to_area=102") && request.contains("pid=1"));

        RecyclerView rows = list.findViewById(R.id.rv_good_source_list);
        // A short run lets the rows be laid out before one is tapped.
        driver.run(Duration.ofMillis(100));
        rows.getChildAt(0).findViewById(R.id.ll_all).performClick();
        GoodSourceDetailNewActivity detail = UserScreens.opened(driver, GoodSourceDetailNewActivity.class);
        // The detail screen receives the goods as a JSON string extra, which the test parses back
        // to read its id.
        assertEquals("5001", new Gson().fromJson(detail.getIntent().getStringExtra("good_source"),
                GoodsNewSource.ListDTO.class).getGoodsId());

        // After returning to the list, back opens the message centre and the list finishes.
        driver.backTo(list);
        list.onBackPressed();
        UserScreens.opened(driver, NewMessageActivity.class);
        assertTrue(list.isFinishing());
    }

    @Test
    public void provincePushListsTheOpenGoodsOfItsCounties() throws Exception {
        // 河南省 to anywhere: goods from 郑州 and 洛阳 counties; 5007 is closed, the rest leave other provinces
        PushGoodsListActivity list = tapPush("{Type:1,Title:'河南 有新货源',from_area:'1500',to_area:''}");
        List<String> ids = goodsIds(list);
        // The ids are sorted so the check does not depend on the order the server returns them in.
        ids.sort(null);
        assertEquals(List.of("5001", "5002", "5003", "5008", "5010"), ids);
    }

    @Test
    public void scrolledToTheEndTheListLoadsTheNextPage() throws Exception {
        // twelve goods on the pushed route: a page of ten, then two more once the list is scrolled to its end
        for (int id = 5101; id <= 5111; id++) {
            // Each copy of 5001 keeps its route and open state, so eleven copies bring the route
            // to twelve goods.
            JsonObject g = StubServer.store().find("goods", "goodsId", 5001).deepCopy();
            g.addProperty("goodsId", id);
            StubServer.store().table("goods").add(g);
        }
        PushGoodsListActivity list = tapPush("{Type:1,Title:'郑州→北京 有新货源',from_area:'1512',to_area:'102'}");
        assertEquals(10, goodsIds(list).size());
        RecyclerView rows = list.findViewById(R.id.rv_good_source_list);
        // After scrolling to the tenth row, the idle scroll state is delivered directly, the state
        // the list's end-of-list check reacts to.
        rows.scrollToPosition(9);
        driver.run(Duration.ofMillis(200));
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> goodsIds(list).size() == 12));
        // The second request must ask for page 2.
        assertTrue(AppDriver.served("/GetHuo.ashx").get(1).contains("pid=2"));
        // Two more rows arrive, making 10 + 2 = 12 in both the backing list and the adapter.
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    /** Lets PushService post the notification of this pushed content, taps it and waits for the list to load. */
    private PushGoodsListActivity tapPush(String content) throws Exception {
        MyNotification pushed = MyNotificationParse.parseMyNotification(new JSONObject(content));
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefBoolean(app, "pushService", "IsPushNotification", false);
        PushService service = Robolectric.buildService(PushService.class).create().get();
        // showNotification is private, so it is reached by reflection, called with the parsed push
        // and the notification id as a string.
        Method show = PushService.class.getDeclaredMethod("showNotification", MyNotification.class, String.class);
        show.setAccessible(true);
        show.invoke(service, pushed, "71");
        // The id passed as "71" is looked up here as the int 71, so the two values must stay in
        // step.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(71);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The pending intent's saved intent, which a tap on the notification would launch, is
        // started from the current activity.
        driver.current().startActivity(tap);
        PushGoodsListActivity list = UserScreens.opened(driver, PushGoodsListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_good_source_list);
        // The test treats a set adapter as the sign that the list has loaded.
        assertTrue("the list is loaded", driver.runUntil(Duration.ofSeconds(3), () -> rows.getAdapter() != null));
        return list;
    }

    private static List<String> goodsIds(PushGoodsListActivity list) throws Exception {
        // goodsSourceList is private. Reading it gives every id the list holds, including rows
        // that are not laid out.
        java.lang.reflect.Field f = PushGoodsListActivity.class.getDeclaredField("goodsSourceList");
        f.setAccessible(true);
        List<String> ids = new ArrayList<>();
        for (Object o : (List<?>) f.get(list)) {
            ids.add(((GoodsNewSource.ListDTO) o).getGoodsId());
        }
        return ids;
    }
}
