/*
 * Shows one of two full-screen overlays chosen by the "type" extra: "2" gives a share prompt and
 * "1" a task guide, each with two buttons whose listeners receive this activity. Any other value,
 * or no extra, sets no content view.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.velmenex.android.App;
import com.velmenex.android.R;

public class ShareActivity extends Activity {

	private Intent intent;
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = this.getIntent();
		// The null check comes first because calling equals on a missing extra would throw.
		if (intent.getStringExtra("type") != null) {
			if (intent.getStringExtra("type").equals("2")) {
				this.setContentView(R.layout.v1_share_friend);
				Button shareButton = (Button) this
						.findViewById(R.id.btn_share);
				shareButton.setOnClickListener(new ShareClickListener(this));
				Button nextButton = (Button) this
						.findViewById(R.id.btn_nextshare);
				nextButton.setOnClickListener(new NextShareClickListener(this));
				Window dialogWindow = this.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				// Both dimensions are forced to FILL_PARENT so the overlay covers the whole screen
				// whatever the window theme sets.
				lp.height = WindowManager.LayoutParams.FILL_PARENT;
				lp.width = WindowManager.LayoutParams.FILL_PARENT;
				dialogWindow.setAttributes(lp);
			} else if (intent.getStringExtra("type").equals("1")) {
				this.setContentView(R.layout.v1_yindao_mytask);
				Button getButton = (Button) this.findViewById(R.id.btn_get_task);
				getButton.setOnClickListener(new GetTaskClickListener(this));
				Button knowButton = (Button) this.findViewById(R.id.btn_task_know);
				knowButton.setOnClickListener(new TaskKnowClickListener(this));
				Window dialogWindow = this.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				lp.height = WindowManager.LayoutParams.FILL_PARENT;
				lp.width = WindowManager.LayoutParams.FILL_PARENT;
				dialogWindow.setAttributes(lp);
			}
		}
		// Registration with App happens on every path, including the one where no layout was set.
		app = (App) this.getApplication();
		app.addActivity(this);
	}
}
