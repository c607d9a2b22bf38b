/*
 * Checks the main screen's other tabs against the stub server. setUp readies a logged-in start,
 * mainAsDriver launches to the main screen, and openTab taps a tab button, then looks the fragment
 * up by its tag and requires it visible. One test lists the server's goods on the find-goods tab.
 * The other reads the friends tab's web page over HTTP to check its posts, then calls the page's
 * JavaScript bridge to open a post's discussion.
 */
package com.velmenex.android.fragment.main;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.kayouquan.DiscussActivity;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs, each reached from the start path with the server's driver 13800000001 logged in, showing
 * what the server replacement holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private Application app;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        app = RuntimeEnvironment.getApplication();
        ActivityUtils.setFirstStart(false);
        WtHeader.writeVersionToShare(app);
        StubServer.store().table("adverts").clear();
    }

    @After
    public void tearDown() {
        driver.close();
        // The location is static on MyApplication and is cleared so that no value carries into
        // another test.
        MyApplication.setBdLocation(null);
    }

    /** Logs the server's driver in through the start path and opens the main screen. */
    private PhxxbMainViewActivity mainAsDriver() throws Exception {
        WtUser user = new WtUser();
        user.setUserId(1001);
        user.setUserName("13800000001");
        user.setPassword(MD5Utils.MD5("123456"));
        new WtUserImpl(app).writeToShare(user);
        new WtUserImpl(app).saveUserInfoToShare(user);
        driver.launch();
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> driver.current() instanceof PhxxbMainViewActivity));
        return (PhxxbMainViewActivity) driver.current();
    }

    private Fragment openTab(PhxxbMainViewActivity main, int tabId, String tag) throws Exception {
        main.findViewById(tabId).performClick();
        // Half a second of run time lets the tab switch and its first load happen before the
        // lookup.
        driver.run(Duration.ofMillis(500));
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " is shown", tab != null && tab.isVisible());
        return tab;
    }

    /** The route text of each row a goods list shows. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView address = list.getChildAt(i).findViewById(R.id.tv_address);
            // Child views without a route text are skipped, so only goods rows are returned.
            if (address != null) {
                out.add(address.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void findGoodsTabListsTheServersGoodsOnItsPages() throws Exception {
        PhxxbMainViewActivity main = mainAsDriver();
        SearchGoodSourceFragment tab = (SearchGoodSourceFragment) openTab(main, R.id.tv_tab_search_good, "tab_search_good");

        tab.getView().findViewById(R.id.rb_search_good_list).performClick();
        // The list page is taken by position, as the second child fragment of the tab.
        Fragment all = tab.getChildFragmentManager().getFragments().get(1);
        assertTrue(driver.runUntil(Duration.ofSeconds(3),
                () -> !rows(all.getView().findViewById(R.id.list)).isEmpty()));
        // The goods list request must have reached the server at least once.
        assertFalse(AppDriver.served("/203/api/HuoList/GetAppHomeGoodList").isEmpty());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ll_chose_area).getVisibility());
    }

    @Test
    public void friendsTabLoadsTheCirclePageAndOpensAPostFromIt() throws Exception {
        PhxxbMainViewActivity main = mainAsDriver();
        FriendsFragment tab = (FriendsFragment) openTab(main, R.id.tv_tab_friends, "tab_friends");

        WebView web = tab.getView().findViewById(R.id.webview_frinds);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL is the stub server address from the ServerSetting system property, followed
        // by the circle page path with the user id 1001.
        assertEquals(System.getProperty(ServerSetting.PROPERTY) + "/AppPages/kyq/topicSquare.html?cust_id=1001&userAgent=android", url);
        // Robolectric's WebView only records the URL, so the page is fetched directly to check its
        // content.
        String page = get(url);
        assertTrue(page, page.contains("张师傅") && page.contains("有没有一起拼车回河南的"));

        // the page's post calls the app's bridge handler, which opens the post's discussion
        String detail = System.getProperty(ServerSetting.PROPERTY) + "/AppPages/kyq/topicDetail.html?id=2";
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        // send is looked up on the object the WebView registered under the bridge name and made
        // accessible by reflection.
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        // The page must contain this detailLoad call, so the direct call below matches what the
        // page would send.
        assertTrue(page.contains("call('detailLoad',{url:'" + detail + "'})"));
        // Passes the handler name, a JSON body with the detail URL and a callback id, as the
        // page's call would.
        send.invoke(bridge, "detailLoad", "{\"url\":\"" + detail + "\"}", "cb_1");
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> driver.current() instanceof DiscussActivity));
        // The discussion screen's WebView must have loaded the detail page, with any added query
        // after the URL.
        assertTrue(shadowOf((WebView) driver.current().findViewById(R.id.webview_frinds)).getLastLoadedUrl()
                .startsWith(detail));
        assertTrue(get(detail).contains("有没有一起拼车回河南的"));
    }

    private static String get(String url) throws Exception {
        // Plain GET whose whole response body is read as UTF-8; try-with-resources closes the
        // stream.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
