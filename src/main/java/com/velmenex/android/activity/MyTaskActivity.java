/*
 * Shows a task list with rewards and a special offer, and sends each task button to the screen
 * that carries that task out. onCreate shows a non-cancelable progress dialog, hands it to a
 * TaskHandler in a message, then loads three product lists from ProductRepository before initViews
 * fills the screen from them. Task 4's button depends on the logged-in user's task status, while
 * task 5's is set through updateTask5Button. onDestroy dismisses the dialog if it is still
 * showing.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.db.ProductRepository;
import com.velmenex.android.model.ProductInfo;
import com.velmenex.android.handler.TaskHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTaskActivity extends Activity implements OnClickListener {
	private App app;

	private Button leftButton;
	private TextView titleView;
	private Button rightButton;
	private TaskHandler taskHandler;

	private RelativeLayout specialLayout;
	private TextView specialContentView;
	private TextView specialUrlView;
	private TextView task2RewardView;
	private TextView task3RewardView;
	private TextView task4RewardView;

	private Button task2Button;
	private Button task3Button;
	private Button task4Button;
	private Button task5Button;

	/**
	 * Start as empty lists and are replaced in onCreate by repository results for keys 0, 22 and
	 * 21. initViews reads them, so it must run after they are loaded.
	 */
	private List<ProductInfo> specialItems = new ArrayList();
	private List<ProductInfo> taskItems = new ArrayList();
	private List<ProductInfo> rewardItems = new ArrayList();
	private ProductRepository taskDatabase;
	private ProgressDialog progressDialog;

	private void initViews() {
		leftButton = (Button) findViewById(R.id.btn_title_left);
		titleView = (TextView) findViewById(R.id.textview_title);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		leftButton.setOnClickListener(this);
		titleView.setText(R.string.my_task);
		rightButton.setVisibility(View.INVISIBLE);

		specialLayout = (RelativeLayout) findViewById(R.id.rl_special);
		specialContentView = (TextView) findViewById(R.id.txt_special_content);
		specialUrlView = (TextView) findViewById(R.id.txt_special_url);
		task2RewardView = (TextView) findViewById(R.id.txt_task2_jiangli2);
		task3RewardView = (TextView) findViewById(R.id.txt_task3_jiangli2);
		task4RewardView = (TextView) findViewById(R.id.txt_task4_jiangli2);

		task2Button = (Button) findViewById(R.id.btn_task2);
		task3Button = (Button) findViewById(R.id.btn_task3);
		task4Button = (Button) findViewById(R.id.btn_task4);
		task5Button = (Button) findViewById(R.id.btn_task5);
		task2Button.setOnClickListener(this);
		task3Button.setOnClickListener(this);
		task4Button.setOnClickListener(this);
		task5Button.setOnClickListener(this);
		// Matches each task item's name against two fixed strings and puts the value of a match
		// into the task 2 or task 3 reward label. A later item with the same name overwrites an
		// earlier one. Unmatched items are ignored, and a label with no match keeps its layout
		// text.
		for (int k = 0; k < taskItems.size(); k++) {
			if(taskItems.get(k).getName().equals("发短信推荐好友")){
				task2RewardView.setText(taskItems.get(k).getValue());
			}else if(taskItems.get(k).getName().equals("发布真实货源")){
				task3RewardView.setText(taskItems.get(k).getValue());
			}
		}
		
		// Only the first reward item is used.
		if (rewardItems.size() > 0) {
			task4RewardView.setText(rewardItems.get(0).getValue());
		}
		if (specialItems.size() > 0) {
			specialLayout.setVisibility(View.VISIBLE);
			specialContentView.setText(specialItems.get(0).getName());
			// The first special item's name becomes the content text, and its value is shown as
			// text wrapped whole in a UrlClickSpan. LinkMovementMethod is needed so the TextView
			// passes taps on to the clickable span.
			String url = specialItems.get(0).getValue();
			SpannableString ss = new SpannableString(url);
			ss.setSpan(new UrlClickSpan(this, url), 0, url.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			specialUrlView.setText(ss);
			specialUrlView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			specialLayout.setVisibility(View.GONE);
		}
		// Task 4 stays open only when the task status is 0 or 3; any other status disables the
		// button and shows the completed image. With no user logged in, the button keeps its
		// layout state.
		if (app.getUserInfo() != null) {
			if (app.getUserInfo().getTaskStatus() == 0
					|| app.getUserInfo().getTaskStatus() == 3) {
				task4Button.setEnabled(true);
				task4Button.setBackgroundResource(R.drawable.btn_goto_renwu);
			} else {
				task4Button.setEnabled(false);
				task4Button.setBackgroundResource(R.drawable.v1_complete_task);
			}
		}
	}
	/**
	 * Enables task 5 only for the exact string "0". Null or any other value disables the button
	 * and shows the completed image.
	 */
	public final void updateTask5Button(String status){
		if ((status != null) && (status.equals("0"))) {
			task5Button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_goto_renwu));
			task5Button.setEnabled(true);
		} else {
			task5Button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.v1_complete_task));
			task5Button.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_task2:
			this.startActivity(new Intent(this, RecommendToActivity.class));
			break;
		case R.id.btn_task3:
			this.startActivity(new Intent(this, FabuHuoyuanActivity.class));
			break;
		case R.id.btn_task4:
			this.startActivity(new Intent(this, GpsBindActivity.class));
			break;
		case R.id.btn_task5:
			this.startActivity(new Intent(this, PurchaseWuliubiActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.v1_my_task);
		app = (App) this.getApplication();
		app.registerActivity(this);
		// Not cancelable, so Back cannot dismiss it; it stays up until dismiss is called, at the
		// latest in onDestroy.
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		taskHandler = new TaskHandler(this);
		progressDialog.show();
		// Set after show() because the dialog builds its own layout when first shown, which would
		// replace a content view set earlier.
		progressDialog.setContentView(R.layout.v1_dialog_progressbar);
		// The dialog travels to the handler in a map under "progressDialog", as the obj of a
		// message with what set to 1908, so the handler holds a reference to it.
		Map<String, ProgressDialog> progressDialogMap = new HashMap<String, ProgressDialog>();
		progressDialogMap.put("progressDialog", progressDialog);
		Message msg = Message.obtain();
		msg.obj = progressDialogMap;
		msg.what = 1908;
		taskHandler.sendMessage(msg);
		taskDatabase = new ProductRepository(this);
		specialItems = taskDatabase.loadProducts(0);
		taskItems = taskDatabase.loadProducts(22);
		rewardItems = taskDatabase.loadProducts(21);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed so its window does not outlive the activity, and the
		// field is then nulled.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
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
