/*
 * Shows a static goods-source messages screen with a title and a back button that closes it.
 * onCreate sets the layout, then initView binds the title view and back button before initData
 * writes the title, so the view lookup must come first.
 */
package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;

public class GoodSourceMessageActivity extends BaseActivity {

	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_source_message);

		initView();
		initData();
	}

	private void initView() {
		tvTitle = (TextView) getView(R.id.tv_title);
		((ImageButton) getView(R.id.im_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		initTitle();
	}

	private void initTitle() {
		tvTitle.setText("货源消息");
	}

	@Override
	public int initContentID() {
		return R.layout.activity_good_source_message;
	}
}
