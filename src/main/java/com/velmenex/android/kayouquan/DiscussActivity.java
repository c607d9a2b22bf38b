/*
 * Hosts an H5 discussion page in a JS-bridge WebView and acts on what that page asks for through
 * four named bridge handlers: close, open a friend detail screen, view an image, or share.
 * initData reads a JSON extra, loads the page and registers the handlers. A shareClick call stores
 * the post JSON and the page's callback, then opens the channel dialog. The chosen channel runs
 * showShare, whose result listener reports back to the page through that stored callback. The
 * WebViewClient swaps the WebView for an error panel when loading fails, and a tap on that panel
 * reloads.
 */
package com.velmenex.android.kayouquan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.bean.ShareBean;
import com.velmenex.android.bean.SharesBean;
import com.velmenex.android.sharesdk.onekeyshare.OnekeyShare;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.ShareDialog;

import io.dcloud.uniplugin.utils.FileUtils;

import java.io.File;
import java.util.HashMap;

public class DiscussActivity extends BaseActivity {

    @Override
    public int initContentID() {
        return R.layout.activity_friend;
    }

    /**
     * Bridge WebView created in initView; initData must run after it so that loadUrl and
     * registerHandler have a target.
     */
    private BridgeWebView webView;
    private ShareDialog shareDialog;
    /**
     * Replaced by keepData on every shareClick; showShare reads the post content, images and url
     * from it.
     */
    private SharesBean sharesBean;
    /**
     * Callback from the last shareClick; MySharedListener answers it with "1" for success, "2" for
     * error or "3" for cancel.
     */
    private CallBackFunction funShareSDK;
    /**
     * Address of the first load, kept so the error panel can reload the same page.
     */
    private String localUrl;
    private LinearLayout llError;
    private MyApplication app = new MyApplication();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        initView();
        initData();
    }

    private void initView() {
        llError = getView(R.id.html_error);
        llError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the progress dialog before reloading; onPageFinished or onReceivedError
                // dismisses it.
                showProgressDialog();
                llError.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(localUrl);
            }
        });
        webView = getView(R.id.webview_frinds);
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(false);//关闭安全浏览检查
        }
        //启用支持javascript
        webSettings.setJavaScriptEnabled(true);
        // The application's user agent is sent with every page request.
        webSettings.setUserAgentString(MyApplication.getUserAgent());

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式


        // Each dialog button passes a different platform name to showShare, which builds the share
        // for that channel.
        shareDialog = new ShareDialog(this);
        //判断分享渠道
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

    }

    private void initData() {
        sharesBean = new SharesBean();
        //接收跳转传值
        String url = getIntent().getStringExtra("url");
        Gson gs = new Gson();
        ShareBean shareBean = new ShareBean();
        // The "url" extra is a JSON string, not a plain address; fromJson maps its url field into
        // the bean.
        shareBean = gs.fromJson(url, ShareBean.class);
        // Appends with "&", so the url field must already hold a query string: for "page?id=5" the
        // page loads as "page?id=5&userAgent=android".
        localUrl = shareBean.getUrl()+"&userAgent=android";

        //加载H5
        webView.loadUrl(shareBean.getUrl()+"&userAgent=android");

        //关闭当前界面
        webView.registerHandler("indexLoad", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                Intent detailList = new Intent();
                detailList.putExtra("detail", data);
                // The indexLoad handler only closes this screen; it answers nothing to the page.
                finish();
            }
        });
        //分享sdk
        webView.registerHandler("shareClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //保存分享信息
                shareDialog.show();
                // The dialog is opened only here, so sharesBean and funShareSDK are set before any
                // showShare call can run.
                keepData(data);
                funShareSDK = function;
            }
        });
        //跳转个人朋友圈
        webView.registerHandler("personalLoad", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(DiscussActivity.this, FriendDetailActivity.class);
                startActivity(intent);
                // Finishes this screen after starting FriendDetailActivity, so going back does not
                // return here.
                finish();
            }
        });


        //查看图片
        webView.registerHandler("imgShow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The bridge data is passed unchanged as the "imgInfo" extra.
                startActivity(new Intent(DiscussActivity.this, ImgViewAcivity.class).putExtra("imgInfo", data));
            }
        });
        //页面加载完成或失败时的处理
        webView.setWebViewClient(new WebViewClient(webView));
    }


    //配置网页跳转失败后的加载页面
    public class WebViewClient extends BridgeWebViewClient {

        /**
         * Keeps the bridge client's behaviour through super calls and adds progress-dialog
         * handling and error-panel switching.
         */
        public WebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            dismissProgressDialog();
            // Hides the WebView and shows the error panel; tapping the panel reverses this and
            // loads localUrl again.
            llError.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    private void keepData(String data) {
        Gson gson = new Gson();
        // Parses the post JSON sent by the page; showShare reads res.post.content, res.post.images
        // and url from it.
        sharesBean = gson.fromJson(data, SharesBean.class);
    }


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
     * Closes the dialog, then configures a one-key share for the given platform and shows it with
     * MySharedListener reporting the result.
     */
    private void showShare(String platform) {
        shareDialog.dismiss();

        String path = FileUtils.getVideoBmpPath() + "/share/image";
        String imgPath = path + File.separatorChar + "icon_wu_tong_logo.png";
        // Copies the bundled logo into the share folder; it is used only as the fallback image
        // below.
        FileUtils.copyAsset(this, path, "icon_wu_tong_logo.png");

        MobSDK.init(this);
        OnekeyShare oks = new OnekeyShare();
        //指定分享平台
        oks.setPlatform(platform);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        if (null != sharesBean.getRes().getPost().getContent() &&
                !sharesBean.getRes().getPost().getContent().equals(""))
            oks.setTitle(sharesBean.getRes().getPost().getContent());
        else oks.setTitle("卡友新动态");


        // The title URL, the link URL and the site URL all get the same package and scheme suffix
        // appended to the post url.
        oks.setTitleUrl(sharesBean.getUrl() + "&package=com.velmenex.android&scheme=wtchezhu");

        // imageUrl分享网络图片
        if (sharesBean.getRes().getPost().getImages().size()>0 &&
                !sharesBean.getRes().getPost().getImages().get(0).equals(""))
        {
            Log.e("share_img","分享图片路径 = " + sharesBean.getRes().getPost().getImages().get(0));
            oks.setImageUrl(sharesBean.getRes().getPost().getImages().get(0));
        }

        else {
            // Without a usable post image, the copied logo is attached only if it exists on disk;
            // otherwise the share has no image.
            if (new File(imgPath).exists())
                oks.setImagePath(imgPath);
        }


        // text是分享文本
        oks.setText("和百万司机一起加入卡友圈，你想知道的，都在这里……");

        oks.setUrl(sharesBean.getUrl() + "&package=com.velmenex.android&scheme=wtchezhu");
        oks.setSite("示例软件工作室");
        oks.setSiteUrl(sharesBean.getUrl() + "&package=com.velmenex.android&scheme=wtchezhu");

        // 启动分享GUI
        oks.setCallback(new MySharedListener());
        // The share result arrives later through MySharedListener, which answers the page's
        // pending callback.
        oks.show(this);

    }
}
