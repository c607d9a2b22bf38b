/*
 * Opens the goods message list from the message centre as a logged-in user and taps the unread
 * message whose title the stub server seeds. It checks that the row expands, that the server marks
 * message 7002 read, and that selecting the read tab sends a read-list request. The unread list is
 * found among the activity's fragments by their "isRead" argument. Read-list requests are counted
 * in the driver's log of ManageData.ashx calls.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.MessageThreeTypeActivity;
import com.velmenex.android.aboutmine.NewMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The message lists (ui/NewMsgListFragment in aboutmine/MessageThreeTypeActivity), opened from the message centre:
 * the unread tab lists the server's unread messages of the kind tapped; a tapped one opens and is marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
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
    public void tappedUnreadMessageOpensAndIsMarkedRead() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        NewMessageActivity centre = UserScreens.open(driver, new Intent(), NewMessageActivity.class);
        centre.findViewById(R.id.ll_message_center_good).performClick();
        MessageThreeTypeActivity screen = UserScreens.opened(driver, MessageThreeTypeActivity.class);
        // The list loads asynchronously, so the test waits until a view with the seeded title
        // appears.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("新货源：郑州到北京") != null));

        RecyclerView list = unreadList(screen);
        UserScreens.clickRow(driver, list, "新货源：郑州到北京");
        driver.run(Duration.ofMillis(300));

        // After the tap, the row's second message text is visible and its toggle text has changed
        // to "收起".
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_msg2).getVisibility());
        assertEquals("收起", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_look)).getText().toString());
        // The read mark goes to the server as a request, so the test polls stored message 7002
        // until its readed field becomes "1".
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "1".equals(
                StubServer.store().find("messages", "messageId", "7002").get("readed").getAsString())));

        // Selecting the read tab reloads the read list (MsgState=1), the one that then shows.
        long reads = readRequests();
        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tab_leave_msg)).getTabAt(1).select();
        // Comparing against the count taken before the select means an earlier MsgState=1 request
        // cannot satisfy the check.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> readRequests() > reads));
    }

    private static long readRequests() {
        // Counts the logged ManageData.ashx requests whose text contains MsgState=1, the parameter
        // of the read-list query.
        return AppDriver.served("/ManageData.ashx").stream().filter(l -> l.contains("MsgState=1")).count();
    }

    private static RecyclerView unreadList(MessageThreeTypeActivity screen) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The fragments are told apart only by their "isRead" argument, with "0" marking the
            // unread list.
            if (f instanceof NewMsgListFragment && "0".equals(f.getArguments().getString("isRead"))) {
                return f.getView().findViewById(R.id.rl);
            }
        }
        // Throwing an AssertionError turns a missing unread fragment into a test failure rather
        // than a null pointer later.
        throw new AssertionError("no unread list");
    }
}
