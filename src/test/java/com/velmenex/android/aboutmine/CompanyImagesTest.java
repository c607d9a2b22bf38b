/*
 * Tests the company image screens against StubServer's "companyImages" table, whose rows carry id,
 * imgName, imgType and display; order() treats display above 0 as shown in the carousel and sorts
 * by it. setUp grants storage and camera permissions, logs in, opens ImageNewShowActivity and
 * waits for two carousel rows and at least two other images. The tests toggle edit mode with
 * cb_edit_imgs, upload through PictureSelectActivity with a generated JPEG delivered as the
 * album's result, or delete in bulk through ImageEditActivity. rows, row and order read the lists
 * and the stored carousel order.
 */
package com.velmenex.android.aboutmine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The company images (ImageNewShowActivity, opened from the Mine tab), against the server replacement's images of
 * the user: the carousel is reordered through remove and add, pictures are uploaded (PictureSelectActivity) and
 * deleted in bulk (ImageEditActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyImagesTest {
    private AppDriver driver;
    /**
     * The show screen opened in setUp; rows and row always read its lists.
     */
    private ImageNewShowActivity screen;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        // The permissions are granted on the application before any screen opens, ahead of the
        // photo picking the upload test does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        screen = UserScreens.open(driver, new Intent(), ImageNewShowActivity.class);
        // Start data: two carousel images and at least two others; rows ignores cells of other
        // view types.
        assertTrue("the carousel and the other images", driver.runUntil(Duration.ofSeconds(3),
                () -> rows(R.id.recycler_view_company_img) == 2 && rows(R.id.recycler_view_img_more) >= 2));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void carouselChangedInEditModeIsSavedInItsNewOrder() throws Exception {
        ((CheckBox) screen.findViewById(R.id.cb_edit_imgs)).setChecked(true);
        driver.run(Duration.ofMillis(100));
        // Removing carousel row 0 moves that image to the other images.
        row(R.id.recycler_view_company_img, 0).findViewById(R.id.img_delete).performClick();
        driver.run(Duration.ofMillis(100));
        // the newest other image first: 仓库 (4), then 营业执照 (3), then the removed 公司大门 (1)
        row(R.id.recycler_view_img_more, 1).findViewById(R.id.img_add).performClick();
        driver.run(Duration.ofMillis(100));
        // Adding one back brings the carousel to two again.
        assertEquals(2, rows(R.id.recycler_view_company_img));

        ((CheckBox) screen.findViewById(R.id.cb_edit_imgs)).setChecked(false);

        // Unchecking edit mode saves; after the toast, the stored carousel order must be ids 2
        // then 3.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "编辑完成".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("[2, 3]", order());
    }

    @Test
    public void lastCarouselImageCannotBeRemoved() throws Exception {
        ((CheckBox) screen.findViewById(R.id.cb_edit_imgs)).setChecked(true);
        driver.run(Duration.ofMillis(100));
        row(R.id.recycler_view_company_img, 0).findViewById(R.id.img_delete).performClick();
        driver.run(Duration.ofMillis(100));
        // Only one carousel image is left, so removing it is refused with a toast and the count
        // stays 1.
        row(R.id.recycler_view_company_img, 0).findViewById(R.id.img_delete).performClick();

        assertEquals("轮播展示照片最少添加1张", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(R.id.recycler_view_company_img));
    }

    @Test
    public void photosAreUploadedUnderOneNameAndShown() throws Exception {
        screen.findViewById(R.id.btn_upload_image).performClick();
        PictureSelectActivity upload = UserScreens.opened(driver, PictureSelectActivity.class);
        ((EditText) upload.findViewById(R.id.et_image_show_name)).setText("新车");
        RecyclerView photos = upload.findViewById(R.id.rv_image_show_photo);
        driver.run(Duration.ofMillis(100));
        // The first photo cell opens a chooser whose pick_photo_button starts the album.
        photos.getChildAt(0).findViewById(R.id.img_compant).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> AppDriver.view(R.id.pick_photo_button) != null));
        AppDriver.view(R.id.pick_photo_button).performClick();
        // The album intent the screen started is captured and answered with RESULT_OK and the new
        // file's Uri, as if a photo had been picked.
        Intent album = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        driver.run(Duration.ofMillis(100));
        // Before the pick there is only the add cell, so the count of 2 confirms the photo landed.
        assertEquals("the photo and the add cell", 2, photos.getAdapter().getItemCount());

        upload.findViewById(R.id.btn_image_show_update).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), upload::isFinishing));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The upload is stored under the typed name with the image type 公司照片.
        JsonObject stored = StubServer.store().find("companyImages", "imgName", "新车");
        assertEquals("公司照片", stored.get("imgType").getAsString());
        assertEquals("shown in the carousel, which has room", 3, stored.get("display").getAsInt());
        // Passing the upload screen's result back makes the show screen load its carousel again,
        // now with three images.
        UserScreens.returnResult(driver, screen, upload);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> rows(R.id.recycler_view_company_img) == 3));
    }

    @Test
    public void selectedImagesAreDeletedInBulk() throws Exception {
        screen.findViewById(R.id.tv_menu_title_menu).performClick();
        ImageEditActivity edit = UserScreens.opened(driver, ImageEditActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> ((RecyclerView) edit.findViewById(R.id.recycler_view_edit)).getAdapter().getItemCount() == 4));
        edit.findViewById(R.id.tv_select_all).performClick();
        edit.findViewById(R.id.tv_delete).performClick();
        AppDriver.view(R.id.tv_delete).performClick();
        // the dialog's own delete button comes on top of the screen's
        assertTrue(driver.runUntil(Duration.ofSeconds(2), edit::isFinishing));

        assertEquals("已删除所选图片~", ShadowToast.getTextOfLatestToast());
        // An empty table confirms that every selected image was deleted.
        assertTrue(StubServer.store().table("companyImages").isEmpty());
    }

    private String order() {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject i : StubServer.store().table("companyImages")) {
            // Images with display 0 or below are not in the carousel and are left out before
            // sorting.
            if (i.get("display").getAsInt() > 0) {
                shown.add(i);
            }
        }
        // Sorted by display ascending, so the ids come out in carousel order, e.g. "[2, 3]".
        shown.sort((a, b) -> a.get("display").getAsInt() - b.get("display").getAsInt());
        List<Integer> ids = new ArrayList<>();
        for (JsonObject i : shown) {
            ids.add(i.get("id").getAsInt());
        }
        return ids.toString();
    }

    private int rows(int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        int n = 0;
        // The null check in the loop condition gives 0 before the adapter is set, so the setUp
        // wait keeps polling.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            n += adapter.getItemViewType(i) == 0 ? 1 : 0;
        }
        return n;
    }

    private android.view.View row(int list, int position) throws Exception {
        RecyclerView rv = screen.findViewById(list);
        // The short run lets a pending layout bind its holders; findViewHolderForAdapterPosition
        // returns null for an unbound position, and the next step would then throw.
        driver.run(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A photo in the phone's album. */
    private static File picture() throws Exception {
        // nanoTime in the name gives each call its own file in the external cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "album-" + System.nanoTime() + ".jpg");
        // A 64 by 48 bitmap filled with one colour, written as a JPEG at quality 90, is enough for
        // the upload to have an image to send.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
