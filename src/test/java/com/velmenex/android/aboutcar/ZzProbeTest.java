package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.content.Intent;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.camera.CameraActivity;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.utils.PermissionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZzProbeTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void probe() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.Camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.Storage);
        Activity main = CarScreens.startLoggedIn(driver, 1002, "13800000002", "abc123");
        CompletepersonalInfo host = CarScreens.open(driver, main, new Intent().putExtra("carInfo", "carInfo"), CompletepersonalInfo.class);
        driver.run(Duration.ofSeconds(1));
        host.findViewById(R.id.ll_add_car_number).performClick();
        CarScreens.typePlate(driver, host, "冀A8K321");
        host.findViewById(R.id.ll_add_car_type).performClick();
        CarScreens.pickCarType(driver, host, "厢式货车", "4.2米", "5吨");
        host.findViewById(R.id.ll_select_car_local).performClick();
        CarScreens.pickArea(driver, host, "河北省", "保定市", "竞秀区");
        host.findViewById(R.id.ll_add_car_cl).performClick();
        AppDriver.view(R.id.pick_photo_button).performClick();
        System.out.println("PROBE0 TOAST " + ShadowToast.getTextOfLatestToast()+" "+android.os.Environment.getExternalStorageState());
        CarScreens.galleryGives(driver, host, new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/car.png"));
        CameraActivity camera = CarScreens.opened(driver, CameraActivity.class);
        camera.findViewById(R.id.tv_ok).performClick();
        driver.run(Duration.ofMillis(300));
        CarScreens.returnResult(host, camera);
        driver.run(Duration.ofMillis(300));
        host.findViewById(R.id.ll_add_car_xcz).performClick();
        AppDriver.view(R.id.take_photo_button).performClick();
        CarScreens.cameraTakes(driver, host);
        System.out.println("PROBE ---\n" + AppDriver.visibleText() + "\nTOAST " + ShadowToast.getTextOfLatestToast());
        host.findViewById(R.id.btn_add_car_submit).performClick();
        driver.run(Duration.ofSeconds(2));
        System.out.println("PROBE2 ---\n" + AppDriver.visibleText() + "\nTOAST " + ShadowToast.getTextOfLatestToast());
        for (String l : AppDriver.serverLog()) System.out.println("LOG " + l.substring(0, Math.min(700, l.length())));
    }
}
