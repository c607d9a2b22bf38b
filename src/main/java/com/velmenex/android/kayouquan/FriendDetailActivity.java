/*
 * Shows a user's personal feed page in a bridged web view and answers the page's bridge calls with
 * native work: sharing a post, location text, picking or shooting pictures, uploading a head image
 * and opening other screens. Handlers whose answer comes later keep the page's CallBackFunction in
 * a field (headFunction, funUpDataImg, funShareSDK), and a later native callback answers it. Post
 * pictures go from camera or multi-pick to compression, then back to the page as a JSON list of
 * paths. A head image goes from camera or gallery to compression, then to a base64 upload, and the
 * page gets a JSON reply. onCreate runs initView, initDialog and initData in order, because the
 * handlers registered in initData use the web view and dialogs built earlier.
 */
package com.velmenex.android.kayouquan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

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
import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.SharesBean;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.IWtUserModule;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.push.JPushReceiver;
import com.velmenex.android.sharesdk.onekeyshare.OnekeyShare;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PreferenceUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.UriUtils;
import com.velmenex.android.view.BottomDialog;
import com.velmenex.android.view.PicturePickerDialog;
import com.velmenex.android.view.ShareDialog;

import io.dcloud.uniplugin.utils.FileUtils;
import io.dcloud.uniplugin.utils.ImgUtils;
import io.dcloud.uniplugin.utils.LuBanUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FriendDetailActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private BridgeWebView webView;
    /**
     * Page address built in initData; the error view reloads it when tapped.
     */
    private String localUrl;
    private LinearLayout llError;
    private MyApplication app = new MyApplication();
    private BottomDialog dialog;
    private TakePhoto takePhoto;
    /**
     * Kept only when the TakePhoto permission check answers WAIT.
     */
    InvokeParam invokeParam;
    /**
     * Callback from changeHead; after a head upload succeeds it gets a JSON array holding the
     * uploaded base64 string.
     */
    private CallBackFunction headFunction;
    /**
     * Generated head image file name, set by takePhones and by the gallery result.
     */
    private String headImg;
    private PicturePickerDialog dialogPic;
    /**
     * file_path is the camera output for post pictures (request 7). file_path_head is the head
     * image source, either a camera file or a gallery path, and it is also stored on the user
     * after upload.
     */
    private String file_path, file_path_head;
    /**
     * Callback from openCamera, answered by upLoadImgs with the compressed picture paths.
     */
    private CallBackFunction funUpDataImg;
    private CallBackFunction funPostId;
    /**
     * Suffix placed after the millisecond timestamp in takePhone's output file name.
     */
    private String phonePath = "take_phone.png";
    /**
     * Count of pictures the page already has; chosePic allows 3 minus this many more.
     */
    private int picNumber;
    /**
     * Replaced by keepData on each shareClick and read by showShare.
     */
    private SharesBean sharesBean;
    /**
     * Callback from shareClick; MySharedListener answers it with "1", "2" or "3".
     */
    private CallBackFunction funShareSDK;
    private ShareDialog shareDialog;
    private final int COMPRESS_IMAGE_FINISH = 4;
    /**
     * Request code for the head camera shot; gallery (6) and post camera (7) use literal codes in
     * onActivityResult.
     */
    private final int REQUEST_CAMERA_HEAD = 49;
    /**
     * Location snapshot taken once in initData; strLocation is built from it.
     */
    private BDLocation bdLocation;
    private String strLocation;
    /**
     * News id handed over through the "kyqNew" preferences and returned to the page by getNewInfo.
     */
    private String newsId = "";
    private WtUser wtUser;

    /**
     * Brings compression results and upload callbacks back to the looper of the thread that
     * created the activity, so the UI and bridge callbacks run there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the compression-finished message is handled; its obj is the list of compressed
            // paths built in editPicture.
            if (msg.what == COMPRESS_IMAGE_FINISH) {
                ArrayList<String> list = (ArrayList<String>) msg.obj;
                upLoadImgs(list);
            }
        }
    };


    @Override
    public int initContentID() {
        return R.layout.activity_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentID());
        initView();
        initDialog();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its pending state in the bundle; getTakePhoto creates the instance
        // if initData has not run yet.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    private void initView() {
        llError = (LinearLayout) getView(R.id.html_error);
        // Tapping the error view hides it, shows the web view again and reloads the page; the
        // progress dialog closes in onPageFinished or onReceivedError.
        llError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                llError.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(localUrl);
            }
        });
        webView = (BridgeWebView) getView(R.id.webview_frinds);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUserAgentString(MyApplication.getUserAgent());
        // No cache, so each load and reload fetches the page again.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Picker for post pictures; each option asks for its permission first and does nothing if
        // refused.
        dialogPic = new PicturePickerDialog(FriendDetailActivity.this, this);
        dialogPic.setOnTakePhone(new PicturePickerDialog.onTakePhone() {
            @Override
            public void takePhones() {
                PermissionUtils.getInstance().permissionCall(FriendDetailActivity.this,
                        PermissionUtils.Camera, PermissionUtils.CameraMsg, new PermissionUtils.PermissionCallBack() {
                            @Override
                            public void permissionChange(boolean isAccept) {
                                if (isAccept) {
                                    takePhone();
                                }
                            }
                        });
            }

            @Override
            public void chosePicture() {
                PermissionUtils.getInstance().permissionCall(FriendDetailActivity.this,
                        PermissionUtils.Storage, PermissionUtils.StorageMsg2, new PermissionUtils.PermissionCallBack() {
                            @Override
                            public void permissionChange(boolean isAccept) {
                                if (isAccept) {
                                    chosePic();
                                }
                            }
                        });
            }
        });
        // Each share option passes its platform's NAME to showShare, which also dismisses this
        // dialog.
        shareDialog = new ShareDialog(this);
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
        shareDialog.dismiss();
    }

    private void initData() {
        sharesBean = new SharesBean();
        // In-memory user whose header image is replaced after a successful head upload.
        wtUser = WTUserManager.INSTANCE.getCurrentUser();
        bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            // Province and city go through StringUtils before the district is appended; the result
            // is passed to release pages through Getlocation.
            strLocation = StringUtils.resetSheng(bdLocation.getProvince()) + StringUtils.resetShi(bdLocation.getCity()) + bdLocation.getDistrict();
        } else {
            strLocation = "显示位置";
        }
        takePhoto = getTakePhoto();
        JPushReceiver.clearList();
        // The id is read and then the whole "kyqNew" preferences file is cleared, so a stored id
        // is delivered on only one opening.
        newsId = PreferenceUtils.getPrefString(getApplication(), "kyqNew", "kyqNewsId", "");
        SharedPreferences preferences = getSharedPreferences("kyqNew", MODE_PRIVATE);
        preferences.edit().clear().commit();
        // Bridge handler that only closes this activity.
        webView.registerHandler("indexLoad", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Intent in = new Intent();
                in.putExtra("detail", data);
                finish();
            }

        });

        // Parses the share payload before the user picks a platform, so sharesBean is ready when
        // showShare runs.
        webView.registerHandler("shareClick", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                shareDialog.show();
                keepData(data);
                funShareSDK = function;
            }

        });
        // Opens DiscussActivity with the page's data as the "url" extra.
        webView.registerHandler("detailLoad", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Intent in = new Intent(FriendDetailActivity.this, DiscussActivity.class);
                in.putExtra("url", data);
                startActivity(in);
            }

        });
        // Shows the head image dialog from initDialog and keeps the callback for upLoadImg.
        webView.registerHandler("changeHead", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                dialog.show();
                headFunction = function;
            }

        });
        // Builds the same text as strLocation, but from the current bdLocation field, with the
        // same placeholder when there is no location.
        webView.registerHandler("userLocationClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (bdLocation != null) {
                    function.onCallBack(StringUtils.resetSheng(bdLocation.getProvince()) + StringUtils.resetShi(bdLocation.getCity()) + bdLocation.getDistrict());
                } else {
                    function.onCallBack("显示位置");
                }
            }
        });

        webView.registerHandler("openCamera", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Null or empty data is ignored and the callback is not kept.
                if (data != null && !data.equals("")) {
                    funUpDataImg = function;
                    dialogPic.show();
                    // the single digit after the colon is the number of pictures already chosen
                    int number = Integer.parseInt(data.substring(data.indexOf(":") + 1, data.indexOf(":") + 2));
                    // For data "num:2", indexOf(":") is 3 and substring(4, 5) gives "2", so
                    // picNumber is 2 and chosePic allows one more picture.
                    picNumber = number;
                    dialogPic.setPicNumber(number);
                }
            }
        });

        webView.registerHandler("getNewInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // When there is no stored id the callback is left unanswered.
                if (newsId != null && !newsId.equals("")) {
                    function.onCallBack(newsId);
                }
            }
        });

        // Opens the image viewer with the page's raw data as "imgInfo".
        webView.registerHandler("imgShow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                startActivity(new Intent(FriendDetailActivity.this, ImgViewAcivity.class)
                        .putExtra("imgInfo", data));
            }
        });
        // The current user's id goes into the query, so a user must be logged in before initData
        // runs.
        localUrl = "https://m.portal.example/AppPages/kyq/personal.html" +
                "?cust_id=" + WTUserManager.INSTANCE.getCurrentUser().userId
                + "&userAgent=android";
        // Custom client below handles the progress dialog, the error view and location injection.
        webView.setWebViewClient(new WebViewClient(webView));
        webView.loadUrl(localUrl);
    }

    /**
     * Camera capture for the head image, started from the bottom dialog. The file name joins user
     * name, a millisecond timestamp and ".png", and the result comes back as REQUEST_CAMERA_HEAD.
     * If storage is not mounted nothing happens.
     */
    public void takePhones() {
        String status = Environment.getExternalStorageState();
        if (status != null) {
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
                String datess = format.format(new Date());
                headImg = WTUserManager.INSTANCE.getCurrentUser().userName + "headimg_" + datess + ".png";
                file_path_head = getExternalCacheDir() + File.separator + headImg;
                intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(this, new File(file_path_head)));
                startActivityForResult(intent, REQUEST_CAMERA_HEAD);
            }
        }
    }

    /**
     * Camera capture for a post picture, with request code 7. Unlike takePhones, it shows a toast
     * when storage is not mounted.
     */
    public void takePhone() {
        String status = Environment.getExternalStorageState();
        if (status != null && status.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
            String datess = format.format(new Date());
            file_path = getExternalCacheDir() + File.separator + datess + phonePath;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(this, new File(file_path)));
            startActivityForResult(intent, 7);
        } else {
            ToastUtils.showToast("没有SD卡信息");
        }
    }

    // at most three pictures in total
    private void chosePic() {
        // The result comes back through takeSuccess; for example, picNumber 1 allows picking 2
        // more.
        takePhoto.onPickMultiple(3 - picNumber);
    }

    private void keepData(String data) {
        // Gson fills the bean; showShare later reads res.post content and images and the url.
        sharesBean = new Gson().fromJson(data, SharesBean.class);
    }

    private void initDialog() {
        // Bottom dialog for the head image; its three buttons are handled in onClick.
        View view = LayoutInflater.from(FriendDetailActivity.this).inflate(R.layout.dialog_bottom_select_photo, null);
        View takePhotoButton = view.findViewById(R.id.take_photo_button);
        View pickPhotoButton = view.findViewById(R.id.pick_photo_button);
        View cancelButton = view.findViewById(R.id.cancel_button);
        takePhotoButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        dialog = new BottomDialog(FriendDetailActivity.this, view);
    }

    /**
     * Builds and shows a one-key share for one platform. The bundled logo asset is copied into a
     * share image folder to serve as the fallback image. The title is the post content, or a fixed
     * title when it is empty. The image is the first post image URL if there is one, otherwise the
     * copied logo if the file exists.
     */
    private void showShare(String platformToShare) {
        shareDialog.dismiss();
        final String sDStateDirectory = FileUtils.getVideoBmpPath() + "/share/image";
        final String imgPath = sDStateDirectory + File.separatorChar + "icon_wu_tong_logo.png";
        FileUtils.copyAsset(this, sDStateDirectory, "icon_wu_tong_logo.png");

        MobSDK.init(this);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platformToShare);
        oks.disableSSOWhenAuthorize();

        if (sharesBean.getRes().getPost().getContent() != null
                && !sharesBean.getRes().getPost().getContent().equals("")) {
            oks.setTitle(sharesBean.getRes().getPost().getContent());
        } else {
            oks.setTitle("卡友新动态");
        }

        // Package and scheme parameters are appended with "&", extending the query already in
        // getUrl(); the same link is used for title, content and site URLs.
        oks.setTitleUrl(sharesBean.getUrl() + "&package=com.velmenex.android&scheme=wtchezhu");

        if (sharesBean.getRes().getPost().getImages().size() > 0
                && !sharesBean.getRes().getPost().getImages().get(0).equals("")) {
            Log.e("share_img","分享图片路径 = " + sharesBean.getRes().getPost().getImages().get(0));
            oks.setImageUrl(sharesBean.getRes().getPost().getImages().get(0));
        } else {
            File file = new File(imgPath);
            if (file.exists()) {
                oks.setImagePath(imgPath);
            }
        }
        oks.setText("和百万司机一起加入卡友圈，你想知道的，都在这里……");
        oks.setUrl(sharesBean.getUrl() + "&package=com.velmenex.android&scheme=wtchezhu");
        oks.setSite("Example Co.");
        oks.setSiteUrl(sharesBean.getUrl() + "&package=com.velmenex.android&scheme=wtchezhu");
        // Share outcome is reported to the page through funShareSDK.
        oks.setCallback(new MySharedListener());

        oks.show(this);
    }

    /**
     * Reports the share result to the page: "1" on completion, "2" on error, "3" on cancel, each
     * with a toast.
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

    /**
     * Web client that keeps the bridge base behaviour via super calls and adds progress, error and
     * location handling.
     */
    public class WebViewClient extends BridgeWebViewClient {
        public WebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String Url) {
            super.onPageFinished(view, Url);
            dismissProgressDialog();
            // Only pages whose URL contains "release" get the location, passed as a quoted string
            // to the page's Getlocation function; post defers the call until the current work
            // finishes.
            if (Url.contains("release")) {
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

    @Override
    public void takeSuccess(TResult result) {
        showProgressDialog();
        ArrayList<TImage> imgs = result.getImages();
        ArrayList<String> images = new ArrayList<>();
        for (TImage img : imgs) {
            images.add(img.getOriginalPath());
        }
        editPicture(images);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_button) {
            dialog.dismiss();
        } else if (id == R.id.pick_photo_button) {
            PermissionUtils.getInstance().permissionCall(FriendDetailActivity.this, PermissionUtils.Storage, PermissionUtils.StorageMsg2, new PermissionUtils.PermissionCallBack() {
                @Override
                public void permissionChange(boolean isAccept) {
                    if (isAccept) {
                        String status = Environment.getExternalStorageState();
                        if (status != null) {
                            if (status.equals(Environment.MEDIA_MOUNTED)) {
                                Intent in = new Intent(Intent.ACTION_PICK);
                                in.setType("image/*");
                                in.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(in, 6);
                            }
                        }
                        // Reached only when permission is granted; if refused, the dialog stays
                        // open.
                        dialog.dismiss();
                    }
                }
            });
        } else if (id == R.id.take_photo_button) {
            PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Camera, PermissionUtils.CameraMsg, new PermissionUtils.PermissionCallBack() {
                @Override
                public void permissionChange(boolean isAccept) {
                    if (isAccept) {
                        dialog.dismiss();
                        takePhones();
                    }
                }
            });
        }
    }


    private void editPicture(List<String> paths) {
        // Compresses the batch, then sends the compressed list through mHandler to upLoadImgs,
        // which answers funUpDataImg.
        LuBanUtils.compressImages(this, paths, (images) -> {
            Message message = mHandler.obtainMessage();
            message.what = COMPRESS_IMAGE_FINISH;
            message.obj = images;
            mHandler.sendMessage(message);
            dismissProgressDialog();
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first so its own requests, such as the multi-pick, complete.
        // The switch then handles this activity's codes: 6 gallery head image, 7 camera post
        // picture, 49 camera head image.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                if (data == null) return;
                Uri selectedImage = data.getData();
                String picturePath = UriUtils.getImagePath(this, selectedImage);
                if (picturePath == null) return;
                File file = new File(picturePath);
                if (!file.exists()) return;
                // The gallery path becomes the head source that upLoadImg later stores on the
                // user.
                file_path_head = picturePath;
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
                String datess = format.format(new Date());
                headImg = WTUserManager.INSTANCE.getCurrentUser() + "yyzzpicture_" + datess + ".png";
                showProgressDialog();
                compressImg(picturePath);
                break;
            case 7:
                File cameraFile = new File(file_path);
                // The existence check skips the case where no photo was written to file_path.
                if (!cameraFile.exists()) return;
                showProgressDialog();
                List<String> paths = new ArrayList<>();
                paths.add(file_path);
                editPicture(paths);
                break;
            case REQUEST_CAMERA_HEAD:
                // file_path_head is empty when takePhones never ran, so the result is ignored.
                if (file_path_head != null && !file_path_head.equals("")) {
                    cameraFile = new File(file_path_head);
                    if (!cameraFile.exists()) return;
                    showProgressDialog();
                    compressImg(file_path_head);
                }
                break;
            default:
                break;
        }
    }

    private void compressImg(String pathString) {
        // Compresses one head image, turns it into base64 and uploads it; if compression returns
        // null, the progress closes and a toast is shown.
        LuBanUtils.compressImage(this, pathString, (file) -> {
            if (file != null) {
                String base64Str = ImgUtils.file2String(file);
                upLoadImg(base64Str);
            } else {
                dismissProgressDialog();
                ToastUtils.showToast("图片压缩失败");
            }
        });
    }

    private void upLoadImg(final String base64Str) {
        // Both upload outcomes are posted to mHandler before touching the dialog or the page.
        new WtUserImpl(this).upLoadHeadImg(base64Str, new IWtUserModule.OnOperateListener() {
            @Override
            public void Success() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        List<String> list = new ArrayList<>();
                        list.add(base64Str);
                        String json = new Gson().toJson(list);
                        // Stores the local source path, not the uploaded data, as the user's
                        // header image, then answers the page with a one-item JSON array.
                        wtUser.setImg_header(file_path_head);
                        headFunction.onCallBack(json);
                    }
                });
            }

            @Override
            public void Failed() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortString("上传头像失败，请检查网络");
                    }
                });

            }
        });
    }

    public void upLoadImgs(List<String> pathStr) {
        // The page receives a JSON array of compressed paths, for example ["a.jpg","b.jpg"].
        String json = new Gson().toJson(pathStr);
        funUpDataImg.onCallBack(json);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created lazily and wrapped by TakePhotoInvocationHandler so its calls go through
            // invoke; it may first be created from onSaveInstanceState or onActivityResult.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

}
