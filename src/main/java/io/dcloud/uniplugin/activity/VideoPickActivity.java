/*
 * Has no layout of its own: onCreate opens the system picker for videos. onActivityResult copies
 * the chosen file on a worker thread and then finishes.
 */
package io.dcloud.uniplugin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.dcloud.uniplugin.utils.FileUtils;

/**
 * Picks a video from the phone (selectType 1: one video) through the system picker and hands its
 * copy in the video folder back under "VIDEO_PAGE".
 */
public class VideoPickActivity extends BaseActivity {
    private static final int PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pick, PICK_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or an empty answer finishes at once with no result set, so the caller sees
        // RESULT_CANCELED.
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Copying a whole video can be slow, so it runs off the main thread, and the result
            // and finish return to the UI thread.
            new Thread(() -> {
                String path = copy(data.getData());
                runOnUiThread(() -> {
                    // A failed copy sets no result, which the caller again sees as a cancel.
                    if (path != null) {
                        setResult(RESULT_OK, new Intent().putExtra("VIDEO_PAGE", path));
                    }
                    finish();
                });
            }).start();
            return;
        }
        finish();
    }

    private String copy(Uri uri) {
        File out = new File(FileUtils.getVideoPath(), "pick_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies 8 KB at a time until read returns -1. Any exception, including a null stream,
            // makes copy return null.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
