/*
 * Shows the frame of a video at the slider position, read by one MediaMetadataRetriever that lives
 * as long as the activity. Each slider change replaces the frame field. tv_ok writes that same
 * bitmap as a JPEG and returns its path, and onDestroy releases the retriever.
 */
package io.dcloud.uniplugin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.velmenex.android.R;
import com.velmenex.android.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import io.dcloud.uniplugin.utils.FileUtils;

/**
 * Chooses the cover of a video ("VIDEO": its path, or "videoPath,coverPath"): the slider moves
 * through the video, the frame shown is the cover; "确定" saves it and hands its path back under
 * "VIDEO_PAGE".
 */
public class VideoPageActivity extends BaseActivity {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private ImageView iv_page;
    /**
     * Last frame shown, or null if reading it failed; this bitmap is what gets saved.
     */
    private Bitmap frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_activity_video_page);
        iv_page = findViewById(R.id.iv_page);
        SeekBar sb_time = findViewById(R.id.sb_time);
        String video = getIntent().getStringExtra("VIDEO");
        long duration = 0;
        try {
            // Only the part before the first comma is used. A missing extra or an unreadable file
            // is caught here, leaving duration 0 and the slider unable to move.
            retriever.setDataSource(video.split(",")[0]);
            duration = FileUtils.getVideoDur(video.split(",")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb_time.setMax((int) Math.max(duration, 0));
        sb_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showFrame(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Shows the opening frame before the slider is touched, so tv_ok has something to save.
        showFrame(0);
    }

    private void showFrame(long millis) {
        try {
            // Slider values are milliseconds and getFrameAtTime takes microseconds, so 2500
            // becomes 2500000. CLOSEST_SYNC returns the nearest key frame, which can sit a little
            // off that time.
            frame = retriever.getFrameAtTime(millis * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            frame = null;
        }
        iv_page.setImageBitmap(frame);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_ok) {
            if (frame == null) {
                ToastUtils.showToast("无法读取视频画面");
                return;
            }
            // The timestamped name gives each save a new file.
            File out = new File(FileUtils.getVideoBmpPath(), "page_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, os);
                setResult(RESULT_OK, new Intent().putExtra("VIDEO_PAGE", out.getAbsolutePath()));
                finish();
            } catch (Exception e) {
                // Any write failure keeps the page open without setting a result.
                ToastUtils.showToast("封面保存失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
