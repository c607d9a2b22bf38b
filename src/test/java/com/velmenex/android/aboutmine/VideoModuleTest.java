/*
 * Each test starts logged in on the member's video list and waits until it shows the one seeded
 * video. From there the tests edit that video, publish recorded files, page through more videos
 * over a dropped connection, and pick a video from the system picker. Publishing is checked
 * through what the store records (state, playlist path, cover and size) and through the .ts pieces
 * written to the HLS folder. rows() counts only view-type-0 items, so rows of any other type do
 * not change the counts.
 */
package com.velmenex.android.aboutmine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmenex.android.AppDriver;
import com.velmenex.android.R;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.ui.UserScreens;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import io.dcloud.uniplugin.activity.SendVideoActivity;
import io.dcloud.uniplugin.activity.VideoManageActivity;
import io.dcloud.uniplugin.activity.VideoPickActivity;
import io.dcloud.uniplugin.utils.Const;
import io.dcloud.uniplugin.utils.FileUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video module as the Mine tab opens it for a member (VideoManageActivity): the member's videos from the
 * server replacement, changing one, and publishing a recorded one (cut by the FFmpeg stand-in, its files uploaded
 * through the Qiniu replacement).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoModuleTest {
    private AppDriver driver;
    /**
     * The list opened in setUp; rows() and the reload checks read its RecyclerView after other
     * screens have closed.
     */
    private VideoManageActivity list;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshServer();
        driver = new AppDriver();
        UserScreens.startLoggedIn(driver, "13800000001", "123456");
        list = UserScreens.open(driver, new Intent(), VideoManageActivity.class);
        // The list fetches asynchronously, so setUp fails here if the seeded video has not arrived
        // within 3 s.
        assertTrue("the member's video", driver.runUntil(Duration.ofSeconds(3), () -> rows() == 1));
    }

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void listShowsTheMembersVideos() throws Exception {
        // rows() counts adapter items, not laid-out children, so a short run lets the row bind
        // before its text is read.
        driver.run(Duration.ofMillis(100));
        RecyclerView rv = list.findViewById(R.id.rl_video);
        assertEquals("我的冷藏车介绍", text(rv.getChildAt(0), R.id.tv_name));
        assertEquals("00:35", text(rv.getChildAt(0), R.id.tv_duration));
        assertEquals("已展示", text(rv.getChildAt(0), R.id.tv_state));
    }

    @Test
    public void videoIsChangedAndTheListReloads() throws Exception {
        driver.run(Duration.ofMillis(100));
        ((RecyclerView) list.findViewById(R.id.rl_video)).getChildAt(0).findViewById(R.id.tv_edit).performClick();
        SendVideoActivity edit = UserScreens.opened(driver, SendVideoActivity.class);
        RecyclerView labels = edit.findViewById(R.id.rl_label);
        // The three tags load after the screen opens, and the adapter must be filled before a tag
        // can be tapped.
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> labels.getAdapter().getItemCount() == 3));
        assertEquals("我的冷藏车介绍", ((EditText) edit.findViewById(R.id.et_title)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_title)).setText("冷藏车城际配送介绍");
        driver.run(Duration.ofMillis(100));
        // The second tag (position 1) is tapped. With the first tag already on the video, the
        // stored tagIds become [1,2].
        labels.getChildAt(1).performClick();
        edit.findViewById(R.id.tv_submit).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(3), edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = StubServer.store().find("videos", "id", 1);
        assertEquals("冷藏车城际配送介绍", stored.get("name").getAsString());
        assertEquals("[1,2]", stored.get("tagIds").toString());
        // backTo returns to the list, which must refetch so that the new title replaces the old
        // one in its first row.
        driver.backTo(list);
        assertTrue("the list reloads", driver.runUntil(Duration.ofSeconds(2), () -> "冷藏车城际配送介绍".equals(
                text(((RecyclerView) list.findViewById(R.id.rl_video)).getChildAt(0), R.id.tv_name))));
    }

    @Test
    public void recordedVideoIsUploadedAndPublished() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // Both files go into the app's external cache. The VIDEO extra joins the video path and
        // the cover path with a comma.
        File video = write(new File(dir, "rec.mp4"), "a recorded video");
        File cover = write(new File(dir, "rec.jpg"), "its first frame");
        SendVideoActivity send = UserScreens.open(driver,
                new Intent().putExtra("VIDEO", video.getAbsolutePath() + "," + cover.getAbsolutePath()), SendVideoActivity.class);
        RecyclerView labels = send.findViewById(R.id.rl_label);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> labels.getAdapter().getItemCount() == 3));
        ((EditText) send.findViewById(R.id.et_title)).setText("短途");
        send.findViewById(R.id.tv_submit).performClick();
        // A two-character title is outside the 6-30 range, so submitting stops at this toast.
        assertEquals("请输入6-30字", ShadowToast.getTextOfLatestToast());

        ((EditText) send.findViewById(R.id.et_title)).setText("郑州到洛阳冷链专线");
        driver.run(Duration.ofMillis(100));
        labels.getChildAt(0).performClick();
        send.findViewById(R.id.tv_submit).performClick();

        // Cutting and uploading take longer than the other steps, so 8 s of driver time are
        // allowed.
        assertTrue(driver.runUntil(Duration.ofSeconds(8), send::isFinishing));
        JsonObject published = StubServer.store().find("videos", "name", "郑州到洛阳冷链专线");
        // A new video is stored with state 0. Its playlist key is checked only by its prefix and
        // its .m3u8 ending.
        assertEquals("waits for review", 0, published.get("state").getAsInt());
        String playlist = published.get("videoUrl").getAsString();
        assertTrue(playlist, playlist.startsWith("1001/") && playlist.endsWith(".m3u8"));
        assertTrue("the cover was uploaded", StubServer.store().find("videos", "name", "郑州到洛阳冷链专线")
                .get("coverUrl").getAsString().endsWith("rec.jpg"));
        driver.backTo(list);
        // After the return the list must show two content rows: the seeded video and the new one.
        assertTrue("the list reloads", driver.runUntil(Duration.ofSeconds(2), () -> rows() == 2));
    }

    @Test
    public void pageThatFailedIsAskedAgainWhenItsRowIsTapped() throws Exception {
        // Eleven copies of the seeded video, with ids 100 to 110, bring the total to twelve. That
        // is more than the first page of ten, so a second page has to be requested.
        JsonObject mine = StubServer.store().find("videos", "id", 1);
        for (int i = 0; i < 11; i++) {
            JsonObject more = mine.deepCopy();
            more.addProperty("id", 100 + i);
            StubServer.store().table("videos").add(more);
        }
        // Posting the flush flag on EventBus makes the list reload from the store with the added
        // rows.
        EventBus.getDefault().post(Const.EVENT_FLAG_FLUSH_VIDEO_LIST);
        assertTrue("the first page", driver.runUntil(Duration.ofSeconds(3), () -> rows() == 10));
        // The server address is read from this system property. Pointing it at port 1 on localhost
        // makes the next page fail, and the finally block restores it so the retry and later tests
        // reach the store again.
        String server = System.getProperty(ServerSetting.PROPERTY);
        RecyclerView rv = list.findViewById(R.id.rl_video);
        try {
            System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");           // the network drops
            // Position 10 lies past the ten content rows, so scrolling there shows the next row
            // and sets off the request for page two.
            rv.scrollToPosition(10);
            assertTrue(driver.runUntil(Duration.ofSeconds(3), () -> "网络出错啦".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty(ServerSetting.PROPERTY, server);
        }
        driver.run(Duration.ofMillis(100));
        // After the failure, tapping the row at position 10 asks for the page again, now against
        // the restored server, and all twelve rows arrive.
        rv.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertTrue("the second page", driver.runUntil(Duration.ofSeconds(3), () -> rows() == 12));
    }

    @Test
    public void videoRecordedIntoTheVideoFolderIsPublishedWhole() throws Exception {
        // Files named after a timestamp in the app's video folders, as a recording would leave
        // them.
        File video = write(new File(FileUtils.getVideoPath(), "1700000000000.mp4"), "a recorded video");
        File cover = write(new File(FileUtils.getVideoBmpPath(), "1700000000000.jpg"), "its first frame");
        SendVideoActivity send = UserScreens.open(driver,
                new Intent().putExtra("VIDEO", video.getAbsolutePath() + "," + cover.getAbsolutePath()), SendVideoActivity.class);
        RecyclerView labels = send.findViewById(R.id.rl_label);
        assertTrue(driver.runUntil(Duration.ofSeconds(2), () -> labels.getAdapter().getItemCount() == 3));
        ((EditText) send.findViewById(R.id.et_title)).setText("郑州到洛阳冷链专线");
        driver.run(Duration.ofMillis(100));
        labels.getChildAt(0).performClick();
        send.findViewById(R.id.tv_submit).performClick();

        assertTrue(driver.runUntil(Duration.ofSeconds(8), send::isFinishing));
        JsonObject published = StubServer.store().find("videos", "name", "郑州到洛阳冷链专线");
        // 16 is the byte length of "a recorded video" in UTF-8, so the size sent is the file's
        // own.
        assertEquals("16", published.get("videoSize").getAsString());
        // Exactly one .ts piece, holding the file's whole content, shows the recording was
        // published whole and not cut.
        File[] pieces = new File(FileUtils.getVideoHlsPath()).listFiles((d, n) -> n.endsWith(".ts"));
        assertEquals(1, pieces.length);
        assertEquals("a recorded video", new String(Files.readAllBytes(pieces[0].toPath()), "UTF-8"));
    }

    @Test
    public void pickedVideoIsCopiedOffTheMainThread() throws Exception {
        Uri picked = Uri.parse("content://media/external/video/media/7");
        // A one-element array, because the anonymous stream class can only capture effectively
        // final locals but still needs to set the flag.
        boolean[] readOnMain = {false};
        // Robolectric's content resolver returns this stream for the uri. Each read records
        // whether it ran on the main looper.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("a picked video".getBytes("UTF-8")) {
                    @Override
                    public synchronized int read(byte[] b, int off, int len) {
                        readOnMain[0] |= Looper.myLooper() == Looper.getMainLooper();
                        return super.read(b, off, len);
                    }
                });
        // selectType 1 starts a picker outside the app. The driver records such intents, and the
        // last one is answered with the picked uri.
        VideoPickActivity pick = UserScreens.open(driver, new Intent().putExtra("selectType", 1), VideoPickActivity.class);
        driver.run(Duration.ofMillis(100));
        Intent picker = driver.startedElsewhere().get(driver.startedElsewhere().size() - 1);
        shadowOf(pick).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(driver.runUntil(Duration.ofSeconds(3), pick::isFinishing));
        assertFalse("read on the main thread", readOnMain[0]);
        // The result carries the copy's path in VIDEO_PAGE, and the copy's content must equal the
        // picked stream.
        String copy = shadowOf(pick).getResultIntent().getStringExtra("VIDEO_PAGE");
        assertEquals("a picked video", new String(Files.readAllBytes(new File(copy).toPath()), "UTF-8"));
    }

    /**
     * Counts adapter items of view type 0, the video rows, and skips every other type. The adapter
     * must already be set, or this throws NullPointerException.
     */
    private int rows() {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.rl_video)).getAdapter();
        int n = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            n += adapter.getItemViewType(i) == 0 ? 1 : 0;
        }
        return n;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Creates or overwrites f with the UTF-8 bytes of content and returns f, so the call can be
     * nested where the file is needed.
     */
    private static File write(File f, String content) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }
}
