/*
 * Drives the CompletepersonalInfo screen through AppDriver against a freshly reset StubServer,
 * editing user records in the store before the screen opens and reading them back after an action
 * to see what the screen sent. Most tests log in and open the screen through openAs, switch to the
 * personal tab, and wait with driver.runUntil until a server reply has reached the views. Views of
 * the personal page are looked up through AppDriver.view and the text helper. submitTheForm posts
 * the real-name form over HTTP, and the test then calls the page's injected object itself.
 */
package com.velmenex.android.ui.SinglePersonSingleVehicle;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.IdentyfyWebActivity;
import com.velmenex.android.ui.SelectCityNewActivity;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 会员认证 (CompletepersonalInfo) and its personal-info page (aboutmine.CompleteInfoFragment), opened as the mine
 * page opens it, against the server replacement: the review state, the saved details, submitting edits and the
 * real-name check.
 */
@RunWith(RobolectricTestRunner.class)
public class CompletepersonalInfoTest {
    /**
     * Built anew in setUp and closed in tearDown; every wait, screen lookup and back navigation
     * goes through it.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Resets the server data, so record edits made by one test never carry into the next.
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void reviewStateFromTheServerIsShownAndCanBeClosed() throws Exception {
        // Edits are made before openAs so the screen's first load reads them; the tests rely on
        // the store handing back the record itself, since later assertions read changes from the
        // same object.
        JsonObject user = StubServer.store().userByName("13800000001");
        user.addProperty("state", "4");
        user.addProperty("reason", "行驶证照片不清晰");
        CompletepersonalInfo screen = openAs("13800000001", "123456");

        // The tip block exists only once the server reply is in, so its appearance is awaited for
        // up to two seconds.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.view(R.id.ll_show_info) != null));
        // State "4" set above is shown as 认证不通过, and the reason follows on a second line.
        assertEquals("会员状态：认证不通过\n原　　因：行驶证照片不清晰",
                ((TextView) AppDriver.view(R.id.tv_show_message)).getText().toString());
        assertEquals("the car page comes first", R.id.rb_car_info,
                ((android.widget.RadioGroup) screen.findViewById(R.id.rg_select_mode)).getCheckedRadioButtonId());

        // Closing the tip hides the block with GONE; it stays in the layout.
        screen.findViewById(R.id.img_close_tip).performClick();

        assertEquals(View.GONE, screen.findViewById(R.id.ll_show_info).getVisibility());
    }

    @Test
    public void personalPageShowsTheVerifiedOwnerAndTheSavedDetails() throws Exception {
        AppDriver.makeMember(1001);
        CompletepersonalInfo screen = openAs("13800000001", "123456");

        // The personal page loads its data only after this tab is picked.
        screen.findViewById(R.id.rb_personal_info).performClick();

        // ll_auth3 appearing marks the verified-owner layout, which is why ll_auth2 must then be
        // GONE.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.view(R.id.ll_auth3) != null));
        JsonObject record = StubServer.store().userByName("13800000001");
        // Expected values come from the record rather than fixed text, so the test follows
        // whatever makeMember(1001) writes.
        assertEquals(record.get("card_Name").getAsString(), text(R.id.tv_fzr_name));
        assertEquals(record.get("card_Number").getAsString(), text(R.id.tv_id_num));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_auth2).getVisibility());
        assertEquals(record.get("company_person_name").getAsString(), text(R.id.et_complete_info_company_name));
        assertEquals(record.get("phone").getAsString(), text(R.id.et_complete_info_link_phone));
        assertEquals(record.get("detail_address").getAsString(), text(R.id.tv_complete_info_company_detail_address));
        // For this member the name field must be disabled, so its text cannot be changed before
        // submitting.
        assertFalse("a VIP's name is locked", screen.findViewById(R.id.et_complete_info_company_name).isEnabled());
    }

    @Test
    public void editedDetailsAreSubmittedAndKept() throws Exception {
        JsonObject record = StubServer.store().userByName("13800000002");
        // Area "102" with this address is what the screen shows as "北京 朝阳区" below.
        record.addProperty("area", "102");
        record.addProperty("detail_address", "朝阳区十里河");
        CompletepersonalInfo screen = openAs("13800000002", "abc123");
        screen.findViewById(R.id.rb_personal_info).performClick();
        // The 未认证 label marks the personal page as loaded for this unverified user; later steps
        // need its fields filled.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "未认证".equals(text(R.id.tv_auth))));
        assertEquals("北京 朝阳区", text(R.id.tv_complete_info_company_addrss));

        ((EditText) AppDriver.view(R.id.et_complete_info_company_name)).setText("李四货运");
        ((EditText) AppDriver.view(R.id.et_complete_info_link_phone)).setText("13912345678");
        AppDriver.view(R.id.btn_complete_info_submit).performClick();

        // The screen finishes itself after a successful submit, so waiting on isFinishing covers
        // the whole round trip.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), screen::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四货运", record.get("company_person_name").getAsString());
        assertEquals("13912345678", record.get("phone").getAsString());
        // Fields the test did not touch are sent back unchanged, and the state becomes "1".
        assertEquals("102", record.get("area").getAsString());
        assertEquals("the address shown is the one sent", "朝阳区十里河", record.get("detail_address").getAsString());
        assertEquals("submitted for review", "1", record.get("state").getAsString());
    }

    @Test
    public void pickedAreaReplacesTheAddressAndItsPoint() throws Exception {
        JsonObject record = StubServer.store().userByName("13800000002");
        record.addProperty("company_person_name", "李四货运");
        record.addProperty("area", "102");
        record.addProperty("detail_address", "朝阳区十里河");
        CompletepersonalInfo screen = openAs("13800000002", "abc123");
        screen.findViewById(R.id.rb_personal_info).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "未认证".equals(text(R.id.tv_auth))));

        // Tapping the area field opens SelectCityNewActivity, where province, city and area must
        // be picked in that order.
        AppDriver.view(R.id.tv_complete_info_company_addrss).performClick();
        SelectCityNewActivity picker = UserScreens.opened(driver, SelectCityNewActivity.class);
        UserScreens.clickRow(driver, picker.findViewById(R.id.rl_pro), "北京市");
        UserScreens.clickRow(driver, picker.findViewById(R.id.rl_city), "北京市");
        UserScreens.clickRow(driver, picker.findViewById(R.id.rl_area), "海淀区");
        // returnResult hands the picker's result to the screen; the screen must be current again
        // before its fields are read.
        UserScreens.returnResult(driver, screen, picker);
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> driver.current() == screen));
        assertEquals("北京 海淀区", text(R.id.tv_complete_info_company_addrss));
        // Picking a new area empties the detail address.
        assertEquals("", text(R.id.tv_complete_info_company_detail_address));

        AppDriver.view(R.id.btn_complete_info_submit).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), screen::isFinishing));
        // The picked area is sent as "110108", with an empty address and the point asserted below.
        assertEquals("110108", record.get("area").getAsString());
        assertEquals("", record.get("detail_address").getAsString());
        assertEquals("the picked area's point", "39.956074", record.get("lat").getAsString());
        assertEquals("116.310316", record.get("lng").getAsString());
    }

    @Test
    public void unverifiedUserPassesTheRealNameCheckAndSeesItOnReturn() throws Exception {
        CompletepersonalInfo screen = openAs("13800000002", "abc123");
        screen.findViewById(R.id.rb_personal_info).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "未认证".equals(text(R.id.tv_auth))));

        // ll_auth2 is the entry shown to unverified users; it opens IdentyfyWebActivity.
        AppDriver.view(R.id.ll_auth2).performClick();

        IdentyfyWebActivity check = UserScreens.opened(driver, IdentyfyWebActivity.class);
        WebView page = UserScreens.pageOf(check.findViewById(R.id.web_tx));
        String url = shadowOf(page).getLastLoadedUrl();
        // The page must be served by the local server and carry custID=1002 at the end of the URL.
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/identify?custID=1002"));

        // The form is posted as the browser would, then startFunction is called as the page's
        // script would; this finishes the check screen.
        submitTheForm(url, "李四", "410101199202023456");
        ((IdentyfyWebActivity.MyJavascriptInterface) UserScreens.pageObject(page, "injectedObject")).startFunction();

        assertTrue(check.isFinishing());
        // Back on the screen, the personal data is reloaded and must now show the submitted name
        // and number.
        driver.backTo(screen);
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.view(R.id.ll_auth3) != null));
        assertEquals("李四", text(R.id.tv_fzr_name));
        assertEquals("410101199202023456", text(R.id.tv_id_num));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_auth2).getVisibility());
    }

    @Test
    public void formIsCheckedBeforeAnythingIsSent() throws Exception {
        CompletepersonalInfo screen = openAs("13800000002", "abc123");
        screen.findViewById(R.id.rb_personal_info).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "未认证".equals(text(R.id.tv_auth))));
        EditText name = AppDriver.view(R.id.et_complete_info_company_name);
        EditText phone = AppDriver.view(R.id.et_complete_info_link_phone);
        View submit = AppDriver.view(R.id.btn_complete_info_submit);

        // Checks run in order: an empty name is rejected first, before the phone is looked at.
        name.setText("");
        submit.performClick();
        assertEquals("请填写姓名或公司名称", ShadowToast.getTextOfLatestToast());

        name.setText("李四货运");
        // A five-digit phone fails the phone check.
        phone.setText("13912");
        submit.performClick();
        assertEquals("输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        phone.setText("13912345678");
        ((android.widget.CheckBox) AppDriver.view(R.id.cb_register_agree)).setChecked(false);
        // With the agreement unchecked the button is disabled, so nothing can be sent.
        assertFalse("no agreement, no submit", submit.isEnabled());

        // The 300 ms pass gives any stray request time to reach the server log; a type=1 parameter
        // is matched both mid-list and last.
        driver.run(Duration.ofMillis(300));
        assertTrue(AppDriver.serverLog().stream().noneMatch(l -> l.contains("type=1,") || l.contains("type=1}")));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void homeCallerAskingForCarNewsIsAnsweredWhenTheScreenCloses() throws Exception {
        // The "intent" extra "carNews" replaces openAs's "carInfo"; with it, back ends the screen
        // with result code 33.
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        CompletepersonalInfo screen = UserScreens.open(driver, new Intent().putExtra("intent", "carNews"),
                CompletepersonalInfo.class);

        screen.findViewById(R.id.im_back).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(33, shadowOf(screen).getResultCode());
    }

    /**
     * Logs in, then opens the screen with the "carInfo" extra, the one the first test expects to
     * show the car tab first.
     */
    private CompletepersonalInfo openAs(String name, String password) throws Exception {
        UserScreens.startLoggedIn(driver, name, password);
        return UserScreens.open(driver, new Intent().putExtra("carInfo", "carInfo"), CompletepersonalInfo.class);
    }

    /**
     * Returns null while the view is not there yet, so runUntil conditions can poll it before the
     * page has loaded.
     */
    private static String text(int id) throws ReflectiveOperationException {
        TextView v = AppDriver.view(id);
        return v == null ? null : v.getText().toString();
    }

    /** Fills in and sends the page's form as the browser would (the page's own form fields and action). */
    private static void submitTheForm(String pageUrl, String name, String idNumber) throws Exception {
        // Reads the page and takes the form's action and hidden custID with regexes; (?s) lets .*
        // cross newlines, and the greedy .* before <form picks the last form in the page.
        String html;
        try (InputStream in = new URL(pageUrl).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String action = html.replaceAll("(?s).*<form[^>]*action=\"([^\"]*)\".*", "$1");
        String hidden = html.replaceAll("(?s).*name=\"custID\" value=\"([^\"]*)\".*", "$1");
        // Only the name is URL-encoded; the ID number is sent as given, so it must hold only
        // characters allowed in a form body.
        String body = "custID=" + hidden + "&card_Name=" + URLEncoder.encode(name, "UTF-8")
                + "&card_Number=" + idNumber;
        // The action is resolved against the page URL, so a relative action still reaches the
        // right host and port.
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(pageUrl), action).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the reply; anything but 200 fails the
        // test.
        assertEquals(200, post.getResponseCode());
    }
}
