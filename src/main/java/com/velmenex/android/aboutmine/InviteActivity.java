/*
 * Shows the current user's invite count and score total, fetched from the server, and offers share
 * buttons for five platforms plus links to the invited-friends list and the rules page. getData
 * sends a GET request keyed by the user name. Its callbacks store the parsed InviteFriends in a
 * field and post GET_DATA_SUCCESS or GET_DATA_FAILED to handler, which closes the progress dialog
 * and fills the two counters. showShare copies the logo asset to a file, builds a OnekeyShare
 * around an invite link that carries the user name as inviteCode, and reports the outcome through
 * MySharedListener toasts.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.InviteFriends;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.sharesdk.onekeyshare.OnekeyShare;

import io.dcloud.uniplugin.utils.FileUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linear_num_people;
    private TextView tvNumPeople;
    private TextView tvNumCoin;

    /**
     * Written on the network callback, then read in handler. It keeps its last parsed value when a
     * later fetch fails.
     */
    private InviteFriends inviteFriends;
    @Override
    public int initContentID() {
        return 0;
    }

    private final int GET_DATA_SUCCESS = 0;
    private final int GET_DATA_FAILED = 1;
    /**
     * The progress dialog is dismissed for every message. On failure, the counters keep whatever
     * they showed before.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case GET_DATA_FAILED:
                    break;
                case GET_DATA_SUCCESS:
                    // This is still null when every response so far was an empty array or failed
                    // to parse, in which case the counters are left as they are.
                    if (inviteFriends != null) {
                        tvNumPeople.setText(inviteFriends.getInviteCount()+"");
                        tvNumCoin.setText(inviteFriends.getScoreSum()+"");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, so the returned content ID is not what loads the
        // screen.
        setContentView(R.layout.activity_invite);

        initView();
        getData();
    }

    private void initView() {
        TextView tvTitle = getView(R.id.tv_title);
        tvTitle.setText("邀请有礼");
        View backView = getView(R.id.im_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        linear_num_people = getView(R.id.linear_num_people);
        linear_num_people.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Number, coin and rule views all route clicks to this activity's onClick, which
        // dispatches on view id.
        linear_num_people.setOnClickListener(this);
        tvNumPeople = getView(R.id.tv_num_people);
        tvNumCoin = getView(R.id.tv_num_coin);
        View linear_num_coin = getView(R.id.linear_num_coin);
        linear_num_coin.setOnClickListener(this);
        View tv_invite_rule = getView(R.id.tv_invite_rule);
        tv_invite_rule.setOnClickListener(this);

        View linear_wechat = getView(R.id.linear_wechat);
        linear_wechat.setOnClickListener(this);
        View linear_wechatmoments = getView(R.id.linear_wechatmoments);
        linear_wechatmoments.setOnClickListener(this);
        View linear_qq = getView(R.id.linear_qq);
        linear_qq.setOnClickListener(this);
        View linear_qzone = getView(R.id.linear_qzone);
        linear_qzone.setOnClickListener(this);
        View linear_sinaweibo = getView(R.id.linear_sinaweibo);
        linear_sinaweibo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each share row passes its platform's NAME constant to showShare, and the rest open other
        // screens.
        switch (view.getId()) {

            case R.id.linear_num_people:
                startActivity(new Intent(this, InviteFriendsActivity.class));
                break;
            case R.id.tv_invite_rule:
                Intent intent = new Intent(this, InviteRuleActivity.class);
                // InviteRuleActivity receives the rules page address under the "URL" extra key.
                intent.putExtra("URL", "https://app-host.example/AppShare/html/shareRule.html");
                startActivity(intent);
                break;
            case R.id.linear_wechat:
                showShare(Wechat.NAME);//微信好友
                break;
            case R.id.linear_wechatmoments:
                showShare(WechatMoments.NAME);//微信朋友圈
                break;
            case R.id.linear_qq:
                showShare(QQ.NAME);//QQ
                break;
            case R.id.linear_qzone:
                showShare(QZone.NAME);//QQ空间
                break;
            case R.id.linear_sinaweibo:
                showShare(SinaWeibo.NAME);//新浪微博
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getData also runs here, so the counts refresh whenever the user returns from another
        // screen such as the friends list.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getData() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        // The request uses the current user's name, while type and pid are fixed values.
        params.put("username", WTUserManager.INSTANCE.getCurrentUser().getUserName());
        params.put("type", "GetInvitelist");// 固定值
        params.put("pid", "1");
        HttpRequest.instance().sendGet("https://app-host.example/PostData.ashx", params, getClass().getSimpleName(), new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                Message message = handler.obtainMessage();
                message.obj = errorMsg;
                message.what = GET_DATA_FAILED;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The response is expected to be a JSON array, and only its first object is
                    // parsed. An empty array or a parse error leaves inviteFriends unchanged, and
                    // success is still posted so the dialog closes.
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        inviteFriends = InviteFriends.parse(jsonArray.getJSONObject(0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(GET_DATA_SUCCESS);
            }

            @Override
            public void onNetError(Exception e) {
                Message message = handler.obtainMessage();
                // A network failure carries the localized error string instead of a server
                // message.
                message.obj = getString(R.string.error_network);
                message.what = GET_DATA_FAILED;
                handler.sendMessage(message);
            }
        });
    }

    private void showShare(String sharePlatform) {
        String shareTitle = InviteActivity.this.getString(R.string.app_name);
        String SHARE_DESC = "我在用免费的配货软件，货源信息多，找货发车很方便，你可以试试: ";
        // The invite link ends with the user name as inviteCode. The same link becomes the title
        // URL and site URL, and it is appended to the share text.
        String url = "https://app-host.example/AppShare/html/appShareRegister.html?inviteCode=" + WTUserManager.INSTANCE.getCurrentUser().getUserName();

        String FileName = "share";
        // The logo is copied from assets into the "share/image" folder under
        // FileUtils.getVideoBmpPath(), and the share image path points at that copy.
        String imagePath = FileUtils.getVideoBmpPath() + "/" + FileName + "/image";
        String APP_LOGO = "icon_wu_tong_logo.png";
        String APP_SHARE_IMG = imagePath + File.separatorChar + APP_LOGO;

        FileUtils.copyAsset(this, imagePath, APP_LOGO);

        File file = new File(APP_SHARE_IMG);
        // MobSDK is initialized again before each share is built.
        MobSDK.init(this);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(sharePlatform);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle(shareTitle);
        // 标题链接
        oks.setTitleUrl(url);
        // The image is attached only if the copy produced the file. Otherwise the share goes out
        // with text and links only.
        if (file.exists()) {
            oks.setImagePath(APP_SHARE_IMG);//确保SDcard下面存在此张图片，否则分享无法展示图片
        }
        // 分享文本
        oks.setText(SHARE_DESC + url);
        // 分享链接
        oks.setUrl(url);
        // 分享内容的网站名称
        oks.setSite("示例网络科技有限公司");
        // 分享内容的网站地址
        oks.setSiteUrl(url);
        // 分享结果回调
        oks.setCallback(new MySharedListener());
        // 启动分享GUI
        oks.show(this);
    }

    //实现分享的回调接口
    public class MySharedListener implements PlatformActionListener {
        /**
         * Each callback only toasts the outcome: success, failure or cancel.
         */
        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {
            showShortString("分享成功");
        }

        @Override
        public void onError(Platform plat, int action, Throwable t) {
            showShortString("分享失败");

        }

        @Override
        public void onCancel(Platform plat, int action) {
            showShortString("分享取消");
        }
    }
}
