/*
 * Shows information about joining as two tabs that swap between two layouts, with a back button
 * that closes the screen. Tapping a tab restyles both tab buttons and makes exactly one of the two
 * layouts visible. The starting tab is whatever the layout file sets.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;

public class KownVelmenexActivity extends Activity implements View.OnClickListener {
	private App app;
	private TextView titleText;
	private Button leftButton;
	private Button rightButton;
	private Button betterButton;
	private Button mustButton;
	private LinearLayout betterLayout;
	private LinearLayout mustLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_know_velmenex);
		app = (App) getApplication();
		app.addActivity(this);

		titleText = (TextView) findViewById(R.id.textview_title);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		betterButton = (Button) findViewById(R.id.kownwutong_better);
		mustButton = (Button) findViewById(R.id.kownwutong_must);
		betterLayout = (LinearLayout) findViewById(R.id.kownwutong_layout1);
		mustLayout = (LinearLayout) findViewById(R.id.kownwutong_layout2);

		titleText.setText("了解加盟");
		// The right title button is hidden rather than removed, so it still takes its space in the
		// title bar; it gets no listener.
		rightButton.setVisibility(View.INVISIBLE);

		leftButton.setOnClickListener(this);
		betterButton.setOnClickListener(this);
		mustButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		// The chosen tab gets the kownwt2 background and blue text, and the other gets kownwt1 and
		// black. GONE frees the hidden layout's space instead of leaving a gap.
		case R.id.kownwutong_better:
			betterButton.setBackgroundResource(R.drawable.v1_bottom_kownwt2);
			mustButton.setBackgroundResource(R.drawable.v1_bottom_kownwt1);

			betterButton.setTextColor(getResources().getColor(R.color.selet_title_blue));
			mustButton.setTextColor(getResources().getColor(R.color.black));

			betterLayout.setVisibility(View.VISIBLE);
			mustLayout.setVisibility(View.GONE);
			break;
		case R.id.kownwutong_must:
			betterButton.setBackgroundResource(R.drawable.v1_bottom_kownwt1);
			mustButton.setBackgroundResource(R.drawable.v1_bottom_kownwt2);

			betterButton.setTextColor(getResources().getColor(R.color.black));
			mustButton.setTextColor(getResources().getColor(R.color.selet_title_blue));

			betterLayout.setVisibility(View.GONE);
			mustLayout.setVisibility(View.VISIBLE);
			break;
		}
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
