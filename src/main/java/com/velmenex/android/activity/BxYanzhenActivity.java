/*
 * Displays, in a WebView, the policy verification page whose address comes from the intent extra
 * "VerifyUrl". JavaScript is enabled and caching is off, and a ProgressChromeClient built from
 * this activity receives the page's chrome callbacks. The left title button closes the screen, and
 * the right one is hidden.
 */
package com.velmenex.android.activity;

import android.app.Activity;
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

public class BxYanzhenActivity extends Activity implements View.OnClickListener{
	
	private App app;
	
	private TextView titleText;
	
	private Button leftButton;
	
	private Button rightButton;
	
	private String verifyUrl;
	
	ProgressBar progressBar;
	
	private WebView webView;
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_title_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v1_bxyanzhen);
        
        app = (App) getApplication();
        app.addActivity(this);
        
        titleText = (TextView)findViewById(R.id.textview_title);
		titleText.setText("保单验真");
		leftButton = (Button)findViewById(R.id.btn_title_left);
		leftButton.setOnClickListener(this);
		rightButton = (Button)findViewById(R.id.btn_title_right);
		rightButton.setVisibility(View.INVISIBLE);
		// The caller must put "VerifyUrl" in the intent's extras; the value is loaded as is at the
		// end of onCreate.
		verifyUrl = getIntent().getExtras().getString("VerifyUrl");
		progressBar = (ProgressBar)findViewById(R.id.bx_pb);
		webView = (WebView)findViewById(R.id.bx_webview);
		// JavaScript is enabled so that pages which depend on scripts can run here.
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes the page load from the network each time, so the verification result
		// is never an older cached copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The chrome client is given this activity, which owns the progressBar field it can use.
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.loadUrl(verifyUrl);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
