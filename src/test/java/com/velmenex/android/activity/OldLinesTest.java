package com.velmenex.android.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.velmenex.android.R;
import com.velmenex.android.bean.WebSite;
import com.velmenex.android.ui.WebSiteDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older company search against the server replacement: the logistics companies' branches near the fix, by ring,
 * each opening its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OldLinesTest extends OldG4Screens {

    @Test
    public void companyBranchesNearTheFixAreListedByRingAndOpenTheirDetail() throws Exception {
        SearchWuliuActivity companies = open(SearchWuliuActivity.class, new Intent());
        tap(companies.findViewById(R.id.btn_fujin_wuliu));
        assertEquals("only the branch within 5 km", 1, companies.nearbySearchHandler.resultList.size());
        companies.mapView.getController().setZoom(11);
        companies.onMapMoveFinish();
        driver.run(java.time.Duration.ofMillis(600));
        assertEquals(1, companies.nearbySearchHandler.secondPointList.size());
        assertEquals(1, companies.nearbySearchHandler.thirdPointList.size());
        tapRow((ListView) companies.findViewById(R.id.list_fujin_wuliu), 0);
        WebSiteDetailActivity branch = waitFor(WebSiteDetailActivity.class);
        assertEquals("通达物流金水网点", ((WebSite) branch.getIntent().getSerializableExtra("website")).getWebsiteName());
    }
}
