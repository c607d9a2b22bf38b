/*
 * Shows the detail of one pushed message. The notification JSON in the intent extras is parsed to
 * pick a message id, that id is fetched with a GET request, and the response fills three text
 * views. The request callbacks post their result as a Message to the handler, which closes the
 * progress dialog and branches on the what code. Alongside this, initData logs the latest stored
 * user back in, and only when that succeeds does leaving the screen open NewMessageActivity.
 * onCreate and onNewIntent both rerun initData with the new extras, so a reused instance reloads
 * for each new push.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutmine.NewMessageActivity;
import com.velmenex.android.bean.LocalUser;
import com.velmenex.android.bean.MyNotification;
import com.velmenex.android.bean.MyNotificationParse;
import com.velmenex.android.bean.PushNewsDetail;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoodsSourceNewsDetailActivity extends BaseActivity {

    private TextView tvNewsTitle, tvNewsTime, tvNewsContent;
    /**
     * Id of the message to fetch; zero means nothing is loaded. The field keeps its value across
     * onNewIntent, so a notification whose type is neither 4 nor 5 reuses the previous id.
     */
    private int msgId;
    /**
     * what codes shared by the request callbacks and the handler.
     */
    private static final int SUCCESS = 1;
    private static final int ERROR = 2;
    private static final int NET_ERROR = 3;
    private MyNotification myNotification;
    private Bundle bundle;
    private WtUser mWtUser;
    /**
     * Set only when the login in initData succeeds; it decides whether going back opens the
     * message list.
     */
    private boolean toMsg;
    /**
     * Created on the main thread while the activity is constructed, so messages are handled on
     * that thread's looper. The request callbacks hand their results here through sendMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String res = (String) msg.obj;
            dismissProgressDialog();

            switch (msg.what) {
                case SUCCESS:
                    LogUtils.LogEInfo("push_SUCCESS", (String) msg.obj);
                    handleEventAfterSuccess((String) msg.obj);
                    break;
                case ERROR:
                    LogUtils.LogEInfo("push_ERROR", res);
                    ToastUtils.showToast(res);
                    break;
                case NET_ERROR:
                    LogUtils.LogEInfo("push_NET_ERROR", res);
                    // A network failure gets a modal dialog rather than a toast, and the dialog
                    // text does not use the exception message held in res.
                    showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                        @Override
                        public void click() {
                            dismissDialog();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_source_news_detail);

        initView();
        // The extras must be read before initData, which parses them.
        bundle = getIntent().getExtras();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bundle = intent.getExtras();
        initData();
    }

    @Override
    public int initContentID() {
        return R.layout.activity_goods_source_news_detail;
    }

    private void initView() {
        tvNewsTitle = (TextView) getView(R.id.tv_news_title);
        tvNewsTime = (TextView) getView(R.id.tv_news_time);
        tvNewsContent = (TextView) getView(R.id.tv_news_content);
    }

    private void initData() {
        // Logs in again with the stored user name and password. The result only updates the
        // current user and toMsg. It does not hold back the message request below, which starts at
        // once.
        final LocalUser localUser = WTUserManager.INSTANCE.getLatestUser();
        //login with username_password
        showProgressDialog();
        new WtUserImpl(GoodsSourceNewsDetailActivity.this).getUserFromServer(localUser.getUserName(), localUser.getUserPwd(),
                new WtUserImpl.OnGetUserInfoListener() {
                    @Override
                    public void onGetUserInfoSuccess(WtUser wtUser) {
                        dismissProgressDialog();
                        mWtUser = wtUser;
                        WTUserManager.INSTANCE.setCurrentUser(mWtUser);
                        toMsg = true;

                    }

                    @Override
                    public void onGetUserInfoFailed(String result) {
                        dismissProgressDialog();
                        ToastUtils.showToast(result);
                    }
                });


        // If the extras lack the key or hold bad JSON, the exception is printed and myNotification
        // keeps its earlier value, which is null on first creation.
        if (bundle != null) {
            String notification = bundle.getString("notification");
            try {
                JSONObject jsonObject = new JSONObject(notification);
                myNotification = MyNotificationParse.parseMyNotification(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (myNotification != null) {
            // Type 4 carries its id in tuisong_id and type 5 in message_id; any other type leaves
            // msgId unchanged.
            if (myNotification.getType() != 0) {
                switch (myNotification.getType()) {
                    case 4:
                        msgId = myNotification.getTuisong_id();
                        break;
                    case 5:
                        msgId = myNotification.getMessage_id();
                        break;
                }
            }
        }

        showProgressDialog();
        getDataFromService(msgId);
    }

    /**
     * Parses the response with Gson into PushNewsDetail, rewrites link markup in the content, then
     * fills the title, time and content views.
     */
    private void handleEventAfterSuccess(String jsonSource) {
        Gson gson = new Gson();
        PushNewsDetail pushNewsDetail = gson.fromJson(jsonSource, PushNewsDetail.class);
        String content = pushNewsDetail.getContent();
        // replace the link markup with its bare href value
        if (content.contains("href=") && content.contains("target=") && content.contains("<a")) {
            String href = content.substring(content.indexOf("href=") + 5, content.indexOf("target="));
            String textBeforeLink = content.substring(0, content.indexOf("<a"));
            pushNewsDetail.setContent(textBeforeLink + href);
        }
        tvNewsContent.setText(pushNewsDetail.getContent());
        tvNewsTime.setText(pushNewsDetail.getTime());
        tvNewsTitle.setText(pushNewsDetail.getTitle());
    }

    private void getDataFromService(int msgId) {
        // A zero id sends no request, so the handler never runs and the views stay empty.
        if (msgId == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "GetOneMessage");
        params.put("id", String.valueOf(msgId));

        // Every outcome goes through the handler with its text in obj: the error message, the raw
        // response body, or the exception message.
        HttpRequest.instance().sendGet("https://app.freight.example/ManageData.ashx", params, "TAG", new StringCallBack() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                Message message = new Message();
                message.obj = errorMsg;
                message.what = ERROR;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(String response) {
                Message message = new Message();
                message.obj = response;
                message.what = SUCCESS;
                handler.sendMessage(message);
            }

            @Override
            public void onNetError(Exception e) {
                Message message = new Message();
                message.obj = e.getMessage();
                message.what = NET_ERROR;
                handler.sendMessage(message);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Both the back key and the on-screen back button open the message list first when login
        // succeeded, then close this screen.
        toMsgActivity();
        finish();
    }

    public void onBack(View v) {
        toMsgActivity();
        finish();
    }

    /**
     * Starts NewMessageActivity with origin set to push; does nothing while toMsg is false.
     */
    private void toMsgActivity() {
        if (toMsg) {
            Bundle bundle = new Bundle();
            bundle.putString("origin", "push");
            Intent intent = new Intent(GoodsSourceNewsDetailActivity.this, NewMessageActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
