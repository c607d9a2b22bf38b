package com.velmenex.android.ui;

import android.content.Intent;
import android.os.Bundle;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.view.SearchRegionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

/**
 * The area search of the lines list's origin picker (Area3LSelectionDialog opening SearchRegionDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRegionDialogTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void theShownSearchIsRestoredWhenTheScreenIsRecreated() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("show_what", 15);
        SearchFactoryActivity list = UserScreens.open(driver, new Intent().putExtras(bundle), SearchFactoryActivity.class);
        list.findViewById(R.id.cb_search_factory_list_from).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.view(R.id.rl_search) != null));
        AppDriver.view(R.id.rl_search).performClick();
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.view(R.id.et_search) != null));

        list.recreate();
        driver.run(Duration.ofMillis(500));

        SearchFactoryActivity again = (SearchFactoryActivity) driver.current();
        assertTrue(again != list);
        assertTrue(again.getSupportFragmentManager().findFragmentByTag(SearchRegionDialog.class.getSimpleName()) != null);
    }
}
