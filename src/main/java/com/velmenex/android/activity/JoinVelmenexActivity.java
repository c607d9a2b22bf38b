/*
 * Collects an application to join. The user picks a province, then a city, then a county from grid
 * dialogs filled by AreaDao, fills in contact fields, and taps upload. Upload runs a chain of
 * checks that stops at the first failure with a toast. If all checks pass and the network is up,
 * the trimmed values, the chosen area code, the sex flag and the progress dialog go in a map sent
 * to JoinHandler as message 500. A lower area level opens only once the codes above it are
 * non-empty, and the reset button returns the form, codes and selection to their starting state.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.handler.JoinHandler;
import com.velmenex.android.model.AreaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class JoinVelmenexActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private App app;
	private TextView titleText;
	private Button leftButton;
	private Button rightButton;
	private TextView joinSeeText;
	Button provinceButton;
	Button cityButton;
	Button countyButton;
	private ImageView uploadImage;

	private EditText companyEdit;
	private EditText nameEdit;
	private EditText positionEdit;
	private EditText telEdit;
	private EditText mobileEdit;
	private EditText emailEdit;
	private EditText noteEdit;

	private AreaDao areaDao;
	/**
	 * Last lists loaded from AreaDao for the province and city levels; each tap on a level button
	 * replaces its list with a fresh query rather than reusing the old one.
	 */
	List provinceList;
	List cityList;

	Dialog areaDialog;

	private RadioGroup sexGroup;
	private RadioButton maleButton;
	private ProgressDialog progressDialog;

	/**
	 * 1 for the male radio button and 0 for the female one; it starts at 1, matching the male
	 * button that the reset re-checks, and is sent as-is under the sex key.
	 */
	private int sex = 1;
	private WindowManager windowManager;
	Display display;
	/**
	 * Stays null until an area is chosen; upload refuses to go on while it is null, and its code
	 * is what is sent as the area value.
	 */
	AreaInfo selectedArea = null;

	private JoinHandler joinHandler;

	/**
	 * An empty string means no province (or city) chosen yet. The city button needs a non-empty
	 * provinceCode, the county button needs both codes, and the reset sets both back to empty.
	 */
	String provinceCode = "";
	String cityCode = "";
	private List xianList;
	/**
	 * Set before an area query so repeated taps cannot open a second dialog; within this class it
	 * is cleared only when a level is refused for a missing code.
	 */
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_join_velmenex);
		app = (App) getApplication();
		app.addActivity(this);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		titleText = (TextView) findViewById(R.id.textview_title);
		joinSeeText = (TextView) findViewById(R.id.join_see);
		provinceButton = (Button) this.findViewById(R.id.join_sheng1);
		cityButton = (Button) this.findViewById(R.id.join_shi1);
		countyButton = (Button) this.findViewById(R.id.join_xian1);
		uploadImage = (ImageView) findViewById(R.id.img_join_upload);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setBackgroundResource(R.drawable.btn_reset);
		titleText.setText(R.string.join_velmenex);
		provinceButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);
		countyButton.setOnClickListener(this);
		uploadImage.setOnClickListener(this);
		this.companyEdit = (EditText) this.findViewById(R.id.et_join_company);
		this.nameEdit = (EditText) this.findViewById(R.id.et_join_ture_name);
		this.sexGroup = (RadioGroup) this.findViewById(R.id.rg_join_sex);
		this.maleButton = (RadioButton) this.findViewById(R.id.join_nan);
		this.positionEdit = (EditText) this.findViewById(R.id.et_join_staion);
		this.telEdit = (EditText) this.findViewById(R.id.et_join_tell);
		this.mobileEdit = (EditText) this.findViewById(R.id.et_join_phone);
		this.emailEdit = (EditText) this.findViewById(R.id.et_join_email);
		this.noteEdit = (EditText) this.findViewById(R.id.et_join_shuoming);
		this.sexGroup.setOnCheckedChangeListener(this);

		windowManager = this.getWindowManager();
		display = windowManager.getDefaultDisplay();

		areaDao = new AreaDao(this);
		provinceList = new ArrayList();
		cityList = new ArrayList();
		xianList = new ArrayList();
		this.joinHandler = new JoinHandler(this);

		// Not cancelable, so a pending submission cannot be dismissed with the back key; it is
		// shown on upload and dismissed on destroy if still up.
		this.progressDialog = new ProgressDialog(JoinVelmenexActivity.this, R.style.progress_dialog);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(false);

		SpannableString sp = new SpannableString("了解加盟");
		// The link text has four characters, so the range 0 to 4 makes the whole text clickable.
		sp.setSpan(new Clickable(this), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		joinSeeText.setText(sp);
		// Without LinkMovementMethod the TextView would not pass taps on to the span.
		joinSeeText.setMovementMethod(LinkMovementMethod.getInstance());

		// 获取保存的个人资料
		if (app.getProfile() != null) {
			// Prefills mobile and real name from the saved profile, skipping null or empty values
			// so those fields stay empty; the reset repeats this same step.
			if (app.getProfile().getMobile() != null && !"".equals(app.getProfile().getMobile())) {
				mobileEdit.setText(app.getProfile().getMobile());
			}

			if (app.getProfile().getRealName() != null && !"".equals(app.getProfile().getRealName())) {
				nameEdit.setText(app.getProfile().getRealName());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when its activity goes away would outlive its window, so it is
		// dismissed first and the field is then nulled.
		if (this.progressDialog != null) {
			if (this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
			this.progressDialog = null;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the sex group is handled; a checked id that is neither the male nor the female
		// button leaves sex unchanged.
		switch (group.getId()) {
		case R.id.rg_join_sex:
			if (checkedId == R.id.join_nan) {
				sex = 1;
			} else {
				if (checkedId == R.id.join_nv) {
					sex = 0;
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		Map joinParams;
		Message message;

		switch (view.getId()) {
		case R.id.join_sheng1:
			// Each level button first highlights itself (area2 background, white text) and resets
			// the other two (area1, black), then loads its list; the highlight is applied even if
			// the level is then refused.
			if (!loading) {
				loading = true;
				provinceButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
				provinceButton.setTextColor(Color.WHITE);
				cityButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				cityButton.setTextColor(Color.BLACK);
				countyButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				countyButton.setTextColor(Color.BLACK);

				provinceList = areaDao.getProvinces();
				showAreaDialog(provinceList, 1);
			}
			break;

		case R.id.join_shi1:
			if (!loading) {
				loading = true;
				provinceButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				provinceButton.setTextColor(Color.BLACK);
				cityButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
				cityButton.setTextColor(Color.WHITE);
				countyButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				countyButton.setTextColor(Color.BLACK);
				// A city list needs a province code; with none, loading is cleared so the button
				// can be tapped again after a province is chosen.
				if (provinceCode == null || provinceCode.equals("")) {
					loading = false;
					Toast.makeText(this, R.string.select_sheng_tishi, Toast.LENGTH_SHORT).show();
					return;
				}
				cityList = areaDao.getCities(provinceCode);
				showAreaDialog(cityList, 2);
			}
			break;

		case R.id.join_xian1:
			if (!loading) {
				loading = true;
				provinceButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				provinceButton.setTextColor(Color.BLACK);
				cityButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
				cityButton.setTextColor(Color.BLACK);
				countyButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
				countyButton.setTextColor(Color.WHITE);
				// A county query needs both codes; the toast asks for a city, which also covers
				// the case where no province is chosen.
				if (cityCode == null || cityCode.equals("") || provinceCode == null || provinceCode.equals("")) {
					loading = false;
					Toast.makeText(this, R.string.select_shi_tishi, Toast.LENGTH_SHORT).show();
					return;
				}
				xianList = areaDao.getCounties(provinceCode, cityCode);
				showAreaDialog(xianList, 3);
			}
			break;

		case R.id.img_join_upload:
			// Checks run as a chain in this order: area, name, position, landline filled, landline
			// format, mobile format, email filled, email format. Only the first failure shows a
			// toast. Emptiness tests remove spaces first, so a field of only spaces counts as
			// empty; company and note are never checked.
			Boolean yanzheng = true;
			if (selectedArea == null) {
				yanzheng = false;
				Toast.makeText(this, "请选择加盟区域", Toast.LENGTH_SHORT).show();
			} else {
				if ("".equals(this.nameEdit.getText().toString().replace(" ", ""))) {
					yanzheng = false;
					Toast.makeText(this, "请填写真实名称", Toast.LENGTH_SHORT).show();
				} else {
					if ("".equals(this.positionEdit.getText().toString().replace(" ", ""))) {
						yanzheng = false;
						Toast.makeText(this, "请填写您的职位", Toast.LENGTH_SHORT).show();
					} else {
						if ("".equals(this.telEdit.getText().toString().replace(" ", ""))) {
							yanzheng = false;
							Toast.makeText(this, "请填写您的固定电话", Toast.LENGTH_SHORT).show();
						} else {
							// Format is 3 to 4 digits, a hyphen, then 7 to 8 digits: 010-12345678
							// passes, 01012345678 fails. The match runs on the raw text, so a
							// space anywhere makes it fail even though the sent value has spaces
							// removed.
							if (!Pattern.compile("^[0-9]{3,4}-[0-9]{7,8}$").matcher(this.telEdit.getText().toString()).matches()) {
								yanzheng = false;
								Toast.makeText(this, "请填写正确的固定电话", Toast.LENGTH_SHORT).show();
							} else {
								// Mobile is optional, and an empty field skips the check. A filled
								// one passes as 11 digits (for example 12345678901), or as 7 to 8
								// digits with an optional 3 to 4 digit prefix and hyphen and an
								// optional 1 to 4 digit extension, such as 12345678-12.
								if (!"".equals(this.mobileEdit.getText().toString().replace(" ", ""))
										&& !Pattern
											.compile(
													"^\\d{11}$|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$")
											.matcher(this.mobileEdit.getText().toString()).matches()) {
									yanzheng = false;
									Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
								} else {
									if ("".equals(this.emailEdit.getText().toString().replace(" ", ""))) {
										yanzheng = false;
										Toast.makeText(this, "请填写你的邮箱", Toast.LENGTH_SHORT).show();
									} else {
										// The part before @ allows letters, digits, underscore,
										// hyphen and dot. After it come one or more dotted labels
										// (or a bracketed three-number prefix) and a final part of
										// 2 to 4 letters or 1 to 3 digits, with an optional
										// closing bracket.
										if (!Pattern.compile(
												"^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
												.matcher(this.emailEdit.getText().toString()).matches()) {
											yanzheng = false;
											Toast.makeText(this, "请填写正确的邮箱", Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						}
					}
				}
			}
			// Submission also needs a connection; when offline nothing further happens and no
			// message is shown.
			if (yanzheng && app.getNetworkChecker().isConnected()) {
				this.progressDialog.show();
				// The custom layout is set after show because ProgressDialog installs its own
				// layout when first shown, which would replace one set earlier.
				this.progressDialog.setContentView(R.layout.v1_dialog_progressbar);
				joinParams = new HashMap();
				joinParams.put("area", selectedArea.getCode());
				joinParams.put("company", this.companyEdit.getText().toString().replace(" ", ""));
				joinParams.put("custname", this.nameEdit.getText().toString().replace(" ", ""));
				// Values are sent with all spaces removed; sex goes in as a boxed int, and the
				// text fields as strings.
				joinParams.put("sex", sex);
				joinParams.put("zhiwei", this.positionEdit.getText().toString().replace(" ", ""));
				joinParams.put("tell", this.telEdit.getText().toString().replace(" ", ""));
				joinParams.put("sj", this.mobileEdit.getText().toString().replace(" ", ""));
				joinParams.put("email", this.emailEdit.getText().toString().replace(" ", ""));
				joinParams.put("info", this.noteEdit.getText().toString().replace(" ", ""));
				// The dialog travels in the same map so whatever handles message 500 can reach it;
				// apart from onDestroy, nothing in this class dismisses it after sending.
				joinParams.put("progressDialog", this.progressDialog);

				message = Message.obtain();
				message.what = 500;
				message.obj = joinParams;

				this.joinHandler.sendMessage(message);
			}
			break;

		case R.id.btn_title_left:
			finish();
			break;

		case R.id.btn_title_right:
			// Restores the level button labels, clears the chosen area and both codes, and empties
			// every text field; the highlighted level button and the loading flag are left as they
			// were.
			this.provinceButton.setText(R.string.select_sheng);
			this.cityButton.setText(R.string.select_shi);
			this.countyButton.setText(R.string.select_xian);
			selectedArea = null;
			provinceCode = "";
			cityCode = "";
			this.companyEdit.setText("");
			this.nameEdit.setText("");
			this.positionEdit.setText("");
			this.telEdit.setText("");
			this.mobileEdit.setText("");
			this.emailEdit.setText("");
			this.noteEdit.setText("");
			// Re-checking male fires onCheckedChanged and sets sex back to 1; the profile prefill
			// then fills mobile and name again, so those two fields are not left blank when a
			// profile exists.
			this.maleButton.setChecked(true);
			if (app.getProfile() != null) {
				if (app.getProfile().getMobile() != null && !"".equals(app.getProfile().getMobile())) {
					mobileEdit.setText(app.getProfile().getMobile());
				}

				if (app.getProfile().getRealName() != null && !"".equals(app.getProfile().getRealName())) {
					nameEdit.setText(app.getProfile().getRealName());
				}
			}
			break;
		}
	}

	/**
	 * Builds a new dialog on every call and stores it in areaDialog, replacing any earlier one.
	 * Type 1, 2 or 3 picks the province, city or county title, and any other type keeps the title
	 * from the layout. The adapter gets the activity, the list and the type.
	 */
	private void showAreaDialog(List areaList, int type) {
		LinearLayout dialogView = (LinearLayout) getLayoutInflater().inflate(R.layout.v1_select_dialog, null);

		TextView titleText = (TextView) dialogView.findViewById(R.id.tv_select_area);
		if (type == 1) {
			titleText.setText(R.string.select_sheng_tishi);
		}
		if (type == 2) {
			titleText.setText(R.string.select_shi_tishi);
		}
		if (type == 3) {
			titleText.setText(R.string.select_area_tishi);
		}

		AreaAdapter areaAdapter = new AreaAdapter(this, this, areaList, type);

		GridView gridView = (GridView) dialogView.findViewById(R.id.gridview_area);
		gridView.setAdapter(areaAdapter);

		this.areaDialog = new Dialog(this, R.style.Dialog);
		areaDialog.setContentView(dialogView);
		Window window = areaDialog.getWindow();

		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// Sized against the screen: on a 1280 by 720 display this gives a height of 768 and a
		// width of 648 pixels.
		params.height = (int) (display.getHeight() * 0.6);
		params.width = (int) (display.getWidth() * 0.9);
		window.setAttributes(params);
		areaDialog.setCanceledOnTouchOutside(true);
		// Tapping outside closes the dialog, and the dismiss listener built on the activity runs
		// on every close.
		areaDialog.setOnDismissListener(new AreaDialogDismissListener(this));
		areaDialog.show();

	}

	@Override
	public void onPause() {
		super.onPause();
		// onPause and onResume forward to the Baidu statistics service in pairs, so the library
		// sees each pause matched by a resume.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
