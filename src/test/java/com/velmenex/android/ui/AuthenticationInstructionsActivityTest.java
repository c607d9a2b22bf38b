/*
 * Opens AuthenticationInstructionsActivity directly through AppDriver and checks its title.
 * Clicking the customer-service view must request CALL_PHONE. The test then grants the permission
 * on the shadow application and passes the result to onRequestPermissionsResult, after which the
 * screen must start an ACTION_CALL intent to the service number.
 */
package com.velmenex.android.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.ui.authentication.AuthenticationInstructionsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The certificate sample (nothing in the app opens it: opened directly): its customer-service button asks for the
 * call permission first and, once granted, calls the service line.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationInstructionsActivityTest {
    /**
     * Created at field initialization; JUnit makes a new instance, and so a new driver, for each
     * test.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void customerServiceIsCalledOnceThePermissionIsGranted() throws Exception {
        AuthenticationInstructionsActivity screen = (AuthenticationInstructionsActivity) driver.open(
                new Intent(RuntimeEnvironment.getApplication(), AuthenticationInstructionsActivity.class));
        assertEquals("证明书示例", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        screen.findViewById(R.id.tv_contact_customer_service).performClick();
        // Robolectric records the request without showing a dialog, so the click alone must not
        // start a call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // The grant on the shadow comes before the callback, so any permission check the screen
        // makes during the callback passes. The result is passed with request code 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The call must be the next activity the screen started, as a tel: URI with the number.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
