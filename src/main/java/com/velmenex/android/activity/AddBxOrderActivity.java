/*
 * Drives a form that either requests a cargo transit insurance policy or asks for a trial premium,
 * for a plan passed in the launching intent. onCreate builds two reusable picker dialogs: a list
 * dialog for category, packing, conveyance mode and conveyance tool, and a grid dialog for
 * provinces and cities. onClick fills these from the local repositories, scoped by planId, and
 * records which list is open in pickerMode and in currentOptions or currentAreaOptions. The submit
 * and trial buttons both read and validate every field, require a start date no earlier than
 * today, and post a key-value map to a request handler as a Message. showTrialResult shows a
 * returned quote in a centred dialog.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.db.AreaRepository;
import com.velmenex.android.db.CategoryRepository;
import com.velmenex.android.db.ConveyanceRepository;
import com.velmenex.android.db.PackTypeRepository;
import com.velmenex.android.model.InsurancePlan;
import com.velmenex.android.handler.InsuranceRequestHandler;
import com.velmenex.android.handler.TrialRequestHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts as its own click, list-item and radio-group listener, so the buttons, the option list and
 * the main-risk group all report back into onClick, onItemClick and onCheckedChanged, which switch
 * on view ids.
 */
public class AddBxOrderActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener{

	private WindowManager windowManager;
	Display display;
	private ProgressDialog progressDialog;
	private App app;

	private TextView titleText;
	private EditText comNameInput;
	private EditText orgNoInput;
	private EditText bxNameInput;
	private EditText emailInput;
	private EditText addressInput;
	private EditText mobileInput;
	private EditText goodsDescriptionInput;
	private EditText quantityInput;
	private EditText invoiceAmountInput;
	private EditText invoiceNoInput;
	private EditText waybillNoInput;
    private ImageView addOrderImage;
    private ImageView trialImage;
	/**
	 * Prompt-only defaults that the grid shows until a query returns rows. The origin and
	 * destination pickers overwrite these same two arrays, so they hold whichever province or city
	 * list was loaded last.
	 */
	String[] provinceNames = {"请选择省份"};
	String[] cityNames = { "请选择运输城市" };
	private String insComName;

	TextView categoryText,packTypeText;

	private Button titleLeftButton, titleRightButton,
			 selectCategoryButton, selectPackTypeButton;
	/**
	 * Package-visible buttons whose current text is read back on submit as the human-readable
	 * conveyance and area labels.
	 */
	Button selectConveyanceOneButton,
			selectConveyanceTwoButton, selectFromProvinceButton,
			selectFromCityButton, selectToProvinceButton,
			selectToCityButton;
	private Button startDateButton;
	private TextView insComNameText;
	private GridView areaGrid;

	private TextView areaHintText;
	Dialog resultDialog;

	Dialog selectDialog, areaDialog;

	String categoryTitle, packTypeTitle;

	LinearLayout categoryLayout, packTypeLayout;
	private BxOrderAreaGridAdapter areaAdapter;
	private LinearLayout selectLayout,areaLayout;
	OptionListAdapter optionAdapter;

	private ListView optionList;
	String dialogTitle;
	/**
	 * Ids sent in the request maps for the chosen category, packing, conveyance and two-level
	 * origin and destination. Before sending, the form checks only the matching codes and labels,
	 * not these ids.
	 */
	String categoryId, packTypeId, conveyanceId1,
			conveyanceId2, fromPointId1, fromPointId2, toPointId1,
			toPointId2;
	/**
	 * Which list the shared dialogs currently show: 1 category, 3 packing, 5 conveyance mode, 6
	 * conveyance tool, 7 origin province, 8 origin city, 9 destination province, 10 destination
	 * city.
	 */
	int pickerMode = 1;
	String[] categoryNames = { "请选择货物种类" };
	String[] packTypeNames = { "请选择包装种类" };
	private String[] conveyanceNames1 = { "请选择运输方式" };
	private String[] conveyanceNames2 = { "请选择运输工具" };
	String[] fromPointOptions;
	String[] toPointOptions;
	/**
	 * Names of the list now open in the option dialog. onClick points it at the category, packing
	 * or conveyance names just before notifying the adapter.
	 */
	String[] currentOptions = new String[0];
	/**
	 * Names shown by the area grid. It is repointed at provinceNames or cityNames before each grid
	 * dialog opens.
	 */
	String[] currentAreaOptions = { "请选择省份" };
	private InsuranceRequestHandler insuranceRequestHandler;
	private TrialRequestHandler trialRequestHandler;
	private String comName;
	private String orgNo;
	private String insuredName;
	private String email;
	private String address;
	private String mobile;
	/**
	 * Set when a picker opens, so a repeated tap cannot reload and reshow a dialog that is already
	 * up. In this class they are cleared only on the guard paths that refuse to open a city or
	 * tool list.
	 */
	boolean optionPickerBusy = false;
	boolean areaPickerBusy = false;
	int planId;

	/**
	 * Rows last returned by the repositories. Each names array is built from its list by position,
	 * so entry i of a names array is row i of the list.
	 */
	List categories;
	List pendingList1;
	List packTypes;
	List pendingList2;
	private TextView bxWhatText;

	List conveyanceOptions1;
	List conveyanceOptions2;
	List fromProvinceList;
	List fromCityList;
	List toProvinceList;
	List toCityList;

	CategoryRepository categoryRepository;
	PackTypeRepository packTypeRepository;
	private ConveyanceRepository conveyanceRepository;
	private AreaRepository areaRepository;

	/**
	 * Codes of the chosen conveyance mode, conveyance tool and origin and destination areas; an
	 * empty string means nothing is chosen. The tool and city pickers refuse to open while their
	 * parent code is empty, and both submit paths require all six to be non-empty.
	 */
	String conveyanceCode1 = "";
	String conveyanceCode2 = "";
	String fromProvinceCode = "";
	String fromCityCode = "";
	String toProvinceCode = "";
	String toCityCode = "";
	/**
	 * Space-stripped form values captured on each submit or trial tap. startDateTime is instead
	 * written by setStartDate.
	 */
	private String startDateTime,goodsDescription,quantityAndPackage,invoiceNo,
	waybillNo,startDate,invoiceAmount;
	/**
	 * Position of the checked main-risk radio button, 0 by default. It is sent as a string and,
	 * for 0 or 1, with a matching text label.
	 */
	private int mainRisksIndex=0;
	/**
	 * Date held for the start date, with the month zero-based as in Calendar. -1 means unset, and
	 * onCreate replaces these values with today.
	 */
	private int selectedYear = -1;
	private int selectedMonth = -1;
	private int selectedDay = -1;
	private RadioGroup  mainRisksGroup;
	private String categoryLabel,packTypeLabel;
	private void showToast(int msg) {
		Toast.makeText(AddBxOrderActivity.this, msg,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stores the picked date and shows it on the button with a one-based month and no zero
	 * padding, so a Calendar month of 2 and day 5 in year Y shows as Y/3/5. Only a complete,
	 * positive date sets startDateTime, with a midnight time. Otherwise the button is blanked and
	 * startDateTime keeps its old value, and the submit check then fails on the empty date.
	 */
	final void setStartDate(int year, int month, int day) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
		String dateTitle = "";
		if (selectedYear > 0 && selectedMonth >= 0 && selectedDay > 0) {
			dateTitle = String.format("%1$d/%2$d/%3$d", selectedYear,
					selectedMonth + 1, selectedDay);
			startDateTime = dateTitle + " 00:00:00";
		}
		startDateButton.setText(dateTitle);
	}

	/**
	 * Builds a fresh dialog on every call with the cancel button hidden and the given text after a
	 * fixed quote label. The window is sized to 80% of the screen width with wrapped height. Its
	 * OK listener is given this activity, and an outside tap also dismisses the dialog.
	 */
	public final void showTrialResult(String text) {
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		resultDialog = new Dialog(AddBxOrderActivity.this,
				R.style.exit_dialog);
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.v1_exit_dialog,
				null);
		TextView title = (TextView) view.findViewById(R.id.txt_one);
		TextView content = (TextView) view.findViewById(R.id.txt_two);
		Button okBtn = (Button) view.findViewById(R.id.btn_sure);
		Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle);
		cancleBtn.setVisibility(View.GONE);
		title.setText("试算结果");
		content.setText("报价结果:" + text);
		okBtn.setOnClickListener(new ConfirmClickListener(this));
		resultDialog.setContentView(view);
		Window window = resultDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		attributes.width = (int) (defaultDisplay.getWidth() * 0.8);
		window.setAttributes(attributes);
		resultDialog.setCanceledOnTouchOutside(true);
		resultDialog.show();
	}
	
	/**
	 * Wires the screen in a fixed order: repositories and handlers, then the plan from the intent,
	 * then the two picker dialogs, then the form views and listeners. setStartDate must run after
	 * startDateButton is found, because it writes to that button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_add_bxorder);
		
		// Registers with the application object, which also supplies the network helper checked
		// before each request.
		app = (App) getApplication();
		app.addActivity(this);
		
		windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		categoryRepository = new CategoryRepository(
				AddBxOrderActivity.this);
		packTypeRepository = new PackTypeRepository(
				AddBxOrderActivity.this);
		conveyanceRepository = new ConveyanceRepository(
				AddBxOrderActivity.this);
		areaRepository = new AreaRepository(AddBxOrderActivity.this);
		insuranceRequestHandler = new InsuranceRequestHandler(this);
		trialRequestHandler = new TrialRequestHandler(this);

		// One progress dialog is reused for every request. Because it is not cancellable, the back
		// key cannot close it, and its custom layout is set only after each show().
		progressDialog = new ProgressDialog(this,
				R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		categories = new ArrayList();
		packTypes = new ArrayList();
		conveyanceOptions1 = new ArrayList();
		conveyanceOptions2 = new ArrayList();
		fromProvinceList = new ArrayList();
		fromCityList = new ArrayList();
		toProvinceList = new ArrayList();
		toCityList = new ArrayList();
		pendingList1 = new ArrayList();
		pendingList2 = new ArrayList();

		// The plan supplies planId, which scopes every repository query, and the insurer name
		// shown on screen. Without a plan extra, planId stays 0 and insComName stays null.
		Intent intent = this.getIntent();
		if (intent.getExtras() != null) {
			Bundle extras = intent.getExtras();
			if (extras.getSerializable("plan") != null) {
				planId = ((InsurancePlan) extras
						.getSerializable("plan")).getPlanId();
				insComName=((InsurancePlan) extras
						.getSerializable("plan")).getInsComName();
			}
		}
		// The option list dialog is built once and reused for all four list pickers. It takes 70%
		// of the screen height and 90% of the width, closes on an outside tap, and has its own
		// dismiss and key listeners.
		optionAdapter = new OptionListAdapter(this, categoryNames, this);
		selectLayout = (LinearLayout) this.getLayoutInflater()
	    		.inflate(R.layout.v1_spinner_long_dialog, null);

		optionList = (ListView) selectLayout.findViewById(R.id.spinner_long_list);
		selectDialog = new Dialog(this, R.style.Dialog);
		selectDialog.setContentView(selectLayout);
		Window dialogWindow = selectDialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		params.height = (int) (display.getHeight() * 0.7);
		params.width = (int) (display.getWidth() * 0.9);
		dialogWindow.setAttributes(params);
		selectDialog.setCanceledOnTouchOutside(true);
		selectDialog
				.setOnDismissListener(new OptionDismissListener(this));
		selectDialog.setOnKeyListener(new OptionKeyListener(this));
		optionList.setDivider(null);
		optionList.setAdapter(optionAdapter);
		optionList.setOnItemClickListener(this);

		// The area grid dialog is likewise shared by the four province and city pickers, at 60%
		// height and 90% width. areaHintText tells the user whether a province or a city is
		// expected.
		areaLayout = (LinearLayout) this.getLayoutInflater()
	    		.inflate(R.layout.v1_select_dialog, null);
		areaHintText = (TextView) areaLayout
				.findViewById(R.id.tv_select_area);
		areaDialog = new Dialog(this, R.style.Dialog);
		areaDialog.setContentView(areaLayout);
		Window areaWindow = areaDialog.getWindow();
		WindowManager.LayoutParams areaParams = areaWindow.getAttributes();
		areaWindow.setGravity(Gravity.CENTER);
		areaParams.height = (int) (display.getHeight() * 0.6);
		areaParams.width = (int) (display.getWidth() * 0.9);
		areaWindow.setAttributes(areaParams);

		areaDialog.setCanceledOnTouchOutside(true);
		areaDialog.setOnDismissListener(new AreaDismissListener(this));
		areaDialog.setOnKeyListener(new AreaKeyListener(this));
		
		areaAdapter = new BxOrderAreaGridAdapter(this, this);
		areaGrid = (GridView) areaLayout.findViewById(R.id.gridview_area);
		areaGrid.setAdapter(areaAdapter);

        // Seeds the held date with today, so the start date button shows today before the user
        // picks anything.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 0);

        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        
		comNameInput = (EditText) findViewById(R.id.et_comName);
		orgNoInput = (EditText) findViewById(R.id.et_orgNo);
		bxNameInput = (EditText) findViewById(R.id.et_bxname);
		emailInput = (EditText) findViewById(R.id.et_email);
		addressInput = (EditText) findViewById(R.id.et_address);
		mobileInput = (EditText) findViewById(R.id.et_mobile);

		goodsDescriptionInput = (EditText) findViewById(R.id.et_bxgoodsdescription);
		quantityInput = (EditText) findViewById(R.id.et_auantityAndPackage);
		invoiceAmountInput = (EditText) findViewById(R.id.et_invoiceAmt);
		invoiceNoInput = (EditText) findViewById(R.id.et_invoiceNo);
		waybillNoInput = (EditText) findViewById(R.id.et_waybillNo);
		
		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		selectCategoryButton = (Button) findViewById(R.id.btn_selectCategory);
		selectPackTypeButton = (Button) findViewById(R.id.btn_selectPackType);
		selectConveyanceOneButton = (Button) findViewById(R.id.btn_selectConveyanceOne);
		selectConveyanceTwoButton = (Button) findViewById(R.id.btn_selectConveyanceTwo);
		selectFromProvinceButton = (Button) findViewById(R.id.btn_selectFromPointPro);
		selectFromCityButton = (Button) findViewById(R.id.btn_selectFromPointCity);
		selectToProvinceButton = (Button) findViewById(R.id.btn_selectToPointPro);
		selectToCityButton = (Button) findViewById(R.id.btn_selectToPointCity);
		startDateButton = (Button) findViewById(R.id.btn_startDate);
		
		titleRightButton = (Button) findViewById(R.id.btn_title_right);
		addOrderImage=(ImageView)findViewById(R.id.iv_add_bxorder);
		trialImage=(ImageView)findViewById(R.id.iv_shisuan);
		insComNameText = (TextView) findViewById(R.id.tv_insComName);
		titleText = (TextView) findViewById(R.id.textview_title);
		bxWhatText=(TextView)findViewById(R.id.tv_bxwhat);
		categoryText=(TextView) findViewById(R.id.tv_category);
		packTypeText=(TextView) findViewById(R.id.tv_packType);
		categoryLayout = (LinearLayout) findViewById(R.id.li_category);
		packTypeLayout = (LinearLayout) findViewById(R.id.li_packType);
		
		mainRisksGroup=(RadioGroup) findViewById(R.id.rg_mainRisks);
		
		titleLeftButton.setOnClickListener(this);
		selectCategoryButton.setOnClickListener(this);
		selectPackTypeButton.setOnClickListener(this);
		selectConveyanceOneButton.setOnClickListener(this);
		selectConveyanceTwoButton.setOnClickListener(this);
		selectFromProvinceButton.setOnClickListener(this);
		selectFromCityButton.setOnClickListener(this);
		selectToProvinceButton.setOnClickListener(this);
		selectToCityButton.setOnClickListener(this);
		startDateButton.setOnClickListener(this);
		addOrderImage.setOnClickListener(this);
		trialImage.setOnClickListener(this);
		
		mainRisksGroup.setOnCheckedChangeListener(this);

		// INVISIBLE hides the right title button but keeps its layout space.
		titleRightButton.setVisibility(View.INVISIBLE);
		titleText.setText("保险保费试运算");
		insComNameText.setText(insComName);
		setStartDate(selectedYear, selectedMonth, selectedDay);
		
		// The whole explanatory sentence is one clickable span. LinkMovementMethod is what routes
		// taps on the TextView to that span; without it the span would never fire.
		String bxwhatString="什么是基本险和综合险？";
		SpannableString spannableString = new SpannableString(bxwhatString);
		ClickableSpan clickableSpan = new RiskTypeClickSpan(this);
			spannableString.setSpan(clickableSpan, 0, bxwhatString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		bxWhatText.setText(spannableString);
		bxWhatText.setTextColor(getResources().getColor(R.color.xing_red));
		bxWhatText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,long id) {
		if (currentOptions != null) {
			String[] options = currentOptions;
		}
	}

	/**
	 * Dispatches on the tapped view id. Each picker case loads its rows for the current planId,
	 * copies the item names into a names array, records the mode and shows the shared dialog. The
	 * two image cases validate the whole form and post a Message to a handler. Every path ends in
	 * break, so no case falls into the next.
	 */
	@Override
	public void onClick(View v) {
		String conveyanceOne,conveyanceTwo,fromPointOne,fromPointTwo,toPointOne,toPoiontTwo;

		int id = v.getId();
		switch (id) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_selectCategory:
			// If the repository returns null or no rows, the previous categoryNames stays in
			// place, so on first use the dialog shows only the prompt entry.
			if (!optionPickerBusy) {
				optionPickerBusy = true;
				dialogTitle = categoryTitle;
				categories = categoryRepository.getCategories(planId);
				if (categories != null && categories.size() > 0) {
					categoryNames = new String[categories.size()];
					for (int i = 0; i < categories.size(); i++) {
						categoryNames[i] = ((com.velmenex.android.model.CategoryItem) categories
								.get(i)).getName();
					}
				}
				pickerMode = 1;
				currentOptions = categoryNames;
				optionAdapter.notifyDataSetChanged();
				selectDialog.show();
			}
			break;
		
		case R.id.btn_selectPackType:
			if (!optionPickerBusy) {
				optionPickerBusy = true;
				dialogTitle = packTypeTitle;
				packTypes = packTypeRepository
						.getPackTypes(planId);
				if (packTypes != null && packTypes.size() > 0) {
					packTypeNames = new String[packTypes.size()];
					for (int i = 0; i < packTypes.size(); i++) {
						packTypeNames[i] = ((com.velmenex.android.model.PackTypeItem) packTypes
								.get(i)).getName();
					}
				}
				pickerMode = 3;
				currentOptions = packTypeNames;
				optionAdapter.notifyDataSetChanged();
				selectDialog.show();
			}
			break;
		
		// Conveyance modes depend only on the plan. The chosen mode's code later gates and filters
		// the tool list.
		case R.id.btn_selectConveyanceOne:
			if (!optionPickerBusy) {
				optionPickerBusy = true;
				dialogTitle = selectConveyanceOneButton.getText().toString();
				conveyanceOptions1 = conveyanceRepository.getConveyanceModes(planId);
				if (conveyanceOptions1 != null
						&& conveyanceOptions1.size() > 0) {
					conveyanceNames1 = new String[conveyanceOptions1
							.size()];
					for (int i = 0; i < conveyanceOptions1.size(); i++) {
						conveyanceNames1[i] = ((com.velmenex.android.model.ConveyanceItem) conveyanceOptions1
								.get(i)).getName();
					}
				}
				pickerMode = 5;
				currentOptions = conveyanceNames1;
				optionAdapter.notifyDataSetChanged();
				selectDialog.show();
			}
			break;
		case R.id.btn_selectConveyanceTwo:
			// Tools are fetched by the chosen mode's code, so without a mode this shows a hint and
			// stops before the busy check is reached.
			if (conveyanceCode1 == null || "".equals(conveyanceCode1)) {
				optionPickerBusy = false;
				Toast.makeText(AddBxOrderActivity.this,
						R.string.yunshufangshitishi, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (!optionPickerBusy) {
				optionPickerBusy = true;
				dialogTitle = selectConveyanceTwoButton.getText().toString();
				conveyanceOptions2 = conveyanceRepository
						.getConveyanceTools(conveyanceCode1,planId);
				if (conveyanceOptions2 != null && conveyanceOptions2.size() > 0) {
					conveyanceNames2 = new String[conveyanceOptions2
							.size()];
					for (int i = 0; i < conveyanceOptions2.size(); i++) {
						conveyanceNames2[i] = ((com.velmenex.android.model.ConveyanceItem) conveyanceOptions2
								.get(i)).getName();
					}
				}
				pickerMode = 6;
				currentOptions = conveyanceNames2;
				optionAdapter.notifyDataSetChanged();
				selectDialog.show();
			}
			break;
		// Rebuilds provinceNames from the plan's provinces, replacing whatever the destination
		// picker last loaded into the same array.
		case R.id.btn_selectFromPointPro:
			if (!areaPickerBusy) {
				areaHintText.setText(R.string.select_sheng_tishi);
				areaPickerBusy = true;
				dialogTitle = selectFromProvinceButton.getText().toString();
				fromProvinceList = areaRepository
						.getProvinces(planId);
				if (fromProvinceList != null && fromProvinceList.size() > 0) {
					provinceNames = new String[fromProvinceList.size()];
					for (int i = 0; i < fromProvinceList.size(); i++) {
						provinceNames[i] = ((com.velmenex.android.model.AreaItem) fromProvinceList
								.get(i)).getName();
					}
				}
				pickerMode = 7;
				currentAreaOptions = provinceNames;
				areaAdapter.notifyDataSetChanged();
				areaDialog.show();
			}
			break;
		case R.id.btn_selectFromPointCity:
			// Cities are fetched by the origin province code. With no province chosen, the
			// province hint is shown and the grid is not opened.
			if (fromProvinceCode == null || "".equals(fromProvinceCode)) {
				areaPickerBusy = false;
				Toast.makeText(AddBxOrderActivity.this,
						R.string.select_sheng_tishi, Toast.LENGTH_SHORT)
						.show();
				break;
			}

			if (!areaPickerBusy) {
				areaPickerBusy = true;
				areaHintText.setText(R.string.select_shi_tishi);
				fromCityList = areaRepository
						.getCities(fromProvinceCode,planId);
				if (fromCityList != null && fromCityList.size() > 0) {
					cityNames = new String[fromCityList.size()];
					for (int i = 0; i < fromCityList.size(); i++) {
						cityNames[i] = ((com.velmenex.android.model.AreaItem) fromCityList
								.get(i)).getName();
					}
				}
				pickerMode = 8;
				currentAreaOptions = cityNames;
				areaAdapter.notifyDataSetChanged();
				areaDialog.show();
			}
			break;
		case R.id.btn_selectToPointPro:
			if (!areaPickerBusy) {
				areaPickerBusy = true;
				areaHintText.setText(R.string.select_sheng_tishi);
				toProvinceList = areaRepository
						.getProvinces(planId);
				if (toProvinceList != null && toProvinceList.size() > 0) {
					provinceNames = new String[toProvinceList.size()];
					for (int i = 0; i < toProvinceList.size(); i++) {
						provinceNames[i] = ((com.velmenex.android.model.AreaItem) toProvinceList
								.get(i)).getName();
					}
				}
				pickerMode = 9;
				currentAreaOptions = provinceNames;
				areaAdapter.notifyDataSetChanged();
				areaDialog.show();
			}
			break;
		// Same guard as for the origin city, keyed on the destination province code.
		case R.id.btn_selectToPointCity:
			if (toProvinceCode == null || "".equals(toProvinceCode)) {
				areaPickerBusy = false;
				Toast.makeText(AddBxOrderActivity.this,
						R.string.select_sheng_tishi, Toast.LENGTH_SHORT)
						.show();
				break;
			}

			if (!areaPickerBusy) {
				areaPickerBusy = true;
				areaHintText.setText(R.string.select_shi_tishi);
				toCityList = areaRepository
						.getCities(toProvinceCode,planId);
				if (toCityList != null && toCityList.size() > 0) {
					cityNames = new String[toCityList.size()];
					for (int i = 0; i < toCityList.size(); i++) {
						cityNames[i] = ((com.velmenex.android.model.AreaItem) toCityList
								.get(i)).getName();
					}
				}
				pickerMode = 10;
				currentAreaOptions = cityNames;
				areaAdapter.notifyDataSetChanged();
				areaDialog.show();
			}
			break;
		// Falls back to today when no valid date is held, so the picker never opens on -1 values.
		// The result is handled by StartDateSetListener, which is given this activity.
		case R.id.btn_startDate:
			if (selectedYear <= 0 || selectedMonth < 0 || selectedDay <= 0) {
				Calendar c = Calendar.getInstance();
				selectedYear = c.get(Calendar.YEAR);
				selectedMonth = c.get(Calendar.MONTH);
				selectedDay = c.get(Calendar.DAY_OF_MONTH);
			}
			DatePickerDialog startDatePicker = new DatePickerDialog(
					AddBxOrderActivity.this, new StartDateSetListener(this),
					selectedYear, selectedMonth, selectedDay);
			startDatePicker.show();
			break;
		case R.id.iv_add_bxorder:
			// replace removes every ASCII space anywhere in the text, not just at the ends, so "a
			// b " becomes "ab". A field holding only spaces therefore counts as empty below.
			goodsDescription=goodsDescriptionInput.getText().toString().replace(" ", "");
			quantityAndPackage=quantityInput.getText().toString().replace(" ", "");
			invoiceNo=invoiceNoInput.getText().toString().replace(" ", "");
			waybillNo=waybillNoInput.getText().toString().replace(" ", "");
			startDate=startDateButton.getText().toString().replace(" ", "");
			invoiceAmount=invoiceAmountInput.getText().toString().replace(" ", "");
			comName = comNameInput.getText().toString().replace(" ", "");
			orgNo = orgNoInput.getText().toString().replace(" ", "");
			insuredName = bxNameInput.getText().toString().replace(" ", "");
			email = emailInput.getText().toString().replace(" ", "");
			address = addressInput.getText().toString().replace(" ", "");
			mobile = mobileInput.getText().toString().replace(" ", "");
			categoryLabel=categoryText.getText().toString().replace(" ", "");
			packTypeLabel=packTypeText.getText().toString().replace(" ", "");
			
			// Every field, both conveyance codes, all four area codes and both labels must be
			// non-empty, but only one of invoice number and waybill number is required. When both
			// of those are empty, the invoice-or-waybill message is shown even if other fields are
			// also blank; otherwise one general required-fields message is shown.
			if(goodsDescription.equals("")||quantityAndPackage.equals("")||((invoiceNo.equals("")&&waybillNo.equals("")))
					||startDate.equals("")||invoiceAmount.equals("")||comName.equals("")
					||orgNo.equals("")||insuredName.equals("")||email.equals("")||address.equals("")
					||mobile.equals("")||conveyanceCode1.equals("")||conveyanceCode2.equals("")
					||fromProvinceCode.equals("")||fromCityCode.equals("")||toProvinceCode.equals("")
					||toCityCode.equals("")||categoryLabel.equals("")||packTypeLabel.equals("")){
				if(invoiceNo.equals("")&&waybillNo.equals("")){
					showToast(R.string.least);
				}else{
					showToast(R.string.register_no_empty);
				}
				break;
			}else{
				
				// The whole string must match: a local part of letters, digits, underscore, dash
				// or dot, then @, then either dotted name labels or a bracketed numeric prefix,
				// then an ending of 2 to 4 letters or 1 to 3 digits. A value with no dot after the
				// @ fails.
				if (Pattern.compile(
						"^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
						.matcher(email).matches() == false) {
					Toast.makeText(AddBxOrderActivity.this, "请填写正确的邮箱",
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				// Three forms are accepted: exactly 7 bare digits; a 3- or 4-digit prefix, a dash
				// and 3 to 8 digits; or 11 digits starting with one of the listed 13x, 14x, 15x or
				// 18x prefixes. So 7 bare digits pass and 8 bare digits fail.
				if (Pattern
						.compile("(^[0-9]{7}$)|(^[0-9]{3,4}-[0-9]{3,8}$)|^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|18[0|2|3|5|6|7|8|9])\\d{8}$")
						.matcher(mobile).matches() == false) {
					Toast.makeText(AddBxOrderActivity.this, "请填写正确的电话号码",
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				// matches() covers the whole string: up to 10 integer digits and an optional point
				// followed by 1 or 2 decimals. 1234.5 passes; 1234.567, .5 and an 11-digit integer
				// fail.
				if (Pattern.compile("\\d{1,10}(\\.\\d{1,2})?").matcher(
						invoiceAmount).matches() == false) {
					Toast.makeText(AddBxOrderActivity.this, "发票金额最大只能输入10位整数和2位小数",
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				conveyanceOne=selectConveyanceOneButton.getText().toString().replace(" ","");
				conveyanceTwo=selectConveyanceTwoButton.getText().toString().replace(" ","");
				fromPointOne=selectFromProvinceButton.getText().toString().replace(" ","");
				fromPointTwo=selectFromCityButton.getText().toString().replace(" ","");
				toPointOne=selectToProvinceButton.getText().toString().replace(" ","");
				toPoiontTwo=selectToCityButton.getText().toString().replace(" ","");
				
				// Today is formatted and then reparsed with the same pattern, so both values are
				// midnight of their day and compare by calendar date only; a start date equal to
				// today passes. The parser still reads the button's unpadded month and day. If the
				// start date fails to parse, startLong stays 0, which is below today, so the form
				// is rejected with the date hint rather than sent.
				long systemTime=System.currentTimeMillis();
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
				String todayDate=sdf.format(new Date(systemTime));
				
				SimpleDateFormat sdf2=new SimpleDateFormat("yyyy/MM/dd");
				long systemLong=0;
				long startLong=0;
				try {
					systemLong=sdf2.parse(todayDate).getTime();
					startLong=sdf2.parse(startDate).getTime();
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(startLong<systemLong){
					showToast(R.string.datatishi);
					break;
				}
				
				// Only with a network does it show the progress dialog and post the request. The
				// map goes to the insurance handler as msg.obj under code 608, and it carries the
				// progress dialog itself next to the form values and planId as an Integer.
				if (app.getNetworkHelper().isNetworkAvailable()) {
					progressDialog.show();
					progressDialog.setContentView(R.layout.v1_dialog_progressbar);
					Map<Object, Object> addInsurances = new HashMap<Object, Object>();
					addInsurances.put("description",goodsDescription);
					addInsurances.put("auantityAndPackage",quantityAndPackage);
					addInsurances.put("category",categoryId);
					addInsurances.put("packType",packTypeId);
					addInsurances.put("invoiceNo",invoiceNo);
					addInsurances.put("waybillNo",waybillNo);
					addInsurances.put("Conveyance1",conveyanceId1);
					addInsurances.put("Conveyance2",conveyanceId2);
					addInsurances.put("FromPoint1",fromPointId1);
					addInsurances.put("FromPoint2",fromPointId2);
					addInsurances.put("ToPoint1",toPointId1);
					addInsurances.put("ToPoint2",toPointId2);
					addInsurances.put("startDate",startDate);
					addInsurances.put("invoiceAmt",invoiceAmount);
					// mainRisks_text is put only for index 0 or 1; any other index sends the
					// number without a label.
					addInsurances.put("mainRisks", mainRisksIndex+"");
					if(mainRisksIndex==0){
						addInsurances.put("mainRisks_text", "基本险");
					}else if(mainRisksIndex==1){
						addInsurances.put("mainRisks_text", "综合险");
					}
					addInsurances.put("insComName", insComName);
					addInsurances.put("comName", comName);
					addInsurances.put("orgNo", orgNo);
					addInsurances.put("name", insuredName);
					addInsurances.put("email", email);
					addInsurances.put("address", address);
					addInsurances.put("mobile", mobile);
					addInsurances.put("category_text_2", categoryLabel);
					addInsurances.put("packType_text_2", packTypeLabel);
					addInsurances.put("Conveyance_text_1",conveyanceOne);
					addInsurances.put("Conveyance_text_2", conveyanceTwo);
					addInsurances.put("FromPoint_text_1", fromPointOne);
					addInsurances.put("FromPoint_text_2", fromPointTwo);
					addInsurances.put("ToPoint_text_1", toPointOne);
					addInsurances.put("ToPoint_text_2", toPoiontTwo);
					addInsurances.put("planId",planId);
					addInsurances.put("progressDialog", progressDialog);
					Message msg = Message.obtain();									
					msg.what = 608;
					msg.obj = addInsurances;
					insuranceRequestHandler.sendMessage(msg);
				} else {
					Toast.makeText(AddBxOrderActivity.this,
							R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		case R.id.iv_shisuan:
			// The trial path repeats the submit path's reads and checks, so the two must be
			// changed together to keep validation the same.
			goodsDescription=goodsDescriptionInput.getText().toString().replace(" ", "");
			quantityAndPackage=quantityInput.getText().toString().replace(" ", "");
			invoiceNo=invoiceNoInput.getText().toString().replace(" ", "");
			waybillNo=waybillNoInput.getText().toString().replace(" ", "");
			startDate=startDateButton.getText().toString().replace(" ", "");
			invoiceAmount=invoiceAmountInput.getText().toString().replace(" ", "");
			comName = comNameInput.getText().toString().replace(" ", "");
			orgNo = orgNoInput.getText().toString().replace(" ", "");
			insuredName = bxNameInput.getText().toString().replace(" ", "");
			email = emailInput.getText().toString().replace(" ", "");
			address = addressInput.getText().toString().replace(" ", "");
			mobile = mobileInput.getText().toString().replace(" ", "");
			categoryLabel=categoryText.getText().toString().replace(" ", "");
			packTypeLabel=packTypeText.getText().toString().replace(" ", "");
			
			if(goodsDescription.equals("")||quantityAndPackage.equals("")||((invoiceNo.equals("")&&waybillNo.equals("")))
					||startDate.equals("")||invoiceAmount.equals("")||comName.equals("")
					||orgNo.equals("")||insuredName.equals("")||email.equals("")||address.equals("")
					||mobile.equals("")||conveyanceCode1.equals("")||conveyanceCode2.equals("")
					||fromProvinceCode.equals("")||fromCityCode.equals("")||toProvinceCode.equals("")
					||toCityCode.equals("")||categoryLabel.equals("")||packTypeLabel.equals("")){
				if(invoiceNo.equals("")&&waybillNo.equals("")){
					showToast(R.string.least);
				}else{
					showToast(R.string.register_no_empty);
				}
				break;
			}else{
				
				if (Pattern.compile(
						"^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
						.matcher(email).matches() == false) {
					Toast.makeText(AddBxOrderActivity.this, "请填写正确的邮箱",
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				if (Pattern
						.compile("(^[0-9]{7}$)|(^[0-9]{3,4}-[0-9]{3,8}$)|^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|18[0|2|3|5|6|7|8|9])\\d{8}$")
						.matcher(mobile).matches() == false) {
					Toast.makeText(AddBxOrderActivity.this, "请填写正确的电话号码",
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				if (Pattern.compile("\\d{1,10}(\\.\\d{1,2})?").matcher(
						invoiceAmount).matches() == false) {
					Toast.makeText(AddBxOrderActivity.this, "发票金额最大只能输入10位整数和2位小数",
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				long systemTime=System.currentTimeMillis();
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
				String todayDate=sdf.format(new Date(systemTime));
				
				SimpleDateFormat sdf2=new SimpleDateFormat("yyyy/MM/dd");
				long systemLong=0;
				long startLong=0;
				try {
					systemLong=sdf2.parse(todayDate).getTime();
					startLong=sdf2.parse(startDate).getTime();
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(startLong<systemLong){
					showToast(R.string.datatishi);
					break;
				}
				
				if (app.getNetworkHelper().isNetworkAvailable()) {
					progressDialog.show();
					progressDialog.setContentView(R.layout.v1_dialog_progressbar);
					// The trial map is smaller: it has no contact details or text labels and only
					// the second-level conveyance id. It is posted to the trial handler under code
					// 305.
					Map<Object, Object> shisuans = new HashMap<Object, Object>();
					shisuans.put("categories", categoryId);
					shisuans.put("packages",packTypeId);
					shisuans.put("conveyance",conveyanceId2);
					shisuans.put("fromPoints1",fromPointId1);
					shisuans.put("fromPoints2",fromPointId2);
					shisuans.put("toPoints1",toPointId1);
					shisuans.put("toPoints2",toPointId2);
					shisuans.put("startDate",startDate);
					shisuans.put("invoiceAmt",invoiceAmount);
					shisuans.put("mainRisks", mainRisksIndex+"");
					shisuans.put("planId",planId);
					shisuans.put("progressDialog", progressDialog);
					Message msg = Message.obtain();									
					msg.what = 305;
					msg.obj = shisuans;
					trialRequestHandler.sendMessage(msg);
				} else {
					Toast.makeText(AddBxOrderActivity.this,
							R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		
		default:
			break;
		}

	}

	/**
	 * Closes a progress dialog still showing from an unfinished request, since a dialog left open
	 * on a destroyed activity leaks its window, and then drops the reference.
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
	 * Pairs with onResume to report this screen to StatService; the two calls must stay balanced.
	 */
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Only the main-risk group updates mainRisksIndex. Both request paths read the index at send
	 * time, so the last checked button wins.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		int id = group.getId();
		switch(id){
		// The index is the checked button's place in the group: the first gives 0, the second 1.
		case R.id.rg_mainRisks:
			mainRisksIndex = group.indexOfChild(group.findViewById(checkId));
			break;
		default:
			break;
		}
		
	}
	
}
