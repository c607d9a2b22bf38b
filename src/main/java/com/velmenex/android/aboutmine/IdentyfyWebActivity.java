/*
 * Loads the URL passed in the "linkUrl" extra into an SDK WebView, showing load progress and the
 * page title, and asks for confirmation before leaving. When the page opens a file chooser,
 * MyWebClient stores the chooser callback in mUploadMessage or mUploadCallbackAboveL and calls
 * requestCamera. That leads to takePhone and the camera activity, and onActivityResult then
 * answers the stored callback and clears it. If camera permission is denied or storage is
 * unavailable, answerChooserEmpty answers it with an empty URI instead. Page requests for camera
 * or microphone go through PermissionUtils.pageMedia and a dialog, and the page can call back
 * through injectedObject.
 */
package com.velmenex.android.aboutmine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velmenex.android.R;
import com.velmenex.android.utils.DialogUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.UriUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IdentyfyWebActivity extends BaseMeFontActivity {

    /**
     * Suffix for the captured photo's file name; takePhone puts a 17-digit millisecond timestamp
     * directly in front of it, with no separator.
     */
    private String phonePath = "take_phone.png";
    /**
     * URI given to the camera as EXTRA_OUTPUT; onActivityResult falls back to it when the result
     * intent carries no data URI.
     */
    private Uri mCapturedImageURI;
    /**
     * Request code used by takePhone's camera intent; onActivityResult ignores results with any
     * other code.
     */
    private static final int FILECHOOSER_RESULTCODE = 102;
    /**
     * Set by the openFileChooser overloads and nulled once answered, so the same callback is never
     * answered twice.
     */
    private ValueCallback<Uri> mUploadMessage;//表单的数据信息
    /**
     * Set by onShowFileChooser; when both callbacks are pending, onActivityResult answers only
     * this one.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ImageButton imgBack;
    private String file_path;
    private WebView webView;
    private ProgressBar progressBar;
    private TextView tvTitle;
    /**
     * Kept after loading because onPermissionRequest passes it to PermissionUtils.pageMedia.
     */
    private String linkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // setWebView, which uses webView and the views the chrome client updates.
        setContentView(R.layout.activity_identify_web);
        initView();
        setWebView();
        // Clicking ll_kf passes a fixed number string to PhoneUtils.callPhone.
        findViewById(R.id.ll_kf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.callPhone(IdentyfyWebActivity.this, "4000000000");
            }
        });
    }


    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar_web_view);
        webView = (WebView) findViewById(R.id.web_tx);
        tvTitle = (TextView) findViewById(R.id.tv_web_title);
        imgBack = (ImageButton) findViewById(R.id.image_web_back);
        // The on-screen back button uses the same confirmation as the system back key.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishDialog();
            }
        });
    }

    /**
     * The activity finishes only when the dialog callback reports isCancel as false; the other
     * choice leaves the page open.
     */
    private void showFinishDialog() {
        DialogUtils.showDialog(IdentyfyWebActivity.this, "",
                "退出将会导致此次认证中断，再次认证需要重新开始", "继续认证", "确定退出", true,
                new DialogUtils.CallBack() {
                    @Override
                    public void onClickListener(boolean isCancel) {
                        if (!isCancel) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        showFinishDialog();
    }

    /**
     * 设置WebView属性
     */
    private void setWebView() {
        WebSettings settings = webView.getSettings();
        // No DOM storage and no cache, so each visit loads the page fresh; JavaScript must stay on
        // for injectedObject to be usable.
        settings.setDomStorageEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        // Remote debugging of page content is turned on only on KitKat or later and only when the
        // app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT > 10) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // The page reaches MyJavascriptInterface as the JavaScript object injectedObject.
        webView.addJavascriptInterface(new MyJavascriptInterface(this), "injectedObject");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时中止加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning true after loading the URL here keeps every navigation inside this
                // WebView instead of handing it to another app.
                webView.loadUrl(s); //在当前的webview中跳转到新的url
                return true;
            }
        });
        webView.setWebChromeClient(new MyWebClient());
        linkUrl = getIntent().getStringExtra("linkUrl");
        //链接
        webView.loadUrl(linkUrl);
    }


    /**
     * Both chooser entry points come here: if permission is granted the camera opens, and if it is
     * denied the pending chooser is answered empty so it does not stay open.
     */
    public void requestCamera() {
        PermissionUtils.getInstance().permissionCall(this,
                PermissionUtils.Camera, PermissionUtils.CameraMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            takePhone();
                        } else {
                            answerChooserEmpty();
                        }
                    }
                });
    }


    public void takePhone() {
        // Builds a unique path in the external cache dir, converts it with UriUtils.getUri, and
        // starts the camera for a result; without mounted storage it shows a toast and answers the
        // chooser empty.
        int android = Build.VERSION.SDK_INT;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus != null && sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Millisecond precision gives each capture its own name, for example a 17-digit stamp
            // followed by "take_phone.png".
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
            String filename = timeStampFormat.format(new Date());
            file_path = getExternalCacheDir() + File.separator + filename + phonePath;
            File out = new File(file_path);
            Uri uri = UriUtils.getUri(this, out);
            // Stored in a field because onActivityResult runs later and needs this URI.
            mCapturedImageURI = uri;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            startActivityForResult(intent, FILECHOOSER_RESULTCODE);

        } else {
            ToastUtils.showToast("没有SD卡信息");
            answerChooserEmpty();
        }

    }

    /** Answers the page's pending file chooser with no file, so it can ask again. */
    private void answerChooserEmpty() {
        // Each pending callback gets Uri.EMPTY, wrapped in a one-element array for the array form,
        // and is then nulled.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{Uri.EMPTY});
            mUploadCallbackAboveL = null;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(Uri.EMPTY);
            mUploadMessage = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result = null;
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadCallbackAboveL) {
                if (null == mUploadMessage) {
                    // No chooser is waiting, for example when answerChooserEmpty already answered
                    // it, so the result is dropped.
                    return;
                }
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // With EXTRA_OUTPUT set, camera apps commonly return no data URI, so the
                        // prepared output URI is used.
                        if (intent == null || intent.getData() == null)
                            result = mCapturedImageURI;
                        else
                            result = intent.getData();//图库
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("activity :" + e);
                }
                if (result == null) {
                    // The callback is always given a value, never null, so the page's chooser is
                    // completed.
                    result = Uri.EMPTY;
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        if (intent == null || intent.getData() == null)
                            result = mCapturedImageURI;
                        else
                            result = intent.getData();
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("activity :" + e);
                }
                if (result == null) {
                    result = Uri.EMPTY;
                }

                // The array-form callback expects Uri[], so the single result is wrapped.
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                mUploadCallbackAboveL = null;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the base class tears down the activity.
        if (webView != null)
            webView.destroy();
        webView = null;
        super.onDestroy();
    }


    /**
     * Chrome client that drives the progress bar and title, answers page permission requests, and
     * sends every file-chooser request to the camera.
     */
    private class MyWebClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // At 100 the bar is hidden; any lower value shows it again and sets it, so a new
            // navigation at 30 makes it visible at 30.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }

            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles longer than 10 characters get 18sp and shorter ones 20sp, so a 12-character
            // title is shown at 18sp.
            if (title.length() > 10) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            tvTitle.setText(title);
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // pageMedia decides which requested media this page may get; if it returns none, the
            // request is denied without asking the user.
            final String[] media = PermissionUtils.pageMedia(linkUrl, request);
            if (media.length == 0) {
                request.deny();
                return;
            }
            IdentyfyWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog cannot be dismissed, so the user must pick allow or deny; allow
                    // grants only the array returned by pageMedia.
                    new AlertDialog.Builder(IdentyfyWebActivity.this)
                            .setMessage("页面请求使用摄像头或麦克风")
                            .setPositiveButton("允许", (d, w) -> {
                                try {
                                    // If grant throws, the error is only printed and the request
                                    // is not denied.
                                    request.grant(media);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            })
                            .setNegativeButton("拒绝", (d, w) -> request.deny())
                            .setCancelable(false)
                            .show();
                }
            });
        }


        //调起相机
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // acceptType is not read: every chooser request is served by the camera. If
            // requestCamera throws, a toast is shown and mUploadMessage stays pending.
            mUploadMessage = uploadMsg;
            try {
                requestCamera();
            } catch (Exception e) {
                ToastUtils.showToast("Exception:" + e);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // Overloads without an accept type or with a capture hint all forward to the
            // two-argument form; capture is ignored.
            openFileChooser(uploadMsg, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        //调起相机
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // fileChooserParams is not read. Returning true tells the WebView that
            // filePathCallback will be answered later, here by onActivityResult or
            // answerChooserEmpty.
            mUploadCallbackAboveL = filePathCallback;
            try {
                requestCamera();
            } catch (Exception e) {
                ToastUtils.showToast("Exception:" + e);
            }
            return true;
        }

        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            onConsoleMessage(cm.message(), cm.lineNumber(), cm.sourceId());
            return true;
        }
    }


    public class MyJavascriptInterface {
        private Activity context;

        public MyJavascriptInterface(Activity context) {
            this.context = context;
        }

        @JavascriptInterface
        public void setPersonVerifyData(String jsonStr) {

        }

        @JavascriptInterface
        public void startFunction() {
            context.finish();
        }


        /**
         * 检查相机权限，未授予时发起申请
         *
         * @return 是否已有相机权限
         */
        @JavascriptInterface
        public boolean isOpenCamera() {
            if (AndPermission.hasPermissions(context, PermissionUtils.Camera)) {
                return true;
            } else {
                // The permission request is made with a null callback, so the page gets false now
                // and learns of a later grant only by calling again.
                PermissionUtils.getInstance().permissionCall(IdentyfyWebActivity.this,
                        PermissionUtils.Camera, PermissionUtils.CameraMsg, null);
                return false;
            }
        }


    }

    @Override
    public int initContentID() {
        return R.layout.activity_identify_web;
    }


}
