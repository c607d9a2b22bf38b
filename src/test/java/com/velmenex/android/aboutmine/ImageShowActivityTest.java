/*
 * Exercises the company image screen under Robolectric against a stub server. setUp grants storage
 * and camera permissions, signs in, opens the screen, and waits until its list holds five items, a
 * header plus four seeded images. One test switches to manage mode, selects all and deletes;
 * another goes from the header's upload button to the upload form, takes a photo through the
 * camera intent, writes a real JPEG to its output uri and uploads it. Checks read toasts, the
 * visible views and the server store's companyImages table, and the waits poll items().
 */
package com.velmenex.android.aboutmine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.UserScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older company image show (ImageShowActivity, which nothing in the app opens): its manager lists the user's
 * images from the server replacement and deletes the selected ones; its upload form sends a photo and the manager
 * shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {
    private AppDriver driver;
    private ImageShowActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        // Permissions are granted before the screen opens so the tests never meet a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        screen = UserScreens.open(driver, new Intent(), ImageShowActivity.class);
        list = screen.findViewById(R.id.rv_image_list);
        // Polls until the first load fills the adapter; items() counts 0 while there is none.
        assertTrue("the header and the four images", driver.runUntil(Duration.ofSeconds(3), () -> items() == 5));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void selectedImagesAreDeleted() throws Exception {
        TextView menu = screen.findViewById(R.id.tv_menu_title_menu);
        // The menu switches to manage mode: its text changes and the function bar appears.
        menu.performClick();
        assertEquals("取消", menu.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_function).getVisibility());
        screen.findViewById(R.id.tv_select_all).performClick();
        screen.findViewById(R.id.tv_delete).performClick();
        // A short run gives the confirm dialog time to show before it is taken as the latest
        // dialog.
        driver.run(Duration.ofMillis(100));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> "已删除".equals(ShadowToast.getTextOfLatestToast())));
        // An empty table means all four seeded images were deleted on the server.
        assertTrue(StubServer.store().table("companyImages").isEmpty());
        assertTrue("only the header is left", driver.runUntil(Duration.ofSeconds(2), () -> items() == 1));
        // After deleting, manage mode ends, so the menu text and the function bar switch back.
        assertEquals("管理", menu.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_function).getVisibility());
    }

    @Test
    public void takenPhotoIsUploadedAndListed() throws Exception {
        // Position 0 is the header, which holds the upload button.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_upload_pic).performClick();
        driver.run(Duration.ofMillis(100));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_menu_title_menu).getVisibility());
        screen.findViewById(R.id.btn_image_show_update).performClick();
        // Submitting with no photo is refused with a toast, even before a name is entered.
        assertEquals("请添加照片", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_image_show_name)).setText("新车");
        RecyclerView photos = screen.findViewById(R.id.rv_image_show_photo);
        driver.run(Duration.ofMillis(100));
        // The first cell of the photo grid is the add cell; clicking it shows the picker with the
        // take-photo button.
        photos.getChildAt(0).findViewById(R.id.img_item_image_show).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> AppDriver.view(R.id.take_photo_button) != null));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.view(R.id.take_photo_button).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Skips any other activities started for a result until the camera capture intent comes
        // up.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        }
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A real 64 by 48 JPEG is written to the output uri, as a camera would write it, so the
        // screen finds an image there when the result comes back.
        try (OutputStream o = screen.getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        driver.run(Duration.ofMillis(100));
        // Two cells: the taken photo plus the add cell.
        assertEquals("the photo and the add cell", 2, photos.getAdapter().getItemCount());

        screen.findViewById(R.id.btn_image_show_update).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject stored = StubServer.store().find("companyImages", "imgName", "新车");
        // The server store holds the image under the name typed above, with the type the form
        // sent.
        assertEquals("车辆照片", stored.get("imgType").getAsString());
        // Six items: header, four seeded images and the new one.
        assertTrue("the manager is back with the new image", driver.runUntil(Duration.ofSeconds(2), () -> items() == 6));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_menu_title_menu).getVisibility());
    }

    @Test
    public void manageWorksAfterTheScreenIsRecreated() throws Exception {
        // Built through Robolectric's controller so recreate() can be called; setup runs the
        // screen from create to resume.
        ActivityController<ImageShowActivity> rotated = Robolectric.buildActivity(ImageShowActivity.class).setup();
        driver.run(Duration.ofMillis(300));
        // recreate() destroys the screen and builds a new instance, as a rotation would; the menu
        // is tried on the new one.
        ImageShowActivity again = rotated.recreate().get();

        TextView menu = again.findViewById(R.id.tv_menu_title_menu);
        menu.performClick();

        assertEquals("取消", menu.getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_function).getVisibility());
    }

    private int items() {
        // A missing adapter counts as 0 so waits can poll before the list is set up.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
