/*
 * Drives the logistics news list and the article screen under Robolectric, against a stub server
 * that is reset before each test. Each test first logs in through UserScreens and opens the screen
 * with an empty intent. It then polls with driver.runUntil until the list adapter holds the
 * expected count, so loading has finished before anything is checked. Paging is checked in two
 * ways: by item counts, 10 after the first page and 12 after a load-more, and by the query string
 * the stub server logged for each NewsHandler.ashx request, in the order the requests arrived.
 */
package com.velmenex.android.main;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.fragment.main.ZiXunFragment;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logistics news (ZiXunFragment, an activity opened by the home tab and the "more" page with a plain intent) and
 * an article's page (InformationDetailsActivity), against the server replacement's news.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Server state is reset before the driver is made, and the index-based checks on
        // served(...) below assume the log starts with this test's requests.
        AppDriver.freshServer();
        driver = new AppDriver();
        // Both credentials are passed as null, and every screen below is opened over the running,
        // logged-in app.
        UserScreens.startLoggedIn(driver, null, null);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Forces a measure and layout pass at a fixed 1080 by 4000 size. A RecyclerView binds no view
     * holders until it is laid out, so without this pass findViewHolderForAdapterPosition would
     * find no row. The 4000 height leaves room for the first rows to be bound.
     */
    private static RecyclerView laidOut(ZiXunFragment news) {
        RecyclerView list = news.findViewById(R.id.rcy_information);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void newsListPagesAndOpensAnArticle() throws Exception {
        ZiXunFragment news = UserScreens.open(driver, new Intent(), ZiXunFragment.class);
        assertEquals("物流资讯", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = news.findViewById(R.id.rcy_information);
        // Waits up to three seconds for the first page, which holds ten rows.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 10));
        TextView first = laidOut(news).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title_info2);
        // Position 0 must hold this title, which pins the list to newest-first order.
        assertEquals("newest first", "高速公路货车通行费优惠政策延续", first.getText().toString());

        // The load-more callback is called directly, in place of a pull gesture; the refresh
        // layout would invoke the same callback.
        news.onLoadMore((SmartRefreshLayout) news.findViewById(R.id.smartLayout));   // pulled up at the list's end
        // Ten plus two: the second page adds two rows to the ten already shown.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 12));
        // The second logged request (index 1) must ask for pageIndex=1, so page numbers count from
        // zero.
        assertTrue(AppDriver.served("/NewsHandler.ashx").get(1).contains("pageIndex=1"));

        // The list is laid out again because the adapter changed after the last layout; clicking
        // the first row opens its article.
        laidOut(news).findViewHolderForAdapterPosition(0).itemView.performClick();
        InformationDetailsActivity article = LoginScreens.opened(driver, InformationDetailsActivity.class);
        // The intent carries the article's public URL under the url extra.
        assertEquals("https://news.velmenex.example/news/1", article.getIntent().getStringExtra("url"));
        // Gives the article screen 200 ms to handle its URL before the web view is checked.
        driver.run(Duration.ofMillis(200));
        WebView page = article.findViewById(R.id.info_web);
        // The loaded URL differs from the intent's: the host becomes the server address from the
        // system property, while the /news/1 path is kept.
        assertEquals(System.getProperty(ServerSetting.PROPERTY) + "/news/1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void refreshStartsAgainFromTheFirstPage() throws Exception {
        ZiXunFragment news = UserScreens.open(driver, new Intent(), ZiXunFragment.class);
        RecyclerView list = news.findViewById(R.id.rcy_information);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 10));
        news.onLoadMore((SmartRefreshLayout) news.findViewById(R.id.smartLayout));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 12));

        // A refresh replaces the rows and does not append to them, so the count falls from 12 back
        // to 10.
        news.onRefresh((SmartRefreshLayout) news.findViewById(R.id.smartLayout));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getItemCount() == 10));
        // The refresh is the third logged request (index 2), and its pageIndex is back to 0.
        assertTrue(AppDriver.served("/NewsHandler.ashx").get(2).contains("pageIndex=0"));
    }

    @Test
    public void articleOutsideTheNewsSitesIsNotOpened() throws Exception {
        // The article screen is opened directly with a URL whose host is not a news site.
        InformationDetailsActivity article = UserScreens.open(driver,
                new Intent().putExtra("url", "https://elsewhere.example/news/1"), InformationDetailsActivity.class);
        driver.run(Duration.ofMillis(200));
        // The failure shows as a toast, and the web view never loads anything, so getLastLoadedUrl
        // stays null.
        assertEquals("加载失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((WebView) article.findViewById(R.id.info_web)).getLastLoadedUrl());
    }

    @Test
    public void unreachableServerShowsANetworkError() throws Exception {
        // Stopping the stub server before the screen opens makes the first request fail; the poll
        // allows five seconds for the error toast.
        StubServer.stop();
        ZiXunFragment news = UserScreens.open(driver, new Intent(), ZiXunFragment.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(5), () -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
        // The failed load leaves the list with no rows.
        assertEquals(0, ((RecyclerView) news.findViewById(R.id.rcy_information)).getAdapter().getItemCount());
    }
}
