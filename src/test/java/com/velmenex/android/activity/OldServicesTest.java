/*
 * Drives the older services screens in Robolectric against the stub server, with each test
 * starting from a reset server and user 13800000001 logged in. Tests seed or read the server's
 * tables through kept, then type and tap through the helpers imported from OldAccountScreens. They
 * wait with runUntil for the server's reply before asserting on views, toasts or stored rows. The
 * SMS tests install the Phone shadow, and one also installs the Contacts provider. They play the
 * sent confirmations by broadcasting the screen's sentSmsAction themselves, once for each message
 * the screen counted.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.velmenex.android.activity.OldAccountScreens.app;
import static com.velmenex.android.activity.OldAccountScreens.await;
import static com.velmenex.android.activity.OldAccountScreens.click;
import static com.velmenex.android.activity.OldAccountScreens.login;
import static com.velmenex.android.activity.OldAccountScreens.open;
import static com.velmenex.android.activity.OldAccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older services menu's jobs against the server replacement: the collection counts and lists, feedback, the
 * join application, the contact page, the SMS recommendation with its contact picker, and the tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class OldServicesTest {
    /**
     * Built anew in setUp after the server reset and closed in tearDown; every helper call in a
     * test needs it.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The server is reset before the driver is built, so the stored tables start over for each
        // test.
        AppDriver.freshServer();
        driver = new AppDriver();
        // Every test here runs as 13800000001, which the other start tests show is user 1001; the
        // sender, the prefilled feedback phone, custId 1001 and the presentCoins check all depend
        // on that login.
        login(driver, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * The stub server's rows for one table. Tests add to it to seed data before a screen loads,
     * and read its last element to see what a screen sent.
     */
    private static List<JsonObject> kept(String table) {
        return StubServer.store().table(table);
    }

    /**
     * The cast is unchecked, so the id must name a TextView or a subclass such as EditText.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryCountsTheSixCollectionsAndTheirListsOpenTheirDetails() throws Exception {
        // One collected entry for customer 1001 with cType 3 and cTypeId 6002, added before the
        // history screen asks the server for its counts.
        JsonObject line = new JsonObject();
        line.addProperty("custId", 1001);
        line.addProperty("cType", 3);
        line.addProperty("cTypeId", 6002);
        line.addProperty("time", "2026-01-01 08:00:00");
        kept("collections").add(line);
        MyHistoryActivity history = open(driver, new Intent(), MyHistoryActivity.class);
        // The counts arrive with a server reply, so the test waits up to three seconds for the
        // goods-line count; once it shows, the other two counts are read without waiting.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> text(history, R.id.my_history_huoline_data).equals("已收藏1条信息")));
        assertEquals("已收藏1条信息", text(history, R.id.my_history_wuliu_line_data));
        assertEquals("已收藏0条信息", text(history, R.id.my_history_cheline_data));

        click(history, R.id.my_history_huoline);
        CollectYuanListActivity goods = await(driver, CollectYuanListActivity.class);
        ListView list = goods.findViewById(R.id.history_list_list);
        // The list fills after its own request; the wait is for two rows, not for the single entry
        // seeded above.
        assertTrue("the collected goods", driver.runUntil(Duration.ofSeconds(3), () -> list.getAdapter().getCount() == 2));
        // onItemClick is called directly with a null view, so the screen must open the detail from
        // position 0 alone.
        goods.onItemClick(list, null, 0, 0);
        await(driver, HuoDetailActivity.class).finish();

        // Returns to the history screen so the next click lands on it and not on the finished
        // detail.
        driver.backTo(history);
        click(history, R.id.my_history_wuliu_line);
        CollectSpelineListActivity lines = await(driver, CollectSpelineListActivity.class);
        ListView lineList = lines.findViewById(R.id.history_list_list);
        assertTrue("the collected line", driver.runUntil(Duration.ofSeconds(3), () -> lineList.getAdapter().getCount() == 2));
        lines.onItemClick(lineList, null, 0, 0);
        await(driver, SpeLineDetailActivity.class);
    }

    @Test
    public void feedbackIsCheckedAndSent() throws Exception {
        FeedBackActivity screen = open(driver, new Intent(), FeedBackActivity.class);
        // The phone field starts filled with the logged-in user's number.
        assertEquals("the user's phone", "13800000001", text(screen, R.id.feedback_tell));
        // Letters in the phone are refused first. A dashed landline then passes the phone check,
        // and the empty description is refused next, which fixes the order of the two checks.
        type(screen, R.id.feedback_tell, "12ab");
        click(screen, R.id.img_feedback_up);
        assertEquals("请填写正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.feedback_tell, "0371-12345678");
        click(screen, R.id.img_feedback_up);
        assertEquals("请填写错误描述", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.feedback_content, "货源页打不开");
        click(screen, R.id.img_feedback_up);
        // Sending ends the screen; the stored row is read only after the screen is finishing.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), screen::isFinishing));
        JsonObject sent = kept("feedback").get(kept("feedback").size() - 1);
        assertEquals("13800000001", sent.get("sender").getAsString());
        // The info field holds URL-encoded form text, so it is decoded as UTF-8 before searching
        // for the description as a key=value pair.
        assertTrue(java.net.URLDecoder.decode(sent.get("info").getAsString(), "UTF-8").contains("错误描述=货源页打不开"));
    }

    @Test
    public void aJoinApplicationIsCheckedAndSentAndItsInformationAndTheContactNumbersOpen() throws Exception {
        JoinVelmenexActivity screen = open(driver, new Intent(), JoinVelmenexActivity.class);
        click(screen, R.id.img_join_upload);
        // Sending with no area picked is refused before any other field is checked.
        assertEquals("请选择加盟区域", ShadowToast.getTextOfLatestToast());
        // Province, city and county are picked in turn. Each tap opens a dialog whose grid's first
        // cell is tapped, and the short run lets the screen handle the pick before the next level.
        for (int level : new int[]{R.id.join_sheng1, R.id.join_shi1, R.id.join_xian1}) {
            click(screen, level);
            GridView areas = ShadowDialog.getLatestDialog().findViewById(R.id.gridview_area);
            // getView builds a fresh cell and performClick fires the cell's own click listener, so
            // no layout pass is needed.
            areas.getAdapter().getView(0, null, areas).performClick();
            driver.run(Duration.ofMillis(100));
        }
        type(screen, R.id.et_join_ture_name, "钱女士");
        type(screen, R.id.et_join_staion, "经理");
        type(screen, R.id.et_join_tell, "037112345678");
        type(screen, R.id.et_join_email, "qian@example.com");
        ((RadioButton) screen.findViewById(R.id.join_nv)).setChecked(true);
        click(screen, R.id.img_join_upload);
        // The landline without a dash is refused with the fixed-phone message; the dashed form
        // typed next passes.
        assertEquals("请填写正确的固定电话", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_join_tell, "0371-12345678");
        click(screen, R.id.img_join_upload);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), screen::isFinishing));
        JsonObject sent = kept("feedback").get(kept("feedback").size() - 1);
        // The application lands in the feedback table with type joinme. Checking join_nv sends sex
        // 0, and area carries the code of selectedArea.
        assertEquals("joinme", sent.get("type").getAsString());
        assertEquals("0", sent.get("sex").getAsString());
        assertEquals(String.valueOf(screen.selectedArea.getCode()), sent.get("area").getAsString());

        JoinVelmenexActivity again = open(driver, new Intent(), JoinVelmenexActivity.class);
        TextView see = again.findViewById(R.id.join_see);
        ((Spanned) see.getText()).getSpans(0, 4, ClickableSpan.class)[0].onClick(see);
        KownVelmenexActivity know = await(driver, KownVelmenexActivity.class);
        click(know, R.id.kownwutong_must);
        assertEquals(android.view.View.VISIBLE, know.findViewById(R.id.kownwutong_layout2).getVisibility());

        LinkOurActivity link = open(driver, new Intent(), LinkOurActivity.class);
        TextView tel = link.findViewById(R.id.our_tell1_tx);
        ((Spanned) tel.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(tel);
        // The dial intent is read from the application's shadow as the next started activity,
        // since it opens no screen of the app.
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0001", dial.getDataString());
    }

    /** The phone's address book: two contacts, one with a mobile number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The phone query is told apart by its URI prefix, and args[0] carries the contact id.
            // Only id 1 gets a mobile number, so the picker is expected to list one of the two
            // people.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                phones.addRow(new Object[]{"1".equals(args[0]) ? "+86 139-0013-9000" : "0371-12345678"});
                return phones;
            }
            // Any other URI gets the same two people, with ids 1 and 2.
            MatrixCursor people = new MatrixCursor(new String[]{"_id", "display_name"});
            people.addRow(new Object[]{"1", "王五"});
            people.addRow(new Object[]{"2", "办公室"});
            return people;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Insert, delete and update change nothing and return null or zero.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's SMS: Robolectric's, dividing a message into parts of 70 characters as a UCS-2 SMS does. */
    @Implements(SmsManager.class)
    public static class Phone extends ShadowSmsManager {
        @Implementation
        protected static ArrayList<String> divideMessage(String text) {
            ArrayList<String> parts = new ArrayList<>();
            // Cuts the text into 70-character slices from the start. For example, 150 characters
            // give the slices [0,70), [70,140) and [140,150), which is three parts. An empty text
            // gives no parts, since the loop never runs.
            for (int i = 0; i < text.length(); i += 70) {
                parts.add(text.substring(i, Math.min(text.length(), i + 70)));
            }
            return parts;
        }
    }

    @Test
    @Config(shadows = Phone.class)
    public void aRecommendationIsSentBySmsToPickedContactsCountedAndReportedForItsCoins() throws Exception {
        // Registers Contacts under the contacts authority so the picker's queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        RecommendToActivity screen = open(driver, new Intent(), RecommendToActivity.class);
        type(screen, R.id.et_link_num, "13800138000");
        click(screen, R.id.img_addlink);
        ContactListViewActivity picker = await(driver, ContactListViewActivity.class);
        ListView contacts = picker.findViewById(R.id.list);
        // Only the contact with a mobile number is listed, so the wait is for exactly one row.
        assertTrue("the one mobile contact", driver.runUntil(Duration.ofSeconds(3),
                () -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1));
        picker.onItemClick(contacts, contacts.getAdapter().getView(0, null, contacts), 0, 0);
        click(picker, R.id.btn_add);
        driver.run(Duration.ofMillis(200));
        // The picker's result intent is passed to onActivityResult by hand with request code 2.
        screen.onActivityResult(2, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The field is expected to show the name with its mobile number, with the country code,
        // spaces and dashes gone.
        assertEquals("王五<13900139000>", ((EditText) screen.findViewById(R.id.et_link_num)).getText().toString());

        type(screen, R.id.et_content, "快来");
        click(screen, R.id.img_send);
        // A message without the required link is refused with a toast naming it.
        assertEquals("短信内容需包含     http://m.logistics-app.example", ShadowToast.getTextOfLatestToast());
        // The screen's own recommend_content text is used so the link check passes.
        type(screen, R.id.et_content, screen.getString(R.string.recommend_content));
        // Three recipients: the picked contact, a plain mobile number and the short 12345.
        type(screen, R.id.et_link_num, "王五<13900139000>,13700000001,12345");
        click(screen, R.id.img_send);
        // The most recent SMS handed to SmsManager goes to 13700000001.
        assertEquals("13700000001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // Each confirmation is an ordered broadcast of sentSmsAction with RESULT_OK as its initial
        // result code. The short run lets each one be handled before the next, and totalCount sets
        // how many are sent.
        for (int i = 0; i < screen.totalCount; i++) {
            app().sendOrderedBroadcast(new Intent(screen.sentSmsAction), null, null, null, Activity.RESULT_OK, null, null);
            driver.run(Duration.ofMillis(100));
        }
        assertTrue("the result dialog", driver.runUntil(Duration.ofSeconds(3), () -> screen.resultDialog != null));
        assertEquals("恭喜获得20个物流币,感谢分享",
                ((TextView) screen.resultDialog.findViewById(R.id.txt_tishiwuliubi)).getText().toString());
        // Two recommendation rows are stored for the three numbers entered.
        assertEquals(2, kept("recommendations").size());

        // The first dialog is kept so the wait below can tell a new dialog from the old one.
        android.app.Dialog first = screen.resultDialog;
        type(screen, R.id.et_link_num, "13700000001");
        click(screen, R.id.img_send);
        app().sendOrderedBroadcast(new Intent(screen.sentSmsAction), null, null, null, Activity.RESULT_OK, null, null);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> screen.resultDialog != first));
        // A number recommended before earns no coins, and the dialog shows the repeat notice
        // instead.
        assertEquals("a number recommended before earns nothing", "温馨提示：重复发送的好友，不再赠送物流币，感谢您的分享",
                ((TextView) screen.resultDialog.findViewById(R.id.txt_wenxintishi)).getText().toString());
        assertEquals(2, kept("recommendations").size());
        // The repeat adds no row, and user 1001's coins stay at the 20 from the first batch.
        assertEquals(20, StubServer.store().user(1001).get("presentCoins").getAsInt());
    }

    @Test
    @Config(shadows = Phone.class)
    public void aBatchWhoseLastSmsFailsStillShowsWhoWasReached() throws Exception {
        RecommendToActivity screen = open(driver, new Intent(), RecommendToActivity.class);
        type(screen, R.id.et_content, "快来 http://m.logistics-app.example");
        type(screen, R.id.et_link_num, "13700000001,13700000002");
        click(screen, R.id.img_send);
        // The first confirmation reports success and the second a generic failure, so only the
        // first number is expected in the result list.
        app().sendOrderedBroadcast(new Intent(screen.sentSmsAction), null, null, null, Activity.RESULT_OK, null, null);
        driver.run(Duration.ofMillis(100));
        app().sendOrderedBroadcast(new Intent(screen.sentSmsAction), null, null, null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
        assertTrue("the result dialog", driver.runUntil(Duration.ofSeconds(3), () -> screen.resultDialog != null));
        assertEquals("13700000001", ((EditText) screen.resultDialog.findViewById(R.id.listet)).getText().toString());
    }

    @Test
    @Config(shadows = Phone.class)
    public void aGuestsRecommendationLeavesTheScreenUsable() throws Exception {
        // Clears the logged-in user, so the send runs as a guest.
        app().setUserInfo(null);
        RecommendToActivity screen = open(driver, new Intent(), RecommendToActivity.class);
        type(screen, R.id.et_link_num, "13700000001");
        click(screen, R.id.img_send);
        // Sends as many confirmations as totalCount, counting down; after them the progress dialog
        // must be closed.
        for (int i = screen.totalCount; i > 0; i--) {
            app().sendOrderedBroadcast(new Intent(screen.sentSmsAction), null, null, null, Activity.RESULT_OK, null, null);
            driver.run(Duration.ofMillis(100));
        }
        assertFalse("the progress dialog", screen.progressDialog.isShowing());
    }

    @Test
    public void theTasksOpenTheirScreensAndTheFirstPurchaseStaysOpenWhileUnpaid() throws Exception {
        MyTaskActivity tasks = open(driver, new Intent(), MyTaskActivity.class);
        // Task 5 is checked only after PostData.ashx has been served, so its enabled state comes
        // from the server reply and not from the layout.
        assertTrue("task 5 open while no coins were bought", driver.runUntil(Duration.ofSeconds(3),
                () -> !AppDriver.served("/PostData.ashx").isEmpty() && tasks.findViewById(R.id.btn_task5).isEnabled()));
        click(tasks, R.id.btn_task2);
        // Each opened screen is finished so the next tap lands on the task list.
        await(driver, RecommendToActivity.class).finish();
        click(tasks, R.id.btn_task5);
        await(driver, PurchaseWuliubiActivity.class);
    }
}
