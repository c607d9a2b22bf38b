/*
 * Full-screen camera screen that hands one image path back to its caller. The path comes either
 * from a photo taken here or from one picked in the gallery. The camera starts in onResume only
 * after camera permission is granted, and stops in onPause. The CameraView callback configures the
 * camera once it opens. A shot's JPEG bytes are written on a lazily created background thread, and
 * the file path is returned under the "path" extra with RESULT_OK before the screen finishes. A
 * gallery pick leaves through onActivityResult with the same extra, so the caller reads one key in
 * either case.
 */
package com.velmenex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.velmenex.android.utils.UriUtils;
import com.velmenex.android.R;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends AppCompatActivity {

    /**
     * The camera preview in which the preview image is displayed.
     */
    private CameraView mCameraView;

    /**
     * Created on the first shot by getBackgroundHandler and quit in onDestroy; null means no
     * background thread has been started yet.
     */
    private Handler mBackgroundHandler;

    /**
     * Request code for the gallery pick; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int REQUEST_PICTURE = 6;

    private static final String TAG = "CameraActivity";

    /**
     * Flash states cycled by the switch button; index 0 is off, and the icon choice in the click
     * handler relies on that.
     */
    private static final int[] FLASH_OPTIONS = {
            CameraView.FLASH_OFF,
            CameraView.FLASH_TORCH,
    };


    /**
     * Index into FLASH_OPTIONS, not a CameraView flash constant; it starts at 0, which is off.
     */
    private int mCurrentFlash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mCameraView = (CameraView) findViewById(R.id.camera);
        mCameraView.addCallback(mCallback);

        // Sets an 800x600 ratio before the camera opens; onCameraOpened later replaces it with
        // 1920x1080.
        initSize();

        findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCameraView != null) {
                    mCameraView.takePicture();
                }
            }
        });

        findViewById(R.id.switch_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCameraView != null) {
                    // Wraps around the two options, 0 -> 1 -> 0, so each tap toggles between off
                    // and torch.
                    mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;
                    ((ImageView) v).setImageResource(mCurrentFlash == 0 ? R.drawable.ic_light : R.drawable.ic_light_open);
                    mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after storage permission is granted; a refusal does
                // nothing here.
                PermissionUtils.getInstance().permissionCall(CameraActivity.this, PermissionUtils.Storage,
                        PermissionUtils.StorageMsg2, new PermissionUtils.PermissionCallBack() {
                            @Override
                            public void permissionChange(boolean isAccept) {
                                if (isAccept) {
                                    selectPhoto();
                                }
                            }
                        });
            }
        });
    }

    private void selectPhoto() {
        String sdState = Environment.getExternalStorageState();
        // The pick is offered only while external storage is mounted; otherwise a toast is shown
        // and no picker starts.
        if (sdState != null && sdState.equals(Environment.MEDIA_MOUNTED)) {
            Intent intentPick = new Intent(Intent.ACTION_PICK);
            intentPick.setType("image/*");
            intentPick.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intentPick, REQUEST_PICTURE);
        } else {
            ToastUtils.showToast("没有SD卡信息");
        }
    }

    private CameraView.Callback mCallback = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            // Runs each time the camera opens, so these settings are reapplied after every restart
            // from onResume.
            mCameraView.setAspectRatio(AspectRatio.of(1920, 1080));
            //获取高清晰度的avallableSizes
            mCameraView.setPictureSize(1920, 1080);
            mCameraView.setAutoFocus(true);
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d(TAG, "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            Log.d(TAG, "onPictureTaken " + data.length);
            // The file write is moved off the callback; the Runnable captures data, so the bytes
            // stay reachable until they are written.
            getBackgroundHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The file name is fixed, so each shot overwrites the previous picture.jpg. If
                    // the write fails, the failure is logged and the screen stays open with no result.
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picture.jpg");
                    OutputStream os = null;
                    try {
                        os = new FileOutputStream(file);
                        os.write(data);
                        os.close();
                    } catch (IOException e) {
                        Log.w(TAG, "Cannot write to " + file, e);
                        return;
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                // Ignore
                            }
                        }
                    }
                    // Reached only when the write succeeded, because the catch block returns
                    // first.
                    Intent intent = new Intent();
                    intent.putExtra("path", file.getAbsolutePath());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            });
        }

    };

    private void initSize() {
        mCameraView.setAspectRatio(AspectRatio.of(800, 600));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is requested on every resume, and the camera starts only inside the granted
        // callback; a denial leaves the preview stopped, while onPause still calls stop.
        PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Camera,
                PermissionUtils.CameraMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            mCameraView.start();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or cancelled picks, fall through and leave the screen
        // open.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            } else {
                Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri
                // A null intent, an unresolved path or a missing file each returns silently and
                // keeps the camera screen open.
                String imagePath = UriUtils.getImagePath(this, selectedImage); // 获取照片路径
                if (imagePath == null) {
                    return;
                }
                File tempFile = new File(imagePath);
                if (!tempFile.exists()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("path", imagePath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        mCameraView.stop();
        super.onPause();
    }

    private Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            // One HandlerThread serves all shots, so several quick captures are written one after
            // another in the order they were posted.
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            mBackgroundHandler = new Handler(thread.getLooper());
        }
        return mBackgroundHandler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBackgroundHandler != null) {
            // quitSafely, available from API 18, lets messages that are already due run before the
            // loop ends, so a pending write can still finish; older versions use quit, which drops
            // the queue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler.getLooper().quitSafely();
            }else {
                mBackgroundHandler.getLooper().quit();
            }
            mBackgroundHandler = null;
        }
    }
}
