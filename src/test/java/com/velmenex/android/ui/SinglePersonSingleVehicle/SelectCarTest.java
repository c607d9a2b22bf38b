/*
 * Opens SelectCarActivity straight through AppDriver.open with a bare intent, without a server
 * reset or login, and checks in one sequence its title, the tip that hides when tapped, the
 * confirm toast and back finishing the screen.
 */
package com.velmenex.android.ui.SinglePersonSingleVehicle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The car picker SelectCarActivity (nothing in the app opens it; it reads no extras): its tip over the list closes
 * when tapped, the confirm button answers and back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {
    /**
     * Created with the test instance, since no server setup comes before it; closed after the
     * test.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void tipClosesConfirmAnswersBackCloses() throws Exception {
        SelectCarActivity screen = (SelectCarActivity) driver.open(
                new Intent(RuntimeEnvironment.getApplication(), SelectCarActivity.class));
        // The 200 ms pass lays the screen out, so isShown can be true for the tip.
        driver.run(Duration.ofMillis(200));
        assertEquals("选择车辆", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        View tip = screen.findViewById(R.id.iv_tip);
        assertTrue(tip.isShown());

        tip.performClick();
        driver.run(Duration.ofMillis(200));
        // After the tap and another pass, the tip is no longer shown.
        assertTrue(!tip.isShown());

        screen.findViewById(R.id.btn_car_select_ok).performClick();
        assertEquals("确定", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.im_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
