/*
 * Exercises the complaint form as a logged-in user, opened with the goods-owner extras: type
 * "huoyuan", a line id and the target user id. The first test ticks two reasons, types a
 * description, adds one album photo through the add cell and its picker, and submits. It then
 * reads the stub server's complaints table, fetches the stored photo URL and checks the blacklist.
 * The second test submits three incomplete forms, checks each toast, and checks that nothing was
 * stored. Both tests need the storage permissions granted in setUp before the screen opens, and
 * they need short driver runs between taps.
 */
package com.velmenex.android.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The complaint form (ComplaintActivity), opened as the goods detail opens it for a goods owner, against the server
 * replacement's complaints and blacklist.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {
    private AppDriver driver;
    private ComplaintActivity screen;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        // Storage permissions are granted before the screen opens, so the album pick and the
        // upload run without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        screen = UserScreens.open(driver, new Intent().putExtra("type", "huoyuan").putExtra("lineId", "5001")
                .putExtra("userId", "2001"), ComplaintActivity.class);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void complaintAboutAGoodsOwnerIsSentWithItsPhoto() throws Exception {
        // The phone shown is the logged-in account's number, the same number the server later
        // records as linkphone.
        assertEquals("13800000001", text(R.id.tv_vip_phone));
        ((CheckBox) screen.findViewById(R.id.cb_freight_fake)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.cb_false_information)).setChecked(true);
        String description = "货主留的电话打不通，货源信息是假的，浪费时间";
        ((EditText) screen.findViewById(R.id.et_word)).setText(description);
        // The counter shows the description's character count, so the expected text is derived
        // from the string length rather than a fixed number.
        assertEquals(String.valueOf(description.length()), text(R.id.tv_word_count));
        addPhotoFromTheAlbum();

        submit();

        // The upload and the complaint request are asynchronous, so the test polls the looper for
        // up to three seconds for the screen to finish instead of checking at once.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), screen::isFinishing));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> complaints = StubServer.store().table("complaints");
        assertEquals(1, complaints.size());
        JsonObject sent = complaints.get(0);
        // The two ticked boxes arrive in one label field, joined by a bar.
        assertEquals("虚假货源|号码为空", sent.get("label").getAsString());
        assertEquals("货主留的电话打不通，货源信息是假的，浪费时间", sent.get("content").getAsString());
        assertEquals("12", sent.get("msg_type").getAsString());
        // msgId and toCust_id match the lineId and userId extras the screen was opened with;
        // cust_id is the logged-in account's id on the stub server.
        assertEquals("5001", sent.get("msgId").getAsString());
        assertEquals("2001", sent.get("toCust_id").getAsString());
        assertEquals("1001", sent.get("cust_id").getAsString());
        assertEquals("13800000001", sent.get("linkphone").getAsString());
        assertEquals("one photo kept", 1, sent.getAsJsonArray("pics").size());
        // The stored picture entry is a URL. Opening it shows that the upload reached the server
        // and that the file is served back with content.
        String kept = sent.getAsJsonArray("pics").get(0).getAsString();
        try (InputStream in = new URL(kept).openStream()) {
            assertTrue("the photo is served", in.readAllBytes().length > 0);
        }
        // Besides the complaint row, the submit leaves the goods owner's number on the server's
        // blacklist table.
        assertNotNull("the owner's number is now on the blacklist",
                StubServer.store().find("blacklist", "phone", "13900000001"));
    }

    @Test
    public void incompleteComplaintIsNotSent() throws Exception {
        // With no reason ticked, the form stops at the reason check and shows that toast.
        submit();
        assertEquals("至少选择一项投诉理由！", ShadowToast.getTextOfLatestToast());

        ((CheckBox) screen.findViewById(R.id.cb_else)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_word)).setText("电话打不通");
        submit();
        // The text "电话打不通" is shorter than fifteen characters, so the length check rejects it even
        // though a reason is now ticked.
        assertEquals("描述内容最少15个字!", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_word)).setText("货主留的电话打不通，货源信息是假的");
        // A photo is added and then deleted, so the form is valid in every respect except the
        // missing picture.
        addPhotoFromTheAlbum();
        RecyclerView photos = screen.findViewById(R.id.rv_show);
        photos.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        driver.run(Duration.ofMillis(100));
        // After the delete only the add cell remains, so the count is 1, not 0.
        assertEquals("only the add cell is left", 1, photos.getAdapter().getItemCount());
        submit();
        assertEquals("请上传相关图片!", ShadowToast.getTextOfLatestToast());

        // A further wait gives any late request time to land before the test checks that the
        // screen stayed open and nothing was stored.
        driver.run(Duration.ofMillis(300));
        assertFalse(screen.isFinishing());
        assertTrue(StubServer.store().table("complaints").isEmpty());
    }

    /** Taps the submit button (a moment after the last tap, as the button takes no double taps). */
    private void submit() throws Exception {
        // The pause comes before the tap because the submit button ignores a tap that follows the
        // previous one too closely.
        driver.run(Duration.ofMillis(100));
        screen.findViewById(R.id.tv_submit).performClick();
    }

    /** Taps the add cell, chooses the album and picks a picture there, as the user would. */
    private void addPhotoFromTheAlbum() throws Exception {
        RecyclerView photos = screen.findViewById(R.id.rv_show);
        driver.run(Duration.ofMillis(100));
        // The add cell is the last item, so its index is the count before the pick minus one.
        int before = photos.getAdapter().getItemCount();
        photos.getChildAt(before - 1).findViewById(R.id.iv_photo).performClick();
        // The picker's album button appears asynchronously, so the test waits for it instead of
        // looking it up at once.
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> AppDriver.view(R.id.pick_photo_button) != null));
        AppDriver.view(R.id.pick_photo_button).performClick();

        // Robolectric records the started-for-result intent instead of launching a gallery. The
        // test checks that the intent asks for image content, then feeds a file URI back as the
        // result.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("image/*", album.getType());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        driver.run(Duration.ofMillis(100));
        // A successful pick raises the item count by exactly one.
        assertEquals(before + 1, photos.getAdapter().getItemCount());
    }

    /** A photo in the phone's album. */
    private static File picture() throws Exception {
        // The nanoTime suffix keeps file names distinct when one test adds several pictures.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "album-" + System.nanoTime() + ".jpg");
        // A 64 by 48 solid-colour bitmap compressed at quality 90 makes a small, valid JPEG for
        // the app to read and upload.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static String text(int id) throws ReflectiveOperationException {
        TextView v = AppDriver.view(id);
        // Returns null when no such view is on screen, so a missing view fails the comparison
        // instead of throwing.
        return v == null ? null : v.getText().toString();
    }
}
