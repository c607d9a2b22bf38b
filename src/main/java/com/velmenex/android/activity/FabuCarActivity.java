/*
 * Runs a form screen for publishing a new vehicle or editing an existing one, chosen by the
 * fabuType extra (1 or 2). onCreate binds the views and dialogs, pre-fills the contact fields from
 * the logged-in user for new entries, and calls fillFormForType, which copies a passed Car into
 * the form for edits. The region is picked through three cascading grid dialogs (province, city,
 * county) fed by AreaDao, each level queried with the names chosen before it. Car type and
 * condition share one list dialog whose array is swapped through currentOptions. On submit,
 * validateForm stops at the first bad field with a toast; otherwise the values are packed into a
 * map and posted to UploadHandler as message 107.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.model.AreaInfo;
import com.velmenex.android.model.Car;
import com.velmenex.android.handler.UploadHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FabuCarActivity extends Activity implements OnClickListener,
		OnItemClickListener, OnItemSelectedListener {
	Button shengButton;
	Button shiButton;
	Button xianButton;
	private Button carTypeButton;
	private Button conditionButton;
	private ImageView submitImage;
	private App app;
	private WindowManager windowManager;
	private AreaDao areaRepository;
	private EditText carNoEdit, lengthEdit, loadEdit, modelTypeEdit,
			linkManEdit, phoneEdit, vinCodeEdit, idCardEdit;
	private Car carInfo;
	private TextView titleText;
	private Button leftButton;
	private Button rightButton;
	/**
	 * Filled from AreaDao each time the province dialog opens; the empty list set in onCreate is
	 * replaced before it is ever shown.
	 */
	List provinceList;
	List cityList;
	private List districtList;
	Dialog exitDialog = null;
	Dialog areaDialog;
	private CarOptionAdapter optionAdapter;
	/**
	 * Selected region sent as carAddress; null means none chosen yet, which makes validateForm
	 * reject the form.
	 */
	AreaInfo carAddress = null;
	/**
	 * Names of the chosen province and city, used as query keys for the next level; an empty
	 * string blocks opening the city or county dialog.
	 */
	String selectedSheng = "", selectedShi = "";
	private String[] carTypes;
	private String[] carConditions;
	/**
	 * Text of the button that opened the option dialog, set just before the shared adapter is
	 * refreshed.
	 */
	String selectedOptionText;
	private Dialog spinnerDialog;
	/**
	 * Whichever of carTypes or carConditions the shared option dialog currently lists; onItemClick
	 * inspects it to know which field to update.
	 */
	String[] currentOptions;
	private LinearLayout spinnerLayout;
	private ListView spinnerList;
	/**
	 * Position in carTypes; 0 is treated as "not chosen" by validateForm, and the reset button
	 * sets it back to 0 with the label "所有".
	 */
	private int carTypeIndex = 0;
	private int carId;
	private int fabuType = 1; // 1 发布 2 修改
	/**
	 * Sent unchanged as the "from" entry of the upload map; overridden by the "from" intent extra,
	 * default 2.
	 */
	private int fromSource = 2;
	/**
	 * Position in carConditions, with the same rule that 0 means not chosen.
	 */
	private int conditionIndex = 0;
	private UploadHandler uploadHandler;
	private ProgressDialog progressDialog;
	Display display;
	/**
	 * Set while an area dialog is being opened so repeated taps on the region buttons do nothing;
	 * onClick clears it only when the needed earlier selection is missing.
	 */
	boolean loading = false;

	/**
	 * 将小写字母转为大写
	 */
	private static String upperCaseLetters(String data) {
		// A null input yields an empty string, since nothing is appended. Example: "京a12b3"
		// becomes "京A12B3"; digits and non-letters pass through.
		StringBuffer sbf = new StringBuffer();
		if (data != null) {
			char letter;
			for (int i = 0; i < data.length(); i++) {
				letter = data.charAt(i);
				if (Character.isLowerCase(letter)) {
					sbf.append(Character.toUpperCase(letter));
				} else {
					sbf.append(letter);
				}
			}
		}
		return sbf.toString();
	}

	/**
	 * Builds a new dialog on every call and stores it in exitDialog, which onKeyDown and the left
	 * title button check to decide whether to show or dismiss it.
	 */
	private void showExitDialog() {
		exitDialog = new Dialog(this, R.style.exit_dialog);
		LayoutInflater inflater = this.getLayoutInflater();
		View contentView = inflater.inflate(R.layout.v1_exit_dialog, null);
		TextView txtOne = (TextView) contentView.findViewById(R.id.txt_one);
		TextView txtTwo = (TextView) contentView.findViewById(R.id.txt_two);
		Button exitBtn = (Button) contentView.findViewById(R.id.btn_sure);
		exitBtn.setOnClickListener(new ExitConfirmListener(this));
		Button cancleBtn = (Button) contentView.findViewById(R.id.btn_cancle);
		cancleBtn.setOnClickListener(new ExitCancelListener(this));
		txtOne.setVisibility(View.GONE);
		txtTwo.setText(R.string.exit_edit);
		exitDialog.setContentView(contentView);
		Window window = exitDialog.getWindow();
		LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		params.height = LayoutParams.WRAP_CONTENT;
		// Width is 80% of the screen, e.g. 576 px on a 720 px wide display; height follows the
		// content.
		params.width = (int) (display.getWidth() * 0.8);
		window.setAttributes(params);
		exitDialog.setCanceledOnTouchOutside(true);
		exitDialog.show();
	}

	private void fillFormForType(int fabuType) {
		// Only edit mode with a Car present changes anything; for fabuType 1 this method does
		// nothing, which the reset button relies on before clearing the fields itself.
		if (fabuType == 2 && carInfo != null) {
			titleText.setText("修改车辆");
			if (carInfo.getCarNo() != null) {
				carNoEdit.setText(carInfo.getCarNo());
				// In edit mode the plate number is shown but locked.
				carNoEdit.setEnabled(false);
			}
			if (carInfo.getLength() != null) {
				lengthEdit.setText(carInfo.getLength());
			}
			if (carInfo.getSafeLoad() != null) {
				loadEdit.setText(carInfo.getSafeLoad());
			}

			// Rebuilds carAddress from the car's own region fields so validation passes without
			// the user picking a region again.
			carAddress = new AreaInfo();
			carAddress.setAreaId(carInfo.getAreaId());
			carAddress.setSheng(carInfo.getSheng());
			carAddress.setShi(carInfo.getShi());
			carAddress.setXian(carInfo.getXian());
			shengButton.setText(carInfo.getSheng());
			shiButton.setText(carInfo.getShi());
			xianButton.setText(carInfo.getXian());
			selectedSheng = carInfo.getSheng();
			selectedShi = carInfo.getShi();
			// The car's type and condition values are used directly as array positions, so they
			// must lie within the resource arrays' bounds or this throws.
			carTypeButton.setText(carTypes[carInfo.getCarType()]);
			conditionButton.setText(carConditions[carInfo.getCarCondition()]);
			carTypeIndex = carInfo.getCarType();
			conditionIndex = carInfo.getCarCondition();
			if (carInfo.getModelType() != null) {
				modelTypeEdit.setText(carInfo.getModelType());
			}
			if (carInfo.getLinkMan() != null) {
				linkManEdit.setText(carInfo.getLinkMan());
			}
			if (carInfo.getPhone() != null) {
				phoneEdit.setText(carInfo.getPhone());
			}
			if (carInfo.getXingchehao() != null) {
				vinCodeEdit.setText(carInfo.getXingchehao());
			}
			if (carInfo.getZhengjian() != null) {
				idCardEdit.setText(carInfo.getZhengjian());
			}
			submitImage.setImageResource(R.drawable.v1_btn_mod);
		}
	}

	/**
	 * type selects the prompt: 1 province, 2 city, 3 county; any other value leaves the layout's
	 * default text. The same type is handed to AreaGridAdapter together with the list.
	 */
	private void showAreaDialog(List dataList, int type) {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.v1_select_dialog, null);
		TextView descText = (TextView) layout
				.findViewById(R.id.tv_select_area);

		if (type == 1) {
			descText.setText(R.string.select_sheng_tishi);
		}
		if (type == 2) {
			descText.setText(R.string.select_shi_tishi);
		}
		if (type == 3) {
			descText.setText(R.string.select_area_tishi);
		}

		AreaGridAdapter areaAdapter = new AreaGridAdapter(this, this, dataList,
				type);
		GridView gridView = (GridView) layout.findViewById(R.id.gridview_area);
		gridView.setAdapter(areaAdapter);

		// A fresh dialog replaces the one in areaDialog on each call; its dismiss listener is
		// attached here.
		areaDialog = new Dialog(this, R.style.Dialog);
		areaDialog.setContentView(layout);
		Window window = areaDialog.getWindow();
		LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// Sized to 60% of screen height and 90% of width, e.g. 768 by 648 px on a 1280 by 720
		// display.
		params.height = (int) (display.getHeight() * 0.6);
		params.width = (int) (display.getWidth() * 0.9);
		window.setAttributes(params);
		areaDialog.setCanceledOnTouchOutside(true);
		areaDialog.setOnDismissListener(new AreaDismissListener(this));

		areaDialog.show();
	}

	/**
	 * Checks fields top to bottom and reports only the first problem. Blank checks strip spaces,
	 * but the pattern checks run on the raw text, so "京A 12345" passes the blank check and then
	 * fails the plate pattern.
	 */
	private Boolean validateForm() {
		Boolean valid = true;
		if ("".equals(carNoEdit.getText().toString().replace(" ", ""))) {
			Toast.makeText(this, R.string.fabucar_carNo, Toast.LENGTH_SHORT)
					.show();
			valid = false;
		} else if (!Pattern
				.compile(
						"^[^\\x00-\\xff][A-Z0-9a-z][\\.]?[0-9A-Za-z]{4,}(挂)?$")
				.matcher(carNoEdit.getText()).matches()) {
			Toast.makeText(this, "请填写正确的车牌号", Toast.LENGTH_SHORT).show();
			valid = false;
		} else if ("".equals(lengthEdit.getText().toString().replace(" ", ""))) {
			Toast.makeText(this, R.string.fabucar_carLength, Toast.LENGTH_SHORT)
					.show();
			valid = false;
		} else {
			try {
				Float length = Float.parseFloat(lengthEdit.getText().toString()
						.replace(" ", ""));
				// Length must parse as a float from 0 to 21 inclusive: "21" passes, "21.5" and
				// "-1" fail, and "abc" fails in the catch below. These two branches return at once
				// instead of setting valid.
				if (length > 21 || length < 0) {
					Toast.makeText(this, "请填写正确的车长", Toast.LENGTH_SHORT).show();
					return false;
				}
			} catch (Exception e) {
				Toast.makeText(this, "请填写正确的车长", Toast.LENGTH_SHORT).show();
				return false;
			}

			if ("".equals(loadEdit.getText().toString().replace(" ", ""))) {
				Toast.makeText(this, R.string.fabucar_zaizhong,
						Toast.LENGTH_SHORT).show();
				valid = false;
			} else {
				try {
					// Load is only checked for being parseable as a number; any value, including
					// negatives, is accepted.
					Float.valueOf(Float.parseFloat(loadEdit.getText()
							.toString().replace(" ", "")));
				} catch (Exception e) {
					Toast.makeText(this, "请填写正确的载重", Toast.LENGTH_SHORT).show();
					return false;
				}

				if (carAddress == null) {
					Toast.makeText(this, R.string.pless_car_address,
							Toast.LENGTH_SHORT).show();
					valid = false;
				} else if (carTypeIndex == 0) {
					Toast.makeText(this, R.string.fabucar_carType,
							Toast.LENGTH_SHORT).show();
					valid = false;
				} else if (conditionIndex == 0) {
					Toast.makeText(this, R.string.fabucar_carCondition,
							Toast.LENGTH_SHORT).show();
					valid = false;
				} else if ("".equals(linkManEdit.getText().toString()
						.replace(" ", ""))) {
					Toast.makeText(this, R.string.link_man_msg,
							Toast.LENGTH_SHORT).show();
					valid = false;
				} else if ("".equals(phoneEdit.getText().toString()
						.replace(" ", ""))) {
					Toast.makeText(this, R.string.link_phone_msg,
							Toast.LENGTH_SHORT).show();
					valid = false;
				} else if (!Pattern.compile(
						"^\\d{11}$|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$")
						.matcher(phoneEdit.getText()).matches()) {
					Toast.makeText(this, "请填写正确的联系电话", Toast.LENGTH_SHORT)
							.show();
					valid = false;
				} else if ("".equals(vinCodeEdit.getText().toString()
						.replace(" ", ""))) {
					Toast.makeText(this, "请填写车辆识别代码", Toast.LENGTH_SHORT).show();
					valid = false;
				} else if (!Pattern.compile("^[0-9A-Za-z]{17}$")
						.matcher(vinCodeEdit.getText()).matches()) {
					Toast.makeText(this, "请填写正确的车辆识别代号", Toast.LENGTH_SHORT)
							.show();
					valid = false;
				} else if (!"".equals(idCardEdit.getText().toString()
						.replace(" ", ""))
						&& !Pattern.compile("^\\d{15}(\\d{2}(\\d|(X)|(x)){1})?$")
								.matcher(idCardEdit.getText()).matches()) {
					Toast.makeText(this, "请填写正确的身份证号", Toast.LENGTH_SHORT)
							.show();
					valid = false;
				}
			}
		}
		return valid;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.facheliang_sheng1:
			// The loading flag makes this branch run only once until it is cleared; the
			// highlighted button is swapped to the white-text background and the other two reset.
			if (!loading) {
				loading = true;
				shengButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
				shengButton.setTextColor(Color.WHITE);
				shiButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shiButton.setTextColor(Color.BLACK);
				xianButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				xianButton.setTextColor(Color.BLACK);
				provinceList = areaRepository.getProvinces();
				showAreaDialog(provinceList, 1);
			}
			break;

		case R.id.facheliang_shi1:
			if (!loading) {
				loading = true;
				shengButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shengButton.setTextColor(Color.BLACK);
				shiButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
				shiButton.setTextColor(Color.WHITE);
				xianButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				xianButton.setTextColor(Color.BLACK);
				if (selectedSheng == null || selectedSheng.equals("")) {
					loading = false;
					Toast.makeText(this, R.string.select_sheng_tishi,
							Toast.LENGTH_SHORT).show();
				} else {
					// The city list depends on the stored province name, so choosing a province
					// must come first.
					cityList = areaRepository.getCities(selectedSheng);
					showAreaDialog(cityList, 2);
				}
			}
			break;

		case R.id.facheliang_xian1:
			if (!loading) {
				loading = true;
				shengButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shengButton.setTextColor(Color.BLACK);
				shiButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				shiButton.setTextColor(Color.BLACK);
				xianButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
				xianButton.setTextColor(Color.WHITE);
				if (selectedShi == null || selectedShi.equals("")
						|| selectedSheng == null || selectedSheng.equals("")) {
					loading = false;
					Toast.makeText(this, R.string.select_shi_tishi,
							Toast.LENGTH_SHORT).show();
				} else {
					districtList = areaRepository.getCounties(selectedSheng, selectedShi);
					showAreaDialog(districtList, 3);
				}
			}
			break;

		case R.id.facheliang_carType:
			// Reuses the single option dialog: the array is swapped, the adapter refreshed, then
			// the window resized to 70% height and 90% width before showing.
			selectedOptionText = carTypeButton.getText().toString();
			currentOptions = carTypes;
			optionAdapter.notifyDataSetChanged();
			Window typeWindow = spinnerDialog.getWindow();
			typeWindow.setGravity(Gravity.CENTER);
			LayoutParams typeParams = typeWindow.getAttributes();
			typeParams.height = (int) (display.getHeight() * 0.7);
			typeParams.width = (int) (display.getWidth() * 0.9);
			typeWindow.setAttributes(typeParams);
			spinnerDialog.show();
			break;

		case R.id.facheliang_car_condition:
			selectedOptionText = conditionButton.getText().toString();
			currentOptions = carConditions;
			optionAdapter.notifyDataSetChanged();
			Window conditionWindow = spinnerDialog.getWindow();
			conditionWindow.setGravity(Gravity.CENTER);
			LayoutParams conditionParams = conditionWindow.getAttributes();
			conditionParams.height = (int) (display.getHeight() * 0.7);
			conditionParams.width = (int) (display.getWidth() * 0.9);
			conditionWindow.setAttributes(conditionParams);
			spinnerDialog.show();
			break;

		case R.id.img_mod:
			if (validateForm()) {
				if (app.getNetworkHelper().isNetworkAvailable()) {
					// A missing user is checked after the network check, so offline users see the
					// no-network toast instead of this one.
					if (app.getUserInfo() == null) {
						Toast.makeText(this, R.string.off_line,
								Toast.LENGTH_SHORT).show();
						return;
					}
					// setContentView is called after show so the custom progress layout replaces
					// the default view of the shown dialog.
					progressDialog.show();
					progressDialog
							.setContentView(R.layout.v1_dialog_progressbar);

					Map carMap = new HashMap();
					// fabuType doubles as the server's operation type; the che_id entry is added
					// only when editing.
					carMap.put("type", fabuType);
					carMap.put("from", fromSource);
					carMap.put("huiyuan_id", app.getUserInfo().getHuiyuanId());
					if (fabuType == 2) {
						carMap.put("che_id", carId);
					}
					carMap.put("custName", app.getUserInfo().getCustName());
					carMap.put("custKind", app.getUserInfo().getCustKind());
					// The plate is stripped of spaces and its letters upper-cased before sending,
					// so "京a 12345" is sent as "京A12345".
					String carNo = upperCaseLetters(carNoEdit.getText()
							.toString().replace(" ", ""));
					carMap.put("carNo", carNo);
					carMap.put("length", lengthEdit.getText().toString()
							.replace(" ", ""));
					carMap.put("safeLoad", loadEdit.getText().toString()
							.replace(" ", ""));
					carMap.put("carAddress", carAddress.getAreaId());
					carMap.put("car_type", carTypeIndex);
					carMap.put("modelType", modelTypeEdit.getText().toString());
					carMap.put("car_condition", conditionIndex);
					carMap.put("linkMan", linkManEdit.getText().toString()
							.replace(" ", ""));
					carMap.put("phone", phoneEdit.getText().toString()
							.replace(" ", ""));
					carMap.put("xingchehao", vinCodeEdit.getText().toString()
							.replace(" ", ""));
					carMap.put("zhengjian", idCardEdit.getText().toString()
							.replace(" ", ""));
					// The progress dialog travels in the map so the handler can close it when the
					// upload finishes.
					carMap.put("progressDialog", progressDialog);

					Message message = Message.obtain();
					// Message code 107 is what UploadHandler receives for this vehicle submission;
					// the map is carried in obj.
					message.what = 107;
					message.obj = carMap;
					uploadHandler.sendMessage(message);
				} else {
					Toast.makeText(this, R.string.no_network,
							Toast.LENGTH_SHORT).show();
				}

			}
			break;

		case R.id.btn_title_left:
			// Opens a new exit dialog only when none exists or the current one is hidden, so
			// repeated taps never stack dialogs.
			if (exitDialog == null) {
				showExitDialog();
			} else if (!exitDialog.isShowing()) {
				showExitDialog();
			}
			break;

		case R.id.btn_title_right:
			// Reset button: in edit mode this reloads the original car values; in new mode the
			// call changes nothing and the block below clears every field, refilling the contact
			// name and phone from the user when present.
			fillFormForType(fabuType);
			if (fabuType == 1) {
				carNoEdit.setText("");
				lengthEdit.setText("");
				loadEdit.setText("");
				modelTypeEdit.setText("");
				if (app.getUserInfo() != null && !"".equals(app.getUserInfo().getLinkMan())) {
					linkManEdit.setText(app.getUserInfo().getLinkMan());
				} else {
					linkManEdit.setText("");
				}
				if (app.getUserInfo() != null && !"".equals(app.getUserInfo().getPhone())) {
					phoneEdit.setText(app.getUserInfo().getPhone());
				} else {
					phoneEdit.setText("");
				}
				vinCodeEdit.setText("");
				idCardEdit.setText("");
				// The labels go back to "所有" and the indexes to 0, which validateForm reads as not
				// chosen.
				carTypeButton.setText("所有");
				conditionButton.setText("所有");
				carTypeIndex = 0;
				conditionIndex = 0;
				shengButton.setText(R.string.select_sheng);
				shiButton.setText(R.string.select_shi);
				xianButton.setText(R.string.select_xian);
				carAddress = null;
				selectedSheng = "";
				selectedShi = "";
				break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_fabu_cheliang);
		app = (App) getApplication();
		app.addActivity(this);
		windowManager = getWindowManager();
		// display must be set before any dialog is sized, since every dialog reads its width and
		// height.
		display = windowManager.getDefaultDisplay();
		areaRepository = new AreaDao(this);
		uploadHandler = new UploadHandler(this);

		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		provinceList = new ArrayList();
		cityList = new ArrayList();
		districtList = new ArrayList();

		Intent intent = getIntent();
		// Without extras the screen stays in new mode (fabuType 1, from 2); edit mode also needs a
		// "car" extra for carId and the pre-filled fields.
		if (intent.getExtras() != null) {
			fabuType = intent.getIntExtra("fabuType", 1);
			fromSource = intent.getIntExtra("from", 2);
			if (intent.getExtras().get("car") != null) {
				carInfo = (Car) intent.getExtras().get("car");
				if (carInfo != null) {
					carId = carInfo.getCheId();
				}
			}
		}

		areaDialog = new Dialog(this, R.style.Dialog);
		spinnerDialog = new Dialog(this, R.style.Dialog);
		spinnerDialog.setCanceledOnTouchOutside(true);
		carTypes = getResources().getStringArray(R.array.v1_car_type);
		carConditions = getResources().getStringArray(R.array.car_condition);
		spinnerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.v1_spinner_long_dialog, null);
		// The adapter starts out with carTypes; the option-dialog branches in onClick swap in the
		// current array before each show.
		optionAdapter = new CarOptionAdapter(this, carTypes, this);
		spinnerList = (ListView) spinnerLayout
				.findViewById(R.id.spinner_long_list);
		spinnerList.setDivider(null);
		spinnerList.setAdapter(optionAdapter);
		spinnerList.setOnItemClickListener(this);
		spinnerDialog.setContentView(spinnerLayout);

		titleText = (TextView) findViewById(R.id.textview_title);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		carNoEdit = (EditText) findViewById(R.id.facheliang_carNo);
		lengthEdit = (EditText) findViewById(R.id.facheliang_length);
		loadEdit = (EditText) findViewById(R.id.facheliang_zaizhong);
		carTypeButton = (Button) findViewById(R.id.facheliang_carType);
		modelTypeEdit = (EditText) findViewById(R.id.facheliang_model_type);
		conditionButton = (Button) findViewById(R.id.facheliang_car_condition);
		linkManEdit = (EditText) findViewById(R.id.facheliang_linkman);
		phoneEdit = (EditText) findViewById(R.id.facheliang_linkphone);
		vinCodeEdit = (EditText) findViewById(R.id.facheliang_shibiedaima);
		idCardEdit = (EditText) findViewById(R.id.facheliang_idcard);
		shengButton = (Button) findViewById(R.id.facheliang_sheng1);
		shiButton = (Button) findViewById(R.id.facheliang_shi1);
		xianButton = (Button) findViewById(R.id.facheliang_xian1);
		submitImage = (ImageView) findViewById(R.id.img_mod);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setBackgroundResource(R.drawable.btn_reset);
		titleText.setText(R.string.fabucheliang_title);

		shengButton.setOnClickListener(this);
		shiButton.setOnClickListener(this);
		xianButton.setOnClickListener(this);
		carTypeButton.setOnClickListener(this);
		conditionButton.setOnClickListener(this);
		submitImage.setOnClickListener(this);

		// Only new entries get the user's contact details; in edit mode fillFormForType supplies
		// them from the car instead.
		if (fabuType == 1 && app.getUserInfo() != null) {
			if (app.getUserInfo().getLinkMan() != null && !"".equals(app.getUserInfo().getLinkMan())) {
				linkManEdit.setText(app.getUserInfo().getLinkMan());
			}
			if (app.getUserInfo().getPhone() != null && !"".equals(app.getUserInfo().getPhone())) {
				phoneEdit.setText(app.getUserInfo().getPhone());
			}
		}
		// Runs last because it writes into views and reads carTypes and carConditions, all set
		// above.
		fillFormForType(fabuType);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes a still-showing progress dialog with the activity and drops the reference.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tells the two lists apart by their second entry: if it is "货车" the list is car types, if
		// "厢式" it is conditions. Renaming those array items would stop either field from updating.
		if ("货车".equals(currentOptions[1])) {
			carTypeButton.setText(carTypes[position]);
			carTypeIndex = position;
		} else if ("厢式".equals(currentOptions[1])) {
			conditionButton.setText(carConditions[position]);
			conditionIndex = position;
		}
		spinnerDialog.dismiss();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Keeps the indexes in step when an adapter view with one of these ids reports a
		// selection; the position is stored as is.
		switch (parent.getId()) {
		case R.id.facheliang_carType:
			carTypeIndex = position;
			break;
		case R.id.facheliang_car_condition:
			conditionIndex = position;
			break;
		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports page pause and resume to Baidu Mobile Statistics so it can track time on this
		// screen.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it opens the exit dialog, or closes it if showing, so the
		// activity is never finished directly here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitDialog == null || !exitDialog.isShowing()) {
				showExitDialog();
			} else {
				exitDialog.dismiss();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
