/*
 * Checks the older station, line, company and bid screens against the stub server. The
 * OldScreensInZhengzhou base supplies opening screens, typing, tapping, waiting and reading texts.
 * The tests go from a station name search to its line list, a line detail with collecting, and its
 * station page with a dial link. They also cover a company name search paged to its end, the
 * search form's refusals, nearby stations and company branches, and the bid list's pause plus a
 * raise checked against the user's coins. Results are read both from activity fields and from the
 * stub server's collections and bids tables.
 */
package com.velmenex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmenex.android.R;
import com.velmenex.android.bean.WebSite;
import com.velmenex.android.model.BidLineItem;
import com.velmenex.android.ui.WebSiteDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The older screens of stations, lines, companies and bids against the server replacement: a station searched by
 * name lists its lines, a line's detail is collected and leads to its company, whose numbers dial; stations and
 * companies near the fix; the user's bids paused and raised against the coin balance.
 */
@RunWith(RobolectricTestRunner.class)
public class OldLinesTest extends OldScreensInZhengzhou {
    /**
     * True when user 1001 has a collections row with this cType and id. Unlike the car-source
     * helper, the user is fixed here rather than passed in.
     */
    private static boolean collected(int cType, int id) {
        for (JsonObject c : StubServer.store().table("collections")) {
            if (c.get("custId").getAsInt() == 1001 && c.get("cType").getAsInt() == cType && c.get("cTypeId").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aStationFoundByNameListsItsLinesWhoseDetailIsCollectedAndLeadsToTheStation() throws Exception {
        // The full station name finds the station, and the first line's detail carries that
        // station's name and area.
        SearchPeihuoActivity search = open(SearchPeihuoActivity.class, new Intent());
        type(search, R.id.et_peihuo_name, "中原配货站");
        tap(search.findViewById(R.id.btn_search_peihuo));
        SpeLineListActivity list = waitFor(SpeLineListActivity.class);
        tapRow((ListView) list.findViewById(R.id.list_condi_sl), 0);

        SpeLineDetailActivity line = waitFor(SpeLineDetailActivity.class);
        assertEquals("郑州中原配货站", text(line, R.id.txt_fabu_company));
        assertEquals("河南省郑州市金水区", text(line, R.id.txt_from_area));
        tap(line.findViewById(R.id.txt_collect_or_not));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue("an allot line (type 6) is collected as cType 4", collected(4, 6005));

        tap(line.findViewById(R.id.btn_lookup_company));
        PeihuoDetailActivity station = waitFor(PeihuoDetailActivity.class);
        assertEquals("郑州中原配货站", text(station, R.id.txt_picking_name));
        tap(station.findViewById(R.id.txt_collect_or_not));
        assertTrue(collected(5, 2004));
        tap(station.findViewById(R.id.txt_collect_or_not));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(!collected(5, 2004));

        TextView mobile = (TextView) station.findViewById(R.id.txt_mobilephone);
        ((Spanned) mobile.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(mobile);
        // The dial is read back as the application's next started activity.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13900000004", dial.getDataString());
    }

    @Test
    public void companiesFoundByNameListTheirLogisticsLinesPageByPage() throws Exception {
        SearchWuliuActivity search = open(SearchWuliuActivity.class, new Intent());
        type(search, R.id.et_wuliu_name, "通达物流");
        tap(search.findViewById(R.id.btn_search_wuliu));
        SpeLineListActivity list = waitFor(SpeLineListActivity.class);
        assertEquals("物流专线列表", text(list, R.id.textview_title));
        ListView lines = (ListView) list.findViewById(R.id.list_condi_sl);
        // Two lines plus a footer row make 3. Tapping the footer button reports everything loaded
        // and adds no rows.
        assertEquals("the two lines of 石家庄通达物流 and the footer", 3, lines.getCount());
        tap(list.findViewById(R.id.btn_progressbar));
        assertEquals(list.getString(R.string.loaded_all), ((TextView) list.findViewById(R.id.btn_progressbar)).getText().toString());
        assertEquals(3, lines.getCount());
    }

    @Test
    public void theSearchRefusesShortNamesAndOneSidedAreas() throws Exception {
        SearchPeihuoActivity search = open(SearchPeihuoActivity.class, new Intent());
        // The two-character keyword 中原 is refused, while the full name in the first test is
        // accepted.
        type(search, R.id.et_peihuo_name, "中原");
        tap(search.findViewById(R.id.btn_search_peihuo));
        assertEquals(search.getString(R.string.company_keywords), ShadowToast.getTextOfLatestToast());

        type(search, R.id.et_peihuo_name, "");
        // With the name cleared, only the departure province and city are picked. The city button
        // shows 郑州市, and the search is refused for lack of the other end.
        tap(search.findViewById(R.id.btn_peihuo_sheng1));
        GridView grid = (GridView) search.areaDialog.findViewById(R.id.gridview_area);
        tapRow(grid, index(search.provinceList, "河南省"));
        tapRow(grid, index(search.cityList, "郑州市"));
        assertEquals("郑州市", ((TextView) search.findViewById(R.id.btn_peihuo_shi1)).getText().toString());
        search.areaDialog.dismiss();
        tap(search.findViewById(R.id.btn_search_peihuo));
        assertEquals(search.getString(R.string.dizhi_end_msg), ShadowToast.getTextOfLatestToast());
    }

    /** The position of the city of this name, else of the province. */
    private static int index(java.util.List<com.velmenex.android.model.AreaInfo> areas, String name) {
        // Looks for a matching city name first, and for a province name only if no city matches,
        // returning the first position found. A name that matches neither fails the test, with the
        // list's size in the message.
        for (int i = 0; i < areas.size(); i++) {
            if (name.equals(areas.get(i).getCity())) {
                return i;
            }
        }
        for (int i = 0; i < areas.size(); i++) {
            if (name.equals(areas.get(i).getProvince())) {
                return i;
            }
        }
        throw new AssertionError(name + " in " + areas.size());
    }

    @Test
    public void stationsAndCompanyBranchesNearTheFixAreListedAndMappedByRing() throws Exception {
        SearchPeihuoActivity stations = open(SearchPeihuoActivity.class, new Intent());
        tap(stations.findViewById(R.id.btn_fujin_peihuo));
        // Exactly one station lies near the fix.
        assertEquals(1, stations.nearbyHandler.pickingList.size());
        assertEquals("郑州中原配货站", ((com.velmenex.android.model.Picking) stations.nearbyHandler.pickingList.get(0)).getName());

        SearchWuliuActivity companies = open(SearchWuliuActivity.class, new Intent());
        tap(companies.findViewById(R.id.btn_fujin_wuliu));
        assertEquals("only the branch within 5 km", 1, companies.nearbySearchHandler.resultList.size());
        // Zooming to 11 and calling onMapMoveFinish directly, followed by a 600 ms run, fills the
        // handler's second and third point lists with one point each.
        companies.mapView.getController().setZoom(11);
        companies.onMapMoveFinish();
        driver.run(java.time.Duration.ofMillis(600));
        assertEquals(1, companies.nearbySearchHandler.secondPointList.size());
        assertEquals(1, companies.nearbySearchHandler.thirdPointList.size());
        // Tapping the first nearby branch opens its detail, which carries the branch as a WebSite
        // extra.
        tapRow((ListView) companies.findViewById(R.id.list_fujin_wuliu), 0);
        WebSiteDetailActivity branch = waitFor(WebSiteDetailActivity.class);
        assertEquals("通达物流金水网点", ((WebSite) branch.getIntent().getSerializableExtra("website")).getWebsiteName());
    }

    @Test
    public void bidsArePausedAndRaisedOnlyWithEnoughCoins() throws Exception {
        ManagerBidActivity bids = open(ManagerBidActivity.class, new Intent());
        assertEquals(1, bids.lineLoader.carLines.size());
        // Opening the row and then tapping its state button pauses the bid: state 2 in the
        // loader's list and in the server's bid 7001.
        tapRow((ListView) bids.findViewById(R.id.manager_cheyuan_detail_list), 0);
        android.view.View row = ((ListView) bids.findViewById(R.id.manager_cheyuan_detail_list)).getChildAt(0);
        tap(row.findViewById(R.id.btn_item_state));
        assertEquals(2, ((BidLineItem) bids.lineLoader.carLines.get(0)).getState());
        assertEquals(2, StubServer.store().find("bids", "id", "7001").get("state").getAsInt());

        // The current top bid is 35, so the bid tried is 36. With no coins it is refused, and the
        // purchase button starts the coin purchase screen.
        Intent intent = new Intent().putExtra("fromType", 1).putExtra("lineStr", "郑州-北京").putExtra("lineId", 5001)
                .putExtra("resulttopbid", 35);
        BiddingActivity bidding = open(BiddingActivity.class, intent);
        tap(bidding.findViewById(R.id.img_lijijingjia));
        assertEquals("no coins: the bid of 36 is refused", bidding.getString(R.string.bidding_lack_suggestion), ShadowToast.getTextOfLatestToast());
        bidding.findViewById(R.id.manager_purchase).performClick();
        assertEquals("com.velmenex.android.activity.PurchaseWuliubiActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ((com.velmenex.android.App) RuntimeEnvironment.getApplication()).getUserInfo().setCoins(40);
        // With 40 coins set on the user, the same intent now succeeds: the server's bid row 5001
        // holds 36 and the screen finishes.
        bidding = open(BiddingActivity.class, intent);
        tap(bidding.findViewById(R.id.img_lijijingjia));
        assertEquals("竞价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(36, StubServer.store().find("bids", "id", "5001").get("px").getAsInt());
        assertTrue(bidding.isFinishing());
    }
}
