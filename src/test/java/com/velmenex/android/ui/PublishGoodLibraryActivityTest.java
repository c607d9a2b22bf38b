package com.velmenex.android.ui;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velmenex.android.AppDriver;
import com.velmenex.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The enterprise library (PublishGoodLibraryActivity), opened as the "more" page opens it: the ordinary tab lists
 * the server's companies, a tapped one gives its phone, which is recorded and dialled; the quality tab lists its
 * own companies and keeps them from a non-member.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishGoodLibraryActivityTest {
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
    public void tappedCompanyIsCalledAndRecorded() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        PublishGoodLibraryActivity screen = UserScreens.open(driver, new Intent(), PublishGoodLibraryActivity.class);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("石家庄通达物流有限公司") != null));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        UserScreens.clickRow(driver, list(screen, 0), "石家庄通达物流有限公司");

        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> !driver.startedElsewhere().isEmpty()));
        assertEquals("tel:13900000002", driver.startedElsewhere().get(0).getDataString());
        assertTrue(AppDriver.served("/addData.ashx").stream().anyMatch(line -> line.contains("type=dataRecords")
                && line.contains("resourceType=4") && line.contains("phone=13900000002")));
    }

    @Test
    public void qualityTabIsForMembersOnly() throws Exception {
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        PublishGoodLibraryActivity screen = UserScreens.open(driver, new Intent(), PublishGoodLibraryActivity.class);
        screen.findViewById(R.id.rb_publish_library_good).performClick();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.fl_publish_library_fragment)).getCurrentItem());
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> AppDriver.text("洛阳宏达物流有限公司") != null));

        UserScreens.clickRow(driver, list(screen, 1), "洛阳宏达物流有限公司");

        assertTrue(driver.runUntil(Duration.ofSeconds(2),
                () -> AppDriver.text("优质企业库仅对物信通会员开放") != null));
        assertTrue(driver.startedElsewhere().isEmpty());
    }

    private static RecyclerView list(PublishGoodLibraryActivity screen, int page) {
        ViewPager pager = screen.findViewById(R.id.fl_publish_library_fragment);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rows = pager.getChildAt(i).findViewById(R.id.rl);
            if (rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0) {
                TextView first = rows.getChildAt(0) == null ? null
                        : rows.getChildAt(0).findViewById(R.id.tv_library_company_name);
                if (first != null && (page == 0) == !first.getText().toString().startsWith("洛阳")) {
                    return rows;
                }
            }
        }
        throw new AssertionError("no list of page " + page);
    }
}
