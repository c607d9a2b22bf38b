/*
 * Runs the screen where a user publishes a new cargo listing or edits an existing one, chosen by
 * the "fabuType" intent extra (1 for new, 2 for edit, with a GoodsInfo under "Goods"). onCreate
 * wires every button, check box and the goods-type radio group back to this activity. Its click
 * and check callbacks keep mirror fields (addresses, transMode, goodsType, timeType, the isLong
 * flags, unit, deadlineTime) in step with the widgets. Area buttons open a grid dialog fed by
 * AreaDao, and the other pickers share one list dialog whose contents are swapped through
 * currentItems. On submit the fields are validated in order, packed into a map and posted to
 * SubmitHandler.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.handler.SubmitHandler;
import com.velmenex.android.model.AreaInfo;
import com.velmenex.android.model.GoodsInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 
 * 类描述：发布或修改货源.
 */
public class FabuHuoyuanActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Text fields read at submit time; every one except the description loses all its spaces
	 * before it is put in the map.
	 */
	private EditText goodsNameEdit;
	private EditText linkManEdit;
	private EditText linkPhoneEdit;
	private EditText fixedPhoneEdit;
	private EditText freightRatesEdit;
	private EditText volumeEdit;
	private EditText weightEdit;
	private EditText quantityEdit;
	private EditText descriptionEdit;

	/**
	 * The four route check boxes feed isLong1 to isLong4 through the check listener; the submitted
	 * values come from those strings, not from the boxes themselves.
	 */
	private CheckBox longCheck1;
	private CheckBox longCheck2;
	private CheckBox longCheck3;
	private CheckBox longCheck4;
	private CheckBox longTermCheck;

	private RadioGroup goodsTypeGroup;
	private RadioButton huoRadio;
	private RadioButton zhongRadio;
	private RadioButton qingRadio;

	private LinearLayout spinnerLayout;
	private App app;
	List provinceList;
	List cityList;
	private List countyList;

	/**
	 * Copied from the GoodsInfo extra in onCreate and sent as "goodsId" only when fabuType is 2.
	 */
	private int goodsId;

	/**
	 * Deadline sent as "daoqi_time". setPickedDate writes "year/month/day 00:00:00", while edit
	 * mode copies the stored deadline text unchanged.
	 */
	private String deadlineTime;

	/**
	 * Text of the picker button that opened the shared list dialog, recorded just before that
	 * dialog is shown.
	 */
	String currentSelection;
	private String[] nameArray;
	private String[] unitArray;
	private String[] talkArray;
	private String[] transModeArray;
	/**
	 * Which string array the shared list dialog currently stands for. onItemClick identifies the
	 * list by its first entry, so this must be switched before the dialog opens.
	 */
	String[] currentItems;

	private ListView spinnerListView;

	private WindowManager windowManager;
	Display display;

	private AreaDao areaDao;
	private GoodsInfo goodsInfo;
	private SubmitHandler submitHandler;
	private ProgressDialog progressDialog;

	Dialog areaDialog;
	private Dialog spinnerDialog;
	private SelectItemAdapter selectAdapter;

	private TextView titleText;
	private Button titleLeftButton; // 返回
	private Button titleRightButton; // 重置

	Button shengButton1, shiButton1, xianButton1; // 省 市 县
	Button shengButton2, shiButton2, xianButton2; // 省 市 县

	private Button selectNameButton;
	private Button transModeButton;

	private Button unitButton;
	private Button talkButton;

	private Button stopTimeButton;
	private ImageView submitImage;

	// 退出提示框
	Dialog exitDialog = null;

	/** 日期对话框年份 */
	private int pickYear = -1;
	/** 日期对话框月份 */
	private int pickMonth = -1;
	/** 日期对话框日 */
	private int pickDay = -1;

	/**
	 * Start area chosen for the listing. Null means none is chosen, which blocks submission; its
	 * area id is what gets sent as "from_area".
	 */
	AreaInfo fromAddress = null;
	/**
	 * Province and city names of the start area, used as the keys for the city and county queries;
	 * an empty string means not chosen yet.
	 */
	String fromProvince = "";
	String fromCity = "";

	AreaInfo toAddress = null;
	String toProvince = "";
	String toCity = "";

	/**
	 * 货物类型的RadioButton标识
	 */
	private int goodsType = 0;

	/**
	 * Position in transModeArray of the chosen transport mode. It is sent as "trans_mode" and read
	 * back as an index when editing, so both must use the same ordering.
	 */
	private int transMode = 0;

	private int fabuType = 1; // 发布类型,默认是新发布 ；2表示修改

	/**
	 * 2 when the long-term box is checked, 4 when a deadline applies; both the check listener and
	 * fillModifyForm set it.
	 */
	private int timeType = 4; // 标志是长期还是有截止日期

	/**
	 * "y" or "n", set from the matching route check box by the check listener and sent as
	 * "itslong1" to "itslong4".
	 */
	private String isLong1 = "n";
	private String isLong2 = "n";
	private String isLong3 = "n";
	private String isLong4 = "n";

	/**
	 * Unit sent as "danwei". It defaults to the same word onItemClick uses to recognise the unit
	 * list.
	 */
	private String unit = "件";

	/**
	 * Copies the GoodsInfo being edited into the widgets and mirror fields, and does nothing
	 * unless fabuType is 2. It must run after onCreate registers the listeners: the setChecked
	 * calls on the radio buttons and route boxes fire those listeners, and that is what updates
	 * goodsType and isLong1 to isLong4, since they are not assigned here. The reset button also
	 * calls it to restore the stored values.
	 */
	private void fillModifyForm() {

		if (fabuType == 2) {
			titleText.setText("修改货源");
			// 设置发布的地址信息
			fromAddress = new AreaInfo();
			// Rebuilds the start area from the flat from-fields of GoodsInfo, so submission finds
			// a non-null fromAddress carrying the stored area id.
			fromAddress.setAreaId(goodsInfo.getFromAreaId());
			fromAddress.setProvince(goodsInfo.getFromProvince());
			fromAddress.setCity(goodsInfo.getFromCity());
			fromAddress.setCounty(goodsInfo.getFromCounty());
			if (fromAddress != null) {
				shengButton1.setText(fromAddress.getProvince());
				shiButton1.setText(fromAddress.getCity());
				xianButton1.setText(fromAddress.getCounty());
				// 记录选择的省和城市
				fromProvince = fromAddress.getProvince();
				fromCity = fromAddress.getCity();
			}

			// 设置到达地址信息
			toAddress = new AreaInfo();
			toAddress.setAreaId(goodsInfo.getToAreaId());
			toAddress.setProvince(goodsInfo.getToProvince());
			toAddress.setCity(goodsInfo.getToCity());
			toAddress.setCounty(goodsInfo.getToCounty());
			if (toAddress != null) {
				shengButton2.setText(toAddress.getProvince());
				shiButton2.setText(toAddress.getCity());
				xianButton2.setText(toAddress.getCounty());
				// 记录选择的省和城市
				toProvince = toAddress.getProvince();
				toCity = toAddress.getCity();
			}

			// The name list button shows the stored name only if it matches an entry of
			// select_name; otherwise the button keeps its label while the text field still holds
			// the name.
			if (goodsInfo.getGoodsName() != null) {
				goodsNameEdit.setText(goodsInfo.getGoodsName());
				String[] array = getResources().getStringArray(
						R.array.select_name);

				for (int i = 0; i < array.length; i++) {
					if (array[i].equals(goodsInfo.getGoodsName())) {
						selectNameButton.setText(goodsInfo.getGoodsName());
					}
				}
			}

			// The stored transport mode is a decimal string used as an index. For example "2"
			// shows transModeArray[2] and sets transMode to 2, matching the position onItemClick
			// stores.
			if (goodsInfo.getTransMode() != null) {
				transModeButton.setText(transModeArray[Integer.parseInt(goodsInfo.getTransMode())]);
				transMode = Integer.parseInt(goodsInfo.getTransMode());
			} else {
				transModeButton.setText(transModeArray[0]);
				transMode = 0;
			}

			// The goods type strings "0", "1" and "2" check the huo, zhong and qing buttons, and
			// the radio listener then derives goodsType from the checked button's position. This
			// round trip holds only while the buttons sit in that order in the group; any other
			// value leaves the current selection.
			if (goodsInfo.getGoodsType() != null) {
				if ("0".equals(goodsInfo.getGoodsType())) {
					huoRadio.setChecked(true);
				} else if ("1".equals(goodsInfo.getGoodsType())) {
					zhongRadio.setChecked(true);
				} else if ("2".equals(goodsInfo.getGoodsType())) {
					qingRadio.setChecked(true);
				}
			}

			if (goodsInfo.getDeadline() != null) {

				// A deadline equal to this fixed string marks a long-term listing. Any other value
				// is shown on the date button and kept as deadlineTime.
				if ("2012/1/1 0:00:00".equals(goodsInfo.getDeadline())) {
					longTermCheck.setChecked(true);
					timeType = 2;
				} else {
					longTermCheck.setChecked(false);
					stopTimeButton.setText(goodsInfo.getDeadline());
					deadlineTime = goodsInfo.getDeadline();
					timeType = 4;
				}

			}
			// Stored route flags use "1" for set. Checking a box makes the listener record "y", so
			// the form sends them back in the "y"/"n" form.
			if (goodsInfo.getItsLong1().equals("1")) {
				longCheck1.setChecked(true);
			} else {
				longCheck1.setChecked(false);
			}
			if (goodsInfo.getItsLong2().equals("1")) {
				longCheck2.setChecked(true);
			} else {
				longCheck2.setChecked(false);
			}
			if (goodsInfo.getItsLong3().equals("1")) {
				longCheck3.setChecked(true);
			} else {
				longCheck3.setChecked(false);
			}
			if (goodsInfo.getItsLong4().equals("1")) {
				longCheck4.setChecked(true);
			} else {
				longCheck4.setChecked(false);
			}

			if (goodsInfo.getContact() != null) {
				linkManEdit.setText(goodsInfo.getContact());
			}
			if (goodsInfo.getPhone() != null) {
				linkPhoneEdit.setText(goodsInfo.getPhone());
			}
			if (goodsInfo.getFixedPhone() != null) {
				fixedPhoneEdit.setText(goodsInfo.getFixedPhone());
			}
			if (goodsInfo.getFreightRates() != null) {
				freightRatesEdit.setText(goodsInfo.getFreightRates());
			}
			if (goodsInfo.getVolume() != null) {
				volumeEdit.setText(goodsInfo.getVolume());
			}

			if (goodsInfo.getWeight() != null) {
				weightEdit.setText(goodsInfo.getWeight());
			}

			if (goodsInfo.getQuantity() != null) {
				quantityEdit.setText(goodsInfo.getQuantity());
			}

			if (goodsInfo.getUnit() != null) {

				// As with the name, the unit is adopted only when it appears in unitArray;
				// otherwise unit keeps its current value.
				for (int i = 0; i < unitArray.length; i++) {
					if (unitArray[i].equals(goodsInfo.getUnit())) {
						unitButton.setText(goodsInfo.getUnit());
						unit = goodsInfo.getUnit();
					}
				}

			}

			if (goodsInfo.getDescription() != null) {
				descriptionEdit.setText(goodsInfo.getDescription());
			}
			// Swaps the submit image for the modify version, so edit mode is visible on the button
			// itself.
			submitImage.setImageResource(R.drawable.v1_btn_mod);
		}

	}

	/**
	 * 功能描述：设置拾取的时间.
	 */
	final void setPickedDate(int year, int month, int day) {
		// Stores the picked values so the next date dialog opens on them, then writes the button
		// text. The month is zero-based as in Calendar, so (y, 0, 5) shows "y/1/5". A non-positive
		// year or day, or a negative month, leaves the button blank and deadlineTime unchanged,
		// and the submit check then reports a missing deadline.
		pickYear = year;
		pickMonth = month;
		pickDay = day;
		String text = "";
		if (year > 0 && month >= 0 && day > 0) {
			text = String.format("%1$d/%2$d/%3$d", year, month + 1, day);
			deadlineTime = text + " 00:00:00";
		}
		stopTimeButton.setText(text);
	}

	/**
	 * 
	 * 功能描述：显示列表选择对话框.
	 */
	private void showAreaDialog(List list, int type) {

		// Builds fresh grid content on each call and reuses the single areaDialog. Types 1 to 3
		// are the start province, city and county, and 4 to 6 the destination ones; the type picks
		// the prompt text here and is also passed to the grid adapter.
		LinearLayout dialogView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.v1_select_dialog, null);
		TextView tipText = (TextView) dialogView
				.findViewById(R.id.tv_select_area);
		if (type == 1 || type == 4) {
			tipText.setText(R.string.select_sheng_tishi);
		}
		if (type == 2 || type == 5) {
			tipText.setText(R.string.select_shi_tishi);
		}
		if (type == 3 || type == 6) {
			tipText.setText(R.string.select_area_tishi);
		}

		FabuHuoyuanAreaGridAdapter areaGridAdapter = new FabuHuoyuanAreaGridAdapter(this, this,
				list, type);
		GridView gridView = (GridView) dialogView
				.findViewById(R.id.gridview_area);
		gridView.setAdapter(areaGridAdapter);

		areaDialog.setContentView(dialogView);
		Window areaWindow = areaDialog.getWindow();
		WindowManager.LayoutParams layoutParams = areaWindow.getAttributes();
		areaWindow.setGravity(Gravity.CENTER);
		// Sizes the dialog from the screen: on a display 1000 pixels high and 600 wide it becomes
		// 600 high and 540 wide.
		layoutParams.height = (int) (display.getHeight() * 0.6);
		layoutParams.width = (int) (display.getWidth() * 0.9);
		areaWindow.setAttributes(layoutParams);
		areaDialog.setCanceledOnTouchOutside(true);// 设置点击外部dialog消失

		areaDialog.setOnDismissListener(new FabuHuoyuanAreaDismissListener(this));
		areaDialog.show();

	}

	/**
	 * 功能描述:弹出退出确认框
	 */
	private void showExitDialog() {

		// A new Dialog is built on every call, replacing the reference in exitDialog; both callers
		// check isShowing first, so two prompts are not stacked.
		exitDialog = new Dialog(this, R.style.exit_dialog);

		View layout = getLayoutInflater().inflate(
				R.layout.v1_exit_dialog, null);

		TextView txtOne = (TextView) layout.findViewById(R.id.txt_one);
		TextView txtTwo = (TextView) layout.findViewById(R.id.txt_two);
		Button btnSure = (Button) layout.findViewById(R.id.btn_sure);
		Button btnCancle = (Button) layout.findViewById(R.id.btn_cancle);

		// Confirm and cancel behaviour lives in the two listener classes, each given this
		// activity.
		btnSure.setOnClickListener(new ExitSureClickListener(this));
		btnCancle.setOnClickListener(new ExitCancelClickListener(this));

		txtOne.setVisibility(View.GONE);
		txtTwo.setText(R.string.exit_edit);

		exitDialog.setContentView(layout);
		Window dialogWindow = exitDialog.getWindow();
		WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is 80% of the screen, and the height follows the content.
		lParams.width = (int) (display.getWidth() * 0.8);
		dialogWindow.setAttributes(lParams);

		exitDialog.setCanceledOnTouchOutside(true);// 设置点击外部dialog消失
		exitDialog.show();
	}

	/**
	 * 
	 * 功能描述：下拉框选中回调.
	 * 
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// The list on screen is recognised by its first entry, so each of the four arrays must
		// start with a different word matching these literals; an unmatched list only closes the
		// dialog. Picking a talk phrase appends it to the description, with a space when text is
		// already there. The transport branch stores the position itself as transMode.
		if ("求车源".equals(currentItems[0])) {
			talkButton.setText(currentItems[position]);
			String description = descriptionEdit.getText().toString();
			if (description != null) {
				if (!"".equals(description)) {
					descriptionEdit.setText(description + " " + currentItems[position]);
				} else {
					descriptionEdit.setText(currentItems[position]);
				}
			} else {
				descriptionEdit.setText(currentItems[position]);
			}

		} else if ("件".equals(currentItems[0])) {
			unit = currentItems[position];
			unitButton.setText(currentItems[position]);
		} else if (("设备").equals(currentItems[0])) {
			goodsNameEdit.setText(currentItems[position]);
			selectNameButton.setText(currentItems[position]);
		} else if ("不限".equals(currentItems[0])) {
			transModeButton.setText(currentItems[position]);
			transMode = position;
		}

		spinnerDialog.dismiss();
	}

	/**
	 * 功能描述：onCheckedChanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

		if (radioGroup.getId() == R.id.fahuo_goodsType) {
			// The checked button's place in the group, in layout order, is the goods type.
			goodsType = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
		}

	}

	/**
	 * 功能描述：onCheckedChanged.
	 */
	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isCheck) {
		// Maps each box to its mirror field. The long-term box also disables the date button and
		// sets timeType to 2; unchecking it re-enables the button and sets timeType back to 4.
		switch (checkBox.getId()) {
		case R.id.cb_islong1:
			if (isCheck) {
				isLong1 = "y";
			} else {
				isLong1 = "n";
			}

			break;
		case R.id.cb_islong2:
			if (isCheck) {
				isLong2 = "y";
			} else {
				isLong2 = "n";
			}

			break;
		case R.id.cb_islong3:
			if (isCheck) {
				isLong3 = "y";
			} else {
				isLong3 = "n";
			}

			break;
		case R.id.cb_islong4:
			if (isCheck) {
				isLong4 = "y";
			} else {
				isLong4 = "n";
			}

			break;
		case R.id.fahuo_changqi:
			if (isCheck) {
				stopTimeButton.setEnabled(false);
				timeType = 2;

			} else {
				stopTimeButton.setEnabled(true);
				timeType = 4;

			}
			break;

		default:
			break;
		}

	}

	/**
	 * 功能描述：onClick.
	 */
	@Override
	public void onClick(View view) {
		// Dispatches every click registered in onCreate. Area buttons highlight the pressed button
		// and load their list from AreaDao, and picker buttons point the shared list dialog at
		// another array. The submit image validates and posts the form, and the title buttons open
		// the exit prompt or reset.
		Calendar cal;
		switch (view.getId()) {

		case R.id.fahuo_sheng1:
			// busy blocks all six area buttons while it is set. It is set before opening the
			// dialog and cleared on each path that opens nothing, so a refused tap does not lock
			// the buttons.
			if (!busy) {
				busy = true;
				shengButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area2);
				shengButton1.setTextColor(Color.WHITE);
				shiButton1.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shiButton1.setTextColor(Color.BLACK);
				xianButton1.setBackgroundResource(R.drawable.v1_peihuo_area1);
				xianButton1.setTextColor(Color.BLACK);

				provinceList = areaDao.getProvinces();
				showAreaDialog(provinceList, 1);
			}

			break;
		case R.id.fahuo_shi1:

			if (!busy) {
				busy = true;
				shengButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shengButton1.setTextColor(Color.BLACK);
				shiButton1.setBackgroundResource(R.drawable.v1_peihuo_area2);
				shiButton1.setTextColor(Color.WHITE);
				xianButton1.setBackgroundResource(R.drawable.v1_peihuo_area1);
				xianButton1.setTextColor(Color.BLACK);
				// Cities need a chosen start province; with none, busy is released and a prompt
				// asks for the province first.
				if (fromProvince != null && !fromProvince.equals("")) {
					cityList = areaDao.getCities(fromProvince);
					showAreaDialog(cityList, 2);
				} else {
					busy = false;
					Toast.makeText(this, R.string.select_sheng_tishi,
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case R.id.fahuo_xian1:

			if (!busy) {
				busy = true;
				shengButton1
						.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shengButton1.setTextColor(Color.BLACK);
				shiButton1.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shiButton1.setTextColor(Color.BLACK);
				xianButton1.setBackgroundResource(R.drawable.v1_peihuo_area2);
				xianButton1.setTextColor(Color.WHITE);

				// Counties need both a province and a city; without them the prompt asks for the
				// city.
				if (fromCity != null && !fromCity.equals("")
						&& fromProvince != null && !fromProvince.equals("")) {
					countyList = areaDao.getCounties(fromProvince, fromCity);
					showAreaDialog(countyList, 3);
				} else {
					busy = false;
					Toast.makeText(this, R.string.select_shi_tishi,
							Toast.LENGTH_SHORT).show();
				}

			}

			break;
		// Destination side: the same three steps as the start side, using dialog types 4 to 6 and
		// the to-fields.
		case R.id.fahuo_sheng2:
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
				provinceList = areaDao.getProvinces();
				showAreaDialog(provinceList, 4);
			}

			break;
		case R.id.fahuo_shi2:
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
				if (toProvince != null && !toProvince.equals("")) {
					cityList = areaDao.getCities(toProvince);
					showAreaDialog(cityList, 5);
				} else {
					busy = false;
					Toast.makeText(this, R.string.select_sheng_tishi,
							Toast.LENGTH_SHORT).show();
				}

			}

			break;
		case R.id.fahuo_xian2:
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
				if (toCity != null && !toCity.equals("")
						&& toProvince != null && !toProvince.equals("")) {
					countyList = areaDao.getCounties(toProvince, toCity);
					showAreaDialog(countyList, 6);
				} else {
					busy = false;
					Toast.makeText(this, R.string.select_shi_tishi,
							Toast.LENGTH_SHORT).show();
				}

			}

			break;
		case R.id.fahuo_selectName:
			currentSelection = selectNameButton.getText().toString();
			currentItems = nameArray;
			// currentSelection and currentItems are switched before the adapter is notified and
			// the dialog is shown.
			selectAdapter.notifyDataSetChanged();
			Window nameWindow = spinnerDialog.getWindow();
			WindowManager.LayoutParams nameParams = nameWindow.getAttributes();
			nameWindow.setGravity(Gravity.CENTER);
			nameParams.height = (int) (display.getHeight() * 0.7);
			nameParams.width = (int) (display.getWidth() * 0.9);
			nameWindow.setAttributes(nameParams);
			spinnerDialog.show();
			break;
		case R.id.fahuo_trancType:
			currentSelection = transModeButton.getText().toString();
			currentItems = transModeArray;
			selectAdapter.notifyDataSetChanged();
			Window transModeWindow = spinnerDialog.getWindow();
			WindowManager.LayoutParams transModeParams = transModeWindow.getAttributes();
			transModeWindow.setGravity(Gravity.CENTER);
			transModeParams.width = (int) (display.getWidth() * 0.9);
			// This list keeps its content height instead of taking 70% of the screen.
			transModeParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			transModeWindow.setAttributes(transModeParams);
			spinnerDialog.show();
			break;
		case R.id.fahuo_stoptime:
			// Without a valid stored date the dialog opens on today. onCreate stores a date ten
			// days ahead, so this branch matters only after setPickedDate received an invalid
			// value.
			if (pickYear <= 0 || pickMonth < 0 || pickDay <= 0) {
				cal = Calendar.getInstance();
				pickYear = cal.get(Calendar.YEAR);
				pickMonth = cal.get(Calendar.MONTH);
				pickDay = cal.get(Calendar.DAY_OF_MONTH);
			}
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickedListener(this), pickYear, pickMonth, pickDay);
			datePickerDialog.show();
			break;
		case R.id.fahuo_danwei:
			currentSelection = unitButton.getText().toString();
			currentItems = unitArray;
			selectAdapter.notifyDataSetChanged();
			Window unitWindow = spinnerDialog.getWindow();
			WindowManager.LayoutParams unitParams = unitWindow.getAttributes();
			unitWindow.setGravity(Gravity.CENTER);
			unitParams.height = (int) (display.getHeight() * 0.7);
			unitParams.width = (int) (display.getWidth() * 0.9);
			unitWindow.setAttributes(unitParams);
			spinnerDialog.show();
			break;
		case R.id.fahuo_talk:

			currentSelection = talkButton.getText().toString();
			currentItems = talkArray;
			selectAdapter.notifyDataSetChanged();
			// The title stays on the shared dialog for lists opened later, since no other branch
			// sets one.
			spinnerDialog.setTitle("请选择货物名称");
			Window talkWindow = spinnerDialog.getWindow();
			WindowManager.LayoutParams talkParams = talkWindow.getAttributes();
			talkWindow.setGravity(Gravity.CENTER);
			talkParams.height = (int) (display.getHeight() * 0.7);
			talkParams.width = (int) (display.getWidth() * 0.9);
			talkWindow.setAttributes(talkParams);
			spinnerDialog.show();

			break;
		case R.id.img_mod:

			// Checks run in order and only the first failure is reported: start area, destination,
			// goods name, contact, phone presence, phone format, weight, then deadline text. The
			// blank tests ignore spaces.
			Boolean check = true;
			// 验证用户输入的货源信息是否合法
			if (fromAddress == null) {

				Toast.makeText(this, R.string.dizhi_start_msg,
						Toast.LENGTH_SHORT).show();
				check = false;
			} else if (toAddress == null) {

				Toast.makeText(this, R.string.dizhi_end_msg, Toast.LENGTH_SHORT)
						.show();
				check = false;
			} else if ("".equals(goodsNameEdit.getText().toString()
					.replace(" ", ""))) {

				Toast.makeText(this, R.string.goods_name_msg,
						Toast.LENGTH_SHORT).show();
				check = false;
			} else if ("".equals(linkManEdit.getText().toString()
					.replace(" ", ""))) {

				Toast.makeText(this, R.string.link_man_msg, Toast.LENGTH_SHORT)
						.show();
				check = false;
			}

			else if ("".equals(linkPhoneEdit.getText().toString()
					.replace(" ", ""))) {
				Toast.makeText(this, R.string.link_phone_msg,
						Toast.LENGTH_SHORT).show();
				// Accepts 11 digits, or a 7 or 8 digit number with an optional 3 or 4 digit area
				// code joined by a hyphen and an optional 1 to 4 digit extension after another
				// hyphen. For example "010-12345678-12" passes and "12345" fails. This test reads
				// the raw text, so a number containing spaces passes the blank test above but
				// fails here.
				check = false;
			}else if (!Pattern.compile("^\\d{11}$|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$")
					
					.matcher(linkPhoneEdit.getText()
							.toString()).matches()) {
				Toast.makeText(this, "请填写正确的联系电话号码",
						Toast.LENGTH_SHORT).show();
				check = false;
			} 
			
			
			else if ("".equals(weightEdit.getText().toString().replace(" ", ""))) {
				Toast.makeText(this, R.string.fabucar_zaizhong,
						Toast.LENGTH_SHORT).show();
				check = false;
			} 
			else if ("".equals(stopTimeButton.getText().toString()
					.replace(" ", ""))) {
				Toast.makeText(this, R.string.stop_time_msg,
						Toast.LENGTH_SHORT).show();
				check = false;
			} 

			// Network and login are checked only after the form passes; a missing user shows the
			// offline prompt and nothing is sent.
			if (check) {

				// 判断网络是否可用
				if (app.getNetworkMonitor().isAvailable()) {

					if (app.getUserInfo() == null) {
						Toast.makeText(this, R.string.off_line,
								Toast.LENGTH_SHORT).show();
					} else {

						// The fixed phone is optional. When filled it must be a 3 or 4 digit area
						// code, a hyphen and 7 or 8 digits, e.g. "0571-1234567"; a mismatch breaks
						// out of the switch before the progress dialog appears.
						if (!"".equals(fixedPhoneEdit.getText().toString()
								.replace(" ", ""))) {
							if (!Pattern
									.compile("^[0-9]{3,4}-[0-9]{7,8}$")
									.matcher(
											fixedPhoneEdit.getText().toString())
									.matches()) {
								Toast.makeText(this, "请填写正确的固定电话号码",
										Toast.LENGTH_SHORT).show();
								break;
							}
						}

						// The progress layout is set after show. The dialog was made
						// non-cancelable in onCreate, so the user cannot dismiss it.
						progressDialog.show();
						progressDialog
								.setContentView(R.layout.v1_dialog_progressbar);

						// Numeric mirrors go into the map as Integer and the flags as strings; the
						// description is the one text value sent exactly as typed.
						Map map = new HashMap();
						map.put("fabuType", fabuType);
						if (fabuType == 2) {
							map.put("goodsId", goodsId);
						}
						map.put("huiyuan_id", app.getUserInfo().getMemberId());
						map.put("UserType", app.getUserInfo().getUserType());
						map.put("from_area", fromAddress.getAreaId());
						map.put("to_area", toAddress.getAreaId());
						map.put("goods_name", goodsNameEdit.getText()
								.toString().replace(" ", ""));
						map.put("trans_mode", transMode);
						map.put("goods_type", goodsType);
						map.put("timeType", timeType);
						map.put("itslong1", isLong1);
						map.put("itslong2", isLong2);
						map.put("itslong3", isLong3);
						map.put("itslong4", isLong4);
						// Sent even for long-term listings; timeType tells the two cases apart.
						map.put("daoqi_time", deadlineTime);
						map.put("huo_contact", linkManEdit.getText()
								.toString().replace(" ", ""));
						map.put("huo_phone", linkPhoneEdit.getText()
								.toString().replace(" ", ""));
						map.put("huo_fixed_phone", fixedPhoneEdit.getText()
								.toString().replace(" ", ""));
						map.put("huo_freight_rates", freightRatesEdit.getText()
								.toString().replace(" ", ""));
						map.put("tiji", volumeEdit.getText().toString()
								.replace(" ", ""));
						map.put("zaizhong", weightEdit.getText().toString()
								.replace(" ", ""));
						map.put("danwei", unit);
						map.put("shuliang", quantityEdit.getText().toString()
								.replace(" ", ""));
						map.put("shuo_ming", descriptionEdit.getText()
								.toString());
						// The progress dialog travels to SubmitHandler in the same map.
						map.put("progressDialog", progressDialog);

						// Posted as a Message with what set to 105 and the map as obj, so the work
						// runs when the handler processes its queue rather than inside this click.
						Message message = Message.obtain();
						message.what = 105;
						message.obj = map;
						submitHandler.sendMessage(message);
					}

				} else {
					Toast.makeText(this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.btn_title_left:
			// Opens the exit prompt only if one isn't already showing.
			if (null == exitDialog) {
				showExitDialog();
			} else {

				if (!exitDialog.isShowing()) {
					showExitDialog();
				}
			}

			break;

		case R.id.btn_title_right:
			// New listings are cleared to defaults; edit mode instead reloads the stored values
			// through fillModifyForm.
			if (fabuType == 1) {
				// 重置
				shengButton1

				.setText(R.string.select_sheng);
				shiButton1

				.setText(R.string.select_shi);
				xianButton1

				.setText(R.string.select_xian);
				shengButton2

				.setText(R.string.select_sheng);
				shiButton2

				.setText(R.string.select_shi);
				xianButton2

				.setText(R.string.select_xian);
				goodsNameEdit.setText("");
				// 设置已登录的联系人以及电话
				if (app.getUserInfo() != null && !"".equals(app.getUserInfo().getContactName())) {
					linkManEdit.setText(app.getUserInfo().getContactName());
				}
				if (app.getUserInfo() != null && !"".equals(app.getUserInfo().getContactPhone())) {
					linkPhoneEdit.setText(app.getUserInfo().getContactPhone());
				}
				fixedPhoneEdit.setText("");
				freightRatesEdit.setText("");
				volumeEdit.setText("");
				quantityEdit.setText("");
				weightEdit.setText("");
				// Unchecking a box that was checked fires the check listener, which re-enables the
				// date button and restores timeType 4 and the "n" flags.
				longTermCheck.setChecked(false);
				longCheck1.setChecked(false);
				longCheck2.setChecked(false);
				longCheck3.setChecked(false);
				longCheck4.setChecked(false);
				selectNameButton.setText("选择名称");
				transModeButton
						.setText(transModeArray[0]);
				transMode = 0;
				descriptionEdit.setText("求车源");
				talkButton.setText("求车源");

				// Checking this button fires the radio listener, which resets goodsType.
				huoRadio.setChecked(true);
				unit = "件";
				unitButton.setText("件");
				fromAddress = null;
				fromProvince = "";
				fromCity = "";
				toAddress = null;
				toProvince = "";
				toCity = "";
				// 重置的时候，时间设置为10天后
				cal = Calendar.getInstance();
				cal.add(Calendar.DATE, 10);
				pickYear = cal.get(Calendar.YEAR);
				pickMonth = cal.get(Calendar.MONTH);
				pickDay = cal.get(Calendar.DAY_OF_MONTH);
				// Writes the date ten days out to the button and to deadlineTime, as at creation.
				setPickedDate(pickYear, pickMonth, pickDay);
			} else if (fabuType == 2) {
				// Reloads from the same GoodsInfo object, so any edits made on screen are
				// discarded.
				fillModifyForm();
			}
			break;
		}
	}

	/**
	 * 功能描述：onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The dialogs, arrays and adapter exist before any click can use them,
		// and every view is found before setPickedDate writes the date button. All listeners are
		// registered before fillModifyForm, so its setChecked calls update the mirror fields.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_fabu_huoyuan);

		app = (App) FabuHuoyuanActivity.this.getApplication();
		app.addActivity(this);
		windowManager = this.getWindowManager();
		display = windowManager.getDefaultDisplay();
		areaDao = new AreaDao(FabuHuoyuanActivity.this);

		submitHandler = new SubmitHandler(this);
		progressDialog = new ProgressDialog(FabuHuoyuanActivity.this,
				R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);


		provinceList = new ArrayList();
		cityList = new ArrayList();
		countyList = new ArrayList();

		Intent intent = getIntent();

		// A missing extra means a new listing; edit mode also needs the GoodsInfo under "Goods",
		// which fillModifyForm reads.
		fabuType = intent.getIntExtra("fabuType", 1);
		if (intent.getExtras() != null) {
			if (intent.getExtras().get("Goods") != null) {
				goodsInfo = (GoodsInfo) intent.getExtras().get("Goods");
				goodsId = goodsInfo.getGoodsId();
			}
		}

		// Both dialogs are built once and reused; showAreaDialog and the picker branches only
		// replace their content or size.
		areaDialog = new Dialog(this, R.style.Dialog);
		spinnerDialog = new Dialog(this, R.style.Dialog);
		spinnerDialog.setCanceledOnTouchOutside(true);

		nameArray = getResources().getStringArray(R.array.select_name);
		transModeArray = getResources().getStringArray(R.array.trans_mode);
		unitArray = getResources().getStringArray(R.array.unit);
		talkArray = getResources().getStringArray(R.array.talk);

		// Starts on nameArray; the picker branches later switch arrays through currentItems.
		selectAdapter = new SelectItemAdapter(this, nameArray, this);

		spinnerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.v1_spinner_long_dialog, null);
		spinnerListView = (ListView) spinnerLayout
				.findViewById(R.id.spinner_long_list);
		spinnerListView.setDivider(null);
		spinnerListView.setAdapter(selectAdapter);
		// Item taps in the shared list reach onItemClick.
		spinnerListView.setOnItemClickListener(this);
		spinnerDialog.setContentView(spinnerLayout);

		// The default deadline is ten days from today. Calendar.add carries over, so a date near
		// the end of a month rolls into the next month.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 10);
		pickYear = cal.get(Calendar.YEAR);
		pickMonth = cal.get(Calendar.MONTH);
		pickDay = cal.get(Calendar.DAY_OF_MONTH);

		titleText = (TextView) findViewById(R.id.textview_title);
		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		titleRightButton = (Button) findViewById(R.id.btn_title_right);

		shengButton1 = (Button) findViewById(R.id.fahuo_sheng1);
		shiButton1 = (Button) findViewById(R.id.fahuo_shi1);
		xianButton1 = (Button) findViewById(R.id.fahuo_xian1);

		shengButton2 = (Button) findViewById(R.id.fahuo_sheng2);
		shiButton2 = (Button) findViewById(R.id.fahuo_shi2);
		xianButton2 = (Button) findViewById(R.id.fahuo_xian2);

		goodsNameEdit = (EditText) findViewById(R.id.fahuo_name);
		selectNameButton = (Button) findViewById(R.id.fahuo_selectName);
		transModeButton = (Button) findViewById(R.id.fahuo_trancType);

		goodsTypeGroup = (RadioGroup) findViewById(R.id.fahuo_goodsType);
		stopTimeButton = (Button) findViewById(R.id.fahuo_stoptime);
		longTermCheck = (CheckBox) findViewById(R.id.fahuo_changqi);

		longCheck1 = (CheckBox) findViewById(R.id.cb_islong1);
		longCheck2 = (CheckBox) findViewById(R.id.cb_islong2);
		longCheck3 = (CheckBox) findViewById(R.id.cb_islong3);
		longCheck4 = (CheckBox) findViewById(R.id.cb_islong4);

		linkManEdit = (EditText) findViewById(R.id.fahuo_linkman);
		linkPhoneEdit = (EditText) findViewById(R.id.fahuo_linkphone);
		fixedPhoneEdit = (EditText) findViewById(R.id.fahuo_fixedphone);
		freightRatesEdit = (EditText) findViewById(R.id.fahuo_freight_rates);

		volumeEdit = (EditText) findViewById(R.id.fahuo_tiji);

		weightEdit = (EditText) findViewById(R.id.fahuo_weight);

		quantityEdit = (EditText) findViewById(R.id.fahuo_shuliang);
		unitButton = (Button) findViewById(R.id.fahuo_danwei);
		talkButton = (Button) findViewById(R.id.fahuo_talk);

		descriptionEdit = (EditText) findViewById(R.id.fahuo_shuoming);
		zhongRadio = (RadioButton) findViewById(R.id.fahuo_zhong);
		qingRadio = (RadioButton) findViewById(R.id.fahuo_qiing);
		huoRadio = (RadioButton) findViewById(R.id.fahuo_huo);

		submitImage = (ImageView) findViewById(R.id.img_mod);

		titleLeftButton.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);

		titleRightButton.setBackgroundResource(R.drawable.btn_reset);
		titleText.setText(R.string.fahuo_title);

		shengButton1.setOnClickListener(this);

		shiButton1.setOnClickListener(this);

		xianButton1.setOnClickListener(this);

		shengButton2.setOnClickListener(this);
		shiButton2.setOnClickListener(this);
		xianButton2.setOnClickListener(this);

		selectNameButton.setOnClickListener(this);
		stopTimeButton.setOnClickListener(this);
		talkButton.setOnClickListener(this);
		unitButton.setOnClickListener(this);
		transModeButton.setOnClickListener(this);

		submitImage.setOnClickListener(this);

		longTermCheck.setOnCheckedChangeListener(this);
		longCheck1.setOnCheckedChangeListener(this);
		longCheck2.setOnCheckedChangeListener(this);
		longCheck3.setOnCheckedChangeListener(this);
		longCheck4.setOnCheckedChangeListener(this);

		goodsTypeGroup.setOnCheckedChangeListener(this);
		// Shows that default date and fills deadlineTime, so an untouched new listing passes the
		// deadline check.
		setPickedDate(pickYear, pickMonth, pickDay);

		// New listings prefill the contact name and phone from the logged-in user when those are
		// not empty strings.
		if (fabuType == 1) {

			// 设置已登录的联系人以及电话
			if (app.getUserInfo() != null && !"".equals(app.getUserInfo().getContactName())) {
				linkManEdit.setText(app.getUserInfo().getContactName());
			}
			if (app.getUserInfo() != null && !"".equals(app.getUserInfo().getContactPhone())) {
				linkPhoneEdit.setText(app.getUserInfo().getContactPhone());
			}

		} else {
			fillModifyForm();
		}

	}

	/**
	 * Shared by all six area buttons in onClick.
	 */
	boolean busy = false;

	/**
	 * Dismisses a progress dialog that is still showing, e.g. while a submit is pending, so it
	 * isn't left attached to the destroyed activity's window.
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

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and never finishes the activity directly: it closes an open exit prompt
		// or opens a new one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != exitDialog && exitDialog.isShowing()) {
				exitDialog.dismiss();
			} else {
				showExitDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reports the page to Baidu Mobile Statistics; each call is paired with StatService.onPause
	 * below.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 百度移动统计
		StatService.onResume(this);
	}

	/**
	 * Ends the page session opened in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 百度移动统计
		StatService.onPause(this);
	}
}
