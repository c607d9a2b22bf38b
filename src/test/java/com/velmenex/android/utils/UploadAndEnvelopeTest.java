/*
 * Exercises the HTTP helpers as a driver started through GoodsSupport. The upload goes through
 * UploadPic and is then fetched back over plain HTTP from the server base URL. The old envelope is
 * tested through BiddingImpl listener callbacks, and the new one through HttpUtils.loadUrlNew with
 * CallBack2. Each call is asynchronous, so results go into AtomicReferences that driver.runUntil
 * polls.
 */
package com.velmenex.android.utils;

import com.velmenex.android.AppDriver;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.aboutgood.GoodsSupport;
import com.velmenex.android.biz.BiddingImpl;
import com.velmenex.android.biz.IBiddingModule;
import com.velmenex.android.httpfactory.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP helpers' two reply envelopes (the old ret/data/msg and the new status/data/detail) and the picture
 * upload (the FastDFS client, storing on the server replacement), as a signed-in driver.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadAndEnvelopeTest {
    private AppDriver driver;
    private BaseActivity main;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        UploadPic.uploadPic = null;     // the app's one uploader connects once; an earlier test's server is gone
        driver = new AppDriver();
        // The returned screen serves as the context the BiddingImpl calls below need.
        main = GoodsSupport.startAsDriver(driver);
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void uploadedPictureIsStoredAndServedUnderItsFileId() throws Exception {
        byte[] picture = "not really a jpeg".getBytes(StandardCharsets.UTF_8);
        AtomicReference<String> id = new AtomicReference<>();
        // The upload is repeated on every poll until it returns a non-null id or five seconds
        // pass.
        assertTrue("the upload goes through once the tracker is reached", driver.runUntil(Duration.ofSeconds(5), () -> {
            id.set(UploadPic.instance().upload("/sdcard/photo.1.jpg", picture));
            return id.get() != null;
        }));
        // The local name contains two dots, yet the id still ends in .jpg.
        assertTrue(id.get(), id.get().matches("/group1/M00/00/00/\\w+\\.jpg"));

        // Server base URL plus the file id.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(ServerSetting.PROPERTY) + id.get()).openConnection();
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[1024];
            // Reads in 1 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(b)) != -1; ) {
                got.write(b, 0, n);
            }
        }
        // The served bytes must equal the uploaded ones exactly.
        assertArrayEquals(picture, got.toByteArray());
    }

    @Test
    public void oldEnvelopeErrorsReachTheCallerWithTheServersMessage() throws Exception {
        AtomicReference<String> failed = new AtomicReference<>();
        new BiddingImpl(main).carSourceBid("9999", "30", new IBiddingModule.OnGetMaxBidListener() {
            @Override
            public void Success(String msg) {
                // The "success " prefix makes an unexpected success fail the equality check below
                // with a readable value.
                failed.set("success " + msg);
            }

            @Override
            public void Failed(String msg) {
                failed.set(msg);
            }
        });
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> failed.get() != null));
        assertEquals("ret 3 carries its msg", "竞价信息不存在", failed.get());

        AtomicReference<String> notLoggedIn = new AtomicReference<>();
        // A second call of the same kind, this time expecting the not-logged-in failure text.
        new BiddingImpl(main).getCarSourceBidData("0", "1", new IBiddingModule.OnGetBidDataListener() {
            @Override
            public void Success(ArrayList<com.velmenex.android.bean.Bidding> biddings) {
                notLoggedIn.set("success");
            }

            @Override
            public void Failed(String msg) {
                notLoggedIn.set(msg);
            }
        });
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> notLoggedIn.get() != null));
        assertEquals("您尚未登录账号，请登录后再查看", notLoggedIn.get());
    }

    @Test
    public void newEnvelopeFailureToastsTheDetailAndCallsFail() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("huoId", "987654");
        // huoId 987654 is expected to fail with a non-success status.
        HttpUtils.loadUrlNew("https://webapi.freight.example/203/api/HuoDetails/GetAppHuoDetail", params, new HttpUtils.CallBack2() {
            @Override
            public void success(String json) {
                result.set("success");
            }

            @Override
            public void fail() {
                result.set("fail");
            }
        });
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> result.get() != null));
        assertEquals("fail", result.get());
        // The toast is polled for separately, since it may show after the fail callback.
        assertTrue(driver.runUntil(Duration.ofSeconds(1), () -> "该货源不存在或已删除".equals(ShadowToast.getTextOfLatestToast())));

        // Cleared so that the next wait sees only the second reply.
        result.set(null);
        // The same map is reused and only huoId is replaced.
        params.put("huoId", "5001");
        HttpUtils.loadUrlNew("https://webapi.freight.example/203/api/HuoDetails/GetAppHuoDetail", params, new HttpUtils.CallBack2() {
            @Override
            public void success(String json) {
                result.set(json);
            }

            @Override
            public void fail() {
                result.set("fail");
            }
        });
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> result.get() != null));
        // The second reply must carry a goodsId field in the JSON handed to success.
        assertTrue("status 1000 hands on data: " + result.get(), result.get().contains("\"goodsId\""));
    }
}
