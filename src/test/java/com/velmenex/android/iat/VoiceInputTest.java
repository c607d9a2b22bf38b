/*
 * Logs in as a driver through GoodsSupport and grants audio recording. It then opens
 * EvaluationActivity with an empty Receipt and taps the voice icon. It waits up to 2 s for the
 * error toast and checks that the note field is still empty.
 */
package com.velmenex.android.iat;

import android.Manifest;
import android.content.Intent;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodsSupport;
import com.velmenex.android.bean.Receipt;
import com.velmenex.android.consignee.evaluation.EvaluationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice input of the evaluation's note (Iat): it runs to the speech engine (a stand-in: iFlytek's cloud can't be
 * reached here), whose failure the screen reports and leaves the note as typed.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {
    /**
     * Built fresh in setUp and closed in tearDown; it drives every screen and wait in the test.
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
    public void noteByVoiceReachesTheEngineAndItsFailureIsShown() throws Exception {
        // Login must come first, because the intent below uses driver.current() as its context.
        GoodsSupport.startAsDriver(driver);
        // Granted before the click, so the voice path reaches the engine instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A new Receipt with no fields set fills the extra the screen reads.
        Intent intent = new Intent(driver.current(), EvaluationActivity.class).putExtra("Receipt", new Receipt());
        EvaluationActivity rate = (EvaluationActivity) driver.open(intent);

        rate.findViewById(R.id.iv_voice).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> "出现了一个错误，请您重试".equals(ShadowToast.getTextOfLatestToast())));
        // An empty string shows that the failed recognition wrote no text into the note.
        assertEquals("", ((android.widget.EditText) rate.findViewById(R.id.et_notes)).getText().toString());
    }
}
