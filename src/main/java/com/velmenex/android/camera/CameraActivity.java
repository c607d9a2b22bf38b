/*
 * Either captures a photo with a camera preview or, when started with a "PATH" extra, opens that
 * existing image. It then lets the user crop the image square with uCrop and returns the cropped
 * PNG's absolute path under RESULT_PATH with RESULT_OK. Two panels swap visibility: the capture
 * panel with the preview, and the result panel with the crop view. In capture mode, reset or
 * cancel from the result panel deletes the photo and restarts the preview; otherwise cancel
 * finishes without a result. The crop view's inner image view is fetched again each time it is
 * reset.
 */
package com.velmenex.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.BaseMeActivity;
import com.velmenex.android.utils.FileUtils;
import com.velmenex.android.utils.UriUtils;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;

public class CameraActivity extends BaseMeActivity {
    public static final String RESULT_PATH = "RESULT_PATH";
    public static final int REQUEST_CODE = 128;
    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    private SurfaceView surfaceView;
    private CameraPreviewManager mCameraManager;
    private CustomLayout ll_tm_back;
    private View v_touming;
    private String filePath;
    private LinearLayout ll_paizhao, ll_result;
    private TextView tv_title;
    /**
     * Null means capture mode; this decides what cancel does and whether a camera manager is ever
     * created.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarAlpha(0f).init();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera2);
        path = getIntent().getStringExtra("PATH");
        init();
        initClick();
        if (path == null) {
            initCamera();
        } else {
            // In PATH mode there is no camera to go back to, so the retake button is hidden.
            findViewById(R.id.tv_reset).setVisibility(View.INVISIBLE);
            filePath = path;
            try {
                // The source is the given file, and the output is a new time-stamped PNG in the
                // external cache, which cropAndSaveImage later writes to.
                mGestureCropImageView.setImageUri(
                        UriUtils.getUri(this, new File(path)),
                        Uri.fromFile(new File(getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".png")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            showResult();
        }
    }

    private void initCamera() {
        mCameraManager = new CameraPreviewManager()
                .setContext(this)
                .setCameraFacing(0)
                .start(surfaceView);
    }

    private void initClick() {

    }

    private void init() {
        remeasureBar(this);
        mUCropView = findViewById(R.id.crop_image);
        // Must run before any use of mGestureCropImageView, because that field is only assigned
        // inside resetCropView.
        resetCropView();
        surfaceView = findViewById(R.id.sur);
        ll_tm_back = findViewById(R.id.ll_tm_back);
        v_touming = findViewById(R.id.v_touming);
        tv_title = findViewById(R.id.tv_title);
        ll_paizhao = findViewById(R.id.ll_paizhao);
        ll_result = findViewById(R.id.ll_result);

        // 让取景区域高度等于宽度
        v_touming.post(() -> {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v_touming.getLayoutParams();
            layoutParams.height = v_touming.getMeasuredWidth();
            v_touming.setLayoutParams(layoutParams);
            ll_tm_back.resetBackgroundHoleArea();
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change:
                mCameraManager.exchangeCamera();
                break;
            case R.id.iv_take:
                mCameraManager.takePicture(
                        getExternalCacheDir() + File.separator,
                        new CameraPreviewManager.CallBack() {
                            @Override
                            public void takePhoto(String path) {
                                try {
                                    // Stored so that a later reset can delete this captured file.
                                    filePath = path;
                                    mGestureCropImageView.setImageUri(
                                            UriUtils.getUri(CameraActivity.this, new File(path)),
                                            Uri.fromFile(new File(getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".png")));
                                    showResult();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case R.id.iv_back:
            case R.id.tv_cancel:
                // A retake happens only in capture mode while the result is showing; in every
                // other case the activity closes.
                if (ll_result.getVisibility() == View.VISIBLE && path == null) {
                    resetCamera();
                } else {
                    finish();
                }
                break;
            case R.id.tv_ok:
                showProgressDialog();
                // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
                mGestureCropImageView.cropAndSaveImage(
                        Bitmap.CompressFormat.PNG,
                        90,
                        new BitmapCropCallback() {
                            @Override
                            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                                dismissProgressDialog();
                                CameraActivity.this.setResult(
                                        Activity.RESULT_OK,
                                        new Intent().putExtra(RESULT_PATH, new File(resultUri.getPath()).getAbsolutePath()));
                                CameraActivity.this.finish();
                            }

                            @Override
                            public void onCropFailure(Throwable t) {
                                // On failure only the progress dialog closes, so the user stays on
                                // the crop screen and can try again.
                                dismissProgressDialog();
                            }
                        });
                break;
            case R.id.tv_reset:
                resetCamera();
                break;
            case R.id.iv_rotate:
                postRotate(90);
                break;
        }
    }

    private void postRotate(int i) {
        mGestureCropImageView.postRotate(i);
        // After rotating, the image is fitted again so that it still covers the whole crop area.
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    private void resetCamera() {
        resetCropView();
        // The captured file is removed before the preview restarts, so only the latest capture
        // stays in the cache.
        FileUtils.deleteFile(filePath);
        hideResult();
        mCameraManager.startPreview();
    }

    private void resetCropView() {
        // resetCropImageView puts a new image view in place, so the reference and its settings are
        // fetched and applied again below.
        mUCropView.resetCropImageView();
        //设置默认参数
        mGestureCropImageView = mUCropView.getCropImageView();
        // An aspect ratio of 1 gives a square crop, matching the square viewfinder.
        mGestureCropImageView.setTargetAspectRatio(1);
        mGestureCropImageView.setRotateEnabled(false);
        mOverlayView = mUCropView.getOverlayView();
        mOverlayView.setShowCropGrid(false);
    }

    private void showResult() {
        ll_paizhao.setVisibility(View.GONE);
        mUCropView.setVisibility(View.VISIBLE);
        ll_result.setVisibility(View.VISIBLE);
        tv_title.setText("");
    }

    private void hideResult() {
        ll_result.setVisibility(View.GONE);
        mUCropView.setVisibility(View.GONE);
        ll_paizhao.setVisibility(View.VISIBLE);
        // The title is shown only on the capture panel and cleared on the result panel.
        tv_title.setText("拍照");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // mCameraManager stays null in PATH mode, and the catch also covers that case.
            mCameraManager.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
