/*
 * Builds the WeChat entry screen directly with Robolectric, with no server reset. It first feeds
 * it an empty WXMediaMessage and expects no toast, then a message whose media object is a
 * WXAppExtendObject and expects its extInfo text as the toast.
 */
package com.velmenex.android.wxapi;

import com.velmenex.android.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The screen WeChat opens with a message: an app extension object's text is shown, other messages are not. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void extensionMessageIsShownOthersAreNot() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // A message with no media object at all.
        entry.onShowMessageFromWXReq(new WXMediaMessage());
        // No toast may have been shown yet in this test.
        assertNull(ShadowToast.getTextOfLatestToast());

        WXMediaMessage msg = new WXMediaMessage();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "wtchezhu://goods?huoId=5001";
        msg.mediaObject = ext;
        entry.onShowMessageFromWXReq(msg);

        // The extInfo string is toasted unchanged.
        assertEquals("wtchezhu://goods?huoId=5001", ShadowToast.getTextOfLatestToast());
    }
}
