/*
 * Robolectric tests that drive the car list and its add-or-change form end to end against the stub
 * server, one scenario per test. setUp resets the server, grants camera and storage, logs user
 * 1001 in through the launcher, opens the list and waits for it to load. Each test then taps views
 * and uses the CarScreens helpers to play the plate, type and area pickers, the camera and the
 * gallery. It checks what the stub store recorded and what the screens show. The driver and the
 * list screen are per-test state, and tearDown closes the driver.
 */
package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My cars, the older screens (CarManageActivity with CarPublishOrAlterActivity; nothing in the app opens the list,
 * so it is opened as its callers would, with no extras), one job a test: a car added with plate, type, home area,
 * contact and two photos is stored and listed, and shows its values when opened to be changed; the checked cars are
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CarManageTest {
    /**
     * Tests wrap runUntil in assertTrue, so a condition that stays false for the whole duration
     * fails the test.
     */
    private AppDriver driver;
    /**
     * The list screen opened in setUp; rows() and row() read it, and the tests start every flow
     * from its buttons.
     */
    private CarManageActivity manage;

    @Before
    public void setUp() throws Exception {
        // Resetting the server comes first, so every test sees the same stored cars; the one-row
        // wait below depends on it.
        AppDriver.freshServer();
        driver = new AppDriver();
        // Granted before any screen opens; each photo step relies on the camera, the gallery and
        // shared files being allowed.
        CarScreens.cameraAndStorageAllowed();
        Activity main = CarScreens.startLoggedIn(driver, 1001, "13800000001", "123456");
        manage = CarScreens.open(driver, main, new Intent(), CarManageActivity.class);
        // The list is loaded when the adapter reports exactly one car; the add test later waits
        // for two.
        assertTrue("the list is loaded", driver.runUntil(Duration.ofSeconds(3), () -> rows() == 1));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Counts adapter items rather than laid-out children, and gives 0 while no adapter is set, so
     * setUp can poll before the first answer arrives.
     */
    private int rows() {
        RecyclerView list = manage.findViewById(R.id.car_manage_recylerview);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Reads a laid-out child, so index i must already be bound on screen; callers run the looper
     * after the count changes before calling this.
     */
    private String row(int i, int id) {
        RecyclerView list = manage.findViewById(R.id.car_manage_recylerview);
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void addedCarIsStoredListedAndShownForChange() throws Exception {
        manage.findViewById(R.id.btn_car_manage_publish).performClick();
        CarPublishOrAlterActivity add = CarScreens.opened(driver, CarPublishOrAlterActivity.class);
        add.findViewById(R.id.ll_add_car_number).performClick();
        CarScreens.typePlate(driver, add, "豫C66666");
        add.findViewById(R.id.ll_add_car_type).performClick();
        // The form stores the type as picked but drops the units from the length and load, so
        // "4.2米" and "5吨" are checked below as "4.2" and "5".
        CarScreens.pickCarType(driver, add, "厢式货车", "4.2米", "5吨");
        add.findViewById(R.id.ll_select_car_local).performClick();
        CarScreens.pickArea(driver, add, "河南省", "洛阳市", "西工区");
        ((EditText) add.findViewById(R.id.et_add_car_name)).setText("刘师傅");
        ((EditText) add.findViewById(R.id.et_add_car_phone_number)).setText("13600000006");
        // The car photo comes from the camera and the licence photo from the gallery, so one test
        // covers both photo paths.
        add.findViewById(R.id.ll_add_car_cl).performClick();
        AppDriver.view(R.id.take_photo_button).performClick();
        CarScreens.cameraTakes(driver, add);
        add.findViewById(R.id.ll_add_car_xcz).performClick();
        AppDriver.view(R.id.pick_photo_button).performClick();
        CarScreens.galleryGives(driver, add, new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/xcz.png"));

        add.findViewById(R.id.btn_add_car_publish).performClick();

        // Finishing the form is the sign that the add request was answered.
        assertTrue(driver.runUntil(Duration.ofSeconds(5), add::isFinishing));
        // The stored car is looked up by plate; its id field is the owner's user id, 1001.
        JsonObject car = StubServer.store().find("cars", "chehao", "豫C66666");
        assertEquals("1001", car.get("id").getAsString());
        assertEquals("厢式货车", car.get("newchexing").getAsString());
        assertEquals("4.2", car.get("chechang").getAsString());
        assertEquals("5", car.get("zaizhong").getAsString());
        // The area is stored as the county's id from the app's local area database, not as names.
        assertEquals(CarScreens.areaId("河南省", "洛阳市", "西工区"), car.get("carAddress").getAsInt());
        assertEquals("刘师傅", car.get("suicheliangxiren").getAsString());
        assertTrue("the car photo was uploaded", car.get("Img_cl").getAsString().contains("/uploads/"));
        assertTrue("the licence photo was uploaded", car.get("Img_xcz").getAsString().contains("/uploads/"));
        // Robolectric does not deliver the finished form's result by itself, and the list only
        // reads its cars again once it gets that result.
        CarScreens.returnResult(manage, add);
        assertTrue("the list is read again", driver.runUntil(Duration.ofSeconds(3), () -> rows() == 2));
        // Gives the RecyclerView time to lay out the second row before getChildAt(1) reads it.
        driver.run(Duration.ofMillis(300));
        assertEquals("豫C66666", row(1, R.id.tv_car_adapter_car_number));

        ((RecyclerView) manage.findViewById(R.id.car_manage_recylerview)).getChildAt(1).performClick();

        // Tapping the new row opens the same form, filled from that car.
        CarPublishOrAlterActivity alter = CarScreens.opened(driver, CarPublishOrAlterActivity.class);
        assertEquals("豫C66666", text(alter, R.id.tv_add_car_number));
        // The type row joins type, length and load with spaces and puts the units back.
        assertEquals("厢式货车 4.2米 5吨", text(alter, R.id.tv_add_car_type));
        assertEquals("刘师傅", text(alter, R.id.et_add_car_name));
        assertEquals("13600000006", text(alter, R.id.et_add_car_phone_number));
        ((EditText) alter.findViewById(R.id.et_add_car_phone_number)).setText("13600000007");
        // Changes go through the alter button, not the publish button used for adding.
        alter.findViewById(R.id.btn_add_car_alter).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(5), alter::isFinishing));
        // Only the phone was edited; the car is found again by its unchanged plate.
        assertEquals("13600000007", StubServer.store().find("cars", "chehao", "豫C66666").get("suichephone").getAsString());
    }

    @Test
    public void checkedCarsAreDeleted() throws Exception {
        // The edit toggle shows the rows' checkboxes; the 200 ms run lets the rows rebind before
        // one is checked.
        manage.findViewById(R.id.tv_car_edit).performClick();
        driver.run(Duration.ofMillis(200));
        RecyclerView list = manage.findViewById(R.id.car_manage_recylerview);
        list.getChildAt(0).findViewById(R.id.che_adapter_checkbox).performClick();
        manage.findViewById(R.id.btn_car_manage_delete).performClick();
        // Waits until car 3001 is gone; the plate check after it shows the checked row was that
        // car.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> StubServer.store().find("cars", "cheId", "3001") == null));
        assertNull(StubServer.store().find("cars", "chehao", "豫A12345"));
    }

    @Test
    public void aCarWithoutItsTypeIsNotSent() throws Exception {
        manage.findViewById(R.id.btn_car_manage_publish).performClick();
        CarPublishOrAlterActivity add = CarScreens.opened(driver, CarPublishOrAlterActivity.class);
        add.findViewById(R.id.ll_add_car_number).performClick();
        CarScreens.typePlate(driver, add, "豫C77777");
        // The count is taken after the plate step, so any request that step made is already
        // counted; an unchanged count after the tap means nothing was sent.
        int sent = AppDriver.served("/AddData.ashx").size();

        add.findViewById(R.id.btn_add_car_publish).performClick();

        // The toast names the three missing choices.
        assertEquals("请选择车型、车长、载重", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, AppDriver.served("/AddData.ashx").size());
    }

    @Test
    public void aPickedPhotoIsSentThoughTheCameraWasThenCancelled() throws Exception {
        manage.findViewById(R.id.btn_car_manage_publish).performClick();
        CarPublishOrAlterActivity add = CarScreens.opened(driver, CarPublishOrAlterActivity.class);
        add.findViewById(R.id.ll_add_car_number).performClick();
        CarScreens.typePlate(driver, add, "豫C88888");
        add.findViewById(R.id.ll_add_car_type).performClick();
        CarScreens.pickCarType(driver, add, "厢式货车", "4.2米", "5吨");
        add.findViewById(R.id.ll_select_car_local).performClick();
        CarScreens.pickArea(driver, add, "河南省", "洛阳市", "西工区");
        ((EditText) add.findViewById(R.id.et_add_car_name)).setText("刘师傅");
        ((EditText) add.findViewById(R.id.et_add_car_phone_number)).setText("13600000006");
        add.findViewById(R.id.ll_add_car_cl).performClick();
        AppDriver.view(R.id.pick_photo_button).performClick();
        CarScreens.galleryGives(driver, add, new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/cl.png"));
        // the driver opens the camera for the same photo, then goes back without taking one
        add.findViewById(R.id.ll_add_car_cl).performClick();
        AppDriver.view(R.id.take_photo_button).performClick();
        // Cancelling the camera returns RESULT_CANCELED with no data; the form must keep the photo
        // already picked from the gallery.
        shadowOf(add).receiveResult(CarScreens.sentOut(driver, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        driver.run(Duration.ofMillis(200));

        add.findViewById(R.id.btn_add_car_publish).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(5), add::isFinishing));
        JsonObject car = StubServer.store().find("cars", "chehao", "豫C88888");
        // String.valueOf turns a missing field into "null", so the assertion fails with its
        // message rather than throwing.
        assertTrue("the picked photo was uploaded", String.valueOf(car.get("Img_cl")).contains("/uploads/"));
    }
}
