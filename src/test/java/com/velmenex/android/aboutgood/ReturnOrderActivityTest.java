/*
 * Checks the return-receipt form under Robolectric: an accept tap with the count empty leaves the
 * form open, and once the count, requirement and fax choice are filled in, the tap finishes it
 * with RESULT_OK and an intent holding count, require and method.
 */
package com.velmenex.android.aboutgood;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The return-receipt form (an older screen nothing in the app opens): it hands back the copies, the requirement and
 * fax (0) or paper (1), and only with a number of copies.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnOrderActivityTest {
    /**
     * One driver per test, made after the store reset and closed in tearDown.
     */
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
    public void theFormHandsBackItsReceiptOnlyWithANumberOfCopies() throws Exception {
        BaseActivity main = GoodsSupport.startAsDriver(driver);
        ReturnOrderActivity form = (ReturnOrderActivity) driver.open(new Intent(main, ReturnOrderActivity.class));

        // Tapped with the count still empty.
        form.findViewById(R.id.btn_return_order_accept).performClick();
        assertFalse("no copies, nothing handed back", form.isFinishing());

        ((EditText) form.findViewById(R.id.et_return_order_count)).setText("2");
        ((EditText) form.findViewById(R.id.et_return_order_require)).setText("签字盖章");
        ((RadioButton) form.findViewById(R.id.rb_return_order_fax)).setChecked(true);
        form.findViewById(R.id.btn_return_order_accept).performClick();

        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent back = shadowOf(form).getResultIntent();
        // Default 0 so a missing count cannot pass as 2.
        assertEquals(2, back.getIntExtra("count", 0));
        assertEquals("签字盖章", back.getStringExtra("require"));
        // Default -1 rather than 0, so a missing method cannot pass as fax.
        assertEquals(0, back.getIntExtra("method", -1));
    }
}
