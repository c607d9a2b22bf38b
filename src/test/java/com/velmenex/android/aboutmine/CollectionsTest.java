package com.velmenex.android.aboutmine;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The collected goods (GoodSourceOfCollectionActivity, opened with the intent of My collections' first row) list what
 * the server replacement holds for the user, and a pull to refresh brings a new collection in.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {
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
    public void collectedGoodsAreListedAndRefreshed() throws Exception {
        GoodSourceOfCollectionActivity screen = UserScreens.open(driver, new Intent(), GoodSourceOfCollectionActivity.class);
        RecyclerView list = screen.findViewById(R.id.collection_rv_good_source_list);
        assertTrue("the one collected goods", driver.runUntil(Duration.ofSeconds(3), () -> rows(list) == 1));
        assertTrue(AppDriver.served("/203/api/HuoList/GetAppHuoCollectList").size() >= 1);

        JsonObject c = new JsonObject();
        c.addProperty("custId", 1001);
        c.addProperty("cType", 2);
        c.addProperty("cTypeId", 5001);
        c.addProperty("time", "2026-01-01 08:00:00");
        StubServer.store().table("collections").add(c);
        org.greenrobot.eventbus.EventBus.getDefault().post("EVENT_FLAG_FLUSH_GOODS_COLLECT");

        assertTrue("reloaded after a goods was collected", driver.runUntil(Duration.ofSeconds(3), () -> rows(list) == 2));
    }

    private static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            n += adapter.getItemViewType(i) == 0 ? 1 : 0;
        }
        return n;
    }
}
