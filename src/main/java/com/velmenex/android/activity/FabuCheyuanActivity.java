/*
 * Builds a form for publishing or editing a record made of two areas, a car number, two radio
 * options, a date and free text, then sends it off as a message. onCreate reads fabuType and an
 * optional CheSource from the starting Intent, makes this activity the listener for every control,
 * and for fabuType 2 fills the form from that CheSource. Taps go through onClick: the six area
 * buttons open one shared grid dialog fed by AreaDao, the car number and talk buttons share one
 * list dialog, and the time button opens a DatePickerDialog. The publish image checks the form and
 * hands a HashMap to FabuCheyuanHandler as message 103, while back and the left title button go
 * through an exit dialog.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.model.AreaInfo;
import com.velmenex.android.model.CheSource;
import com.velmenex.android.util.CarNoCache;
import com.velmenex.android.handler.FabuCheyuanHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click, list-item and radio-group listener for its own controls, so each callback
 * dispatches on the view or group id.
 */
public class FabuCheyuanActivity extends Activity implements
		OnClickListener, OnItemClickListener, OnCheckedChangeListener {

	private TextView titleView;
	private Button titleLeftButton, titleRightButton;

	private App app;
	private WindowManager windowManager;
	/**
	 * Screen size source for every dialog here; each dialog's width and height are set as
	 * fractions of it.
	 */
	Display display;
	private ProgressDialog progressDialog;
	/**
	 * One dialog reused for all six area levels; showAreaDialog swaps its content on each call. It
	 * is package-private, like the area buttons and area fields below.
	 */
	Dialog areaDialog;
	/**
	 * Shared by the car number list and the talk list; currentOptions tells which one it is
	 * showing.
	 */
	private Dialog optionDialog;

	private AreaDao areaDataProvider;
	private FabuCheyuanHandler requestHandler;

	/**
	 * Record from the cheyuan Intent extra; it stays null when that extra is absent.
	 */
	private CheSource cheyuanInfo;

	Button shengButton1, shiButton1, xianButton1, shengButton2, shiButton2,
			xianButton2;
	private Button carNoButton, carButton, talkButton;
	private EditText passEdit, shuomingEdit;
	private ImageView fabuImage;
	private RadioGroup typeGroup, isLongGroup;
	private RadioButton huichengRadio, bendiRadio, changqiRadio, jishiRadio;
	private Button timeButton;

	/**
	 * Points at either carNoOptions or talkOptions, set just before optionDialog opens;
	 * onItemClick tells them apart by the first entry.
	 */
	String[] currentOptions;
	private String[] talkOptions, carNoOptions;
	private OptionAdapter optionAdapter;
	private LinearLayout spinnerLongLayout;
	private ListView spinnerLongList;
	/**
	 * Text of the button whose list is about to open, captured before showing the dialog and again
	 * after a new car returns.
	 */
	String selectedText;
	Dialog exitDialog = null;

	/**
	 * Latest lists from AreaDao, replaced on each area tap; onCreate starts them empty.
	 */
	List provinceList, cityList;
	private List districtList;
	/**
	 * Null means no departure area, which blocks publishing. Within this activity it is set only
	 * by fillEditForm and cleared only by the reset button.
	 */
	AreaInfo fromArea = null;
	/**
	 * Keys passed to AreaDao for the next level; an empty string means not chosen, and then the
	 * shi and xian buttons refuse to open.
	 */
	String fromShengCode = "", fromShiCode = "";
	AreaInfo toArea = null;
	String toShengCode = "", toShiCode = "";

	/**
	 * -1 marks no date. Month is zero-based as in Calendar, so 0 is the first month.
	 */
	private int pickYear = -1, pickMonth = -1, pickDay = -1;

	// 出车类型（1回程车、2本地车） 路线时长（2长期、4即时）
	private int lineType = 1, isLong = 2;
	/**
	 * 1, the default, starts an empty form; 2 fills it from cheyuanInfo, changes the title and
	 * image, and adds chelineId to the request.
	 */
	private int fabuType = 1;
	/**
	 * Id of the record being edited; -1 unless onCreate reads one, and sent only when fabuType is
	 * 2.
	 */
	private int chelineId = -1;
	/**
	 * carNo and carId are always taken from the same CarNoCache index; an empty carNo blocks
	 * publishing.
	 */
	private String carNo = "", carId;
	/**
	 * Sent as sendtime; setDate writes it as year/month/day plus a midnight time, and fillEditForm
	 * copies it from the record.
	 */
	private String sendTime = "";

	/**
	 * Set while an area dialog is opening or open, so a second tap can't stack another; cleared by
	 * that dialog's dismiss listener, or at once when no dialog opens.
	 */
	boolean busy = false;

	/**
	 * Builds a fresh exit dialog on every call and replaces the field; confirm dismisses it and
	 * finishes the activity, cancel only dismisses. The first text line is hidden and the second
	 * carries the exit prompt.
	 */
	private void showExitDialog() {
		exitDialog = new Dialog(this, R.style.exit_dialog);
		View exitDialogView = getLayoutInflater().inflate(
				R.layout.v1_exit_dialog, null);

		TextView txt_one = (TextView) exitDialogView
				.findViewById(R.id.txt_one);
		TextView txt_two = (TextView) exitDialogView
				.findViewById(R.id.txt_two);

		Button sureBtn = (Button) exitDialogView
				.findViewById(R.id.btn_sure);
		sureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				exitDialog.dismiss();
				FabuCheyuanActivity.this.finish();
			}
		});

		Button cancelBtn = (Button) exitDialogView
				.findViewById(R.id.btn_cancle);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				exitDialog.dismiss();
			}
		});

		txt_one.setVisibility(View.GONE);
		txt_two.setText(R.string.exit_edit);

		exitDialog.setContentView(exitDialogView);
		Window window = exitDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.height = LayoutParams.WRAP_CONTENT;
		// 80% of screen width, e.g. a 1080-pixel-wide display gives 864.
		lp.width = (int) (display.getWidth() * 0.8);

		window.setAttributes(lp);
		exitDialog.setCanceledOnTouchOutside(true);
		exitDialog.show();
	}

	/**
	 * Only type 2 does anything. It copies the record's departure and destination into new
	 * AreaInfo objects and onto the buttons, so publishing passes the area checks without any
	 * dialog being opened. It needs cheyuanInfo to be non-null, which onCreate ensures only when
	 * the cheyuan extra is present.
	 */
	private void fillEditForm(int type) {
		if (type == 2) {
			titleView.setText("修改车源");
			fromArea = new AreaInfo();
			fromArea.setAreaId(cheyuanInfo.getFromAreaId());
			fromArea.setSheng(cheyuanInfo.getFromSheng());
			fromArea.setShi(cheyuanInfo.getFromShi());
			fromArea.setXian(cheyuanInfo.getFromXian());
			shengButton1.setText(cheyuanInfo.getFromSheng());
			shiButton1.setText(cheyuanInfo.getFromShi());
			xianButton1.setText(cheyuanInfo.getFromXian());
			// The key fields get the same values the buttons show, so a later shi or xian tap
			// queries AreaDao with the record's sheng and shi values.
			fromShengCode = cheyuanInfo.getFromSheng();
			fromShiCode = cheyuanInfo.getFromShi();

			toArea = new AreaInfo();
			toArea.setAreaId(cheyuanInfo.getToAreaId());
			toArea.setSheng(cheyuanInfo.getToSheng());
			toArea.setShi(cheyuanInfo.getToShi());
			toArea.setXian(cheyuanInfo.getToXian());
			shengButton2.setText(cheyuanInfo.getToSheng());
			shiButton2.setText(cheyuanInfo.getToShi());
			xianButton2.setText(cheyuanInfo.getToXian());
			toShengCode = cheyuanInfo.getToSheng();
			toShiCode = cheyuanInfo.getToShi();

			if (cheyuanInfo.getPassPoint() != null) {
				passEdit.setText(cheyuanInfo.getPassPoint());
			}
			if (cheyuanInfo.getCheNo() != null) {
				// The car is kept only if its number is in CarNoCache; if several entries match,
				// the last one wins, and with no match carNo keeps its prior value.
				for (int i = 0; i < CarNoCache.carNos.size(); i++) {
					if (((String) CarNoCache.carNos.get(i)).equals(
							cheyuanInfo.getCheNo())) {
						carNoButton.setText(cheyuanInfo.getCheNo());
						carNo = (String) CarNoCache.carNos.get(i);
						carId = (String) CarNoCache.carIds.get(i);
					}
				}
			}
			// setChecked updates lineType and isLong through onCheckedChanged when the check
			// actually changes, because onCreate attaches the listeners before calling this
			// method; other values leave the checks as they are.
			if (cheyuanInfo.getChelineType() != null) {
				if ("1".equals(cheyuanInfo.getChelineType())) {
					huichengRadio.setChecked(true);
				} else if ("2".equals(cheyuanInfo.getChelineType())) {
					bendiRadio.setChecked(true);
				}
			}
			if (cheyuanInfo.getIsLong() != null) {
				if ("2".equals(cheyuanInfo.getIsLong())) {
					changqiRadio.setChecked(true);
				} else if ("4".equals(cheyuanInfo.getIsLong())) {
					jishiRadio.setChecked(true);
				}
			}
			// sendTime keeps the raw value while the button shows the record's display text.
			if (cheyuanInfo.getSendTime() != null && !"".equals(cheyuanInfo.getSendTime())) {
				timeButton.setText(cheyuanInfo.getSendTimeText());
				sendTime = String.valueOf(cheyuanInfo.getSendTime());
			}
			if (cheyuanInfo.getShuoming() != null) {
				shuomingEdit.setText(cheyuanInfo.getShuoming());
			}
			fabuImage.setImageResource(R.drawable.v1_btn_mod);
		}
	}

	/**
	 * Stores the pick and formats it, moving the month up by one for display, so (y, 0, 5) shows
	 * y/1/5 and sets sendTime to y/1/5 00:00:00. If any part is out of range the button text is
	 * cleared and sendTime keeps its old value. timeButton must already be found.
	 */
	final void setDate(int year, int month, int day) {
		pickYear = year;
		pickMonth = month;
		pickDay = day;
		String sendDate = "";
		if (pickYear > 0 && pickMonth >= 0 && pickDay > 0) {
			sendDate = String.format("%1$d/%2$d/%3$d", pickYear,
					pickMonth + 1, pickDay);
			sendTime = sendDate + " 00:00:00";
		}
		timeButton.setText(sendDate);
	}

	/**
	 * Levels 1 to 3 serve the departure buttons and 4 to 6 the destination buttons; level n and
	 * n+3 get the same prompt. The AreaAdapter receives this activity, the list and the level.
	 */
	private void showAreaDialog(List<String> areas, int areaLevel) {
		LinearLayout areaChoiceView = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.v1_select_dialog, null);

		TextView tv_tishi = (TextView) areaChoiceView
				.findViewById(R.id.tv_select_area);
		if (areaLevel == 1 || areaLevel == 4)
			tv_tishi.setText(R.string.select_sheng_tishi);
		if (areaLevel == 2 || areaLevel == 5)
			tv_tishi.setText(R.string.select_shi_tishi);
		if (areaLevel == 3 || areaLevel == 6)
			tv_tishi.setText(R.string.select_area_tishi);
		AreaAdapter adapter = new AreaAdapter(this, this, areas,
				areaLevel);
		GridView areaChoiceList = (GridView) areaChoiceView
				.findViewById(R.id.gridview_area);
		areaChoiceList.setAdapter(adapter);

		areaDialog.setContentView(areaChoiceView);
		Window window = areaDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// 60% of screen height and 90% of width, e.g. 1920 by 1080 gives 1152 by 972.
		lp.height = (int) (display.getHeight() * 0.6);
		lp.width = (int) (display.getWidth() * 0.9);
		window.setAttributes(lp);
		areaDialog.setCanceledOnTouchOutside(true);
		// Clearing busy here is what lets any area button open a dialog again; a new listener is
		// set on each call on the same dialog object.
		areaDialog.setOnDismissListener(new OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {
				busy = false;
			}
		});
		areaDialog.show();
	}

	/**
	 * Switches on resultCode only, so any request returning RESULT_OK is handled as a newly added
	 * car. It takes the last CarNoCache entry as that car and rebuilds carNoOptions, relying on
	 * the cache holding at least one entry.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			carNoOptions = (String[]) CarNoCache.carNos
					.toArray(new String[CarNoCache.carNos.size()]);
			carNoButton.setText((CharSequence) CarNoCache.carNos.get(CarNoCache.carNos
					.size() - 1));
			carNo = (String) CarNoCache.carNos
					.get(CarNoCache.carNos.size() - 1);
			carId = (String) CarNoCache.carIds
					.get(CarNoCache.carNos.size() - 1);
			selectedText = carNoButton.getText().toString();
			break;
		default:
			break;
		}
	}

	/**
	 * Child indexes other than 0 and 1 leave the current value unchanged.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (group.getId()) {
		case R.id.fache_type:
			// The checked button's place in the group, in layout order, gives the type.
			if (group.indexOfChild(group.findViewById(checkedId)) == 0) {
				lineType = 1;
			} else if (group.indexOfChild(group.findViewById(checkedId)) == 1) {
				lineType = 2;
			}
			break;

		case R.id.fache_isLong:
			// As for the type group, but here the first button maps to 4 and the second to 2.
			if (group.indexOfChild(group.findViewById(checkedId)) == 0) {
				isLong = 4;
			} else if (group.indexOfChild(group.findViewById(checkedId)) == 1) {
				isLong = 2;
			}
			break;
		}
	}

	/**
	 * Each area case follows one pattern: mark the tapped button with the area2 background and
	 * white text, reset its two siblings, then open the list for its level if the parent keys are
	 * set.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fache_sheng1:
			if (!busy) {
				busy = true;
				shengButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area2);
				shengButton1.setTextColor(Color.WHITE);
				shiButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shiButton1.setTextColor(Color.BLACK);
				xianButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				xianButton1.setTextColor(Color.BLACK);
				provinceList = areaDataProvider.getProvinces();
				showAreaDialog(provinceList, 1);
			}
			break;
		case R.id.fache_shi1:
			if (!busy) {
				busy = true;
				shengButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shengButton1.setTextColor(Color.BLACK);
				shiButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area2);
				shiButton1.setTextColor(Color.WHITE);
				xianButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				xianButton1.setTextColor(Color.BLACK);
				// A shi list needs a sheng key; without it busy is dropped here, since no dialog
				// will open to clear it.
				if (fromShengCode != null && !fromShengCode.equals("")) {
					cityList = areaDataProvider.getCities(fromShengCode);
					showAreaDialog(cityList, 2);
				} else {
					busy = false;
					Toast.makeText(FabuCheyuanActivity.this,
							R.string.select_sheng_tishi, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.fache_xian1:
			if (!busy) {
				busy = true;
				shengButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shengButton1.setTextColor(Color.BLACK);
				shiButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shiButton1.setTextColor(Color.BLACK);
				xianButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area2);
				xianButton1.setTextColor(Color.WHITE);
				// The xian list needs both parent keys.
				if (fromShiCode != null && !fromShiCode.equals("")
						&& fromShengCode != null && !fromShengCode.equals("")) {
					districtList = areaDataProvider
							.getDistricts(fromShengCode, fromShiCode);
					showAreaDialog(districtList, 3);
				} else {
					busy = false;
					Toast.makeText(FabuCheyuanActivity.this,
							R.string.select_shi_tishi, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.fache_sheng2:
			if (!busy) {
				busy = true;
				shengButton2
						.setBackgroundResource(R.drawable.v1_peihuo_area2);
				shengButton2.setTextColor(Color.WHITE);
				shiButton2
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shiButton2.setTextColor(Color.BLACK);
				xianButton2
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				xianButton2.setTextColor(Color.BLACK);
				provinceList = areaDataProvider.getProvinces();
				showAreaDialog(provinceList, 4);
			}
			break;
		case R.id.fache_shi2:
			if (!busy) {
				busy = true;
				shengButton2
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shengButton2.setTextColor(Color.BLACK);
				shiButton2
						.setBackgroundResource(R.drawable.v1_peihuo_area2);
				shiButton2.setTextColor(Color.WHITE);
				xianButton2
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				xianButton2.setTextColor(Color.BLACK);
				if (toShengCode != null && !toShengCode.equals("")) {
					cityList = areaDataProvider.getCities(toShengCode);
					showAreaDialog(cityList, 5);
				} else {
					busy = false;
					Toast.makeText(FabuCheyuanActivity.this,
							R.string.select_sheng_tishi, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.fache_xian2:
			if (!busy) {
				busy = true;
				shengButton2
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shengButton2.setTextColor(Color.BLACK);
				shiButton2
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shiButton2.setTextColor(Color.BLACK);
				xianButton2
						.setBackgroundResource(R.drawable.v1_peihuo_area2);
				xianButton2.setTextColor(Color.WHITE);
				if (toShiCode != null && !toShiCode.equals("")
						&& toShengCode != null && !toShengCode.equals("")) {
					districtList = areaDataProvider.getDistricts(toShengCode,
							toShiCode);
					showAreaDialog(districtList, 6);
				} else {
					busy = false;
					Toast.makeText(FabuCheyuanActivity.this,
							R.string.select_shi_tishi, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case R.id.fache_cheliang:
			// Request code 0; the result is read in onActivityResult.
			Intent intent = new Intent(FabuCheyuanActivity.this,
					FabuCarActivity.class);
			intent.putExtra("fabuType", 1);
			intent.putExtra("from", 1);
			startActivityForResult(intent, 0);
			break;
		case R.id.fache_No:
			if (CarNoCache.carNos.size() == 0) {
				Toast.makeText(this, "您没有车辆信息，请先发布车辆", Toast.LENGTH_SHORT)
						.show();
			} else {
				selectedText = carNoButton.getText().toString();
				currentOptions = carNoOptions;
				optionAdapter.notifyDataSetChanged();

				Window window = optionDialog.getWindow();
				window.setGravity(Gravity.CENTER);
				LayoutParams lp = window.getAttributes();
				// More than seven cars get a fixed 70% height; seven or fewer wrap their content.
				if (CarNoCache.carNos.size() > 7) {
					lp.height = (int) (display.getHeight() * 0.7);
				} else {
					lp.height = LayoutParams.WRAP_CONTENT;
				}
				lp.width = (int) (display.getWidth() * 0.9);
				window.setAttributes(lp);
				optionDialog.show();
			}
			break;
		case R.id.fache_talk:
			selectedText = talkButton.getText().toString();
			currentOptions = talkOptions;
			optionAdapter.notifyDataSetChanged();

			Window window = optionDialog.getWindow();
			LayoutParams params = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			params.height = (int) (display.getHeight() * 0.7);
			params.width = (int) (display.getWidth() * 0.9);
			window.setAttributes(params);
			optionDialog.show();
			break;
		case R.id.fache_time:
			// Falls back to today only when no valid date is stored; otherwise the picker opens at
			// the last pick, which onCreate sets ten days ahead.
			if (pickYear <= 0 || pickMonth < 0 || pickDay <= 0) {
				Calendar c = Calendar.getInstance();
				pickYear = c.get(Calendar.YEAR);
				pickMonth = c.get(Calendar.MONTH);
				pickDay = c.get(Calendar.DAY_OF_MONTH);
			}
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					setDate(year, month, dayOfMonth);
				}
			}, pickYear, pickMonth, pickDay).show();
			break;
		case R.id.img_fabu:
			// Checks run in the order departure, destination, car number, network, user, and only
			// the first failure is shown.
			if (fromArea == null) {
				Toast.makeText(this, R.string.dizhi_start_msg,
						Toast.LENGTH_SHORT).show();
			} else if (toArea == null) {
				Toast.makeText(this, R.string.dizhi_end_msg,
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(carNo)) {
				Toast.makeText(this, R.string.fabucar_selectCarNo_msg,
						Toast.LENGTH_SHORT).show();
			} else if (app.getNetworkHelper().isNetworkAvailable()) {
				if (app.getUserInfo() == null) {
					Toast.makeText(this, R.string.off_line, Toast.LENGTH_SHORT)
							.show();
				} else {
					// setContentView follows show because ProgressDialog installs its own layout
					// when first shown, which would replace a layout set earlier.
					progressDialog.show();
					progressDialog.setContentView(R.layout.v1_dialog_progressbar);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("fabuType", fabuType);
					map.put("huiyuan_id", app.getUserInfo().getHuiyuanId());
					map.put("UserType", app.getUserInfo().getUserType());
					if (fabuType == 2) {
						map.put("chelineId", chelineId);
					}
					map.put("from_area",
							fromArea.getAreaId());
					map.put("to_area",
							toArea.getAreaId());
					// Every space is stripped from the pass text; the note is sent as typed.
					map.put("pass_point", passEdit.getText().toString()
							.replace(" ", ""));
					map.put("che_No", carNo);
					map.put("che_id", carId);
					map.put("cheline_type", lineType);
					map.put("isLong", isLong);
					map.put("sendtime", sendTime);
					map.put("shuoming", shuomingEdit.getText().toString());
					// The dialog goes in the map so the receiver of message 103 holds it; this
					// method leaves it showing.
					map.put("progressDialog", progressDialog);
					Message message = Message.obtain();
					message.what = 103;
					message.obj = map;
					requestHandler.sendMessage(message);

				}
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.btn_title_left:
			// Avoids stacking a second exit dialog over a visible one.
			if (exitDialog == null) {
				showExitDialog();
			} else if (!exitDialog.isShowing()) {
				showExitDialog();
			}
			break;
		case R.id.btn_title_right:
			// fabuType 1 returns the form to its starting state; any other type reloads the record
			// through fillEditForm, which acts only for type 2.
			if (fabuType == 1) {
				shengButton1.setText(R.string.select_sheng);
				shiButton1.setText(R.string.select_shi);
				xianButton1.setText(R.string.select_xian);
				shengButton2.setText(R.string.select_sheng);
				shiButton2.setText(R.string.select_shi);
				xianButton2.setText(R.string.select_xian);
				passEdit.setText("");
				// The note is cleared and then set to the talk default, so after a reset it
				// matches the talk button.
				shuomingEdit.setText("");
				carNoButton.setText("请选择或发布车牌号");
				carNo = "";
				carId = null;
				talkButton.setText("求货源");
				shuomingEdit.setText("求货源");
				huichengRadio.setChecked(true);
				changqiRadio.setChecked(true);
				fromArea = null;
				fromShengCode = "";
				fromShiCode = "";
				toArea = null;
				toShengCode = "";
				toShiCode = "";

				// Default date is ten days from now, the same rule onCreate uses.
				Calendar now = Calendar.getInstance();
				now.add(Calendar.DATE, 10);
				pickYear = now.get(Calendar.YEAR);
				pickMonth = now.get(Calendar.MONTH);
				pickDay = now.get(Calendar.DAY_OF_MONTH);
				setDate(pickYear, pickMonth, pickDay);
			} else {
				fillEditForm(fabuType);
			}
			break;
		}
	}

	/**
	 * Order matters: the Intent is read and the dialogs and adapter are built before the views are
	 * found, and setDate and fillEditForm run last because they write to those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_fabu_cheyuan);
		app = (App) getApplication();
		app.addActivity(this);
		windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		provinceList = new ArrayList();
		cityList = new ArrayList();
		districtList = new ArrayList();
		areaDataProvider = new AreaDao(this);
		requestHandler = new FabuCheyuanHandler(this);
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		Intent intent = getIntent();
		// A missing fabuType extra means 1.
		fabuType = intent.getIntExtra("fabuType", 1);
		if (intent.getExtras() != null) {
			if (intent.getExtras().get("cheyuan") != null) {
				cheyuanInfo = (CheSource) intent.getExtras().get(
						"cheyuan");
				chelineId = cheyuanInfo.getId();
			}
		}

		areaDialog = new Dialog(this, R.style.Dialog);
		optionDialog = new Dialog(this, R.style.Dialog);
		optionDialog.setCanceledOnTouchOutside(true);

		talkOptions = getResources().getStringArray(
				R.array.cheyuan_talk);
		// Snapshot of CarNoCache at start; onActivityResult rebuilds it after a car is added.
		carNoOptions = (String[]) CarNoCache.carNos
				.toArray(new String[CarNoCache.carNos.size()]);
		// onClick sets currentOptions and calls notifyDataSetChanged before each showing of the
		// shared list.
		optionAdapter = new OptionAdapter(this, carNoOptions,
				this);

		spinnerLongLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.v1_spinner_long_dialog, null);
		spinnerLongList = (ListView) spinnerLongLayout
				.findViewById(R.id.spinner_long_list);
		spinnerLongList.setDivider(null);
		spinnerLongList.setAdapter(optionAdapter);
		spinnerLongList.setOnItemClickListener(this);
		// The list layout is built once and stays as optionDialog's content for both lists.
		optionDialog.setContentView(spinnerLongLayout);

		Calendar now = Calendar.getInstance();
		now.add(Calendar.DATE, 10);
		pickYear = now.get(Calendar.YEAR);
		pickMonth = now.get(Calendar.MONTH);
		pickDay = now.get(Calendar.DAY_OF_MONTH);

		titleView = (TextView) findViewById(R.id.textview_title);
		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		titleRightButton = (Button) findViewById(R.id.btn_title_right);

		shengButton1 = (Button) findViewById(R.id.fache_sheng1);
		shiButton1 = (Button) findViewById(R.id.fache_shi1);
		xianButton1 = (Button) findViewById(R.id.fache_xian1);
		shengButton2 = (Button) findViewById(R.id.fache_sheng2);
		shiButton2 = (Button) findViewById(R.id.fache_shi2);
		xianButton2 = (Button) findViewById(R.id.fache_xian2);
		passEdit = (EditText) findViewById(R.id.fache_pass);
		carNoButton = (Button) findViewById(R.id.fache_No);
		carButton = (Button) findViewById(R.id.fache_cheliang);
		typeGroup = (RadioGroup) findViewById(R.id.fache_type);
		isLongGroup = (RadioGroup) findViewById(R.id.fache_isLong);
		huichengRadio = (RadioButton) findViewById(R.id.fache_huicheng);
		bendiRadio = (RadioButton) findViewById(R.id.fache_bendi);
		changqiRadio = (RadioButton) findViewById(R.id.fache_changqi);
		jishiRadio = (RadioButton) findViewById(R.id.fache_jishi);
		timeButton = (Button) findViewById(R.id.fache_time);
		talkButton = (Button) findViewById(R.id.fache_talk);
		shuomingEdit = (EditText) findViewById(R.id.fache_shuoming);
		fabuImage = (ImageView) findViewById(R.id.img_fabu);

		titleLeftButton.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
		titleRightButton.setBackgroundResource(R.drawable.btn_reset);
		titleView.setText(R.string.fache_title);

		shengButton1.setOnClickListener(this);
		shiButton1.setOnClickListener(this);
		xianButton1.setOnClickListener(this);
		shengButton2.setOnClickListener(this);
		shiButton2.setOnClickListener(this);
		xianButton2.setOnClickListener(this);
		carNoButton.setOnClickListener(this);
		talkButton.setOnClickListener(this);
		timeButton.setOnClickListener(this);
		carButton.setOnClickListener(this);
		fabuImage.setOnClickListener(this);

		typeGroup.setOnCheckedChangeListener(this);
		isLongGroup.setOnCheckedChangeListener(this);

		timeButton.setOnClickListener(this);
		setDate(pickYear, pickMonth, pickDay);
		fillEditForm(fabuType);
	}

	/**
	 * A still-showing progress dialog is dismissed so it does not outlive the activity's window;
	 * the field is then nulled.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/**
	 * If the first option is the talk default text, the list is the talk list: the choice goes on
	 * the talk button and is appended to the note with a space, e.g. note A plus choice B gives A
	 * B. Otherwise position indexes CarNoCache directly, so the car list must be in the cache's
	 * order.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ("求货源".equals(currentOptions[0])) {
			talkButton.setText(currentOptions[position]);
			String text = shuomingEdit.getText().toString();
			if (text != null) {
				if (!"".equals(text)) {
					shuomingEdit.setText(text + " " + currentOptions[position]);
				} else {
					shuomingEdit.setText(currentOptions[position]);
				}
			} else {
				shuomingEdit.setText(currentOptions[position]);
			}
		} else {
			carNoButton.setText((CharSequence) CarNoCache.carNos.get(position));
			carNo = (String) CarNoCache.carNos.get(position);
			carId = (String) CarNoCache.carIds.get(position);
		}
		optionDialog.dismiss();
	}

	/**
	 * Back toggles the exit dialog instead of closing the activity; other keys get the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitDialog != null && exitDialog.isShowing()) {
				exitDialog.dismiss();
			} else {
				showExitDialog();
			}
			// the exit dialog decides whether to leave
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * StatService is told when this page stops being in the foreground, paired with the call in
	 * onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Pairs with onPause so StatService sees each period this page is in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
