/*
 * Drives the tool screens through helpers inherited from OldScreensInZhengzhou (open, type, tap,
 * tapRow, text, waitFor and the driver clock) and checks each result against fixed data. After a
 * click the tests read one of these: the next started intent, the latest toast, view texts, or the
 * URL a WebView last loaded. The weather test walks a two-step province-then-city picker. The
 * waybill test adds a company to the common-companies store and removes it, checking through
 * CompanyRepository.
 */
package com.velmenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.db.CompanyRepository;
import com.velmenex.android.model.Notification;
import com.velmenex.android.ui.SearchIDCardActivity;
import com.velmenex.android.ui.SearchMileageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * The older toolbox against the server replacement: its entries open their tools; a number looked up in the
 * blacklist; a city's weather, picked from the list; a waybill tracked at a common company; the web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class OldToolsTest extends OldScreensInZhengzhou {
    /**
     * Pops the next intent the application recorded as started and returns its component class
     * name, with the "activity_type" extra appended when present. The suffix tells apart two
     * entries that open the same screen, e.g. QueryWlKdActivity's name plus "1" versus plus "2".
     * Each call consumes one recorded start, so it must follow each click once and in click order.
     */
    private static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName() + (next.hasExtra("activity_type") ? next.getStringExtra("activity_type") : "");
    }

    @Test
    public void theToolboxOpensEachTool() throws Exception {
        ToolActivity tools = open(ToolActivity.class, new Intent());
        // entries and screens are parallel arrays: clicking entries[i] must start exactly
        // screens[i], so both keep the same order and length.
        int[] entries = {R.id.li_query_km, R.id.li_query_idcard, R.id.li_query_blacklist, R.id.li_query_fujin,
                R.id.li_query_wuliu, R.id.li_query_kuaidi};
        String[] screens = {SearchMileageActivity.class.getName(), SearchIDCardActivity.class.getName(),
                ToolBlacklistActivity.class.getName(), ToolMapSearchActivity.class.getName(),
                QueryWlKdActivity.class.getName() + "1", QueryWlKdActivity.class.getName() + "2"};
        for (int i = 0; i < entries.length; i++) {
            tools.findViewById(entries[i]).performClick();
            assertEquals(screens[i], started());
        }
        // Queued work gets 100 ms before onResume is called by hand to refresh the badges. The
        // mileage entry's badge is then expected hidden, because that tool was opened above.
        driver.run(java.time.Duration.ofMillis(100));
        tools.onResume();
        assertEquals("the NEW badge goes once the tool was opened", View.INVISIBLE, tools.findViewById(R.id.img_new_km).getVisibility());
    }

    @Test
    public void aNumberIsLookedUpInTheBlacklist() throws Exception {
        ToolBlacklistActivity blacklist = open(ToolBlacklistActivity.class, new Intent());
        // Three cases: a listed number shows the first warning and its remark, an unlisted
        // eleven-digit number shows the second warning with the detail table gone, and a
        // five-digit number raises the format toast.
        type(blacklist, R.id.et_phone, "13700000000");
        tap(blacklist.findViewById(R.id.btn_search_blacklist));
        assertEquals(blacklist.getString(R.string.blacklist_warning1), text(blacklist, R.id.tv_warning));
        assertEquals("虚假货源", text(blacklist, R.id.tv_blacklist_remark));

        type(blacklist, R.id.et_phone, "13800000009");
        tap(blacklist.findViewById(R.id.btn_search_blacklist));
        assertEquals(blacklist.getString(R.string.blacklist_warning2), text(blacklist, R.id.tv_warning));
        assertEquals(View.GONE, blacklist.findViewById(R.id.tl_blacklist_info).getVisibility());

        type(blacklist, R.id.et_phone, "12345");
        tap(blacklist.findViewById(R.id.btn_search_blacklist));
        assertEquals("请填写正确的电话号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLocatedCitysWeatherShowsTodayAndFourDaysAndAnotherCityIsPicked() throws Exception {
        ToolActivity tools = open(ToolActivity.class, new Intent());
        tap(tools.findViewById(R.id.li_query_weather));
        ToolWeatherActivity weather = waitFor(ToolWeatherActivity.class);
        // 600 ms of queued work lets the located city's weather fill the fields before they are
        // read.
        driver.run(java.time.Duration.ofMillis(600));
        assertEquals("郑州", text(weather, R.id.tv_city));
        assertEquals("16°", text(weather, R.id.tv_temp));
        // The fourth-day label is today's date plus four days in ISO form with each dash turned
        // into a slash, so yyyy-MM-dd becomes yyyy/MM/dd.
        assertEquals(LocalDate.now().plusDays(4).toString().replace("-", "/"), text(weather, R.id.tv_date4));
        assertEquals("雷阵雨转小雨", text(weather, R.id.tv_wea2));

        tap(weather.findViewById(R.id.li_position));
        GridView grid = (GridView) weather.locateDialog.findViewById(R.id.gridview_setlocate);
        // The first tap picks the province row. The second argument is computed only after that
        // tap, so it reads currentList again and matches on city, since the list is expected to
        // hold that province's cities by then.
        tapRow(grid, position(weather.currentList, "北京市", false));
        tapRow(grid, position(weather.currentList, "北京市", true));
        assertEquals("8°", text(weather, R.id.tv_temp));

        open(ToolWeatherActivity.class, new Intent().putExtra("area_city", "拉萨市"));
        assertEquals("没有该城市的天气", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Scans an untyped list of AreaInfo and matches the name against the city or the province
     * field, as the flag says, returning the first index. No match throws an AssertionError
     * carrying the name, so the test fails naming the missing area.
     */
    private static int position(java.util.List areas, String name, boolean city) {
        for (int i = 0; i < areas.size(); i++) {
            com.velmenex.android.model.AreaInfo area = (com.velmenex.android.model.AreaInfo) areas.get(i);
            if (name.equals(city ? area.getCity() : area.getProvince())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aWaybillIsTrackedAtACommonCompanyOfSixTo26Characters() throws Exception {
        // activity_type "2" is the value the toolbox's last entry passes, as the first test
        // expects.
        QueryWlKdActivity query = open(QueryWlKdActivity.class, new Intent().putExtra("activity_type", "2"));
        tap(query.findViewById(R.id.li_query_wuliu_add));
        GridView companies = (GridView) query.selectDialog.findViewById(R.id.gridview_area);
        // Tapping a company in the add dialog stores it as common. Reading the repository back
        // gives a one-element list, compared by its bracketed toString.
        tapRow(companies, query.dialogItems.indexOf("顺丰速运"));
        assertEquals("[顺丰速运]", new CompanyRepository(query).getCommonKuaidiCompanies().toString());
        // Tapping the name field loads companyNames from the common list; the test then writes the
        // first name into the field itself.
        tap(query.findViewById(R.id.sp_wuliu_kuaidi_name));
        assertEquals("顺丰速运", query.companyNames[0]);
        ((TextView) query.findViewById(R.id.sp_wuliu_kuaidi_name)).setText(query.companyNames[0]);

        // SF123 has five characters and trips the minimum-length toast. SF1234567890 has twelve,
        // inside the six-to-26 range of the test name, and opens a result list of three entries.
        type(query, R.id.et_danhao, "SF123");
        tap(query.findViewById(R.id.btn_query_wuliu_filter));
        assertEquals("货单号长度不能小于6", ShadowToast.getTextOfLatestToast());
        type(query, R.id.et_danhao, "SF1234567890");
        tap(query.findViewById(R.id.btn_query_wuliu_filter));
        QueryWlKdListActivity results = waitFor(QueryWlKdListActivity.class);
        assertEquals("SF1234567890", text(results, R.id.txt_hdhao));
        assertEquals(3, ((ListView) results.findViewById(R.id.list_hd)).getAdapter().getCount());

        // dialogMode is set to 0 by hand before the delete button opens the dialog. Row 0 is then
        // the one common company, and tapping it leaves the repository empty.
        query.dialogMode = 0;
        tap(query.findViewById(R.id.li_query_wuliu_del));
        tapRow((GridView) query.selectDialog.findViewById(R.id.gridview_area), 0);
        assertTrue(new CompanyRepository(query).getCommonKuaidiCompanies().isEmpty());
    }

    @Test
    public void theMapSearchLooksForTheChosenKindOfPlaceAroundTheFix() throws Exception {
        ToolMapSearchActivity map = open(ToolMapSearchActivity.class, new Intent());
        // The title opens the kind-of-place popup. Picking gas stations puts that kind in the
        // title and hides the popup, and the search that follows ends in the map-search-failed
        // toast.
        tap(map.findViewById(R.id.rl_tv_title));
        assertEquals(View.VISIBLE, map.popWindowLayout.getVisibility());
        tap(map.findViewById(R.id.li_query_gas_station));
        assertEquals(map.getString(R.string.query_gas_station), text(map, R.id.textview_title));
        assertEquals(View.GONE, map.popWindowLayout.getVisibility());
        assertEquals("the stand-in's search service is out of reach", map.getString(R.string.v1_map_search_failed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWebScreenOpensNavigationOrANotificationsPage() throws Exception {
        // With type 1 the WebView loads the navigation address. With a Notification extra, the
        // title shows the notification's title and the WebView loads its URL.
        EasyNavigateActivity web = open(EasyNavigateActivity.class, new Intent().putExtra("type", 1));
        assertEquals("http://m.navigation.example", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web = open(EasyNavigateActivity.class, new Intent().putExtra("myNotification",
                new Notification("运费调整通知", "http://127.0.0.1/notice/1")));
        assertEquals("运费调整通知", text(web, R.id.textview_title));
        assertEquals("http://127.0.0.1/notice/1", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
