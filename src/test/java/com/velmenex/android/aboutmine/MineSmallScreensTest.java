/*
 * Each test starts from a freshly reset server store and a new app logged in as user 13800000001.
 * It opens one screen, either directly through UserScreens.open or through a click followed by
 * UserScreens.opened, and then checks what the screen shows and what the server store now holds.
 * After every action that sends a request, the AppDriver clock is moved on with run or runUntil,
 * because the assertions wait on results that appear only while the driver runs. tearDown closes
 * the driver, so the next test begins with no screens left over.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.UserScreens;
import com.velmenex.android.view.PullToOperateRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Mine area's smaller screens: the older message pages (nothing in the app starts them: opened with the extras
 * they read), the franchise rules from the franchise application, the older coin recharge, the large picture view
 * from the company images and sharing the invitation, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSmallScreensTest {
    /**
     * Recreated in setUp for each test and closed in tearDown; every screen a test opens runs on
     * this driver.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The store is reset before the app is built, so each test sees the same seeded records,
        // such as the three messages this user holds.
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void systemMessageOpenedIsMarkedReadOnTheServer() throws Exception {
        // The extra is a JSON array string holding one message, id 7002. The screen starts from
        // this list, and only the later refresh brings in everything the store has for the user.
        Intent intent = new Intent().putExtra("new_messages", "[{\"messageId\":7002,\"title\":\"新货源：郑州到北京\","
                + "\"content\":\"郑州市金水区到北京市朝阳区 日用百货 20吨\",\"time\":\"2024-05-20 08:31:00\"}]");
        SystemMessageActivity screen = UserScreens.open(driver, intent, SystemMessageActivity.class);
        assertEquals("系统消息", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = screen.findViewById(R.id.rv_system_message);
        UserScreens.clickRow(driver, rows, "新货源：郑州到北京");

        // The row click sends the read mark. runUntil polls the store for up to 2 s of driver time
        // until message 7002's readed value turns to "1".
        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> "1".equals(StubServer.store().find("messages", "messageId", "7002").get("readed").getAsString())));
        assertEquals("郑州市金水区到北京市朝阳区 日用百货 20吨",
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_system_message_content)).getText().toString());
        // The listener is read by reflection from the private onRefreshListener field and called
        // directly, which starts the reload a pull-down gesture would. Renaming that field in the
        // view makes this line throw NoSuchFieldException.
        Field refresh = PullToOperateRecyclerView.class.getDeclaredField("onRefreshListener");
        refresh.setAccessible(true);
        ((PullToOperateRecyclerView.OnRefreshListener) refresh.get(rows)).onRefresh();      // the finger pulls down
        // The reload must replace the one-message list from the extra with all three stored
        // messages.
        assertTrue("all three of the user's messages", driver.runUntil(Duration.ofSeconds(2), () -> rows.getAdapter().getItemCount() == 3));

        // Opened with an empty intent; only its title and that the back button finishes it are
        // checked.
        GoodSourceMessageActivity goods = UserScreens.open(driver, new Intent(), GoodSourceMessageActivity.class);
        assertEquals("货源消息", ((TextView) goods.findViewById(R.id.tv_title)).getText().toString());
        goods.findViewById(R.id.im_back).performClick();
        assertTrue(goods.isFinishing());
    }

    @Test
    public void franchiseRulesShowTheirTwoTabs() throws Exception {
        JoinVelmeNexActivity join = UserScreens.open(driver, new Intent(), JoinVelmeNexActivity.class);
        // The menu text on the franchise form opens the rules, and opened waits for
        // LearnRuleActivity to be on top.
        join.findViewById(R.id.tv_menu_title_menu).performClick();
        LearnRuleActivity rules = UserScreens.opened(driver, LearnRuleActivity.class);
        TabLayout tabs = rules.findViewById(R.id.tab_learn_rule);
        assertEquals(2, tabs.getTabCount());
        assertEquals("物通优势", tabs.getTabAt(0).getText().toString());

        // Selecting the second tab moves the pager. The 100 ms run lets it settle before its
        // current item (1) and the visible page text are checked.
        tabs.getTabAt(1).select();
        driver.run(Duration.ofMillis(100));
        assertEquals(1, ((ViewPager) rules.findViewById(R.id.vp_learn_rule)).getCurrentItem());
        assertTrue(AppDriver.visibleText().contains("认同平台服务理念"));
    }

    @Test
    public void olderRechargeOffersNoAlipayAndStaysUnpaidAfterWeChat() throws Exception {
        RechargeActivity recharge = UserScreens.open(driver, new Intent(), RechargeActivity.class);
        // The balance is read before any payment so the last assertion can show that the unpaid
        // WeChat order left it unchanged.
        String coins = ((TextView) recharge.findViewById(R.id.tv_recharge_current_px)).getText().toString();
        ((EditText) recharge.findViewById(R.id.et_recharge_px)).setText("800");
        // aliPay and weChatPay are the layout's click handlers, called here with a null view. The
        // method last chosen decides what the accept button does, and the Alipay choice stops at a
        // toast without any request.
        recharge.aliPay(null);
        recharge.findViewById(R.id.btn_recharge_accept).performClick();
        assertEquals("支付宝正在开发中,请选择其他支付方式~", ShadowToast.getTextOfLatestToast());

        recharge.weChatPay(null);
        recharge.findViewById(R.id.btn_recharge_accept).performClick();
        // The WeChat path first creates a pay order on the server. Waiting until the payOrders
        // table is non-empty proves that request went out before the app leaves.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !StubServer.store().table("payOrders").isEmpty()));
        driver.run(Duration.ofMillis(200));
        // The return resumes the screen. With no payment recorded, the failure toast must appear
        // and the balance must stay as it was read.
        driver.leaveAndComeBack();                          // back from WeChat, which paid nothing

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(coins, ((TextView) recharge.findViewById(R.id.tv_recharge_current_px)).getText().toString());
    }

    @Test
    public void aCompanyImageOpensLargeAtItsPlace() throws Exception {
        ImageNewShowActivity images = UserScreens.open(driver, new Intent(), ImageNewShowActivity.class);
        RecyclerView carousel = images.findViewById(R.id.recycler_view_company_img);
        // findViewHolderForAdapterPosition stays null until the second image (position 1) is
        // bound, so this waits up to 3 s for the carousel to load and lay it out.
        assertTrue(driver.runUntil(Duration.ofSeconds(3),
                () -> carousel.getAdapter() != null && carousel.findViewHolderForAdapterPosition(1) != null));
        // Tapping the second image must open the large view at that image, so with two images the
        // index reads 2/2.
        carousel.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_compant).performClick();

        ScanLargePicActivity large = UserScreens.opened(driver, ScanLargePicActivity.class);
        assertEquals("2/2", ((TextView) large.findViewById(R.id.tv_large_pic_index)).getText().toString());
        ((ViewPager) large.findViewById(R.id.vp_large_pic)).setCurrentItem(0);
        assertEquals("1/2", ((TextView) large.findViewById(R.id.tv_large_pic_index)).getText().toString());
    }

    @Test
    public void sharingTheInvitationWithoutAShareClientIsToldItFailed() throws Exception {
        // The test environment has no share client, so the WeChat share must report failure in a
        // toast within 1 s.
        InviteActivity invite = UserScreens.open(driver, new Intent(), InviteActivity.class);
        invite.findViewById(R.id.linear_wechat).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
