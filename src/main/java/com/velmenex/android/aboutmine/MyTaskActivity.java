/*
 * Task screen with two rows. Tapping the first-recharge row opens RechargeNewActivity, tapping the
 * first-login row does nothing, and the back button finishes the screen.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;

public class MyTaskActivity extends BaseActivity{

	private MyTaskActivity myTaskActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_task);
		// Kept so the click listeners can pass the activity as the Intent context, since inside an
		// anonymous listener this refers to the listener.
		myTaskActivity = this;
		LinearLayout llFirstLogin = (LinearLayout) getView(R.id.ll_my_task_first_login);
		LinearLayout llFirstRecharge = (LinearLayout) getView(R.id.ll_my_task_first_recharge);
		llFirstLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		llFirstRecharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(
						new Intent().setClass(myTaskActivity, RechargeNewActivity.class));
			}
		});
		ImageView im_back = (ImageView) getView(R.id.im_back);
		im_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) getView(R.id.tv_title);
		tvTitle.setText("我的任务");
	}

	@Override
	public int initContentID() {
		return R.layout.activity_my_task;
	}
	
}
