/*
 * Calls the biz modules directly as a signed-in driver and waits on the driver clock for each
 * callback, then checks its payload or the server store. Each listener helper writes its answer
 * into an AtomicReference, and runUntil polls until that turns non-null. Failures become an empty
 * list or a message prefixed "failed ", so the wait ends either way and the assertions can tell
 * the branches apart. The bidding test chains listing, top bid, bidding, a refused bid and
 * deletion. The GPS test binds car 3001, binds it again and unbinds it.
 */
package com.velmenex.android.biz;

import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.aboutgood.GoodsSupport;
import com.velmenex.android.bean.Bidding;
import com.velmenex.android.bean.PublishGoodLibraryData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The shared biz modules against the server replacement, as a signed-in driver: ranking bids on a car source,
 * binding a GPS device to a car, and the goods owners' company library.
 */
@RunWith(RobolectricTestRunner.class)
public class BizModulesTest {
    private AppDriver driver;
    private BaseActivity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        main = GoodsSupport.startAsDriver(driver);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void bidOnACarSourceRaisesTheRoutesTopBid() throws Exception {
        BiddingImpl bidding = new BiddingImpl(main);
        AtomicReference<ArrayList<Bidding>> list = new AtomicReference<>();
        // Car source 1001 is expected to hold exactly one bid line, 7001.
        bidding.getCarSourceBidData("1001", "1", listener(list));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.get() != null));
        assertEquals(1, list.get().size());
        Bidding bid = list.get().get(0);
        assertEquals(7001, bid.getLine_id());
        assertEquals("金水区", bid.getFrom_xian());
        assertEquals("北京市", bid.getTo_sheng());

        // The route's top bid is 35 before bidding. After a successful bid of 40 it reads 40, so
        // the higher bid replaces the top.
        assertEquals("35", maxBid(bidding));
        AtomicReference<String> answer = new AtomicReference<>();
        bidding.carSourceBid("7001", "40", max(answer));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> answer.get() != null));
        assertEquals("ok 竞价成功", answer.get());
        assertEquals("the new bid tops the route", "40", maxBid(bidding));

        AtomicReference<String> refused = new AtomicReference<>();
        // A zero bid takes the failure branch with the server's message.
        bidding.carSourceBid("7001", "0", max(refused));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> refused.get() != null));
        assertEquals("failed 请输入正确的竞价", refused.get());

        AtomicReference<String> deleted = new AtomicReference<>();
        bidding.deleteCarBid("7001", max(deleted));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> deleted.get() != null));
        // list is cleared before asking again; otherwise the wait would end at once on the earlier
        // answer.
        list.set(null);
        bidding.getCarSourceBidData("1001", "1", listener(list));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> list.get() != null));
        assertTrue("a deleted bid is no longer listed", list.get().isEmpty());
    }

    @Test
    public void gpsBindSendsBindAndUnbindSendsUnbind() throws Exception {
        // The car module works for the user WTUserManager currently holds, the driver signed in by
        // setUp.
        CarImpl car = new CarImpl(main, com.velmenex.android.WTUserManager.INSTANCE.getCurrentUser());
        assertEquals("ok", operate(car, true));
        // A successful bind leaves a gpsBindings record for car 3001. A second bind of the same
        // car fails with a message, and unbinding removes the record.
        assertNotNull("the device is bound to car 3001", StubServer.store().find("gpsBindings", "carId", "3001"));
        assertEquals("binding a bound car is refused", "failed 该车辆已绑定设备", operate(car, true));
        assertEquals("ok", operate(car, false));
        assertNull(StubServer.store().find("gpsBindings", "carId", "3001"));
    }

    @Test
    public void libraryListsCompaniesWithTheirPlace() throws Exception {
        GetLibraryImpl library = new GetLibraryImpl();
        AtomicReference<ArrayList<PublishGoodLibraryData>> found = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "GetQiYeKuList");
        params.put("Cust_id", "1001");
        params.put("pid", "1");
        params.put("kind", "putong");
        library.getlibraryData(params, library(found));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> found.get() != null));
        PublishGoodLibraryData company = null;
        // The list can hold several companies, so the one with id 8001 is picked out; if there are
        // several matches, the last one wins.
        for (PublishGoodLibraryData c : found.get()) {
            if (c.getId() == 8001) {
                company = c;
            }
        }
        assertNotNull(company);
        assertEquals("郑州丰源商贸有限公司", company.getMingcheng());
        assertEquals("34.8003", company.getLat());
        assertEquals("113.6606", company.getLng());
        // isCheck is 0 for a company whose phone has not been fetched yet, per the assertion
        // message.
        assertEquals("not fetched yet", 0, company.getIsCheck());
    }

    @Test
    public void libraryGivesACompanysPhone() throws Exception {
        AtomicReference<ArrayList<PublishGoodLibraryData>> found = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "GetPhone");
        params.put("Cust_id", "1001");
        params.put("qid", "8001");
        params.put("kind", "putong");
        // The phone request names the company by qid 8001 and is expected to return one entry with
        // state 0 and the number.
        new GetLibraryImpl().getPhoneNumber(params, library(found));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> found.get() != null));
        assertEquals(1, found.get().size());
        assertEquals(0, found.get().get(0).getState());
        assertEquals("13900000001", found.get().get(0).getShouji());
    }

    @Test
    public void companyPicturesAreListedNewestFirst() throws Exception {
        AtomicReference<ArrayList<com.velmenex.android.bean.ImageShowInfo>> pictures = new AtomicReference<>();
        new ImageShowImpl().getAllPic(1, new IImageShowModule.RequestResult() {
            @Override
            public void onSuccess(ArrayList<com.velmenex.android.bean.ImageShowInfo> imageShowInfos) {
                pictures.set(imageShowInfos);
            }

            @Override
            public void onFailed(String msg) {
                pictures.set(new ArrayList<>());
            }
        });
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> pictures.get() != null));
        // Four pictures for company 1, newest first. The last one's path ends in
        // /img/company-1.png.
        assertEquals(4, pictures.get().size());
        assertEquals("仓库", pictures.get().get(0).getImgName());
        assertEquals("公司大门", pictures.get().get(3).getImgName());
        assertTrue(pictures.get().get(3).getImgPath().endsWith("/img/company-1.png"));
    }

    /**
     * Asks for the top bid on the fixed ids 1512 and 102. Success returns the bare message, unlike
     * max(), which prefixes "ok "; failure returns the message prefixed with "failed ".
     */
    private String maxBid(BiddingImpl bidding) throws Exception {
        AtomicReference<String> top = new AtomicReference<>();
        bidding.getCarSourceMaxBid("1512", "102", new IBiddingModule.OnGetMaxBidListener() {
            @Override
            public void Success(String msg) {
                top.set(msg);
            }

            @Override
            public void Failed(String msg) {
                top.set("failed " + msg);
            }
        });
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> top.get() != null));
        return top.get();
    }

    /**
     * Binds or unbinds GPS on car 3001, as the flag says, and returns "ok" or "failed " plus the
     * message.
     */
    private String operate(CarImpl car, boolean bind) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        ICarModule.OnOperateCarListener listener = new ICarModule.OnOperateCarListener() {
            @Override
            public void Success() {
                result.set("ok");
            }

            @Override
            public void Failed(String msg) {
                result.set("failed " + msg);
            }
        };
        if (bind) {
            car.gpsBind("3001", listener);
        } else {
            car.gpsUnBind("3001", listener);
        }
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> result.get() != null));
        return result.get();
    }

    /**
     * A failed listing is stored as an empty list so the wait ends; an empty result therefore
     * looks the same as a failure.
     */
    private static IBiddingModule.OnGetBidDataListener listener(AtomicReference<ArrayList<Bidding>> into) {
        return new IBiddingModule.OnGetBidDataListener() {
            @Override
            public void Success(ArrayList<Bidding> biddings) {
                into.set(biddings);
            }

            @Override
            public void Failed(String msg) {
                into.set(new ArrayList<>());
            }
        };
    }

    /**
     * Prefixes "ok " or "failed " so one string carries both the branch and the message, e.g. "ok
     * " followed by the success text for a bid of 40.
     */
    private static IBiddingModule.OnGetMaxBidListener max(AtomicReference<String> into) {
        return new IBiddingModule.OnGetMaxBidListener() {
            @Override
            public void Success(String msg) {
                into.set("ok " + msg);
            }

            @Override
            public void Failed(String msg) {
                into.set("failed " + msg);
            }
        };
    }

    /**
     * Uses the same empty-list-on-failure rule as the bid listener.
     */
    private static IGetLibraryModule.OnGetLibraryDataListener library(AtomicReference<ArrayList<PublishGoodLibraryData>> into) {
        return new IGetLibraryModule.OnGetLibraryDataListener() {
            @Override
            public void onSuccess(ArrayList<PublishGoodLibraryData> list) {
                into.set(list);
            }

            @Override
            public void onFailed(String msg) {
                into.set(new ArrayList<>());
            }
        };
    }
}
