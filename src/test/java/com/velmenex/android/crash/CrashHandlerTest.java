/*
 * Checks the crash path from end to end after a normal app launch. The default uncaught-exception
 * handler must be the WTCrashHandler instance, and calling it with a two-level exception stores a
 * message and a title in the erroData shared preferences. ErrorMsgBiz then reads that entry back
 * and sends it, and the stub server's feedback table must end up with exactly one report of type
 * error. The read callback has to run before getErrorFromShare returns, while the send is awaited
 * because it finishes asynchronously.
 */
package com.velmenex.android.crash;

import android.app.Application;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.crash.bean.ErrorMsg;
import com.velmenex.android.crash.biz.ErrorMsgBiz;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app's crash handler (installed by MyApplication): an uncaught exception is written to the crash log, which
 * the error report then sends to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        driver.launch();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void uncaughtExceptionIsLoggedAndReportedToTheServer() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertSame("the app's handler is installed", WTCrashHandler.getWtInstance(), handler);

        // The handler is called directly rather than by letting an exception escape, so the test
        // thread goes on and the stored result can be inspected.
        handler.uncaughtException(Thread.currentThread(),
                new RuntimeException("boom 'here'", new IllegalStateException(" in the list")));

        Application app = RuntimeEnvironment.getApplication();
        String logged = app.getSharedPreferences("erroData", 0).getString("erroMsg", "");
        // Trace: the quotes in "boom 'here'" become spaces, giving "boom  here ". The cause's " in
        // the list" is then appended, so the log reads "boom  here  in the list", with two spaces
        // before "here" and two before "in".
        assertEquals("the message chain, quotes made spaces", "boom  here  in the list", logged);
        assertTrue(app.getSharedPreferences("erroData", 0).getString("erroTitle", "").contains("version="));

        ErrorMsgBiz biz = new ErrorMsgBiz(app);
        AtomicReference<ErrorMsg> stored = new AtomicReference<>();
        biz.getErrorFromShare(new ErrorMsgBiz.OnReadErrorFromShareListener() {
            @Override
            public void onReadErrorFromShareSuccess(ErrorMsg errorMsg) {
                stored.set(errorMsg);
            }

            @Override
            public void onReadErrorFromShareFailed() {
            }
        });
        // The read is expected to call back synchronously; if it didn't, stored would still be
        // null at this point.
        assertNotNull("the crash is read back", stored.get());
        AtomicReference<Boolean> sent = new AtomicReference<>();
        biz.sendErrorToWTServer(stored.get(), new ErrorMsgBiz.OnSendErrorMsgListener() {
            @Override
            public void onSendErrorMsgSuccess() {
                sent.set(true);
            }

            @Override
            public void onSendErrorMsgFailed() {
                sent.set(false);
            }
        });
        // sent stays null until one of the two callbacks runs, so it can be awaited, and a failure
        // is then told apart by false.
        assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> sent.get() != null));
        assertTrue(sent.get());
        List<JsonObject> reports = StubServer.store().table("feedback");
        assertEquals(1, reports.size());
        assertEquals("error", reports.get(0).get("type").getAsString());
        // The server keeps erroInfo URL-encoded, so it is decoded as UTF-8 before the logged
        // message is searched for.
        assertTrue(URLDecoder.decode(reports.get(0).get("erroInfo").getAsString(), "UTF-8").contains("boom  here  in the list"));
    }
}
