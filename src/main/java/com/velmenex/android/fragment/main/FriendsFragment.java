/*
 * Hosts a bridged web page for a community feed and answers the page's bridge calls with native
 * features: picking or shooting photos, sending the device location, sharing a post, and opening
 * detail screens. Photo requests flow from the "openCamera" handler through the picker dialog to
 * either the camera intent or the TakePhoto multi-picker; both paths compress the files and return
 * their paths through the stored page callback. Sharing works the same way: "shareClick" stores
 * the post JSON and a callback, the share dialog calls showShare, and MySharedListener reports the
 * outcome back. The view must be inflated and userId read before initView, which builds the page
 * URL.
 */
package com.velmenex.android.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.mob.MobSDK;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.ShareBean;
import com.velmenex.android.bean.ShareImgBean;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.httpfactory.ServerSetting;
import com.velmenex.android.kayouquan.DiscussActivity;
import com.velmenex.android.kayouquan.FriendDetailActivity;
import com.velmenex.android.kayouquan.ImgViewAcivity;
import com.velmenex.android.sharesdk.onekeyshare.OnekeyShare;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.StatusBarUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.UriUtils;
import com.velmenex.android.view.PicturePickerDialog;
import com.velmenex.android.view.ShareDialog;

import io.dcloud.uniplugin.utils.FileUtils;
import io.dcloud.uniplugin.utils.LuBanUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the TakePhoto result and permission listeners so that gallery picks arrive in
 * takeSuccess and permission checks pass through invoke.
 */
public class FriendsFragment extends BaseFragment implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Request code for the system camera intent started in takePhone; onActivityResult handles
     * only this code itself.
     */
    public static final int REQUEST_CAMERA = 7;
    private TextView tvHead;
    private int userId;
    private String url = "";
    private ShareBean shareBean;
    private ShareImgBean imgBean;
    private PicturePickerDialog dialog;
    private ShareDialog shareDialog;
    /**
     * Page callback from the last "shareClick" call; MySharedListener answers it with "1", "2" or
     * "3".
     */
    private CallBackFunction funShareSDK;
    /**
     * Page callback from the last "openCamera" call; upLoadImg answers it once compression
     * finishes.
     */
    private CallBackFunction funUpDataImg;
    private BridgeWebView webView;
    private MyApplication app = new MyApplication();
    private View view;
    private BDLocation bdLocation;
    private String strLocation;
    private TakePhoto takePhoto;
    /**
     * Set by takePhone to the camera's output file and read again in onActivityResult, so it must
     * survive between the two calls.
     */
    private String file_path = ""; //照片路径
    private String phonePath = "take_phone.png"; //拍照的图片路径
    /**
     * picNumber is the count sent by the page and limits the gallery pick in chosePic;
     * COMPRESS_IMAGE_FINISH is the message code that mHandler checks.
     */
    private int picNumber, COMPRESS_IMAGE_FINISH = 4; //最大可上传的图片数量
    private LinearLayout llError;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_friends, null);
        // Read before initView, because initView puts userId into the page URL.
        userId = WTUserManager.INSTANCE.getCurrentUser().userId;
        initView();
        initData();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto save its own state before the fragment's state is saved.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        llError = getChildView(view, R.id.html_error);
        // The error layout doubles as a retry button: it hides itself, shows the web view again
        // and reloads the stored url.
        llError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                llError.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }
        });
        tvHead = getChildView(view, R.id.tv_head);

        // 获取状态栏的高度
        int navigationBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
        // 获取控件的布局参数
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvHead.getLayoutParams();

        // 将状态栏高度设置为控件的高度
        layoutParams.height = navigationBarHeight;
        // 应用布局参数
        tvHead.setLayoutParams(layoutParams);
        webView = getChildView(view, R.id.webview_frinds);
        dialog = new PicturePickerDialog(getActivity(), getContext());
        dialog.setOnTakePhone(new PicturePickerDialog.onTakePhone() {
            @Override
            public void takePhones() {//调用相机
                PermissionUtils.getInstance().permissionCall(requireActivity(),
                        PermissionUtils.Camera, PermissionUtils.CameraMsg,
                        new PermissionUtils.PermissionCallBack() {
                            @Override
                            public void permissionChange(boolean isAccept) {
                                if (isAccept) {
                                    takePhone();
                                }
                            }
                        });
            }

            @Override
            public void chosePicture() {//选择图片
                PermissionUtils.getInstance().permissionCall(requireActivity(),
                        PermissionUtils.Storage, PermissionUtils.StorageMsg2,
                        new PermissionUtils.PermissionCallBack() {
                            @Override
                            public void permissionChange(boolean isAccept) {
                                if (isAccept) {
                                    chosePic();
                                }
                            }
                        });
            }
        });
        shareDialog = new ShareDialog(getContext());
        shareDialog.setListerner(new ShareDialog.shareListerner() {
            @Override
            public void shareToWeiChat() {
                showShare(Wechat.NAME);
            }

            @Override
            public void shareToWeiSpace() {
                showShare(WechatMoments.NAME);
            }

            @Override
            public void shareToQQFriend() {
                showShare(QQ.NAME);
            }

            @Override
            public void shareToQQSpace() {
                showShare(QZone.NAME);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // setSafeBrowsingEnabled exists only from API 26, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(MyApplication.getUserAgent());
        //设置webview 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.registerHandler("openCamera", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty or null payload is ignored, so the dialog never opens and funUpDataImg
                // keeps its old value.
                if (data != null && !data.equals("")) {
                    dialog.show();
                    // Takes the single character right after the first colon. For "num:2" that is
                    // "2", so picNumber becomes 2. Only one digit is read.
                    String stringStyle = data.substring(data.indexOf(":") + 1, data.indexOf(":") + 2);
                    int pictureNumber = Integer.parseInt(stringStyle);
                    picNumber = pictureNumber;
                    dialog.setPicNumber(pictureNumber);
                    funUpDataImg = function;
                }
            }
        });
        // Answers at call time with the cached location as province, city and district, or with
        // the placeholder text when no location was cached.
        webView.registerHandler("userLocationClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (bdLocation != null) {
                    function.onCallBack(StringUtils.resetSheng(bdLocation.getProvince()) + StringUtils.resetShi(bdLocation.getCity()) + bdLocation.getDistrict());
                } else
                    function.onCallBack("显示位置");
            }
        });

        webView.registerHandler("personalLoad", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Steps the web view back one page first, so that returning from the detail screen
                // shows the earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                Intent intent = new Intent(getContext(), FriendDetailActivity.class);
                startActivity(intent);
            }
        });
        webView.registerHandler("detailLoad", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(getContext(), DiscussActivity.class);
                intent.putExtra("url", data);
                startActivity(intent);
            }
        });
        webView.registerHandler("shareClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Shows the platform chooser and stores the post JSON and callback. The chosen
                // platform then reaches showShare, which reads both.
                shareDialog.show();
                keepData(data);
                funShareSDK = function;
            }
        });
        webView.registerHandler("imgShow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(getContext(), ImgViewAcivity.class);
                intent.putExtra("imgInfo", data);
                startActivity(intent);
            }
        });
        // The page URL holds the user id. The retry click and the "indexLoad" handler reload this
        // same stored value.
        url = ServerSetting.redirect("https://m.logistics-portal.example/AppPages/kyq/topicSquare.html?cust_id=" + userId + "&userAgent=android");
        webView.registerHandler("indexLoad", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                webView.loadUrl(url);
            }
        });
        // Uses the inner WebViewClient so that bridge messages keep working and page-finish and
        // error events reach this fragment.
        webView.setWebViewClient(new WebViewClient(webView));
        webView.loadUrl(url);
    }

    /**
     * Sends the compressed paths as a JSON array, for example ["a.jpg","b.jpg"], to the callback
     * stored by "openCamera".
     */
    public void upLoadImg(List<String> strings) {
        String jsonStr = new Gson().toJson(strings);
        funUpDataImg.onCallBack(jsonStr);
    }

    @Override
    protected void initData() {
        // Runs after initView. The handlers read bdLocation and strLocation only when they are
        // called, so setting them here still reaches them.
        bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            strLocation = StringUtils.resetSheng(bdLocation.getProvince()) + StringUtils.resetShi(bdLocation.getCity()) + bdLocation.getDistrict();
        } else {
            strLocation = "显示位置";
        }
        shareBean = new ShareBean();
        // Creates the TakePhoto proxy here so that chosePic can use the field directly.
        takePhoto = getTakePhoto();
    }

    public class WebViewClient extends BridgeWebViewClient {

        public WebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String Url) {
            dismissProgressDialog();
            super.onPageFinished(view, Url);
            //发布页面加载完成后，把当前位置传给页面
            if (Url.contains("release")) {
                // Posted to the web view's queue so the injected Getlocation call runs after the
                // current callback returns.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:Getlocation('" + strLocation + "')");
                    }
                });
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            dismissProgressDialog();
            llError.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    private void keepData(String data) {
        // Replaces shareBean with the parsed post, whose mRes content and images showShare reads
        // later.
        shareBean = new Gson().fromJson(data, ShareBean.class);
    }

    /**
     * 在页面中返回键点击事件
     */
    public boolean canBack() {
        // Returning true means the back press went to web history; false lets the caller handle
        // it.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void showShare(String shareType) {
        shareDialog.dismiss();
        // Copies a bundled logo to local storage so that a post without images can still share a
        // picture from disk.
        String path = FileUtils.getVideoBmpPath() + "/share/image";
        String fileName = "icon_wu_tong_logo.png";
        String filePath = path + File.separatorChar + fileName;
        FileUtils.copyAsset(mActivity, path, fileName);
        MobSDK.init(getContext());
        final OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(shareType);
        oks.disableSSOWhenAuthorize();
        // Uses the post text as the share title, or a default title when the text is null or
        // empty.
        if (shareBean.getmRes().getContent() != null && !shareBean.getmRes().getContent().equals("")) {
            oks.setTitle(shareBean.getmRes().getContent());
        } else
            oks.setTitle("卡友新动态");
        // The share link is the post URL with package and scheme parameters added.
        oks.setTitleUrl(shareBean.getUrl() + "&package=com.velmenex.android&scheme=wtchezhu");
        // Prefers the post's first image URL. Otherwise it falls back to the copied logo, and only
        // when that file exists on disk.
        if (shareBean.getmRes().getImages().size() > 0 && !(shareBean.getmRes().getImages().get(0)).equals("")) {
            Log.e("share_img", "分享图片路径 = " + shareBean.getmRes().getImages().get(0));
            oks.setImageUrl(shareBean.getmRes().getImages().get(0));
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                oks.setImagePath(filePath);
            }
        }
        oks.setText("和百万司机一起加入卡友圈，你想知道的，都在这里……");
        oks.setUrl(shareBean.getUrl() + "&package=com.velmenex.android&scheme=wtchezhu");
        oks.setSite("Example Corp");
        oks.setSiteUrl(shareBean.getUrl() + "&package=com.velmenex.android&scheme=wtchezhu");
        // MySharedListener passes the share result to the page and shows a toast.
        oks.setCallback(new MySharedListener());
        // 启动分享GUI
        oks.show(getContext());
    }

    /**
     * Reports the share result to the page as a code: "1" done, "2" failed, "3" cancelled.
     */
    public class MySharedListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            funShareSDK.onCallBack("1");
            ToastUtils.showToast("分享成功！");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            funShareSDK.onCallBack("2");
            ToastUtils.showToast("分享失败！");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            funShareSDK.onCallBack("3");
            ToastUtils.showToast("分享已取消！");
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeSuccess(TResult result) {
        showProgressDialog();
        ArrayList<TImage> images = result.getImages();
        List<String> paths = new ArrayList<>();
        for (TImage image : images) {
            paths.add(image.getOriginalPath());
        }
        editPicture(paths);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    InvokeParam invokeParam;

    public TakePhoto getTakePhoto() {
        // Creates the TakePhoto object on first use, wrapped in a proxy bound to this fragment, so
        // later calls share one instance.
        if (takePhoto == null) {
            //得到TakePhoto对象,并绑定Fragment生命周期
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /*拍照*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to TakePhoto first so its gallery results reach takeSuccess, then
        // handles the camera code here.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // A missing output file, for example when nothing was written, ends the
                    // handling without a reply to the page.
                    File file = new File(file_path);
                    if (!file.exists()) {
                        return;
                    }
                    showProgressDialog();
                    // Compression runs on a worker thread, and its result reaches mHandler as a
                    // message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<String> photoList = new ArrayList<>();
                            photoList.add(file_path);
                            editPicture(photoList);//压缩图片
                        }
                    }).start();
                    break;
            }
        }
    }

    /*拍照*/
    public void takePhone() {
        String state = Environment.getExternalStorageState();
        // Only continues while external storage is mounted, because the output file goes in the
        // external cache directory.
        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
            String format = sdf.format(new Date());
            // The file name is a 17-digit timestamp followed by "take_phone.png", so each new shot
            // gets its own file.
            file_path = requireActivity().getExternalCacheDir() + File.separator + format + phonePath;
            File file = new File(file_path);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(requireActivity(), file));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            ToastUtils.showToast("没有SD卡信息");
        }
    }

    /*选择图片*/
    private void chosePic() {
        // Allows 3 minus picNumber images. If the page sent 1, up to 2 images can be picked.
        takePhoto.onPickMultiple(3 - picNumber);
    }

    private void editPicture(List<String> photoList) {
        // When compression finishes, the compressed paths are sent to mHandler with
        // COMPRESS_IMAGE_FINISH, so upLoadImg runs on mHandler's thread and not in this callback.
        LuBanUtils.compressImages(mActivity, photoList, photos -> {
            Message message = mHandler.obtainMessage();
            message.what = COMPRESS_IMAGE_FINISH;
            message.obj = photos;
            mHandler.sendMessage(message);
            dismissProgressDialog();
        });
    }

    /**
     * Bound to the looper of the thread that creates the fragment. A COMPRESS_IMAGE_FINISH message
     * hands its path list to upLoadImg.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == COMPRESS_IMAGE_FINISH) {
                ArrayList<String> photos = (ArrayList<String>) msg.obj;
                upLoadImg(photos);//上传图片
            }
        }
    };
}
