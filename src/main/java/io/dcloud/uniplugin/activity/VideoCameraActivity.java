/*
 * Records a short video in one or more parts, merges them, rotates the result for landscape shots,
 * then previews it and can hand it to SendVideoActivity. onCreate builds the views, an orientation
 * listener, touch-to-focus and a background thread that posts a message every 100 ms to the
 * handler, which counts recording time in ticks. A take tap calls onStartRecording to open a new
 * part; a later tap, the five-minute limit or onPause goes through onStopRecording, which merges
 * and rotates the parts and shows the preview. isRecording, ticks and oldHeng are shared by these
 * paths, and resetCamera discards all parts and restores the capture UI.
 */
package io.dcloud.uniplugin.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.coder.ffmpeg.call.CommonCallBack;

import io.dcloud.uniplugin.callback.StopRecordBack;
import io.dcloud.uniplugin.camera.CameraController;
import io.dcloud.uniplugin.camera.CameraView;
import io.dcloud.uniplugin.camera.FocusImageView;
import io.dcloud.uniplugin.camera.MediaObject;
import io.dcloud.uniplugin.popup.PopupCamOut;
import io.dcloud.uniplugin.popup.PopupProgress;
import io.dcloud.uniplugin.utils.Const;
import io.dcloud.uniplugin.utils.DensityUtils;
import io.dcloud.uniplugin.utils.FileUtils;
import io.dcloud.uniplugin.utils.ImgUtils;
import io.dcloud.uniplugin.utils.LuBanUtils;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;
import com.velmenex.android.utils.ToastUtils;
import io.dcloud.uniplugin.utils.Tools;
import io.dcloud.uniplugin.view.CircularProgressView;

import com.velmenex.android.R;

/**
 * 录制短视频
 */
public class VideoCameraActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keeps the ticker loop in runTime alive; cleared in onDestroy so the background thread exits.
     */
    private boolean isRun;
    /**
     * Created once in init and collects every recorded part, including parts split by a camera
     * switch, until merged or removed in resetCamera.
     */
    private MediaObject mMediaObject;
    private int screenWidth;
    private int screenHeight;
    private FrameLayout ll_camera;
    private LinearLayout ll_video;
    private JzvdStd mVideo;
    /**
     * Holds "videoPath,thumbnailPath" once a merged video is ready; sent to SendVideoActivity
     * under "VIDEO".
     */
    private String videoMsg;


    private ImageView iv_record;

    private CameraView mCameraView;// 摄像头界面
    private FocusImageView mFocusIv;// 聚焦动画
    private View v_time, v_record_back;// 计时背景
    private int ticks = 0;   // 录制计时，每100毫秒加一
    private CircularProgressView progress;
    private ImageView iv_back;
    /**
     * Last landscape state from the orientation listener, sampled into isRecordingHeng when
     * recording starts.
     */
    private boolean oldHeng;
    private LinearLayout ll_time;
    private TextView tv_time2, tv_time1;
    /**
     * Chooses a 90-degree rotation for the merged video when true.
     */
    private boolean isRecordingHeng;
    private boolean isRecording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops the screen from sleeping during a recording that can last five minutes.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.v_activity_camera_video);
        init();
        initClick();
        initCamera();
        runTime();
        // 提示WiFi环境
        if (!JZUtils.isWifiConnected(this)) {
            ToastUtils.showToast("建议在wifi环境下拍摄哦");
        }
    }

    private void initClick() {
        listener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Only readings strictly between 240 and 300 count as landscape, e.g. 270 is
                // landscape while 240 and 300 are not; any other angle counts as portrait.
                boolean isHeng = (rotation > 240 && rotation < 300);
                // Updates only on a change of state, so small angle changes inside one range do
                // nothing.
                if (oldHeng == isHeng) return;
                oldHeng = isHeng;
            }
        };
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }


    /**
     * 初始化控件
     */
    private void init() {
        remeasureBar(this);
        screenWidth = DensityUtils.getDisplayWidth();
        screenHeight = DensityUtils.getDisplayHeight();
        isRun = true;


        // The guard keeps an existing object, so init never drops parts already recorded.
        if (mMediaObject == null) {
            mMediaObject = new MediaObject();
        }

        mCameraView = findViewById(R.id.record_camera_view);
        mFocusIv = findViewById(R.id.recorder_focus_iv);
        progress = findViewById(R.id.progress);
        iv_record = findViewById(R.id.iv_record);
        iv_back = findViewById(R.id.iv_back);
        v_time = findViewById(R.id.v_time);
        v_record_back = findViewById(R.id.v_record_back);
        ll_time = findViewById(R.id.ll_time);
        tv_time1 = findViewById(R.id.tv_time1);
        tv_time2 = findViewById(R.id.tv_time2);
        ll_camera = findViewById(R.id.ll_camera);
        ll_video = findViewById(R.id.ll_video);
        mVideo = findViewById(R.id.video);
    }

    private void initCamera() {
        mCameraView.mCameraController.setAutoCallBack(new CameraController.CallBack() {
            @Override
            public void isSupportFocus(boolean isSupport) {
                // The touch handler is installed only when the controller reports false for focus
                // support.
                if (!isSupport) {// 不支持聚焦才给摄像头添加触摸点击事件
                    mCameraView.setOnTouchListener((v, e) -> {
                        mCameraView.onTouch(e);
                        if (mCameraView.getCameraId()==1){// 前置摄像头不对焦
                            return false;
                        }
                        if (e.getAction() == MotionEvent.ACTION_UP) {//松手时才对焦
                            /* 当前触摸点,相对屏幕左上角的坐标值 */
                            float px = e.getRawX(), py = e.getRawY();
                            /* 转换实际相机对焦坐标 */
                            float vX = screenWidth * py / screenHeight;
                            float vY = (screenWidth - px) * screenHeight / screenWidth;
                            // Maps the raw screen touch into camera focus coordinates by swapping
                            // axes and rescaling, e.g. on a 1080x1920 screen a touch at (270, 480)
                            // becomes (1080*480/1920, 810*1920/1080) = (270, 1440).
                            Point point = new Point((int) vX, (int) vY);
                            /* 进行手动对焦 */
                            mCameraView.onFocus(point, new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {
                                    if (success) {
                                        mFocusIv.onFocusSuccess();
                                    } else {
                                        mFocusIv.onFocusFailed();
                                    }
                                }
                            });
                            /* 显示聚焦动画 */
                            mFocusIv.startFocus(new Point((int) px, (int) py));
                        }
                        // Returns true to consume the touch on the back camera; the front camera
                        // returns false above and gets no focus.
                        return true;
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_take) {// 拍摄
            if (!isRecording) {
                // Landscape is sampled once per part, so rotating the phone mid-recording does not
                // change the rotation applied at merge.
                isRecordingHeng = oldHeng;
                onStartRecording();
            } else {
                // ticks / 10 >= 5 needs ticks >= 50, which is five whole seconds by this
                // counter.
                if (ticks / 10 >= 5) {// 录制时长大于5秒可停止录制
                    onStopRecording();
                } else {
                    ToastUtils.showToast("请至少拍摄5秒");
                }
            }
        } else if (id == R.id.iv_back) {
            ifFinish();
        } else if (id == R.id.tv_next) {
            startActivity(new Intent(this, SendVideoActivity.class).putExtra("VIDEO", videoMsg));
            finish();
        } else if (id == R.id.iv_exchange) {
            mCameraView.switchCamera();
            // Beauty level 3 on camera id 1, otherwise 0.
            mCameraView.changeBeautyLevel(mCameraView.getCameraId()==1?3:0);//前置美颜
            // Switching mid-recording closes the current part and opens a new one on the new
            // camera. Both parts are merged later, and ticks keeps counting across them.
            if (isRecording){
                // onStartRecording runs only after the old part is stopped and handed to
                // mMediaObject, so the two parts never overlap.
                onStopRecording(new StopRecordBack() {
                    @Override
                    public void onStop() {
                        onStartRecording();
                    }
                });
            }
        }
    }


    /**
     * 停止录制
     */
    private void onStopRecording() {
        // The popup stays up through merge and rotation and is dismissed on success, merge failure
        // or rotation error.
        PopupProgress.getInstance().create(this).setMsg("处理视频中...").show();
        onStopRecording(() -> {
            if (mCameraView != null) {
                // Releases the camera before merging.
                mCameraView.onDestroy();
            }
            // A null result means no usable merged file; all parts are then discarded through
            // resetCamera.
            String merge = mMediaObject.mergeVideo();
            if (merge == null) {
                ToastUtils.showMainToast("录制视频失败");
                PopupProgress.getInstance().dismiss();
                resetCamera();
                return;
            }
            // 旋转视频
            String videoAddress = FileUtils.getVideoPath() + "/" + System.currentTimeMillis() + ".mp4";
            // The output name uses the current time in milliseconds; the rotation is 90 for a
            // landscape start and 0 otherwise.
            LuBanUtils.rotationVideo(merge, videoAddress, isRecordingHeng ? 90 : 0, false, new CommonCallBack() {
                @Override
                public void onComplete() {
                    // 复制到相册
                    String galleryPath = FileUtils.copyFile(videoAddress, Const.PICTURE_PATH);
                    // The thumbnail path is joined to the video path with a comma for startVideo
                    // and SendVideoActivity.
                    String bmpPathForVideo = FileUtils.getBmpPathForVideo(videoAddress);
                    // UI work is posted to the main thread since this callback may run elsewhere.
                    runOnUiThread(() -> {
                        PopupProgress.getInstance().setProgress(100);
                        ImgUtils.noticeFlushImage(galleryPath);
                        PopupProgress.getInstance().dismiss();
                        startVideo(videoAddress + "," + bmpPathForVideo);
                    });
                }

                @Override
                public void onProgress(int percent, long pts) {
                    // Rotation progress is scaled into 0–90, e.g. 50% shows 45; the last step to
                    // 100 is set in onComplete.
                    PopupProgress.getInstance().setProgress(percent * 9 / 10);
                }

                @Override
                public void onError(int type, String error) {
                    ToastUtils.showMainToast("录制视频失败");
                    runOnUiThread(() -> {
                        PopupProgress.getInstance().dismiss();
                        resetCamera();
                    });
                }
            });
        });
    }

    /**
     * 显示视频播放界面
     */
    private void startVideo(String videoAddress) {
        videoMsg = videoAddress;
        ll_camera.setVisibility(View.GONE);
        ll_video.setVisibility(View.VISIBLE);
        // Index 0 is the video file and index 1 its thumbnail, matching the string built in
        // onStopRecording.
        String[] splitVideoMsg = videoAddress.split(",");
        mVideo.setUp("file://" + splitVideoMsg[0], "");
        mVideo.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mVideo.posterImageView.setImageBitmap(BitmapFactory.decodeFile(splitVideoMsg[1]));
        mVideo.startVideo();
    }

    /**
     * 提示是否要离开拍摄页面
     */
    private void ifFinish() {
        // Stops playback before either leaving or asking whether to discard the preview.
        Jzvd.releaseAllVideos();
        if (ll_video.getVisibility() == View.VISIBLE) {
            // With a preview on screen the user is asked first; confirming discards the video and
            // returns to capture.
            PopupCamOut.getInstance().create(this).setCallBack(view -> resetCamera()).show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while recording so a part is never left open.
        if (!isRecording) {
            ifFinish();
        }
    }


    private OrientationEventListener listener;

    /**
     * 开始录制，开始进度，录制时长
     */
    private void onStartRecording() {
        isRecording = true;
        // Each part gets its own file, registered with mMediaObject before the camera writes to
        // it.
        String partPath = FileUtils.getStorageMp4();
        mMediaObject.buildMediaPart(partPath);
        mCameraView.setSavePath(partPath);
        mCameraView.startRecord();
        // ticks is not reset here, so after a camera switch the next tick overwrites this with the
        // time so far.
        tv_time1.setText("00:00/05:00");
        v_time.setVisibility(View.VISIBLE);
        iv_record.setImageResource(R.mipmap.icon_camera_pause);
        v_record_back.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.GONE);
    }


    /**
     * 停止录制
     */
    private void onStopRecording(StopRecordBack back) {
        if (isRecording) {
            // Cleared at once so the handler stops counting and a second stop does nothing.
            isRecording = false;
            // Marks a part boundary on the progress ring at the current percentage, e.g. 600 ticks
            // draws a line at 20.
            progress.setLine(ticks * 100.0f / 3000.0f);
            mCameraView.stopRecord();
            // 延时250ms否则会短一截视频
            RunOnThreadSwitchUtils.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Finalizes the part only after the delay, then runs the caller's follow-up.
                    mMediaObject.stopRecord(VideoCameraActivity.this, mMediaObject);
                    if (back != null) {
                        back.onStop();
                    }
                }
            }, 250);
            // The back button returns immediately, before the delayed part finalization completes.
            iv_back.setVisibility(View.VISIBLE);
        } else {
            // When not recording, the follow-up still runs so callers always continue.
            if (back != null) {
                back.onStop();
            }
        }
    }

    /**
     * Counts 100 ms ticks only while recording, so ticks / 10 is whole seconds. 3000 ticks (300 s,
     * the "05:00" cap) is 100%; for example, 1500 ticks give 50%.
     */
    private final Handler handler = new Handler(msg -> {
        // Posted every 100 ms by runTime; ticks grow only while isRecording, so pauses between
        // parts are not counted.
        if (msg.what == 101 && isRecording) {// 刷新录制时间
            ticks++;
            progress.setProgress(ticks * 100.0f / 3000.0f);
            tv_time1.setText(Tools.getDurationString(ticks * 100L) + "/05:00");
            // Countdown for the last ten seconds. At 2950 ticks this shows 300 - 295 = "5秒".
            if (ticks / 10 >= 290) {
                ll_time.setVisibility(View.GONE);
                tv_time2.setVisibility(View.VISIBLE);
                tv_time2.setText((300 - ticks / 10) + "秒");
            }
            if (ticks / 10 >= 300) {// 录制时间到 自动停止
                // Triggers the same merge path as a user stop at 3000 ticks; isRecording turns
                // false inside, so this fires only once per recording.
                onStopRecording();
            }
        }
        // Returning false lets the Handler continue its normal dispatch after this callback.
        return false;
    });

    private void runTime() {
        // Runs the ticker off the main thread; only sendEmptyMessage crosses back to the handler.
        RunOnThreadSwitchUtils.getInstance().onRun(() -> {
            try {
                while (isRun) {
                    SystemClock.sleep(100);
                    handler.sendEmptyMessage(101);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mCameraView != null) {
                // Restarts the camera preview when the activity returns to the foreground.
                mCameraView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRun = false;
        // 释放资源
        try {
            if (mCameraView != null) {
                mCameraView.onDestroy();
            }
            if (listener != null) {
                // Stops orientation callbacks that would otherwise continue after the activity is
                // gone.
                listener.disable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置拍摄界面并删除缓存文件
     */
    private void resetCamera() {
        // Deleting files runs in the background, so a dialog covers the gap.
        showProgressDialog();
        RunOnThreadSwitchUtils.getInstance().onSingleSwitchRun(new RunOnThreadSwitchUtils.CallBack() {
            @Override
            public RunOnThreadSwitchUtils.ThreadData runOnThread() {
                // Drops every part and cached video file, so nothing from the discarded take can
                // be merged later.
                mMediaObject.removeAllPart();
                FileUtils.clearVideoCache();
                return null;
            }

            @Override
            public void onUiThread(RunOnThreadSwitchUtils.ThreadData data) {
                dismissProgressDialog();
                if (mCameraView != null) {
                    mCameraView.onResume();
                }
                ll_camera.setVisibility(View.VISIBLE);
                ll_video.setVisibility(View.GONE);
                progress.clearLines();
                ll_time.setVisibility(View.VISIBLE);
                // Resets the counter so the next recording starts at zero and the countdown is
                // hidden again.
                ticks = 0;
                progress.setProgress(0);
                tv_time1.setText("点击拍摄视频");
                v_time.setVisibility(View.GONE);
                tv_time2.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                v_record_back.setVisibility(View.GONE);
                iv_record.setImageResource(R.mipmap.icon_camera_record);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 返回桌面执行逻辑
        if (isRecording) { // 录制时
            // Needs at least 60 ticks (six seconds) to keep the take; shorter takes are stopped
            // and then discarded through resetCamera.
            if (ticks / 10 >= 6) {// 录制时长大于5秒可停止录制
                onStopRecording();
            } else {
                onStopRecording(() -> resetCamera());
            }
        }
    }
}
