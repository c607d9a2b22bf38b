/*
 * Drives the main-car form hosted by CompletepersonalInfo and the CarFindActivity recovery form
 * through AppDriver, against a server replacement started anew for each test. Helpers from
 * CarPublishOrAlterFragmentTest (openForm, carRequests, unauditedMainCar, text) and CarScreens do
 * the screen steps. The checks read the latest toast, the host's selected tab, the car requests
 * the server saw and the server replacement's tables. Each test's edits to the store reach only
 * that test.
 */
package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static com.velmenex.android.aboutcar.CarPublishOrAlterFragmentTest.carRequests;
import static com.velmenex.android.aboutcar.CarPublishOrAlterFragmentTest.openForm;
import static com.velmenex.android.aboutcar.CarPublishOrAlterFragmentTest.text;
import static com.velmenex.android.aboutcar.CarPublishOrAlterFragmentTest.unauditedMainCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the main-car form and the recovery request rest on: an unchanged form is not sent, a changed plate
 * alone is, an audited car is locked, a new car needs its photos, the plate check's answers, and the recovery
 * request's own checks and the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class CarFormRulesTest {
    /**
     * A new driver per test, closed in tearDown, so no activity or pending reply passes to the
     * next test.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // The fresh server comes before the driver so that every test starts from the starting
        // records, whatever an earlier test added or changed.
        AppDriver.freshServer();
        driver = new AppDriver();
        CarScreens.cameraAndStorageAllowed();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * A submit that passes its checks switches the host to the personal-info tab. A refused submit
     * leaves the car tab checked, so this reads as false.
     */
    private static boolean movedOn(CompletepersonalInfo host) {
        return ((RadioButton) host.findViewById(R.id.rb_personal_info)).isChecked();
    }

    @Test
    public void unchangedFormIsNotSentButAChangedPlateAloneIs() throws Exception {
        // Must run before openForm, which loads the car as it is stored; otherwise user 1001's car
        // would open audited and locked.
        unauditedMainCar();
        CompletepersonalInfo host = openForm(driver, 1001, "13800000001", "123456");

        // Submitting with nothing edited.
        host.findViewById(R.id.btn_add_car_submit).performClick();

        assertTrue("an unchanged form moves on", movedOn(host));
        assertTrue("and sends nothing", carRequests().isEmpty());
        ((RadioButton) host.findViewById(R.id.rb_car_info)).setChecked(true);
        host.findViewById(R.id.ll_add_car_number).performClick();
        CarScreens.typePlate(driver, host, "豫A54321");
        // Typing a plate sends the plate check, the first car request.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> carRequests().size() == 1));

        host.findViewById(R.id.btn_add_car_submit).performClick();

        // The second request is the save. The store's car 3001 must then hold the new plate,
        // showing that a plate change alone was sent.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> carRequests().size() == 2));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> movedOn(host)));
        assertEquals("豫A54321", StubServer.store().find("cars", "cheId", "3001").get("chehao").getAsString());
    }

    @Test
    public void auditedCarKeepsItsPlateTypeAndPhotos() throws Exception {
        // With the starting records, user 1001's car is audited: the plate and type rows don't
        // take clicks, and the photo row shows the locked notice instead of the photo dialog.
        CompletepersonalInfo host = openForm(driver, 1001, "13800000001", "123456");

        assertEquals("豫A12345", text(host, R.id.tv_add_car_number));
        assertFalse(host.findViewById(R.id.ll_add_car_number).isClickable());
        assertFalse(host.findViewById(R.id.ll_add_car_type).isClickable());
        host.findViewById(R.id.ll_add_car_cl).performClick();
        assertNotNull(AppDriver.text("车辆信息已通过审核，如需修改请联系客服：400-000-0000"));
        assertEquals("no photo dialog", null, AppDriver.view(R.id.take_photo_button));
    }

    @Test
    public void newCarIsNotSentWithoutItsPhotos() throws Exception {
        // User 1002 adds a new car. Each submit reports the first missing field in order: plate,
        // then car details, then photos.
        CompletepersonalInfo host = openForm(driver, 1002, "13800000002", "abc123");
        host.findViewById(R.id.btn_add_car_submit).performClick();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        host.findViewById(R.id.ll_add_car_number).performClick();
        CarScreens.typePlate(driver, host, "鲁B12345");
        host.findViewById(R.id.btn_add_car_submit).performClick();
        assertEquals("请选择车辆信息", ShadowToast.getTextOfLatestToast());
        host.findViewById(R.id.ll_add_car_type).performClick();
        CarScreens.pickCarType(driver, host, "平板车", "13米", "30吨");
        host.findViewById(R.id.ll_select_car_local).performClick();
        CarScreens.pickArea(driver, host, "山东省", "济南市", "历下区");
        ((EditText) host.findViewById(R.id.et_add_car_phone_number)).setText("13800000002");

        host.findViewById(R.id.btn_add_car_submit).performClick();

        assertEquals("请添加车辆照片", ShadowToast.getTextOfLatestToast());
        // One photo row filled is not enough: the submit still reports a missing photo.
        host.findViewById(R.id.ll_add_car_xcz).performClick();
        AppDriver.view(R.id.take_photo_button).performClick();
        CarScreens.cameraTakes(driver, host);
        host.findViewById(R.id.btn_add_car_submit).performClick();
        assertEquals("the vehicle photo is still missing", "请添加车辆照片", ShadowToast.getTextOfLatestToast());
        driver.run(Duration.ofMillis(300));
        // After 300 ms of app time, still only one request, so the refused submit sent nothing.
        assertEquals("only the plate check was sent", 1, carRequests().size());
        assertFalse(movedOn(host));
    }

    @Test
    public void plateCheckTellsOwnPlatesAndPendingRecoveries() throws Exception {
        // A pending recovery of this plate by user 1002 itself: the plate check answers with the
        // already-submitted toast and offers no recovery button.
        JsonObject pending = new JsonObject();
        pending.addProperty("carNo", "豫A12345");
        pending.addProperty("huiyuan_id", 1002);
        StubServer.store().table("carRecoveries").add(pending);
        CompletepersonalInfo host = openForm(driver, 1002, "13800000002", "abc123");
        host.findViewById(R.id.ll_add_car_number).performClick();
        CarScreens.typePlate(driver, host, "豫A12345");
        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> "车辆找回已经提交，请耐心等待".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, AppDriver.text("找回车辆"));

        // A car of user 1002 (the "id" field holds the owner) with this plate: the check answers
        // that the plate is already registered.
        JsonObject own = new JsonObject();
        own.addProperty("cheId", 3002);
        own.addProperty("id", "1002");
        own.addProperty("chehao", "粤B66666");
        StubServer.store().table("cars").add(own);
        host.findViewById(R.id.ll_add_car_number).performClick();
        CarScreens.typePlate(driver, host, "粤B66666");
        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> "此车辆已被注册，如有问题请拨打4000-000-0000客服电话".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aCancelledCaptureLeavesTheRecoveryPhotoMissing() throws Exception {
        CarFindActivity find = recoveryFormWithOwnerAreaAndType();
        find.findViewById(R.id.ll_add_car_cl_find).performClick();
        AppDriver.view(R.id.take_photo_button).performClick();
        // The capture intent is answered RESULT_CANCELED with no data, so the photo row stays
        // empty.
        shadowOf(find).receiveResult(CarScreens.sentOut(driver, MediaStore.ACTION_IMAGE_CAPTURE),
                Activity.RESULT_CANCELED, null);

        find.findViewById(R.id.btn_add_car_publish_find).performClick();

        assertEquals("请添加车辆照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recoveryRequestNeedsAnIdOrLicenceAndTellsARefusal() throws Exception {
        CarFindActivity find = recoveryFormWithOwnerAreaAndType();
        // Two photo rows filled, but neither the ID nor the licence row, so the submit asks for at
        // least one of them.
        for (int row : new int[]{R.id.ll_add_car_cl_find, R.id.ll_add_car_xcz_find}) {
            find.findViewById(row).performClick();
            AppDriver.view(R.id.take_photo_button).performClick();
            CarScreens.cameraTakes(driver, find);
        }
        find.findViewById(R.id.btn_add_car_publish_find).performClick();
        assertEquals("请根据提示操作：身份证和营业执照请至少添加一个", ShadowToast.getTextOfLatestToast());
        // Filling this third row supplies the missing one, and the next submit reaches the server.
        find.findViewById(R.id.ll_add_car_xcz_find2).performClick();
        AppDriver.view(R.id.take_photo_button).performClick();
        CarScreens.cameraTakes(driver, find);

        find.findViewById(R.id.btn_add_car_publish_find).performClick();

        // The form closes even though the server refuses. The toast shows the refusal, and the
        // recovery table stays empty.
        assertTrue(driver.runUntil(Duration.ofSeconds(5), find::isFinishing));
        assertEquals("the server refuses a plate nobody registered", "发布失败，请稍后再试",
                ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.store().table("carRecoveries").isEmpty());
    }

    /** The recovery form for a plate of another owner, its owner, area and car type filled in. */
    private CarFindActivity recoveryFormWithOwnerAreaAndType() throws Exception {
        // Logs in as user 1002, then opens the recovery form with the plate passed as the carNo
        // extra. The owner, phone, area and car type are filled in, so each test only has to
        // handle the photos.
        Activity main = CarScreens.startLoggedIn(driver, 1002, "13800000002", "abc123");
        CarFindActivity find = CarScreens.open(driver, main, new Intent().putExtra("carNo", "冀F99999"),
                CarFindActivity.class);
        ((EditText) find.findViewById(R.id.et_add_car_name_find)).setText("李师傅");
        ((EditText) find.findViewById(R.id.et_add_car_phone_number_find)).setText("13800000002");
        find.findViewById(R.id.ll_select_car_local_find).performClick();
        CarScreens.pickArea(driver, find, "北京市", "北京市", "西城区");
        find.findViewById(R.id.ll_add_car_type_find).performClick();
        CarScreens.pickCarType(driver, find, "面包车", "2.7米", "1.5吨");
        return find;
    }
}
