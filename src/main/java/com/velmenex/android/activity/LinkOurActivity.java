/*
 * Contact screen that shows three phone-number texts from string resources, each made tappable as
 * a whole by its own span. It also has a home button and a back button, whose listeners live in
 * separate classes. All setup happens in onCreate, and the activity keeps no other state.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;

public class LinkOurActivity extends Activity {

	private App app;

	private Button homeButton;
	private Button leftButton, rightButton;

	private TextView titleText;
	private TextView tell1Text;
	private TextView tell2Text;
	private TextView henanTellText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.linkwe);
		app = (App) getApplication();
		app.addActivity(this);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		titleText = (TextView) findViewById(R.id.textview_title);
		homeButton = (Button) findViewById(R.id.linkme_zhuye);
		tell1Text = (TextView) findViewById(R.id.our_tell1_tx);
		tell2Text = (TextView) findViewById(R.id.our_tell2_tx);
		henanTellText = (TextView) findViewById(R.id.henan_tell_tx);

		// INVISIBLE keeps the hidden button's space in the title bar, unlike GONE.
		rightButton.setVisibility(View.INVISIBLE);
		titleText.setText(R.string.link_we);

		String text1 = getResources().getString(R.string.our_tell1);
		String text2 = getResources().getString(R.string.our_tell2);
		String henanText = getResources().getString(R.string.henan_tell);

		// Each span covers 0 to the text's length, so a tap anywhere on the number reaches it, and
		// it is built with the same text it covers. LinkMovementMethod is what passes taps on the
		// TextView to its clickable spans; without it the spans would not react.
		SpannableString sp1 = new SpannableString(text1);
		sp1.setSpan(new OurTell1Span(this, text1), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tell1Text.setText(sp1);
		tell1Text.setMovementMethod(LinkMovementMethod.getInstance());

		SpannableString sp2 = new SpannableString(text2);
		sp2.setSpan(new OurTell2Span(this, text2), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tell2Text.setText(sp2);
		tell2Text.setMovementMethod(LinkMovementMethod.getInstance());

		SpannableString sp3 = new SpannableString(henanText);
		sp3.setSpan(new HenanTellSpan(this, henanText), 0, henanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		henanTellText.setText(sp3);
		henanTellText.setMovementMethod(LinkMovementMethod.getInstance());

		// Home and back get listener objects built on this activity, because the activity itself
		// does not implement OnClickListener.
		homeButton.setOnClickListener(new HomeClickListener(this));// 添加主页按钮的
		leftButton.setOnClickListener(new BackClickListener(this));

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired calls to the statistics library on every pause and resume.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
