package com.velmenex.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodsSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The square photo screen opened for a picture to be taken (as the car form opens it, no "PATH"): the preview's
 * camera takes the picture, the user confirms the crop, and the screen returns the path of the saved picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTakeTest {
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
    public void takenPictureIsCroppedAndItsPathReturned() throws Exception {
        GoodsSupport.startAsDriver(driver);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);   // the device has a back camera
        CameraActivity camera = (CameraActivity) driver.open(new Intent(driver.current(), CameraActivity.class));
        SurfaceView preview = camera.findViewById(R.id.sur);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);   // the system gives the preview its surface
        }

        camera.findViewById(R.id.iv_take).performClick();
        assertTrue("the picture is shown for cropping",
                driver.runUntil(Duration.ofSeconds(2), () -> camera.findViewById(R.id.ll_result).isShown()));
        driver.run(Duration.ofMillis(300));   // the crop view is laid out
        camera.findViewById(R.id.tv_ok).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), camera::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra(CameraActivity.RESULT_PATH);
        assertTrue(path, new File(path).isFile());
    }
}
