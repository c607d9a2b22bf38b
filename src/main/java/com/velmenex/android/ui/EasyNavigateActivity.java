/*
 * Shows a web page chosen from the launching intent, either a push notification's address or a
 * menu entry's address, under a matching title. init reads an integer type extra and an optional
 * JSON notification, then sets the title, configures the WebView and loads the page. onCreate and
 * onNewIntent both call init, so a new intent rebuilds the screen. The on-screen back button and
 * the hardware back key both end on the message list screen; the back key first steps back through
 * the WebView history. Resume and pause are reported to Baidu's StatService.
 */
package com.velmenex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.NewMessageActivity;
import com.velmenex.android.bean.MyNotification;

public class EasyNavigateActivity extends Activity implements View.OnClickListener {
    private Intent intent;
    private ImageButton back;
    private TextView tv_title;
    private String URL;
    private WebView webView;
    private ProgressBar progressBar;

    //存放通知栏信息的对象
    private MyNotification myNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_easynavigate);

        intent = getIntent();
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced before init, so the new extras, not the first ones, drive
        // the title and page.
        this.intent = intent;
        init();
    }

    private void init() {
        // A missing type defaults to 0, which matches no title branch and loads no page.
        int type = intent.getIntExtra("type", 0);
        // Reset so that values from an earlier intent do not carry over when init runs again.
        myNotification = null;
        URL = null;

        if (intent.getExtras() != null) {
            //获取消息内容
            String strNotification = intent.getExtras().getString("notification", "");

            //解析
            if (!"".equals(strNotification)) {
                // An empty or absent notification string leaves myNotification null; any other
                // string is parsed as JSON with Gson.
                myNotification = new Gson().fromJson(strNotification, MyNotification.class);
            }
        }

        // A notification with a non-empty URL overrides the sent type. For example, type 5 with a
        // URL becomes type 3 and loads the notification URL instead of the webUrl extra.
        if (myNotification != null && myNotification.getURL() != null && !myNotification.getURL().equals("")) {
            URL = myNotification.getURL();
            type = 3;//当URL不为空的时候，type为3
        }
        tv_title = (TextView) findViewById(R.id.tv_title);

        if (type == 1) {
            tv_title.setText("网址导航");
        } else if (type == 2) {
            tv_title.setText("帮助中心");
        } else if (type == 3) {
            // If the notification has no usable title, the title view keeps its current text.
            if (myNotification != null && myNotification.getTitle() != null && !"".equals(myNotification.getTitle())) {
                tv_title.setText(myNotification.getTitle());
            }

        } else if (type == 4) {
            tv_title.setText("物通网战略合作");
        } else if (type == 5) {
            tv_title.setText("物通广告服务");
        }
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);

        if (Build.VERSION.SDK_INT >= 26) {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存:
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is shown when a load starts and hidden at 100 percent; values in between
                // only move the bar.
                if (newProgress == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Only types 3 and 5 load a page; types 1, 2 and 4 only set the title. Type 5 reads its
        // address from the webUrl extra.
        if (type == 3) {
            if (URL != null && !"".equals(URL)) {
                webView.loadUrl(URL);
            }
        } else if (type == 5) {// 物通广告服务
            webView.loadUrl(intent.getStringExtra("webUrl"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Opens the message list with origin "push" and closes this screen, the same exit
                // the back key takes once the WebView history is used up.
                Intent intent = new Intent(EasyNavigateActivity.this, NewMessageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("origin", "push");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The back key first walks back through the WebView history and leaves for the message
            // list only at its start; it returns true either way, so the key is consumed.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                Intent intent = new Intent(EasyNavigateActivity.this, NewMessageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("origin", "push");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
