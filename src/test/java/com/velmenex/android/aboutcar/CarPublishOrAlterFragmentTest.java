/*
 * Robolectric tests for the main-car form hosted in CompletepersonalInfo, covering three cases: a
 * first car, an edit, and a plate already taken. openForm logs a user in, opens the host with the
 * carInfo extra, and waits for one more GetCarList request before returning. The tests fill the
 * form through the shared picker, camera and gallery helpers, then submit. They check the stub
 * store, the served-request log (filtered by carRequests) and the user read back from the server.
 * Each test starts from a fresh server and a new driver.
 */
package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.camera.CameraActivity;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main-car form (CarPublishOrAlterFragment in the member-certification screen, opened as the "mine" tab opens
 * it with carInfo), one job a test: a driver without a car publishes his main car (plate, type, place and photos
 * through their screens), a driver edits his main car, and a plate someone else registered leads to the recovery
 * request (CarFindActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CarPublishOrAlterFragmentTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        CarScreens.cameraAndStorageAllowed();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Counts only the car-list calls in the ManageData log; openForm compares the count before and
     * after opening the form.
     */
    private static int carListsAsked() {
        return (int) AppDriver.served("/ManageData.ashx").stream().filter(line -> line.contains("type=GetCarList")).count();
    }

    static CompletepersonalInfo openForm(AppDriver driver, int id, String name, String password) throws Exception {
        Activity main = CarScreens.startLoggedIn(driver, id, name, password);
        driver.run(Duration.ofMillis(500));     // the home tab asks for the cars too
        // The count is taken after the home tab's own request has landed, so before + 1 can only
        // come from the form.
        int before = carListsAsked();
        CompletepersonalInfo host = CarScreens.open(driver, main, new Intent().putExtra("carInfo", "carInfo"),
                CompletepersonalInfo.class);
        assertTrue("the driver's cars are asked for", driver.runUntil(Duration.ofSeconds(3),
                () -> carListsAsked() == before + 1));
        // Lets the car-list answer fill the form's fields before the caller reads them.
        driver.run(Duration.ofMillis(300));
        return host;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The car requests (plate checks, adds, edits) among the app's AddData.ashx calls. */
    static List<String> carRequests() {
        // SetPushKind calls share this endpoint and are removed, so index 0 is the first car
        // request and size counts car requests only.
        List<String> out = AppDriver.served("/AddData.ashx");
        out.removeIf(line -> line.contains("type=SetPushKind"));
        return out;
    }

    @Test
    public void driverWithoutACarPublishesHisMainCar() throws Exception {
        CompletepersonalInfo host = openForm(driver, 1002, "13800000002", "abc123");
        // A driver with no main car gets this toast, while the contact name is already filled from
        // his account.
        assertEquals("您还没有设置主车辆", ShadowToast.getTextOfLatestToast());
        assertEquals("李师傅", text(host, R.id.et_add_car_name));
        host.findViewById(R.id.ll_add_car_number).performClick();
        CarScreens.typePlate(driver, host, "冀A8K321");
        host.findViewById(R.id.ll_add_car_type).performClick();
        CarScreens.pickCarType(driver, host, "厢式货车", "4.2米", "5吨");
        host.findViewById(R.id.ll_select_car_local).performClick();
        CarScreens.pickArea(driver, host, "河北省", "保定市", "竞秀区");
        host.findViewById(R.id.ll_add_car_cl).performClick();
        AppDriver.view(R.id.pick_photo_button).performClick();
        CarScreens.galleryGives(driver, host,
                new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/car.png"));
        // After a gallery pick this form opens the crop screen; tv_ok confirms, and the crop's
        // result is handed back by hand.
        CameraActivity crop = CarScreens.opened(driver, CameraActivity.class);
        crop.findViewById(R.id.tv_ok).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), crop::isFinishing));
        CarScreens.returnResult(host, crop);
        host.findViewById(R.id.ll_add_car_xcz).performClick();
        AppDriver.view(R.id.take_photo_button).performClick();
        CarScreens.cameraTakes(driver, host);
        ((EditText) host.findViewById(R.id.et_add_car_phone_number)).setText("13700000002");
        assertEquals("冀A8K321", text(host, R.id.tv_add_car_number));
        // In this form the type, length and load show in tv_add_car_zaizhong, not in the type row
        // the older screen uses.
        assertEquals("厢式货车 4.2米 5吨", text(host, R.id.tv_add_car_zaizhong));
        // Province and city are shown without their suffixes: 河北省, 保定市, 竞秀区 become "河北 保定 竞秀区".
        assertEquals("河北 保定 竞秀区", text(host, R.id.tv_select_car_local));
        assertTrue("the plate was checked", carRequests().get(0).contains("carNo=冀A8K321"));

        host.findViewById(R.id.btn_add_car_submit).performClick();

        // A successful submit switches the host to the personal-info page.
        assertTrue("the form moves on to the personal page", driver.runUntil(Duration.ofSeconds(5),
                () -> ((RadioButton) host.findViewById(R.id.rb_personal_info)).isChecked()));
        // Exactly two car requests: the plate check made while typing, and the add.
        assertEquals("the plate check and the new car", 2, carRequests().size());
        JsonObject car = StubServer.store().find("cars", "chehao", "冀A8K321");
        assertEquals("1002", car.get("id").getAsString());
        assertEquals("厢式货车", car.get("newchexing").getAsString());
        assertEquals("4.2", car.get("chechang").getAsString());
        assertEquals("5", car.get("zaizhong").getAsString());
        assertEquals(CarScreens.areaId("河北省", "保定市", "竞秀区"), car.get("carAddress").getAsInt());
        assertEquals("13700000002", car.get("suichephone").getAsString());
        assertEquals("1", car.get("isMain").getAsString());
        assertTrue("the cropped photo was uploaded", car.get("Img_cl").getAsString().contains("/uploads/"));
        assertTrue("the licence photo was uploaded", car.get("Img_xcz").getAsString().contains("/uploads/"));
        // The host is left with REQUEST_SUCCESS as its result code.
        assertEquals(CarPublishOrAlterFragment.REQUEST_SUCCESS, shadowOf(host).getResultCode());
        // The first Token call is the start path's login; a second one means the user was read
        // again after saving.
        assertTrue("the user is read again", driver.runUntil(Duration.ofSeconds(3),
                () -> AppDriver.served("/aegisapi/api/Token").size() == 2));
        assertEquals("冀A8K321", WTUserManager.INSTANCE.getCurrentUser().getMainChehao());
    }

    /**
     * Changes seeded car 3001 before the form opens, so the form reads an unaudited car with a
     * Beijing area and a licence photo path.
     */
    static void unauditedMainCar() {
        JsonObject car = StubServer.store().find("cars", "cheId", "3001");
        car.addProperty("audit_state", "0");
        car.addProperty("carAddress", String.valueOf(CarScreens.areaId("北京市", "北京市", "朝阳区")));
        car.addProperty("Img_xcz", "/img/car-3001-xcz.png");
    }

    @Test
    public void mainCarIsEditedAndTheUserReadAgain() throws Exception {
        unauditedMainCar();
        CompletepersonalInfo host = openForm(driver, 1001, "13800000001", "123456");
        // The seeded plate 豫A12345 belongs to user 1001.
        assertEquals("豫A12345", text(host, R.id.tv_add_car_number));
        assertEquals("高栏 9.6米 18吨", text(host, R.id.tv_add_car_zaizhong));
        // When province and city share a name, it is shown once: 北京市, 北京市, 朝阳区 gives "北京 朝阳区".
        assertEquals("北京 朝阳区", text(host, R.id.tv_select_car_local));
        assertEquals("张师傅", text(host, R.id.et_add_car_name));
        ((EditText) host.findViewById(R.id.et_add_car_name)).setText("张建国");
        host.findViewById(R.id.ll_select_car_local).performClick();
        CarScreens.pickArea(driver, host, "山东省", "青岛市", "崂山区");

        host.findViewById(R.id.btn_add_car_submit).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(5),
                () -> ((RadioButton) host.findViewById(R.id.rb_personal_info)).isChecked()));
        String sent = carRequests().get(0);
        // The first car request must be an edit of car 3001 carrying Img_cl=0.
        assertTrue(sent, sent.contains("Operating=2") && sent.contains("che_id=3001") && sent.contains("Img_cl=0"));
        JsonObject car = StubServer.store().find("cars", "cheId", "3001");
        assertEquals("张建国", car.get("suicheliangxiren").getAsString());
        assertEquals(CarScreens.areaId("山东省", "青岛市", "崂山区"), car.get("carAddress").getAsInt());
        // The plate stays as it was, since only the name and the area were edited.
        assertEquals("豫A12345", car.get("chehao").getAsString());
        assertTrue("the user is read again", driver.runUntil(Duration.ofSeconds(3),
                () -> AppDriver.served("/aegisapi/api/Token").size() == 2));
    }

    @Test
    public void plateSomeoneElseRegisteredLeadsToTheRecoveryRequest() throws Exception {
        CompletepersonalInfo host = openForm(driver, 1002, "13800000002", "abc123");
        host.findViewById(R.id.ll_add_car_number).performClick();
        // User 1002 types the plate already stored for user 1001.
        CarScreens.typePlate(driver, host, "豫A12345");
        // The taken-plate dialog offers the recovery button.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> AppDriver.text("找回车辆") != null));
        assertNotNull(AppDriver.text("该车辆已被添加"));

        AppDriver.text("找回车辆").performClick();

        CarFindActivity find = CarScreens.opened(driver, CarFindActivity.class);
        assertEquals("豫A12345", text(find, R.id.tv_add_car_number_find));
        ((EditText) find.findViewById(R.id.et_add_car_name_find)).setText("李师傅");
        ((EditText) find.findViewById(R.id.et_add_car_phone_number_find)).setText("13800000002");
        find.findViewById(R.id.ll_select_car_local_find).performClick();
        CarScreens.pickArea(driver, find, "广东省", "广州市", "越秀区");
        find.findViewById(R.id.ll_add_car_type_find).performClick();
        CarScreens.pickCarType(driver, find, "高栏车", "9.6米", "18吨");
        // Each of the three recovery photo rows goes through the camera; cameraTakes answers the
        // newest capture intent, so each pass answers its own row.
        int[] photoRows = {R.id.ll_add_car_cl_find, R.id.ll_add_car_xcz_find, R.id.ll_add_car_cl_find2};
        for (int row : photoRows) {
            find.findViewById(row).performClick();
            AppDriver.view(R.id.take_photo_button).performClick();
            CarScreens.cameraTakes(driver, find);
        }

        find.findViewById(R.id.btn_add_car_publish_find).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(5), find::isFinishing));
        assertEquals("车辆找回已提交成功，请耐心等待", ShadowToast.getTextOfLatestToast());
        // Recovery requests are stored by plate, apart from the cars.
        JsonObject request = StubServer.store().find("carRecoveries", "carNo", "豫A12345");
        assertEquals(1002, request.get("huiyuan_id").getAsInt());
        assertEquals("李师傅", request.get("linkMan").getAsString());
        assertEquals(CarScreens.areaId("广东省", "广州市", "越秀区"), request.get("carAddress").getAsInt());
        // The length is stored without its unit, as for cars.
        assertEquals("9.6", request.get("length").getAsString());
    }
}
