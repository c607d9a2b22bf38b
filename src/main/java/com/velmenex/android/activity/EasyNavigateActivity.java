/*
 * Shows one web page in a WebView, chosen from the launching Intent. The int extra "type" 1 or 2
 * selects a fixed page and title. A Serializable "myNotification" with a non-empty url overrides
 * the choice to type 3, which loads that url and uses the notification's title if it has one.
 * JavaScript is enabled, caching is turned off, and a WebChromeClientImpl is attached before
 * loading.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.model.Notification;

public class EasyNavigateActivity extends Activity implements View.OnClickListener {

	private App app;
	private Notification notification;
	private Button titleLeftButton;
	private Button titleRightButton;
	private TextView titleText;
	private WebView webView;
	private String url;
	ProgressBar progressBar;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_easynavigate);
		app = (App) getApplication();
		app.addActivity(this);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; with 0, no title is set and no page is loaded.
		int type = intent.getIntExtra("type", 0);

		if (intent.getSerializableExtra("myNotification") != null) {
			notification = (Notification) intent
					.getSerializableExtra("myNotification");
		}
		if (notification != null && notification.getUrl() != null
				&& !notification.getUrl().equals("")) {
			url = notification.getUrl();
			// A notification url takes precedence over any type passed in the Intent.
			type = 3;
		}
		titleText = (TextView) findViewById(R.id.textview_title);
		if(type == 1){
			titleText.setText("网址导航");
		}else if(type == 2){
			titleText.setText("帮助中心");
		}else if(type == 3){
			// A null or empty notification title leaves the layout's title text unchanged.
			if(notification!= null&&notification.getTitle() != null&& !"".equals(notification.getTitle())){
				titleText.setText(notification.getTitle());
			}
		}

		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		titleLeftButton.setOnClickListener(this);
		titleRightButton = (Button) findViewById(R.id.btn_title_right);
		titleRightButton.setVisibility(View.INVISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.pb);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true); // Start Java script
		// LOAD_NO_CACHE makes each load go to the network instead of using cached content.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClientImpl(this));
		if (type == 1) {
			webView.loadUrl("http://m.navigation.example");
		}else if(type == 2){
			webView.loadUrl("http://www.logistics.example/bx/bx_HelpCenter/Default.aspx");
		}else if(type == 3){
			if(url != null && !"".equals(url)){
				webView.loadUrl(url);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// This log method is used to count the user page visiting time.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This log method is used to count the user page visiting time.
		StatService.onResume(this);
	}
}
