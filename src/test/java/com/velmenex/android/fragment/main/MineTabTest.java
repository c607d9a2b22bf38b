/*
 * Exercises the Mine tab of the main screen under Robolectric, against a StubServer that
 * AppDriver.freshServer resets before each test. A test first seeds server data such as membership
 * or coins. It then calls openMine, which logs in through UserScreens, clicks the tab and keeps
 * the fragment's root view in the tab field, which the text helper and the assertions read. Waits
 * go through driver.run and driver.runUntil, so server answers and looper work finish before each
 * check. The photo test feeds camera and gallery results back through the photo helper and the
 * Album provider; the phone-check test reads the sent SMS code through code().
 */
package com.velmenex.android.fragment.main;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.FindErrorActivity;
import com.velmenex.android.aboutmine.ImageNewShowActivity;
import com.velmenex.android.aboutmine.MyCollectionActivity;
import com.velmenex.android.aboutmine.NewMessageActivity;
import com.velmenex.android.aboutmine.SetUpActivity;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.AgentWebActivity;
import com.velmenex.android.main.AliActivity;
import com.velmenex.android.main.LoginNewActivity;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.ui.SinglePersonSingleVehicle.MyFleetActivity;
import com.velmenex.android.ui.UserScreens;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.testJsInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import io.dcloud.uniplugin.activity.VideoManageActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's Mine tab (MineFragment), reached from the start path: the account the server holds, each entry
 * opening its screen, the header photo upload and the phone check.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Built fresh in setUp and closed in tearDown; every wait, screen lookup and served-request
     * check in this class goes through it.
     */
    private AppDriver driver;
    /**
     * Set by openMine. The entry loop returns to it, and the photo test receives activity results
     * on it and writes into its external cache directory.
     */
    private PhxxbMainViewActivity main;
    /**
     * Root view of MineFragment, null until openMine runs, so the text helper and every lookup on
     * it require openMine first.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        // Resets server data before the driver is built. Seeding calls such as makeMember or
        // giveCoins must come after this and before openMine, so the first account load already
        // sees them.
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        // Runs in @After even when a test fails, so the next setUp always starts with a new
        // driver.
        driver.close();
    }

    /**
     * Logs in with the given name and password and clicks the tab's bottom button. It then finds
     * the fragment by its tag "tab_mine" and fails unless that fragment is added and visible.
     * Account data from the server may still be loading when this returns, so callers wait with
     * runUntil for views filled from it.
     */
    private void openMine(String name, String password) throws Exception {
        main = (PhxxbMainViewActivity) UserScreens.startLoggedIn(driver, name, password);
        main.findViewById(R.id.tv_tab_mine).performClick();
        // The lookup below runs only after this 500 ms pass, which gives the fragment transaction
        // started by the click its looper time.
        driver.run(Duration.ofMillis(500));
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("tab_mine");
        assertTrue("the Mine tab is shown", mine != null && mine.isVisible());
        tab = mine.getView();
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view throws
     * ClassCastException, and a missing id fails on null.
     */
    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void aUserWhoPaidNothingIsNoMemberAndHasNoCoins() throws Exception {
        openMine("13800000001", "123456");
        assertTrue("the offer", driver.runUntil(Duration.ofSeconds(2), () -> tab.findViewById(R.id.ll_join_wxt).isShown()));
        assertEquals(View.GONE, tab.findViewById(R.id.rl_vip).getVisibility());
        assertEquals("no coins shown", View.GONE, tab.findViewById(R.id.tv_fragment_mine_px).getVisibility());
        tab.findViewById(R.id.ll_video).performClick();
        assertTrue("the video entry offers membership", AppDriver.text("上传视频获得更多货主曝光，开通物信通会员即可使用") != null);
    }

    @Test
    public void aMembersAccountIsShownFromTheServer() throws Exception {
        // The coins seeded on id 1001 show up on the tab of the 13800000001 login, so this test
        // ties that login to id 1001.
        AppDriver.makeMember(1001);
        AppDriver.giveCoins(1001, 100);
        openMine("13800000001", "123456");
        // The VIP row shows once the member data has arrived, and the text assertions below rely
        // on that answer already being applied.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> tab.findViewById(R.id.rl_vip).isShown()));
        assertEquals("13800000001", text(R.id.tv_fragment_mine_account));
        assertEquals("张三运输", text(R.id.tv_fragment_mine_name_type));
        assertEquals("初审不通过", text(R.id.tv_state));
        assertEquals("100物流币", text(R.id.tv_fragment_mine_px));
        assertEquals("1", text(R.id.tv_vip_years));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_join_wxt).getVisibility());
        // The same account's phone counts as checked in the server data, so the check row stays
        // gone. Account 13800000002 in the phone-check test is the opposite case.
        assertEquals("a checked phone asks nothing", View.GONE, tab.findViewById(R.id.linear_check_tell).getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        AppDriver.makeMember(1001);
        openMine("13800000001", "123456");
        // Camera and call permissions are granted before any click, so the entries that check them
        // go straight to their screens and no permission request gets in the way.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.Camera3);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.Call);
        // Each row pairs a clickable view id with the activity class its click must start. The
        // back arrow is expected to lead to the login screen.
        Object[][] entries = {
                {R.id.ll_xxzz, ImageNewShowActivity.class},
                {R.id.ll_chedui, MyFleetActivity.class},
                {R.id.ll_video, VideoManageActivity.class},
                {R.id.ll_haoyou, AgentWebActivity.class},
                {R.id.ll_tcyl, FindErrorActivity.class},
                {R.id.ll_set, SetUpActivity.class},
                {R.id.ll_complete_info_parent, CompletepersonalInfo.class},
                {R.id.ll_fragment_mine_new_message, NewMessageActivity.class},
                {R.id.ll_fragment_mine_my_collection, MyCollectionActivity.class},
                {R.id.iv_back, LoginNewActivity.class},
        };
        // For each entry, in order: click, wait for that class through UserScreens.opened (which
        // fails if it never starts), finish it, and let 100 ms of work run. backTo(main) then
        // brings the main screen forward so the next click lands on the tab again.
        for (Object[] entry : entries) {
            tab.findViewById((Integer) entry[0]).performClick();
            // The array holds classes as Object, so the cast to Class<Activity> is unchecked.
            @SuppressWarnings("unchecked")
            Activity opened = UserScreens.opened(driver, (Class<Activity>) entry[1]);
            opened.finish();
            driver.run(Duration.ofMillis(100));
            driver.backTo(main);
        }
        // The service call leaves the app, so its intent appears in driver.startedElsewhere and
        // not as an opened activity. The last one started is taken and its data must be the tel
        // URI.
        tab.findViewById(R.id.call_service).performClick();
        driver.run(Duration.ofMillis(100));
        // Reads the last element. An empty list makes get(-1) throw, so this also fails when no
        // call intent was started.
        Intent call = driver.startedElsewhere().get(driver.startedElsewhere().size() - 1);
        assertEquals("tel:4000000000", String.valueOf(call.getData()));
    }

    @Test
    public void aHeaderPhotoTakenOrPickedIsUploaded() throws Exception {
        openMine("13800000001", "123456");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.Camera3);
        // Set before the header click, so the tab sees external storage as mounted when it builds
        // the camera's output location.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // the camera writes its picture where the tab asked it to
        tab.findViewById(R.id.img_header).performClick();
        AppDriver.view(R.id.take_photo_button).performClick();
        // The camera start is found by its action, because other for-result starts may be queued
        // ahead of it.
        Intent camera = startedForResult("android.media.action.IMAGE_CAPTURE");
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The tab chose the output file. The test writes a real JPEG under the same last path
        // segment in the external cache directory, as a camera would, so the upload has bytes to
        // read.
        File taken = photo(new File(main.getExternalCacheDir(), output.getLastPathSegment()));
        // The result carries no data intent, so the tab must read the picture from the path it
        // chose itself.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // Waits up to 3 s for the stored user record to gain a headpic field.
        assertTrue("the server keeps the new header", driver.runUntil(Duration.ofSeconds(3),
                () -> StubServer.store().userByName("13800000001").has("headpic")));
        // The file name the tab chose starts with the account name followed by "headimg_".
        assertTrue(taken.getName().startsWith("13800000001headimg_"));

        // a picture picked from the gallery, found by its file in the media store
        Album.photo = photo(new File(main.getExternalCacheDir(), "album-head.jpg")).getPath();
        Robolectric.setupContentProvider(Album.class, "album");
        // Album ignores the URI's path, so any path under this authority returns the same row.
        Uri picked = Uri.parse("content://album/images/7");
        tab.findViewById(R.id.img_header).performClick();
        AppDriver.view(R.id.pick_photo_button).performClick();
        shadowOf(main).receiveResult(startedForResult(Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(picked));
        // The count must be exactly 2: the camera round plus this gallery round. One missing or
        // one extra request keeps the wait failing until it times out.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.served("/Reg_do.ashx").stream()
                .filter(l -> l.contains("HeaderPic")).count() == 2));
    }

    /**
     * Takes queued for-result starts one by one until one has the given action. Each call removes
     * an entry from the shadow's queue, so skipped starts are gone for later calls. There is no
     * count limit, so the loop relies on that action having been started.
     */
    private Intent startedForResult(String action) {
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        while (!action.equals(started.getAction())) {
            started = shadowOf(main).getNextStartedActivityForResult().intent;
        }
        return started;
    }

    /**
     * Writes a 64×64 JPEG of one colour at quality 90 to the file, replacing any old content, and
     * returns that same file. The file's directory must already exist.
     */
    private static File photo(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void anUncheckedPhoneIsCheckedWithAnSmsCode() throws Exception {
        openMine("13800000002", "abc123");
        View check = tab.findViewById(R.id.linear_check_tell);
        // Checked without waiting: the row is already visible when openMine returns, unlike the
        // offer and the tip, which wait for the server.
        assertEquals(View.VISIBLE, check.getVisibility());
        assertTrue("no member: the offer", driver.runUntil(Duration.ofSeconds(2), () -> tab.findViewById(R.id.ll_join_wxt).isShown()));
        assertTrue("not certified: the tip", driver.runUntil(Duration.ofSeconds(2), () -> tab.findViewById(R.id.fl_tips).isShown()));
        assertEquals("未完善资料", text(R.id.tv_state));

        ((EditText) tab.findViewById(R.id.et_register_phone)).setText("13800000002");
        // The click opens AliActivity. The test calls that page's JS interface with isPass true,
        // as the page would, and then hands the activity's result back to main.
        tab.findViewById(R.id.cb_register_verify_code).performClick();
        AliActivity ali = UserScreens.opened(driver, AliActivity.class);
        ((testJsInterface) shadowOf((WebView) ali.findViewById(R.id.webview)).getJavascriptInterface("testInterface"))
                .getAuthenticateData("{\"isPass\":true}");
        UserScreens.returnResult(driver, main, ali);
        // This toast confirms the code request went out, so code() has a code to read afterwards.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "耐心等待验证码".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) tab.findViewById(R.id.et_register_verify_code)).setText("000000".equals(code()) ? "111111" : "000000");
        tab.findViewById(R.id.tv_submit).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast())));
        // After a wrong code the check row stays visible.
        assertEquals(View.VISIBLE, check.getVisibility());

        ((EditText) tab.findViewById(R.id.et_register_verify_code)).setText(code());
        tab.findViewById(R.id.tv_submit).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> check.getVisibility() == View.GONE));
        // A right code sets isCheckTel to "1" on the server record and hides the row.
        assertEquals("1", StubServer.store().userByName("13800000002").get("isCheckTel").getAsString());
    }

    /** The phone's picture gallery: each picture's file in the DATA column, as the media store answers. */
    public static class Album extends ContentProvider {
        /**
         * Shared by every query. It is set before each pick, and if it is null the answered row
         * holds a null path.
         */
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Ignores the URI, the projection, the selection and the order. It always returns one
            // row with one DATA column holding photo.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            rows.addRow(new Object[]{photo});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so setupContentProvider can use it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The gallery only answers reads here: insert returns null, and delete and update
            // change nothing and report zero rows.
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

    /** The code the server replacement sent to the phone. */
    private static String code() throws Exception {
        // The phone number is fixed to the phone-check account. The base URL comes from the
        // ServerSetting.PROPERTY system property, so the URL is malformed if that property is
        // unset.
        URL url = new URL(System.getProperty(ServerSetting.PROPERTY) + "/_admin/sms?phone=13800000002");
        // Reads the whole body, parses it as a JSON object and returns its code field.
        // Try-with-resources closes the stream.
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .get("code").getAsString();
        }
    }
}
