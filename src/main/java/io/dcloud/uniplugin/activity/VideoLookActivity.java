/*
 * Sets up a JzvdStd player from one of two intent extras and starts playback at once. The back
 * view finishes the page, and pausing it releases every player.
 */
package io.dcloud.uniplugin.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velmenex.android.R;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import io.dcloud.uniplugin.bean.VideoListResult;
import io.dcloud.uniplugin.utils.ImgUtils;

/**
 * Plays a video: the one just recorded ("VIDEO": "videoPath,coverPath") or a published one
 * ("VIDEO_LIST").
 */
public class VideoLookActivity extends BaseActivity {
    private JzvdStd mVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_activity_video_look);
        mVideo = findViewById(R.id.video);
        // A non-empty VIDEO takes precedence over VIDEO_LIST when both are present.
        String video = getIntent().getStringExtra("VIDEO");
        VideoListResult.ItemsDTO dto = (VideoListResult.ItemsDTO) getIntent().getSerializableExtra("VIDEO_LIST");
        mVideo.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (!TextUtils.isEmpty(video)) {
            String[] parts = video.split(",");
            mVideo.setUp("file://" + parts[0], "");
            if (parts.length > 1) {
                mVideo.posterImageView.setImageBitmap(BitmapFactory.decodeFile(parts[1]));
            }
        } else if (dto != null) {
            // A published video plays from its address with its name as title, and its cover is
            // loaded by ImgUtils.
            mVideo.setUp(dto.getVideoUrl(), dto.getName());
            ImgUtils.loader(dto.getCoverUrl(), mVideo.posterImageView);
        }
        mVideo.startVideo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees playback whenever the page leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
