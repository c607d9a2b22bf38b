/*
 * Exercises PublishLinePresenter and SpeLineImpl through LineScreen, a minimal BaseActivity that
 * serves as the presenter's IPublishLineView and records in outcome which callback fired. Each
 * test logs a driver in with CarScreens.startLoggedIn, opens LineScreen, calls the presenter with
 * the map from line() and polls until outcome is set. The member test then finds the stored line
 * in StubServer's "lines" table, fetches its detail through SpeLineImpl with an anonymous listener
 * and edits its price. The non-member test checks that no line was stored.
 */
package com.velmenex.android.aboutline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.aboutcar.CarScreens;
import com.velmenex.android.aboutline.module.SpeLineImpl;
import com.velmenex.android.aboutline.module.SpeLineModule;
import com.velmenex.android.aboutline.presenter.PublishLinePresenter;
import com.velmenex.android.aboutline.view.IPublishLineView;
import com.velmenex.android.bean.SpeLineDetailRP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Special lines (PublishLinePresenter with SpeLineImpl; nothing in the app starts the presenter, so a plain screen
 * made here is its view and hands it the map its caller would build): a member publishes a line that the line
 * detail then serves and changes its price; a driver who is not a member is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishLineTest {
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

    /**
     * Logs in with the given customer id, phone and password, then starts LineScreen from the main
     * screen; its presenter exists once onCreate has run.
     */
    private LineScreen open(int id, String name, String password) throws Exception {
        Activity main = CarScreens.startLoggedIn(driver, id, name, password);
        return (LineScreen) driver.open(new Intent(main, LineScreen.class));
    }

    /**
     * Request fields handed to the presenter as its caller would build them; the later detail
     * assertions on the from area, the to city and the rate 220 depend on these values.
     */
    private static Map<String, String> line() {
        Map<String, String> m = new HashMap<>();
        m.put("from_area", "302");
        m.put("to_area", "1901");
        m.put("from_contact", "王师傅");
        m.put("from_mobilephone", "13800000001");
        m.put("zhyuanjia", "220");
        m.put("qhyuanjia", "85");
        m.put("speline_time", "2");
        return m;
    }

    @Test
    public void memberPublishesALineTheDetailServesAndChangesItsPrice() throws Exception {
        // makeMember(1001) runs before login so customer 1001 can publish; the second test leaves
        // customer 1002 without it.
        AppDriver.makeMember(1001);
        LineScreen screen = open(1001, "13800000001", "123456");
        screen.presenter.publishLine(line());
        // outcome is only set by the view callbacks, so polling for non-null waits for whichever
        // answer the presenter gives.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> screen.outcome != null));
        assertEquals("published", screen.outcome);
        // The line is looked up by its contact name; its cust_id must be the logged-in customer,
        // 1001.
        JsonObject stored = StubServer.store().find("lines", "from_contact", "王师傅");
        assertEquals(1001, stored.get("cust_id").getAsInt());

        Map<String, String> ask = new HashMap<>();
        ask.put("lineid", stored.get("lineID").getAsString());
        // The listener runs after this method has handed off, so it stores the detail in an
        // AtomicReference that the polling lambda can read.
        AtomicReference<SpeLineDetailRP> detail = new AtomicReference<>();
        SpeLineModule.onSpelineDetailListener got = new SpeLineModule.onSpelineDetailListener() {
            @Override
            public void onSuccess(SpeLineDetailRP d) {
                detail.set(d);
            }

            @Override
            public void onFailed(String error) {
            }
        };
        // SpeLineImpl gets the screen and is asked with the stored lineID under the key "lineid";
        // the edit below sends the same id under "lineId".
        new SpeLineImpl(screen).getSpelineDetailNew(ask, got);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> detail.get() != null));
        assertEquals("长安区", detail.get().getFrom().getArea());
        assertEquals("广州市", detail.get().getTo().getCity());
        // The zero delta means the heavy goods rate must equal the published 220 exactly.
        assertEquals(220, detail.get().getFreightRate().getHeavyGoodsRate(), 0);
        assertEquals("王师傅", detail.get().getCompany().getContact());

        // outcome is cleared so the next poll waits for the edit's callback instead of seeing the
        // earlier "published".
        screen.outcome = null;
        Map<String, String> change = new HashMap<>();
        change.put("lineId", stored.get("lineID").getAsString());
        change.put("zhyuanjia", "240");
        screen.presenter.EditSpeLine(change);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> screen.outcome != null));
        assertEquals("edited", screen.outcome);
        // The object found before the edit is read again, so this passes only if the store changes
        // that object in place with the new rate 240.
        assertEquals("240", stored.get("heavyGoodsRate").getAsString());
    }

    @Test
    public void driverWhoIsNoMemberIsRefused() throws Exception {
        LineScreen screen = open(1002, "13800000002", "abc123");
        screen.presenter.publishLine(line());
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> screen.outcome != null));
        assertEquals("no permission", screen.outcome);
        // A refused publish must leave the "lines" table without the line.
        assertNull(StubServer.store().find("lines", "from_contact", "王师傅"));
    }

    /** The view the presenter asks for: keeps how the request ended. */
    public static class LineScreen extends BaseActivity implements IPublishLineView {
        PublishLinePresenter presenter;
        /**
         * Null until a callback fires; then "published", "edited", "no permission", or whatever
         * message the presenter passes to showShortString.
         */
        String outcome;

        @Override
        public int initContentID() {
            return 0;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The screen is passed as both constructor arguments.
            presenter = new PublishLinePresenter(this, this);
        }

        @Override
        public void onPublishSuccess() {
            outcome = "published";
        }

        @Override
        public void onEditSuccess() {
            outcome = "edited";
        }

        @Override
        public void showNoPermission() {
            outcome = "no permission";
        }

        @Override
        public void showShortString(String msg) {
            // The raw message is kept, so an unexpected reply shows its own text when the equality
            // assertions fail.
            outcome = msg;
        }
    }
}
