/*
 * Collects goods search filters, a transport mode and a goods type picked from resource arrays
 * plus a typed goods name, and returns them to the caller as a result Intent. Both pickers share
 * one Dialog and one HuoOptionAdapter. onClick points currentOptions at the tapped picker's array
 * and shows the dialog, and onItemClick stores the chosen position and label on the matching
 * button. onCreate loads the arrays and builds the dialog before any handler can run.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;

public class SelectHuoActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView titleView;
	private Button leftButton, resetButton;
	private LinearLayout filterLayout;
	private Dialog dialog;
	private LinearLayout dialogLayout;
	private ListView listView;
	private Button transModeButton, goodsTypeButton;
	private HuoOptionAdapter adapter;
	private EditText goodsNameEdit;

	/**
	 * Option arrays loaded in onCreate. onItemClick tells them apart only by their first entry.
	 */
	private String[] transModes;
	private String[] goodsTypes;
	/**
	 * Chosen positions, sent back as strings such as "0" when the picker was never used.
	 */
	private int transModeIndex = 0;
	private int goodsTypeIndex = 0;
	/**
	 * Swapped by each picker button before the dialog shows, so one adapter serves both lists.
	 */
	String[] currentOptions;
	String currentValue;

	private WindowManager windowManager;
	private Display display;
	private App app;
	private String goodsName = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_title_right:
			// Reset writes the literal labels "不限" and "货" instead of reading entry 0 of the
			// arrays. This only shows the defaults correctly while those labels remain the first
			// entries of trans_mode and goods_type.
			transModeButton.setText("不限");
			goodsTypeButton.setText("货");
			goodsNameEdit.setText("");
			transModeIndex = 0;
			goodsTypeIndex = 0;
			goodsName = "";
			break;
		case R.id.sp_trans_mode:
			currentValue = transModeButton.getText().toString();
			currentOptions = transModes;
			// The adapter must be refreshed after currentOptions changes, or the dialog shows the
			// other picker's list.
			adapter.notifyDataSetChanged();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Neither picker sets a height, so the dialog keeps whatever height its window
			// attributes already hold and only the width is fixed at 90 percent.
			lp.width = (int) (display.getWidth() * 0.9); // 设置宽
			dialogWindow.setAttributes(lp);
			dialog.show();
			break;
		case R.id.sp_huo_type:
			currentValue = goodsTypeButton.getText().toString();
			currentOptions = goodsTypes;
			adapter.notifyDataSetChanged();
			dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			lp = dialogWindow.getAttributes();
			lp.width = (int) (display.getWidth() * 0.9); // 设置宽
			dialogWindow.setAttributes(lp);
			dialog.show();
			break;
		case R.id.btn_h_filter:
			// Spaces are removed from the goods name, and an empty result means no goods_name
			// extra is added at all.
			goodsName = goodsNameEdit.getText().toString().replace(" ", "");
			Intent intent = new Intent(this, HuoListActivity.class);
			// Both indices always travel as strings, so the receiver gets "0" for an untouched
			// picker rather than a missing extra.
			intent.putExtra("trans_mode", this.transModeIndex + "");
			intent.putExtra("goods_type", this.goodsTypeIndex + "");
			if (!goodsName.equals("")) {
				intent.putExtra("goods_name", goodsName);
			}
			// The result returns to the activity that started this one for a result. The
			// HuoListActivity class in the Intent is not launched from here.
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.v1_select_huo);
		// The cast requires the manifest to name App as the application class.
		app = (App) this.getApplication();
		app.addActivity(this);

		windowManager = this.getWindowManager();
		display = windowManager.getDefaultDisplay();

		titleView = (TextView) this.findViewById(R.id.textview_title);
		leftButton = (Button) this.findViewById(R.id.btn_title_left);
		filterLayout = (LinearLayout) this.findViewById(R.id.btn_h_filter);
		resetButton = (Button) this.findViewById(R.id.btn_title_right);
		transModeButton = (Button) this.findViewById(R.id.sp_trans_mode);
		goodsTypeButton = (Button) this.findViewById(R.id.sp_huo_type);
		goodsNameEdit = (EditText) this.findViewById(R.id.et_huo_name);

		leftButton.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		transModeButton.setOnClickListener(this);
		goodsTypeButton.setOnClickListener(this);

		resetButton.setBackgroundResource(R.drawable.btn_reset);
		titleView.setText(R.string.advanced_search);

		transModes = this.getResources().getStringArray(R.array.trans_mode);
		goodsTypes = this.getResources().getStringArray(R.array.goods_type);

		dialog = new Dialog(this, R.style.Dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialogLayout = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.v1_spinner_long_dialog, null);
		adapter = new HuoOptionAdapter(this, transModes, this);
		listView = (ListView) dialogLayout.findViewById(R.id.spinner_long_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		dialog.setContentView(dialogLayout);
	}

	/**
	 * The open list is recognized by its first label, so trans_mode must begin with "不限" and
	 * goods_type with "货". If neither matches, nothing is stored but the dialog still closes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the open option list is told apart by its first entry
		if ("不限".equals(currentOptions[0])) {
			transModeButton.setText(currentOptions[position]);
			transModeIndex = position;
		} else if ("货".equals(currentOptions[0])) {
			goodsTypeButton.setText(currentOptions[position]);
			goodsTypeIndex = position;
		}
		dialog.dismiss();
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
