/*
 * Lists the member's videos through BaseQuickAdapter's load-more, with loadVideos as the single
 * loader: page 1 replaces the rows and later pages append. An item tap opens VideoLookActivity,
 * and the tv_edit child opens SendVideoActivity with the same item. An EventBus string equal to
 * Const.EVENT_FLAG_FLUSH_VIDEO_LIST reloads from page 1, which is why the activity registers in
 * onCreate and unregisters in onDestroy.
 */
package io.dcloud.uniplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

import io.dcloud.uniplugin.bean.VideoListResult;
import io.dcloud.uniplugin.utils.Const;
import io.dcloud.uniplugin.utils.HttpUtils;
import io.dcloud.uniplugin.utils.ImgUtils;
import io.dcloud.uniplugin.utils.Tools;

/**
 * The member's videos (opened from the Mine tab): a page at a time, newest first, each with its
 * cover, title, length and review state. A video plays on a tap; "编辑" changes its title, labels
 * and cover; "拍摄视频" records a new one. The list reloads when a video was published or changed.
 */
public class VideoManageActivity extends BaseActivity {
    private static final int PAGE_SIZE = 10;
    /**
     * Indexed by the item's state; a value outside 0 to 2 shows an empty text.
     */
    private static final String[] STATES = {"审核中", "已展示", "未通过"};
    private BaseQuickAdapter<VideoListResult.ItemsDTO, BaseViewHolder> adapter;
    private TextView tv_empty;
    /**
     * Last page that loaded. It is set only on success, so a failed load-more asks for the same
     * page again next time.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_activity_video_manage);
        EventBus.getDefault().register(this);
        remeasureBar(this);
        tv_empty = findViewById(R.id.tv_empty);
        RecyclerView rl_video = findViewById(R.id.rl_video);
        rl_video.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<VideoListResult.ItemsDTO, BaseViewHolder>(R.layout.v_item_video, null) {
            @Override
            protected void convert(BaseViewHolder helper, VideoListResult.ItemsDTO item) {
                helper.setText(R.id.tv_name, item.getName());
                // Duration arrives as seconds in a string, with null or empty counting as 0; "75"
                // becomes 75000 ms for the formatter.
                long seconds = TextUtils.isEmpty(item.getVideoDuration()) ? 0 : Long.parseLong(item.getVideoDuration());
                helper.setText(R.id.tv_duration, Tools.getDurationString(seconds * 1000L));
                helper.setText(R.id.tv_state, item.getState() >= 0 && item.getState() < STATES.length ? STATES[item.getState()] : "");
                ImgUtils.loader(item.getCoverUrl(), (ImageView) helper.getView(R.id.iv_cover));
                // Routes tv_edit to the child-click listener, which opens the editor instead of
                // the player.
                helper.addOnClickListener(R.id.tv_edit);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> startActivity(new Intent(this, VideoLookActivity.class)
                .putExtra("VIDEO_LIST", adapter.getItem(position))));
        adapter.setOnItemChildClickListener((a, view, position) -> startActivity(new Intent(this, SendVideoActivity.class)
                .putExtra("VIDEO_LIST", adapter.getItem(position))));
        adapter.setOnLoadMoreListener(() -> loadVideos(page + 1), rl_video);
        rl_video.setAdapter(adapter);
        // Both success and fail of this first load close the dialog.
        showProgressDialog();
        loadVideos(1);
    }

    private void loadVideos(int pageIndex) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        HttpUtils.loadUrlNew(Const.URL_VIDEO_LIST, params, new HttpUtils.CallBack2() {
            @Override
            public void success(String body) throws Exception {
                dismissProgressDialog();
                VideoListResult result = JSON.parseObject(body, VideoListResult.class);
                page = pageIndex;
                // Page 1 replaces the rows, so an event-driven reload drops stale entries.
                if (pageIndex == 1) {
                    adapter.setNewData(result.getItems());
                } else if (result.getItems() != null) {
                    adapter.addData(result.getItems());
                }
                // Paging ends on a missing or short page, or once the list holds total rows. With
                // total 23, pages 1 and 2 add 10 each and stay open, and page 3 brings 3 and ends.
                // With total 20, page 2 ends it without an empty third request.
                if (result.getItems() == null || result.getItems().size() < PAGE_SIZE
                        || adapter.getData().size() >= result.getTotal()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                // Rechecked after every success, so a reload that empties the list shows the empty
                // text.
                tv_empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void fail() {
                dismissProgressDialog();
                adapter.loadMoreFail();
            }
        });
    }

    @Subscribe
    public void event(String flag) {
        if (TextUtils.equals(Const.EVENT_FLAG_FLUSH_VIDEO_LIST, flag)) {
            // With EventBus's default mode the subscriber runs on the posting thread, so the
            // reload is moved to the main thread, where the adapter is touched.
            runOnUiThread(() -> loadVideos(1));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_record) {
            startActivity(new Intent(this, VideoCameraActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
