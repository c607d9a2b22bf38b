/*
 * Opens ImgViewAcivity directly with an imgInfo extra that lists two pictures and selects index 1,
 * then taps save. It waits for the file to appear under the saved-pictures folder and checks that
 * the toast names its full path.
 */
package com.velmenex.android.kayouquan;

import android.content.Intent;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.CarScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import io.dcloud.uniplugin.utils.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The circle's picture viewer (ImgViewAcivity, opened with the imgInfo its pages hand on): "save" downloads the
 * picture shown into the saved-pictures folder, named by the six characters before its extension.
 */
@RunWith(RobolectricTestRunner.class)
public class ImgViewSaveTest {
    private AppDriver driver;

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void savesThePictureShown() throws Exception {
        // This class has no @Before, so the server reset and the driver are created here.
        AppDriver.freshServer();
        driver = new AppDriver();
        CarScreens.cameraAndStorageAllowed();
        // Opened straight from the application context, with no login. Index 1 selects the second
        // URL, pic_222222.png.
        ImgViewAcivity viewer = (ImgViewAcivity) driver.open(new Intent(RuntimeEnvironment.getApplication(),
                ImgViewAcivity.class).putExtra("imgInfo", "{\"list\":[\"https://m.portal.example/img/pic_111111.png\","
                + "\"https://m.portal.example/img/pic_222222.png\"],\"index\":1}"));
        // Lets 200 ms pass so the viewer can set up its pages before the save click.
        driver.run(Duration.ofMillis(200));

        viewer.findViewById(R.id.savePic).performClick();

        // The file name is the six characters before the extension of the shown URL:
        // pic_222222.png becomes 222222, saved with a .jpg extension under save/.
        File saved = new File(FileUtils.getVideoBmpPath(), "save/222222.jpg");
        // length() is 0 for a missing file, so this waits until the download has written bytes.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> saved.length() > 0));
        driver.run(Duration.ofMillis(200));
        assertEquals("图片已保存至" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }
}
