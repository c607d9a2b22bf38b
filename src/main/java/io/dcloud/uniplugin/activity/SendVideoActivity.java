/*
 * Runs the screen for publishing a new video or editing an existing one: it collects a title and
 * up to two tags, then drives a chain of asynchronous steps. For a new local video the chain is
 * title check, optional compression, FFmpeg slicing into HLS, token fetch and cover upload, upload
 * of every HLS file to Qiniu storage one at a time, and a final submit request. An edit uploads a
 * new cover only if one is set, then sends an edit request. Each step starts the next from its
 * callback, and upload results reach the final request through fields. One progress popup spans
 * the whole chain, and each stage fills its own percentage band.
 */
package io.dcloud.uniplugin.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.coder.ffmpeg.call.CommonCallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;
import com.coder.ffmpeg.utils.FFmpegUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.dcloud.uniplugin.adapter.MyRlLabelAdapter;
import io.dcloud.uniplugin.bean.LabelResult;
import io.dcloud.uniplugin.bean.QiNiuTokenResult;
import io.dcloud.uniplugin.bean.VideoListResult;
import io.dcloud.uniplugin.callback.LimitInputFilter;
import io.dcloud.uniplugin.callback.LimitInputTextWatcher;
import io.dcloud.uniplugin.popup.BasePopup;
import io.dcloud.uniplugin.popup.PopupEditLabel;
import io.dcloud.uniplugin.popup.PopupProgress;
import io.dcloud.uniplugin.utils.Const;
import io.dcloud.uniplugin.utils.DialogUtils;
import io.dcloud.uniplugin.utils.FileUtils;
import io.dcloud.uniplugin.utils.HttpUtils;
import io.dcloud.uniplugin.utils.ImgUtils;
import io.dcloud.uniplugin.utils.LuBanUtils;
import io.dcloud.uniplugin.utils.MmrUtils;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;
import com.velmenex.android.utils.ToastUtils;
import io.dcloud.uniplugin.utils.Tools;
import io.dcloud.uniplugin.utils.VideoBox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import com.velmenex.android.R;

public class SendVideoActivity extends BaseActivity {

    private RoundedImageView iv_bmp;
    private EditText et_title;
    private RecyclerView rl_label;
    private MyRlLabelAdapter labelAdapter;
    private TextView tv_add_label;
    /**
     * Raw "VIDEO" extra: the video path and the cover path joined by a comma; empty when an
     * existing item is being edited.
     */
    private String video;
    private File videoFile;
    /**
     * Cover image file, taken from the extra or from a picker result; in edit mode a non-null
     * value makes submit re-upload the cover first.
     */
    private File videoPage;
    /**
     * Index of the next HLS file to upload; it is reset to 0 in submitVideo and advanced only
     * after a successful upload.
     */
    private int qiNiuNum;
    /**
     * Storage key of the uploaded playlist, sent as videoUrl by submitVideoMsg.
     */
    private String vM3u8Url;
    /**
     * Storage key of the uploaded cover, sent as coverUrl by submitVideoMsg.
     */
    private String vPageUrl;
    private String cpTitle;//视频标题
    /**
     * Read from the IS_COMPRESS extra, default false; it decides whether video2Hls compresses
     * before slicing.
     */
    private boolean isCompress;
    private String mVideoDuration;//视频时长 秒
    /**
     * A non-null value means edit mode; many branches below switch on this field.
     */
    private VideoListResult.ItemsDTO videoDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init creates the views and the adapter before initClick attaches
        // listeners and initData fills the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_activity_send_video);
        init();
        initClick();
        initData();
        initLabel();
    }

    private void initClick() {
        // Restricts typed title characters to the class given to LimitInputFilter.
        et_title.setFilters(new InputFilter[]{new LimitInputFilter("[\\ 》《\\>\\_\\<~!@#$%\\^\\&*！￥……，。、？；：‘“”’|【】\\{\\},./:;''\\+=\\-（）()0-9a-zA-Z一-龥]+")});
        // Caps the title at 30 characters; with the 6-character minimum checked in onClick, this
        // gives the 6–30 range.
        et_title.addTextChangedListener(new LimitInputTextWatcher(et_title, null, 30, "不能超过30个字"));
        labelAdapter.setOnItemClickListener((adapter, view, position) -> {
            labelAdapter.setSelect(position);
            // Dims the add-tag button once two tags are selected, which matches the limit of two
            // checked before the add popup opens.
            tv_add_label.setAlpha(labelAdapter.getSelectIds().size() < 2 ? 1f : 0.4f);
        });
        // Clicking the empty view retries loading the tags.
        labelAdapter.setOnEmptyClickListener(v -> initLabel());
        labelAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A child view click asks for confirmation, and only a confirmed dialog deletes the
            // tag.
            DialogUtils.showDialog(this, "", "要删除此标签吗？", "删除", "取消", true, 0, new DialogUtils.CallBack() {
                @Override
                public void onClickListener(boolean isSubmit) {
                    if (isSubmit) {
                        delLabel(position);
                    }
                }
            });
        });
    }

    private void delLabel(int position) {
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        // Sends the server id of the tag at the clicked position; on success the whole list is
        // reloaded rather than edited locally.
        params.put("id", labelAdapter.getData().get(position).getId());
        HttpUtils.loadUrlNew(Const.URL_VIDEO_LABEL_DEL, params, new HttpUtils.CallBack2() {
            @Override
            public void success(String body) throws Exception {
                dismissProgressDialog();
                initLabel();
            }

            @Override
            public void fail() {
                dismissProgressDialog();
            }
        });
    }

    private void initData() {
        try {
            // There are two launch modes: "VIDEO" for a local file to publish, or "VIDEO_LIST" for
            // an existing item to edit.
            video = getIntent().getStringExtra("VIDEO");
            videoDto = (VideoListResult.ItemsDTO) getIntent().getSerializableExtra("VIDEO_LIST");
            if (!TextUtils.isEmpty(video)) {
                // Element 0 is the video path and element 1 is the cover path, e.g.
                // "/x/a.mp4,/x/a.jpg"; a value without a comma throws and is only logged by the
                // catch below.
                videoFile = new File(video.split(",")[0]);
                videoPage = new File(video.split(",")[1]);
                iv_bmp.setImageBitmap(BitmapFactory.decodeFile(videoPage.getAbsolutePath()));

                // Converts milliseconds to whole seconds by integer division, e.g. 65400 becomes
                // "65".
                mVideoDuration = String.valueOf(FileUtils.getVideoDur(video.split(",")[0])/1000L);
                // Runs only for local videos, asking the server whether this file was already
                // uploaded.
                checkVideo();//检测视频是否上传过
            } else if (videoDto != null) {
                ImgUtils.loader(videoDto.getCoverUrl(), iv_bmp);
                // Edit mode pre-fills the existing title and puts the cursor at its end.
                et_title.setText(videoDto.getName());
                et_title.setSelection(videoDto.getName().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLabel() {
        HashMap<String, Object> params = new HashMap<>();
        HttpUtils.loadUrlNew(Const.URL_VIDEO_LABEL, params, new HttpUtils.CallBack2() {
            @Override
            public void success(String body) throws Exception {
                // Replaces the adapter data on each load; in edit mode the item's tags are applied
                // again so they show as selected after every reload.
                LabelResult result = JSON.parseObject(body, LabelResult.class);
                List<LabelResult.ListDTO> list = result.getList();
                labelAdapter.setNewData(list, "标签获取异常");
                if (videoDto != null) {
                    labelAdapter.setSelectData(videoDto.getTags());
                    tv_add_label.setAlpha(labelAdapter.getSelectIds().size() < 2 ? 1f : 0.4f);
                }
            }

            @Override
            public void fail() {
                // The empty view shown here retries through the listener set in initClick.
                labelAdapter.showEmptyView("标签获取异常，请点击重试");
            }
        });
    }

    private void init() {
        // Stored here because video2Hls reads it much later, after the title check.
        isCompress = getIntent().getBooleanExtra("IS_COMPRESS", false);
        remeasureBar(this);
        tv_add_label = findViewById(R.id.tv_add_label);
        iv_bmp = findViewById(R.id.iv_bmp);
        et_title = findViewById(R.id.et_title);
        rl_label = findViewById(R.id.rl_label);
        // Shows the tags in a three-column grid.
        rl_label.setLayoutManager(new GridLayoutManager(this, 3));
        labelAdapter = new MyRlLabelAdapter();
        labelAdapter.bindToRecyclerView(rl_label);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id.
        if (v.getId() == R.id.iv_back) {
            ifFinish();
        } else if (v.getId() == R.id.tv_submit) {
            cpTitle = et_title.getText().toString();
            // Checks run in order (non-empty title, at least 6 characters, at least one tag); the
            // first failure shows a toast and stops the submit.
            if (TextUtils.isEmpty(cpTitle)) {
                ToastUtils.showToast("请填写视频名称");
            } else if (cpTitle.length() < 6) {
                ToastUtils.showToast("请输入6-30字");
            } else if (labelAdapter.getSelectIds().isEmpty()) {
                ToastUtils.showToast("请选择视频标签");
            } else if (videoDto != null) {
                showProgressDialog();
                // Without a cover file, the edit goes straight to the metadata request.
                if (videoPage != null) {
                    submitPage();
                } else {
                    submitVideoMsg();
                }
            } else {
                // A new video must pass the server's title duplicate check before the heavy
                // processing starts.
                checkTitle();
            }
        } else if (v.getId() == R.id.tv_page) {
            if (!TextUtils.isEmpty(video)) {
                // With a local video, the cover is picked from it under request 1002; otherwise
                // VideoPickActivity is opened under 1003, and onActivityResult chains its result
                // into 1002.
                startActivityForResult(new Intent(SendVideoActivity.this, VideoPageActivity.class)
                        .putExtra("VIDEO", video), 1002);
            } else {
                startActivityForResult(new Intent(SendVideoActivity.this, VideoPickActivity.class)
                        .putExtra("selectType", 1), 1003);
            }
        } else if (v.getId() == R.id.tv_look) {
            startActivity(new Intent(SendVideoActivity.this, VideoLookActivity.class)
                    .putExtra("VIDEO", video).putExtra("VIDEO_LIST", videoDto));
        } else if (v.getId() == R.id.tv_add_label) {
            // Opens no popup when two tags are already selected.
            if (labelAdapter.getSelectIds().size() < 2) {
                PopupEditLabel.getInstance().create(this)
                        .setCallBack(new BasePopup.CallBack2() {
                            @Override
                            public void clickListener(String str) {
                                addLabel(str);
                            }
                        }).show();
            }
        }
    }

    private void checkTitle() {
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", cpTitle);
        HttpUtils.loadUrlNew(Const.URL_VIDEO_CHECK_TITLE, params, new HttpUtils.CallBack2() {
            @Override
            public void success(String body) throws Exception {
                dismissProgressDialog();
                JSONObject object = new JSONObject(body);
                // A missing isSameName is treated as false, so the chain moves on to video
                // processing.
                if (object.optBoolean("isSameName", false)) {
                    ToastUtils.showToast("视频标题重复了哦，请重新填写");
                } else {
                    video2Hls();
                }
            }

            @Override
            public void fail() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 检测视频是是否上传过
     */
    private void checkVideo() {
        // Sends the local file's metadata; if the server answers "same", the dialog's confirm
        // closes the screen.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cust_id", VideoBox.getInstance().getUserId());
        params.put("video_duration", mVideoDuration);
        params.put("video_style", Tools.getFileSuffix(videoFile));
        params.put("video_size", String.valueOf(videoFile.length()));
        params.put("file_name", videoFile.getName());
        HttpUtils.loadUrlNew(Const.URL_VIDEO_CHECK_VIDEO, params, new HttpUtils.CallBack2() {
            @Override
            public void success(String body) throws Exception {
                dismissProgressDialog();
                JSONObject object = new JSONObject(body);
                if (object.optBoolean("same", false)) {
                    DialogUtils.showDialog(SendVideoActivity.this, "", "视频重复，请换个视频吧~",
                            "确定", "", false, 1, new DialogUtils.CallBack() {
                        @Override
                        public void onClickListener(boolean isSubmit) {
                            if (isSubmit) {
                                finish();
                            }
                        }
                    });
                }

            }

            @Override
            public void fail() {
                dismissProgressDialog();
            }
        });
    }

    private void addLabel(String name) {
        showProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        List<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> label = new HashMap<>();
        label.put("name", name);
        list.add(label);
        // The request body has the shape {"addTags":[{"name":...}]}; on success the tag list is
        // reloaded so the new tag appears.
        params.put("addTags", list);
        HttpUtils.loadUrlNew(Const.URL_VIDEO_LABEL_ADD, params, new HttpUtils.CallBack2() {
            @Override
            public void success(String body) throws Exception {
                dismissProgressDialog();
                initLabel();
            }

            @Override
            public void fail() {
                dismissProgressDialog();
            }
        });
    }

    private void ifFinish() {
        // The screen closes only when the callback receives false.
        DialogUtils.showDialog(this, "", "是否退出本次发布？", "继续发布", "退出", true, 0, new DialogUtils.CallBack() {
            @Override
            public void onClickListener(boolean isSubmit) {
                if (!isSubmit) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the progress popup is shown, so the processing and upload chain
        // cannot be left by the back key.
        if (!PopupProgress.getInstance().isShow()) {
            ifFinish();
        }
    }

    /****************************************************************视频上传**********************************************************/

    private void video2Hls() {
        // The popup is shown on the calling thread, and the work is handed to
        // RunOnThreadSwitchUtils.onRun.
        PopupProgress.getInstance().create(this).setMsg("处理视频中...").show();
        RunOnThreadSwitchUtils.getInstance().onRun(() -> {
            if (isCompress) {
                // Names the compressed output with the current time in milliseconds.
                String outVideo = FileUtils.getVideoPath() + "/" + System.currentTimeMillis() + ".mp4";
                LuBanUtils.rotationVideo(FileUtils.renameFile(videoFile.getAbsolutePath()), outVideo, 0,true, new CommonCallBack() {
                    @Override
                    public void onComplete() {
                        // When compression finishes, its output file, not the original, is the
                        // input to slicing.
                        video2Hls(outVideo);
                    }

                    @Override
                    public void onProgress(int progress, long pts) {
                        // Compression fills the 0–30 band, e.g. progress 50 gives 15.
                        PopupProgress.getInstance().setProgress(progress * 3 / 10);
                    }

                    @Override
                    public void onError(int type, String error) {
                        dismissProgress("视频压缩失败");
                    }
                });
            } else {
                // Without compression, the renamed original is sliced directly.
                video2Hls(FileUtils.renameFile(videoFile.getAbsolutePath()));
            }
        });
    }

    private void video2Hls(String inputPath) {
        // Clears the HLS folder first, because submitVideo uploads every file it finds in that
        // folder.
        FileUtils.clearVideoHlsCache();
        String outPath = FileUtils.getVideoHlsPath() + "/" + System.currentTimeMillis() + ".m3u8";
        CommonCallBack callBack = new CommonCallBack() {
            @Override
            public void onComplete() {
                // When slicing finishes, the chain continues with the token fetch and cover
                // upload.
                submitPage();
            }

            @Override
            public void onProgress(int progress, long pts) {
                // Slicing fills the 30–40 band, e.g. progress 70 gives 30 + 7 = 37.
                PopupProgress.getInstance().setProgress((30 + progress / 10));
            }

            @Override
            public void onError(int type, String error) {
                dismissProgress("视频切片失败");
            }
        };
        // The HEVC check chooses which command builder produces the HLS command.
        if (MmrUtils.getInstance().isVideoHEVC(inputPath)) {
            FFmpegCommand.runCmd(FFmpegUtils.videoHevc2HLS(inputPath, outPath, 6), callBack);
        } else {
            FFmpegCommand.runCmd(FFmpegUtils.video2HLS(inputPath, outPath, 6), callBack);
        }
    }

    private void dismissProgress(String msg) {
        // Posts to the UI thread because it is called from FFmpeg, upload and HTTP callbacks; it
        // closes both the dialog and the popup.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                PopupProgress.getInstance().dismiss();
                // A null or empty message closes the dialogs without a toast.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Receives the same token that was used for the cover upload.
     */
    private void submitVideo(String token) {
        PopupProgress.getInstance().setMsg("上传视频中...");
        RunOnThreadSwitchUtils.getInstance().onRun(new Runnable() {
            @Override
            public void run() {
                try {
                    qiNiuNum = 0;
                    File hlsDir = new File(FileUtils.getVideoHlsPath());
                    // listFiles returns null for a missing folder; both null and an empty array
                    // end the chain with a message.
                    File[] hls = hlsDir.listFiles();
                    if (hls != null && hls.length > 0) {
                        submitHls(hls, token);
                    } else {
                        dismissProgress("视频文件不存在");
                    }
                } catch (Exception e) {
                    dismissProgress("七牛云上传失败");
                    e.printStackTrace();
                }
            }
        });
    }

    private void submitHls(File[] hls, String token) {
        // Uploads hls[qiNiuNum]; the next upload starts from this one's completion, so files go
        // one at a time in array order.
        File file = hls[qiNiuNum];
        // The key is the user id, the current day as yyyy-MM-dd and the file name, joined by
        // slashes.
        String fileName = VideoBox.getInstance().getUserId() + "/" + Tools.formatTime(System.currentTimeMillis(), "yyyy-MM-dd") + "/" + file.getName();
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(file, fileName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // Only the playlist's key is kept; segment keys are not stored.
                    if (key.endsWith("m3u8")) {
                        vM3u8Url = key;
                    }
                    qiNiuNum++;
                    // After the last file succeeds, the metadata request is sent.
                    if (qiNiuNum < hls.length) {
                        submitHls(hls, token);
                    } else {
                        submitVideoMsg();
                    }
                } else {
                    // Any failed upload stops the chain, and no further files are sent.
                    dismissProgress("七牛云上传失败");
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Segment uploads share the 50–90 band; with 4 files, index 1 at half done gives
                // 50 + 40*1/4 + (40/4)*0.5 = 65.
                PopupProgress.getInstance().setProgress((int) ((50 + 40 * qiNiuNum / hls.length) + (40 / hls.length) * percent));
            }
        }, null));
    }

    private void submitVideoMsg() {
        PopupProgress.getInstance().setMsg("发布视频中...");
        HashMap<String, Object> params = new HashMap<>();
        // Edit mode sends only the item id; a new video sends the playlist key and the local
        // file's metadata.
        if (videoDto != null) {
            params.put("id", String.valueOf(videoDto.getId()));
        } else {
            params.put("videoUrl", vM3u8Url);
            params.put("videoDuration", mVideoDuration);
            params.put("videoStyle", Tools.getFileSuffix(videoFile));
            params.put("videoSize", String.valueOf(videoFile.length()));
            params.put("fileName", videoFile.getName());
        }
        params.put("name", cpTitle);
        params.put("coverUrl", vPageUrl);
        params.put("tagIds", labelAdapter.getSelectIds());
        // The endpoint depends on the mode: the edit URL for an existing item, the submit URL for
        // a new one.
        HttpUtils.loadUrlNew(videoDto != null ? Const.URL_VIDEO_EDIT : Const.URL_VIDEO_SUBMIT, params, new HttpUtils.CallBack2() {
            @Override
            public void success(String body) throws Exception {
                // The list-refresh event is posted in both modes.
                EventBus.getDefault().post(Const.EVENT_FLAG_FLUSH_VIDEO_LIST);
                if (videoDto != null) {
                    dismissProgressDialog();
                    ToastUtils.showToast("修改成功");
                    finish();
                } else {
                    PopupProgress.getInstance().setMsg("发布成功");
                    PopupProgress.getInstance().setProgress(100);
                    // A new video shows 100% and the success message for 2 seconds before the
                    // popup closes and the screen finishes.
                    RunOnThreadSwitchUtils.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress(null);
                            finish();
                        }
                    }, 2000L);
                }
            }

            @Override
            public void fail() {
                dismissProgress(null);
            }
        });
    }

    private void submitPage() {
        PopupProgress.getInstance().setMsg("上传视频封面中...");
        HashMap<String, Object> params = new HashMap<>();
        // Gets the upload token first; the cover upload, and for a new video the segment uploads
        // too, all use it.
        HttpUtils.loadUrlNew(Const.URL_VIDEO_TOKEN, params, new HttpUtils.CallBack2() {
            @Override
            public void success(String body) throws Exception {
                QiNiuTokenResult result = JSON.parseObject(body, QiNiuTokenResult.class);
                RunOnThreadSwitchUtils.getInstance().onRun(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same key layout as the segments: user id, day, then the file
                        // name.
                        String fileName = VideoBox.getInstance().getUserId() + "/" + Tools.formatTime(System.currentTimeMillis(), "yyyy-MM-dd") + "/" + videoPage.getName();
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(videoPage, fileName, result.getToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    vPageUrl = key;
                                    // After the cover, an edit goes to the metadata request, while
                                    // a new video goes on to upload its HLS files.
                                    if (videoDto != null) {
                                        submitVideoMsg();
                                    } else {
                                        submitVideo(result.getToken());
                                    }
                                } else {
                                    dismissProgress("七牛云上传失败");
                                }
                            }
                        }, new UploadOptions(null, null, false, new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // The cover upload fills the 40–50 band, e.g. 0.5 gives 45.
                                PopupProgress.getInstance().setProgress((int) (40 + 10 * percent));
                            }
                        }, null));
                    }
                });
            }

            @Override
            public void fail() {
                dismissProgress(null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 1002) {
                    if (data == null) {
                        return;
                    }
                    String page = data.getStringExtra("VIDEO_PAGE");
                    if (page != null) {
                        videoPage = new File(page);
                        if (!TextUtils.isEmpty(video)) {
                            // Keeps the VIDEO string in step with the new cover, so later launches
                            // of the cover and preview screens get the new path; this happens only
                            // when a local video exists.
                            video = videoFile.getAbsolutePath() + "," + videoPage.getAbsolutePath();
                        }
                        iv_bmp.setImageBitmap(BitmapFactory.decodeFile(videoPage.getAbsolutePath()));
                    }
                } else if (requestCode == 1003) {
                    if (data == null) {
                        return;
                    }
                    // This local variable hides the field, so the field keeps its value; the
                    // returned path is passed on to cover picking, whose 1002 result then sets the
                    // cover.
                    String video = data.getStringExtra("VIDEO_PAGE");
                    if (video != null) {
                        startActivityForResult(new Intent(this, VideoPageActivity.class)
                                .putExtra("VIDEO", video), 1002);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
