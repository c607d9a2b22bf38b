/*
 * Shows a web page in an embedded bridge web view, with a title bar and a progress bar driven by
 * the page's load events. onCreate reads the target URL from the launching intent, binds the
 * views, configures the view and its bridge handlers, and then loads the URL. That order matters
 * because setWebView needs both linkUrl and the bound views. When a page asks for a photo through
 * the "openCamera" handler, its callback is kept in funUpDataImg, the captured image is compressed
 * off the UI thread, and mHandler hands the compressed paths back to the page as a JSON array.
 */
package com.velmenex.android.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutmine.BaseMeFontActivity;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.UriUtils;

import io.dcloud.uniplugin.utils.LuBanUtils;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WebActivity extends BaseMeFontActivity {

    private ProgressBar progressBar;
    private BridgeWebView webView;
    private TextView tvTitle;
    private ImageButton imgBack;
    /**
     * Delay in milliseconds before each page's timer fires, so 10000 is 10 seconds after
     * onPageStarted.
     */
    private long timeout = 10000;
    private String linkUrl;
    /**
     * Created with no looper argument while the activity is built, so it posts to the main thread;
     * the timer tasks use it.
     */
    private Handler handler = new Handler();
    private Timer timer;
    private Intent intent;
    /**
     * Message code that mHandler reads as "compression finished, obj holds the result paths".
     */
    private final int COMPRESS_IMAGE_FINISH = 4;
    /**
     * Request code that ties the camera launch in takePhone to its result in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 7;
    /**
     * Full path the camera writes to; takePhone sets it and onActivityResult reads it back, so
     * only the latest capture is tracked.
     */
    private String file_path = "";
    /**
     * Suffix after the 17-digit timestamp, giving names such as "<17 digits>take_phone.png".
     */
    private String phonePath = "take_phone.png";
    /**
     * Callback of the latest "openCamera" request; a second request before the first is answered
     * replaces it.
     */
    private CallBackFunction funUpDataImg;
    /** Hosts of the app's own pages that this screen opens; only their pages may use the "agent" object. */
    private static final String[] OWN_PAGES = {"https://m.freight.example/", "https://m.logistics.example/",
            "https://m.logistics-portal.example/", "https://m.freight-app.example/", "https://m.cargoapp.example/"};
    /** The page the view shows, kept on the UI thread for the "agent" calls, which come on another thread. */
    private volatile String shownUrl;

    /**
     * Runs on the main thread, so compression results sent from another thread reach upLoadImg on
     * the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COMPRESS_IMAGE_FINISH) {
                // The cast expects obj to be an ArrayList of path strings; any other list type
                // fails here with ClassCastException.
                ArrayList<String> arrayList = (ArrayList<String>) msg.obj;
                upLoadImg(arrayList);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        getData();
        initView();
        setWebView();
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        imgBack.setOnClickListener(this);
    }

    /**
     * 接收参数
     */
    private void getData() {
        if (getIntent() != null) {
            intent = getIntent();
            // Serializes the whole intent, extras included, into an "intent:" string; a push
            // launch is recognised when "pushKind" appears anywhere in it.
            String appInfo = getIntent().toUri(Intent.URI_INTENT_SCHEME);
            if (appInfo != null && appInfo.contains("pushKind")) {
                linkUrl =appInfo.substring(appInfo.indexOf("activityLink=")+13,appInfo.indexOf("#Intent"));
            } else if (intent.getSerializableExtra("linkUrl") != null) {
                // String.valueOf gives the string form of whatever serializable value was passed.
                // If neither source supplies a link, linkUrl stays null.
                linkUrl = String.valueOf(intent.getSerializableExtra("linkUrl"));
            }
        }
    }


    /**
     * 设置内嵌浏览器
     */
    private void setWebView() {
        WebSettings settings = webView.getSettings();

        // 允许加载javascript
        settings.setJavaScriptEnabled(true);

        // 关闭安全浏览检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0
            webView.getSettings().setSafeBrowsingEnabled(false);
        }

        settings.setUserAgentString(MyApplication.getUserAgent());
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        settings.setDisplayZoomControls(false);

        // 支持双指缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // 自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadWithOverviewMode(true);

        // 开启缓存功能
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // 开启chrome://inspect连接调试JS代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


        // From API 11 this removes the "searchBoxJavaBridge_" object that older platform WebViews
        // inject, so pages see only the interfaces added here.
        if (Build.VERSION.SDK_INT > 10) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Exposes this activity to page scripts. On API 17 and later only the @JavascriptInterface
        // methods can be called, and each of them checks isOwnPage first.
        webView.addJavascriptInterface(this, "agent");

        // 注册回调方法 用于Js需要使用本地方法时调用
        webView.registerHandler("openCamera", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                funUpDataImg = function;
                LogUtils.LogEInfo("zhefu_web_take","picture");
                PermissionUtils.getInstance().permissionCall(WebActivity.this, PermissionUtils.Camera, PermissionUtils.CameraMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            takePhone();
                        }
                    }
                });
            }
        });
        // Closes the screen whatever data the page sends.
        webView.registerHandler("closeIndex", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title shorter than 10 characters is shown at 20sp, and a longer or empty one
                // at 18sp. For example, "Orders" (6 characters) is shown at 20sp.
                if (!TextUtils.isEmpty(title) && title.length() < 10) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                } else {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }

                tvTitle.setText(title);
            }
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The dialog names the requesting origin and either grants every resource asked
                // for or denies them all. It cannot be dismissed, so the page always gets an
                // answer.
                if (Build.VERSION.SDK_INT >= 21) {
                    new AlertDialog.Builder(WebActivity.this)
                            .setMessage(request.getOrigin() + " 请求使用摄像头或麦克风")
                            .setPositiveButton("允许", (d, w) -> request.grant(request.getResources()))
                            .setNegativeButton("拒绝", (d, w) -> request.deny())
                            .setCancelable(false)
                            .show();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int i) {
                super.onProgressChanged(view, i);
                //进度条设置为100% 使用完后隐藏进度条
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                }else{
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(i);
                }
                super.onProgressChanged(view, i);
            }
        });
        // The inner class below, not the platform WebViewClient, which its name shadows here.
        webView.setWebViewClient(new WebViewClient(webView));

        // Downloads are handed to an outside browser instead of being handled in the view.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //用浏览器下载
                downloadByBrowser(url);
            }
        });

        // The "&" assumes the URL already has a query, so "…/AppPages/authentication?id=1" becomes
        // "…?id=1&userAgent=android".
        if (linkUrl.contains("AppPages/authentication")) {
            linkUrl += "&userAgent=android";
        }

        // Set before loading so that "agent" calls have a page to check even before onPageStarted
        // runs.
        shownUrl = linkUrl;
        webView.loadUrl(linkUrl);

    }

    /** Whether the page shown is one of the app's own (on the server that stands in for them, when one is set). */
    private boolean isOwnPage() {
        // A null shownUrl, or a URL with no host, gives a null host, and the result is then false.
        String host = shownUrl == null ? null : Uri.parse(shownUrl).getHost();
        for (String page : OWN_PAGES) {
            // Each listed page is passed through ServerSetting.redirect and its host is compared
            // without regard to case, so "M.Freight.example" matches "m.freight.example".
            if (host != null && host.equalsIgnoreCase(Uri.parse(ServerSetting.redirect(page)).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * js调用app方法
     */
    @JavascriptInterface
    public void openWindow(boolean isNeedLogin, String route, boolean isFinishSelf) {
        // Calls from pages that are not the app's own are ignored silently; errors from the route
        // are printed and not reported to the script.
        if (!isOwnPage()) {
            return;
        }
        try {
            ActivityUtils.checkRoute(this, isNeedLogin, route);
            if (isFinishSelf) {
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * js调用app方法
     */
    @JavascriptInterface
    public void jsMsgWithUserId() {
        if (!isOwnPage()) {
            return;
        }
        try {
            // Builds "userId|userName|车主". If there is no current user, the exception is caught
            // and nothing is sent to the page.
            String userInfo = WTUserManager.INSTANCE.getCurrentUser().getUserId() + "|"
                    + WTUserManager.INSTANCE.getCurrentUser().getUserName() + "|"
                    + "车主";
            // 以转义后的字符串字面量传入，避免用户名中的引号破坏脚本
            webView.post(()-> webView.loadUrl("javascript:refreshMsgWithUserId(" + JSONObject.quote(userInfo) + ")"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadByBrowser(String url) {
        // If no installed app can open the link, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    public void takePhone() {
        //判断外部存储是否可用
        String status = Environment.getExternalStorageState();
        // A capture starts only when external storage is mounted; otherwise the page's callback is
        // never answered.
        if (status != null && status.equals(Environment.MEDIA_MOUNTED)) {
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageCaptureIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // The timestamp is to the millisecond, with a fixed locale so that its digits are
            // always ASCII.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
            Date date = new Date(System.currentTimeMillis());
            String dateStr = formatter.format(date);
            file_path = getExternalCacheDir() + File.separator + dateStr + phonePath;
            File file = new File(file_path);
            Uri imageUri = UriUtils.getUri(this, file);
            // With EXTRA_OUTPUT the camera app writes the full image to this Uri, and the result
            // intent carries no bitmap.
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(imageCaptureIntent, REQUEST_CAMERA);
        } else {
            ToastUtils.showToast("没有SD卡信息");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or another request code leaves the page's callback unanswered.
        if (resultCode==RESULT_OK){
            if (requestCode == REQUEST_CAMERA) {
                File file = new File(file_path);
                // The camera can report success without having written the file; in that case the
                // method stops here.
                if (!file.exists()) {
                    return;
                } else {
                    //相机拍照时 进行压缩
                    showProgressDialog();
                    // Compression runs off the UI thread. The progress dialog shown above is
                    // dismissed in the compression callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<String> imagesList = new ArrayList<String>();
                            imagesList.add(file_path);
                            editPicture(imagesList);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Serializes the paths to a JSON array such as ["/cache/x.png"] and answers the stored
     * "openCamera" callback. It is reached through mHandler so that it runs on the UI thread.
     */
    public void upLoadImg(List<String> imagesList) {
        Gson gson = new Gson();
        String json = gson.toJson(imagesList);
        funUpDataImg.onCallBack(json);
    }

    //压缩图片
    private void editPicture(List<String> imagesList) {
        // The result goes through mHandler, so upLoadImg runs on the main thread whatever thread
        // the callback uses.
        LuBanUtils.compressImages(this, imagesList, pictureList -> {
            Message message = mHandler.obtainMessage();
            message.what = COMPRESS_IMAGE_FINISH;
            message.obj = pictureList;
            mHandler.sendMessage(message);
            dismissProgressDialog();
        });
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the view after the base teardown and drops the reference.
        webView.destroy();
        webView = null;
        linkUrl = "";
    }

    /**
     * 初始化控件
     */
    private void initView() {
        progressBar = findViewById(R.id.progressBar_web_view);
        webView = findViewById(R.id.webView);
        tvTitle = findViewById(R.id.tv_web_title);
        imgBack = findViewById(R.id.image_web_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_web_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int initContentID() {
        // The same layout that onCreate already sets.
        return R.layout.activity_web;
    }


    /**
     * Extends the bridge client so that bridge messages keep working through the super calls.
     */
    public class WebViewClient extends BridgeWebViewClient {

        public WebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (!TextUtils.isEmpty(url)) {
                // "tel:" links are dialled instead of loaded; "tel:12345" calls "12345", and
                // returning true stops the navigation.
                if (url.startsWith("tel:")) {
                    String phone = url.replace("tel:", "");
                    PhoneUtils.callPhone(WebActivity.this, phone);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * 证书校验失败时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the load, so the page is not shown.
            handler.cancel();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);

            try {
                // Only the timer of the most recent page start is cancelled.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Updated at every page start, redirects included, so the "agent" checks follow the
            // navigation.
            shownUrl = url;
            final Timer pageTimer = new Timer();
            // Each start makes a new Timer and the field keeps only the newest, so an earlier
            // timer is not cancelled by onPageFinished; it ends itself when it fires.
            timer = pageTimer;
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    pageTimer.cancel();
                    pageTimer.purge();
                }
            };
            // The task first runs after timeout ms (10 s). Its 1 ms period never repeats, because
            // the task cancels its own timer on that first run.
            pageTimer.schedule(timerTask, timeout, 1);
        }
    }

}
