/*
 * Collects search filters for a vehicle list and hands them back to the calling screen in a result
 * Intent. Three picker buttons share one Dialog and one CheOptionAdapter. onClick points
 * currentOptions and currentValue at the tapped button's array, refreshes the adapter and shows
 * the dialog. onItemClick then writes the chosen position back to the matching button and index
 * field. The filter row copies the three indices and the trimmed text inputs into the result and
 * finishes. onCreate must run first, because it loads the three string arrays and builds the
 * dialog that every other handler uses.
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

public class SelectCheActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView titleView;
	private Button leftButton, resetButton;
	private LinearLayout filterLayout;
	private Dialog dialog;
	private LinearLayout dialogLayout;
	private ListView listView;
	private Button cheTypeButton, carTypeButton, carConditionButton;
	private CheOptionAdapter adapter;
	private EditText carNumberEdit, passPointEdit;

	/**
	 * Option labels loaded from resources in onCreate. The reset button restores entry 0 of each,
	 * and index 0 is the value sent back when nothing is picked.
	 */
	private String[] cheTypes;
	private String[] carTypes;
	private String[] carConditions;
	/**
	 * Positions chosen in each picker. They leave as strings, so a chosen position of 2 is sent as
	 * the extra value "2".
	 */
	private int cheTypeIndex = 0;
	private int carTypeIndex = 0;
	private int carConditionIndex = 0;
	private String passPoint = "";
	private String plateNumber = "";

	/**
	 * Each picker button swaps these just before the dialog shows, so the single adapter lists
	 * whichever array was tapped last.
	 */
	String[] currentOptions;
	String currentValue;

	private WindowManager windowManager;
	private Display display;
	private App app;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_title_right:
			// Reset puts each button back on entry 0 and clears both inputs and their saved
			// values, matching the initial values of the index fields.
			cheTypeButton.setText(this.cheTypes[0]);
			carTypeButton.setText(this.carTypes[0]);
			carConditionButton.setText(this.carConditions[0]);
			passPointEdit.setText("");
			carNumberEdit.setText("");
			cheTypeIndex = 0;
			carTypeIndex = 0;
			carConditionIndex = 0;
			passPoint = "";
			plateNumber = "";
			break;
		case R.id.sp_che_type:
			currentValue = cheTypeButton.getText().toString();
			currentOptions = cheTypes;
			// The adapter must be refreshed after currentOptions changes, or the dialog would
			// still list the previous picker's entries.
			adapter.notifyDataSetChanged();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Only this picker wraps its height. The other two fix it at 70 percent of the screen,
			// for example 560 pixels on an 800-pixel-high display.
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// The dialog takes 90 percent of the screen width, so a 480-pixel-wide display gives
			// (int)(480 * 0.9) = 432.
			lp.width = (int) (display.getWidth() * 0.9);
			dialogWindow.setAttributes(lp);
			dialog.show();
			break;
		case R.id.sp_car_type:
			currentValue = carTypeButton.getText().toString();
			currentOptions = carTypes;
			adapter.notifyDataSetChanged();
			dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			lp = dialogWindow.getAttributes();
			lp.height = (int) (display.getHeight() * 0.7);
			lp.width = (int) (display.getWidth() * 0.9);
			dialogWindow.setAttributes(lp);
			dialog.show();
			break;
		case R.id.sp_car_condition:
			currentValue = carConditionButton.getText().toString();
			currentOptions = carConditions;
			adapter.notifyDataSetChanged();
			dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			lp = dialogWindow.getAttributes();
			lp.height = (int) (display.getHeight() * 0.7);
			lp.width = (int) (display.getWidth() * 0.9);
			dialogWindow.setAttributes(lp);
			dialog.show();
			break;
		case R.id.btn_c_filter:
			// Spaces are stripped from both inputs, so "A 12 3" is sent as "A123". An input of
			// only spaces becomes empty and its extra is then left out.
			plateNumber = carNumberEdit.getText().toString().replace(" ", "");
			passPoint = passPointEdit.getText().toString().replace(" ", "");
			Intent result = new Intent(this, CheListActivity.class);
			// Indices are turned into strings by concatenation, for example 0 + "" gives "0".
			result.putExtra("che_type", this.cheTypeIndex + "");
			result.putExtra("car_type", this.carTypeIndex + "");
			result.putExtra("car_condition", this.carConditionIndex + "");
			if (!passPoint.equals("")) {
				result.putExtra("pass_point", passPoint);
			}
			if (!plateNumber.equals("")) {
				result.putExtra("chehao", plateNumber);
			}
			// The Intent goes back through setResult to whichever activity started this one for a
			// result. The CheListActivity component named in it is not launched from here.
			this.setResult(Activity.RESULT_OK, result);
			finish();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.v1_select_che);
		// The cast requires the manifest to name App as the application class, otherwise it throws
		// ClassCastException.
		app = (App) this.getApplication();
		app.addActivity(this);

		windowManager = this.getWindowManager();
		display = windowManager.getDefaultDisplay();

		titleView = (TextView) this.findViewById(R.id.textview_title);
		leftButton = (Button) this.findViewById(R.id.btn_title_left);
		// The filter control is a LinearLayout rather than a Button, but it shares the same click
		// listener as the buttons.
		filterLayout = (LinearLayout) this.findViewById(R.id.btn_c_filter);
		resetButton = (Button) this.findViewById(R.id.btn_title_right);
		cheTypeButton = (Button) this.findViewById(R.id.sp_che_type);
		carTypeButton = (Button) this.findViewById(R.id.sp_car_type);
		carConditionButton = (Button) this.findViewById(R.id.sp_car_condition);
		passPointEdit = (EditText) this.findViewById(R.id.et_pass_point);
		carNumberEdit = (EditText) this.findViewById(R.id.et_car_number);

		leftButton.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		cheTypeButton.setOnClickListener(this);
		carTypeButton.setOnClickListener(this);
		carConditionButton.setOnClickListener(this);

		titleView.setText(R.string.advanced_search);
		resetButton.setBackgroundResource(R.drawable.btn_reset);

		dialog = new Dialog(this, R.style.Dialog);
		dialog.setCanceledOnTouchOutside(true);
		cheTypes = this.getResources().getStringArray(R.array.che_type);
		carTypes = this.getResources().getStringArray(R.array.v1_car_type);
		carConditions = this.getResources().getStringArray(
				R.array.car_condition);

		dialogLayout = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.v1_spinner_long_dialog, null);
		// The adapter starts on cheTypes. Each picker refreshes it after switching currentOptions,
		// so this starting array only matters before the first tap.
		adapter = new CheOptionAdapter(this, cheTypes, this);
		listView = (ListView) dialogLayout.findViewById(R.id.spinner_long_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		dialog.setContentView(dialogLayout);
	}

	/**
	 * Which picker is open is inferred from slot 1 of currentOptions. Each array therefore needs
	 * at least two entries, and the three arrays must differ in that slot. A list whose slot 1
	 * matches none of the three labels changes nothing but still closes the dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the open option list is told apart by its second entry
		if ("回程车".equals(currentOptions[1])) {
			cheTypeButton.setText(currentOptions[position]);
			cheTypeIndex = position;
		} else if ("货车".equals(currentOptions[1])) {
			carTypeButton.setText(currentOptions[position]);
			carTypeIndex = position;
		} else if ("厢式".equals(currentOptions[1])) {
			carConditionButton.setText(currentOptions[position]);
			carConditionIndex = position;
		}
		dialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The StatService pause call is paired with the resume call below, so the analytics
		// session for this screen opens and closes with the lifecycle.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
