package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.db.AreaDbUtils;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.ui.FillOutCarNumberActivity;
import com.velmenex.android.ui.SelectAreaNewActivity;
import com.velmenex.android.ui.SelectCarTypeActivity;
import com.velmenex.android.ui.SelectCityNewActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.MD5Utils;
import com.velmenex.android.utils.PermissionUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the car screens' tests share: a user logged in as the app logs in a saved account, a screen opened the way
 * its callers open it, and a finished screen's result handed back to the screen that asked for it (as Android does
 * when the picked screen closes).
 */
public final class CarScreens {
    private CarScreens() {
    }

    /**
     * Starts the app from its launcher with this account saved (consent given, this version's guide seen, no
     * advert), so the start path logs it in and opens the main screen; returns the main screen.
     */
    public static Activity startLoggedIn(AppDriver driver, int id, String name, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.setFirstStart(false);
        WtHeader.writeVersionToShare(app);
        StubServer.store().table("adverts").clear();
        WtUser saved = new WtUser();
        saved.setUserId(id);
        saved.setUserName(name);
        saved.setPassword(MD5Utils.MD5(password));
        WtUserImpl share = new WtUserImpl(app);
        share.writeToShare(saved);
        share.saveUserInfoToShare(saved);
        driver.launch();
        assertTrue("the start path reaches the main screen", driver.runUntil(Duration.ofSeconds(5),
                () -> driver.current() instanceof PhxxbMainViewActivity));
        assertEquals(id, WTUserManager.INSTANCE.getCurrentUser().getUserId());
        return driver.current();
    }

    /** Opens a screen from the main screen with this intent, as its callers there do, and lets it load. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(AppDriver driver, Activity from, Intent intent, Class<T> type)
            throws Exception {
        from.startActivity(intent.setClass(from, type));
        return opened(driver, type);
    }

    /** Waits for the screen the app opened next, of this type. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T opened(AppDriver driver, Class<T> type) throws Exception {
        assertTrue(type.getSimpleName() + " is opened (top: " + driver.current() + ")",
                driver.runUntil(Duration.ofSeconds(2), () -> type.isInstance(driver.current())));
        return (T) driver.current();
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * In the area picker the app opened: taps the province, then the city, then the county (as many as given; a
     * "全…" row ends the pick early), and hands the picked area back to the screen that asked for it.
     */
    public static void pickArea(AppDriver driver, Activity caller, String... names) throws Exception {
        SelectCityNewActivity picker = opened(driver, SelectCityNewActivity.class);
        int[] columns = {R.id.rl_pro, R.id.rl_city, R.id.rl_area};
        for (int i = 0; i < names.length; i++) {
            clickText(picker.findViewById(columns[i]), names[i]);
            driver.run(Duration.ofMillis(200));
        }
        returnResult(caller, picker);
        driver.run(Duration.ofMillis(200));
    }

    /**
     * In the grid area picker the app opened (SelectAreaNewActivity): taps the province, the city and the county,
     * and hands the picked area back to the screen that asked for it.
     */
    public static void pickGridArea(AppDriver driver, Activity caller, String... names) throws Exception {
        SelectAreaNewActivity picker = opened(driver, SelectAreaNewActivity.class);
        for (String name : names) {
            assertTrue(name + " is shown", driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text(name) != null));
            AppDriver.text(name).performClick();
            driver.run(Duration.ofMillis(100));
        }
        returnResult(caller, picker);
        driver.run(Duration.ofMillis(200));
    }

    /**
     * In the plate screen the app opened: clears what it shows with the grid's delete key, types the plate on the
     * grid (province first), confirms, and hands the plate back.
     */
    public static void typePlate(AppDriver driver, Activity caller, String plate) throws Exception {
        FillOutCarNumberActivity screen = opened(driver, FillOutCarNumberActivity.class);
        EditText shown = screen.findViewById(R.id.et_fill_out_car_number);
        RecyclerView keys = screen.findViewById(R.id.rv_fill_out_car_number);
        if (shown.length() > 0) {
            ((RadioButton) screen.findViewById(R.id.rb_car_number_other)).setChecked(true);
            driver.run(Duration.ofMillis(100));
            for (int n = shown.length(); n > 0; n--) {
                TextView key = keys.getChildAt(5).findViewById(R.id.btn_item_car_number_list);
                assertEquals("the delete key", "", key.getText().toString());
                key.performClick();
                driver.run(Duration.ofMillis(100));
            }
            assertEquals("", shown.getText().toString());
        }
        for (int i = 0; i < plate.length(); i++) {
            clickText(keys, plate.substring(i, i + 1));
            driver.run(Duration.ofMillis(100));
        }
        assertEquals(plate, shown.getText().toString());
        screen.findViewById(R.id.tv_fill_out_car_number_delete).performClick();
        returnResult(caller, screen);
        driver.run(Duration.ofMillis(200));
    }

    /** In the car-type screen the app opened: taps the type, the length and the load, and hands them back. */
    public static void pickCarType(AppDriver driver, Activity caller, String type, String length, String load)
            throws Exception {
        SelectCarTypeActivity screen = opened(driver, SelectCarTypeActivity.class);
        RecyclerView grid = screen.findViewById(R.id.rv_select_car_type);
        for (String item : new String[]{type, length, load}) {
            clickText(grid, item);
            driver.run(Duration.ofMillis(100));
        }
        returnResult(caller, screen);
        driver.run(Duration.ofMillis(200));
    }

    /**
     * The phone has its storage mounted and the user has allowed the camera and the storage. FileProvider keeps
     * the folders it shares in a static table (filled once per process); a new process starts without it, so the
     * table an earlier test filled with its own folders is emptied here.
     */
    public static void cameraAndStorageAllowed() throws ReflectiveOperationException {
        Field shared = FileProvider.class.getDeclaredField("sCache");
        shared.setAccessible(true);
        ((Map<?, ?>) shared.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.Camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.Storage);
    }

    /** A picture file (a small PNG) such as a gallery or the camera leaves, at this path. */
    public static File picture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The newest intent the app sent out of itself with this action (to the camera or the gallery). */
    public static Intent sentOut(AppDriver driver, String action) throws Exception {
        driver.run(Duration.ofMillis(100));
        List<Intent> out = driver.startedElsewhere();
        for (int i = out.size() - 1; i >= 0; i--) {
            if (action.equals(out.get(i).getAction())) {
                return out.get(i);
            }
        }
        throw new AssertionError("no " + action + " was sent out");
    }

    /** Plays the camera app: writes a picture where the app asked (EXTRA_OUTPUT) and answers RESULT_OK. */
    public static void cameraTakes(AppDriver driver, Activity caller) throws Exception {
        Intent capture = sentOut(driver, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), output.getLastPathSegment()));
        shadowOf(caller).receiveResult(capture, Activity.RESULT_OK, null);
        driver.run(Duration.ofMillis(200));
    }

    /** Plays the gallery app: answers the app's pick with a picture whose file path the gallery gives. */
    public static void galleryGives(AppDriver driver, Activity caller, File file) throws Exception {
        Intent pick = sentOut(driver, Intent.ACTION_PICK);
        Gallery.path = picture(file).getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        shadowOf(caller).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + Gallery.AUTHORITY + "/images/1")));
        driver.run(Duration.ofMillis(200));
    }

    /** The gallery's side of a pick: the picked picture's row with its file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        static final String AUTHORITY = "gallery.test";
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            rows.addRow(new Object[]{path});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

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

    /** The id the app's local area database gives this county (or this city's "市辖区" row). */
    public static int areaId(String sheng, String shi, String xian) {
        int id = AreaDbUtils.newInstance().queryAreaByName(sheng, shi, xian).getId();
        assertTrue(sheng + shi + xian + " is in the area database", id != 0);
        return id;
    }

    /** Clicks the shown text view with exactly this text inside the given view (a list column, a dialog). */
    public static void clickText(View in, String text) {
        TextView found = findText(in, text);
        assertNotNull("\"" + text + "\" is shown", found);
        found.performClick();
    }

    private static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
