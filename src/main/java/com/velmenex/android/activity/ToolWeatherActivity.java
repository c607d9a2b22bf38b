/*
 * Shows a local weather screen: today's conditions at the top and up to four following days in a
 * table, plus a province/city picker dialog. onCreate builds all views and dialogs, shows a
 * progress dialog, and sends a message holding that dialog and the trimmed city name to the
 * handler. showWeather later fills the views from a list of DayWeather items, and maps condition
 * text to icons through iconId and dates to weekday names through weekdayName. Clicks on the city
 * text or the position layout open the picker, which starts at province level. The first such
 * click stores a preference flag, and onResume reads that flag to decide whether to show a
 * one-time guide dialog.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.bean.AreaInfo;
import com.velmenex.android.bean.DayWeather;
import com.velmenex.android.db.AreaDao;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地天气页面
 *
 */
public class ToolWeatherActivity extends Activity implements View.OnClickListener {
	/**
	 * Views for today's block; cityText is also a click target that opens the picker.
	 */
	private TextView cityText, tempText, tempRangeText;
	private ImageView todayImage;
	private TableLayout weatherTable;

	/**
	 * Widgets for the first of four forecast rows; rows 2 to 4 below repeat the same shape and are
	 * filled from list indices 1 to 4.
	 */
	private TextView week1Text, date1Text, temp1Text, wea1Text, wind1Text, windPower1Text;
	private ImageView day1Image;

	private TextView week2Text, date2Text, temp2Text, wea2Text, wind2Text, windPower2Text;
	private ImageView day2Image;

	private TextView week3Text, date3Text, temp3Text, wea3Text, wind3Text, windPower3Text;
	private ImageView day3Image;

	private TextView week4Text, date4Text, temp4Text, wea4Text, wind4Text, windPower4Text;
	private ImageView day4Image;

	private Button rightButton, leftButton;
	private TextView titleText;
	private LinearLayout positionLayout, locateLayout;
	private Button locateBackButton;
	/**
	 * Holds the "FirstConfig" preferences; prefsEditor writes the "clickPageWeather" flag that
	 * onResume reads back.
	 */
	private SharedPreferences preferences;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Maps Date.getDay() (0 is Sunday through 6 is Saturday) to a Chinese weekday label; any other
	 * value leaves the empty string.
	 */
	private static String weekdayName(Date date) {
		String weekdayName = "";
		switch (date.getDay()) {
		case 0:
			weekdayName = "星期日";
			break;
		case 1:
			weekdayName = "星期一";
			break;
		case 2:
			weekdayName = "星期二";
			break;
		case 3:
			weekdayName = "星期三";
			break;
		case 4:
			weekdayName = "星期四";
			break;
		case 5:
			weekdayName = "星期五";
			break;
		case 6:
			weekdayName = "星期六";
			break;
		default:
			break;
		}
		return weekdayName;
	}

	/**
	 * Raw city name from the "area_city" intent extra; it stays empty when the intent has no
	 * extras.
	 */
	private String cityName = "";
	/**
	 * Created at most once per activity instance in onResume; a non-null value stops the guide
	 * being rebuilt on later resumes.
	 */
	Dialog guideDialog = null;// 引导的dialog
	Display display;
	private WindowManager windowManager;
	AreaDao cityRepository;// city数据仓库
	/**
	 * Province list loaded once in onCreate; each time the picker opens or steps back to level 1,
	 * currentList is set to this list.
	 */
	List provinceList;

	com.velmenex.android.handler.BlacklistHandler handler;
	AreaInfo weatherInfo = new AreaInfo();

	/**
	 * currentList starts as an empty list and is replaced by provinceList whenever the picker
	 * resets to province level.
	 */
	List cityList, currentList = new ArrayList();

	/**
	 * isLocateOpen blocks opening the picker a second time; in this class it is set true only in
	 * onClick and false in onCreate.
	 */
	boolean isLocateOpen, hasClickedWeatherPage = false;

	/**
	 * Picker depth: 1 is the province level; in onClick, level 2 steps back to 1 and level 1
	 * dismisses the dialog.
	 */
	int pickLevel;

	GridView locateGrid;// gridview，用于定位，以及城市列表
	LocationAdapter locateAdapter;
	TextView locateTitle;
	LinearLayout remindLayout;
	TextView provinceText, citySelectText, arrowsText;

	/**
	 * Slide-up animation played once, when the forecast table first turns visible.
	 */
	private TranslateAnimation slideInAnimation;
	Dialog locateDialog;
	ProgressDialog progressDialog;

	private App app;

	/**
	 * Picks a drawable by substring tests in a fixed order, so the first matching branch wins and
	 * the sunny icon is the default. Example: "雷阵雨" contains "雨", lacks "暴雨", contains "阵雨" and
	 * then "雷阵雨", giving the thunder-shower icon. "多云转晴" matches "晴" before "多云" is ever tested,
	 * so it gets the sunny icon.
	 */
	private static int iconId(String weatherString) {
		int iconId = R.drawable.v1_wea_qing;
		if (weatherString.indexOf("晴") >= 0) {
			if (weatherString.indexOf("晴雾") >= 0) {
				iconId = R.drawable.v1_wea_qingwu;
			}
		} else if (weatherString.indexOf("雾") >= 0) {
			if (weatherString.indexOf("浓雾") >= 0) {
				iconId = R.drawable.v1_wea_nongwu;
			} else {
				iconId = R.drawable.v1_wea_wu;
			}
		} else if (weatherString.indexOf("沙尘暴") >= 0) {
			if (weatherString.indexOf("强沙尘暴") >= 0) {
				iconId = R.drawable.v1_wea_qiangshachenbao;
			} else {
				iconId = R.drawable.v1_wea_shachenbao;
			}
		} else if (weatherString.indexOf("雨") >= 0) {
			// Heavier rain kinds are tested before the plain "小雨"/"大雨" checks; text with "雨" and
			// no listed kind falls through to the moderate-rain icon.
			if (weatherString.indexOf("暴雨") >= 0) {
				if (weatherString.indexOf("大暴雨") >= 0) {
					iconId = R.drawable.v1_wea_tedabaoyu;
				} else {
					iconId = R.drawable.v1_wea_baoyu;
				}
			} else if (weatherString.indexOf("阵雨") >= 0) {
				if (weatherString.indexOf("雷阵雨") >= 0) {
					iconId = R.drawable.v1_wea_leizhenyu;
				} else {
					iconId = R.drawable.v1_wea_zhenyu;
				}
			} else if (weatherString.indexOf("雨加雪") >= 0) {
				iconId = R.drawable.v1_wea_yujiaxue;
			} else if (weatherString.indexOf("冻雨") >= 0) {
				iconId = R.drawable.v1_wea_dongyu;
			} else if (weatherString.indexOf("小雨") >= 0) {
				iconId = R.drawable.v1_wea_xiaoyu;
			} else if (weatherString.indexOf("大雨") >= 0) {
				iconId = R.drawable.v1_wea_dayu;
			} else {
				iconId = R.drawable.v1_wea_zhongyu;
			}
		} else if (weatherString.indexOf("雪") >= 0) {
			if (weatherString.indexOf("暴雪") >= 0) {
				iconId = R.drawable.v1_wea_baoxue;
			} else if (weatherString.indexOf("大雪") >= 0) {
				iconId = R.drawable.v1_wea_daxue;
			} else if (weatherString.indexOf("小雪") >= 0) {
				iconId = R.drawable.v1_wea_xiaoxue;
			} else {
				iconId = R.drawable.v1_wea_zhongxue;
			}
		} else if (weatherString.indexOf("多云") >= 0) {
			iconId = R.drawable.v1_wea_duoyun;
		} else if (weatherString.indexOf("霾") >= 0) {
			iconId = R.drawable.v1_wea_mai;
		} else if (weatherString.indexOf("冰雹") >= 0) {
			iconId = R.drawable.v1_wea_bingbao;
		} else if (weatherString.indexOf("霜冻") >= 0) {
			iconId = R.drawable.v1_wea_shuangdong;
		} else if (weatherString.indexOf("烟") >= 0) {
			iconId = R.drawable.v1_wea_yan;
		} else if (weatherString.indexOf("阴") >= 0) {
			iconId = R.drawable.v1_wea_yin;
		} else if (weatherString.indexOf("浮尘") >= 0) {
			iconId = R.drawable.v1_wea_fuchen;
		} else if (weatherString.indexOf("扬沙") >= 0) {
			iconId = R.drawable.v1_wea_yangsha;
		}
		return iconId;
	}

	/**
	 * 显示天气信息的方法
	 * 
	 * @param datas
	 *            天气数据
	 * @param nowDegree
	 *            气温 °C
	 */
	public final void showWeather(List datas, String nowDegree) {
		// Shared parser for all four rows; day dates are expected as "yyyy-MM-dd", and the same
		// text is shown with "/" in place of "-".
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Index 0 is today and must exist, so datas has to be non-empty.
		DayWeather dayWeather = (DayWeather) datas.get(0);
		// The header city is replaced only when weatherInfo carries a city; otherwise the name set
		// in onCreate stays.
		if (this.weatherInfo != null && this.weatherInfo.getCity() != null) {
			this.cityText.setText(trimCityName(this.weatherInfo.getCity()));
		}
		this.tempText.setText(nowDegree + "°");
		// Example: tempFrom "3", tempTo "10", wind power "3级", direction "北风" gives "温度：3°~ 10°
		// 风力风向：3级 北风".
		this.tempRangeText.setText("温度：" + dayWeather.getTempFrom() + "°~ " + dayWeather.getTempTo() + "°  " + "风力风向："
				+ dayWeather.getWindPower() + " " + dayWeather.getWindDirection());
		this.todayImage.setBackgroundResource(iconId(dayWeather.getWeatherFrom()));

		// Each row is filled only when the list reaches that index, so a list of 3 fills rows 1
		// and 2 and leaves rows 3 and 4 unchanged; items past index 4 are ignored.
		if (datas.size() > 1) {
			DayWeather day1Weather = (DayWeather) datas.get(1);

			if (day1Weather.getDate() != null) {
				try {
					// A date that fails to parse blanks the weekday label, but the date text below
					// is still shown.
					week1Text.setText(weekdayName(format.parse(day1Weather.getDate())));
				} catch (ParseException e) {
					e.printStackTrace();
					week1Text.setText("");
				}
				date1Text.setText(day1Weather.getDate().replace("-", "/"));
			}
			if (day1Weather.getTempFrom() != null || day1Weather.getTempTo() != null) {
				temp1Text.setText(day1Weather.getTempFrom() + "℃~ " + day1Weather.getTempTo() + "℃");
			}
			if (day1Weather.getWeatherFrom() != null || day1Weather.getWeatherTo() != null) {
				// When both halves match, only one condition is shown; otherwise it reads
				// "from转to", for example "晴转多云". The icon always uses the starting condition.
				if (day1Weather.getWeatherFrom().equals(day1Weather.getWeatherTo())) {
					wea1Text.setText(day1Weather.getWeatherFrom());
				} else {
					wea1Text.setText(day1Weather.getWeatherFrom() + "转" + day1Weather.getWeatherTo());
				}
				day1Image.setBackgroundResource(iconId(day1Weather.getWeatherFrom()));
			}
			// wind1Text receives the wind power and windPower1Text the direction; rows 2 to 4 use
			// the same assignment.
			if (day1Weather.getWindPower() != null) {
				wind1Text.setText(day1Weather.getWindPower());
			}
			if (day1Weather.getWindDirection() != null) {
				windPower1Text.setText(day1Weather.getWindDirection());
			}
		}
		if (datas.size() > 2) {
			DayWeather day2Weather = (DayWeather) datas.get(2);

			if (day2Weather.getDate() != null) {
				try {
					week2Text.setText(weekdayName(format.parse(day2Weather.getDate())));
				} catch (ParseException e) {
					e.printStackTrace();
					week2Text.setText("");
				}
				date2Text.setText(day2Weather.getDate().replace("-", "/"));
			}
			if (day2Weather.getTempFrom() != null || day2Weather.getTempTo() != null) {
				temp2Text.setText(day2Weather.getTempFrom() + "℃~ " + day2Weather.getTempTo() + "℃");
			}
			if (day2Weather.getWeatherFrom() != null || day2Weather.getWeatherTo() != null) {
				if (day2Weather.getWeatherFrom().equals(day2Weather.getWeatherTo())) {
					wea2Text.setText(day2Weather.getWeatherFrom());
				} else {
					wea2Text.setText(day2Weather.getWeatherFrom() + "转" + day2Weather.getWeatherTo());
				}
				day2Image.setBackgroundResource(iconId(day2Weather.getWeatherFrom()));
			}
			if (day2Weather.getWindPower() != null) {
				wind2Text.setText(day2Weather.getWindPower());
			}
			if (day2Weather.getWindDirection() != null) {
				windPower2Text.setText(day2Weather.getWindDirection());
			}
		}
		if (datas.size() > 3) {
			DayWeather day3Weather = (DayWeather) datas.get(3);

			if (day3Weather.getDate() != null) {
				try {
					week3Text.setText(weekdayName(format.parse(day3Weather.getDate())));
				} catch (ParseException e) {
					e.printStackTrace();
					week3Text.setText("");
				}
				date3Text.setText(day3Weather.getDate().replace("-", "/"));
			}
			if (day3Weather.getTempFrom() != null || day3Weather.getTempTo() != null) {
				temp3Text.setText(day3Weather.getTempFrom() + "℃~ " + day3Weather.getTempTo() + "℃");
			}
			if (day3Weather.getWeatherFrom() != null || day3Weather.getWeatherTo() != null) {
				if (day3Weather.getWeatherFrom().equals(day3Weather.getWeatherTo())) {
					wea3Text.setText(day3Weather.getWeatherFrom());
				} else {
					wea3Text.setText(day3Weather.getWeatherFrom() + "转" + day3Weather.getWeatherTo());
				}
				day3Image.setBackgroundResource(iconId(day3Weather.getWeatherFrom()));
			}
			if (day3Weather.getWindPower() != null) {
				wind3Text.setText(day3Weather.getWindPower());
			}
			if (day3Weather.getWindDirection() != null) {
				windPower3Text.setText(day3Weather.getWindDirection());
			}
		}
		if (datas.size() > 4) {
			DayWeather day4Weather = (DayWeather) datas.get(4);

			if (day4Weather.getDate() != null) {
				try {
					week4Text.setText(weekdayName(format.parse(day4Weather.getDate())));
				} catch (ParseException e) {
					e.printStackTrace();
					week4Text.setText("");
				}
				date4Text.setText(day4Weather.getDate().replace("-", "/"));
			}
			if (day4Weather.getTempFrom() != null || day4Weather.getTempTo() != null) {
				temp4Text.setText(day4Weather.getTempFrom() + "℃~ " + day4Weather.getTempTo() + "℃");
			}
			if (day4Weather.getWeatherFrom() != null || day4Weather.getWeatherTo() != null) {
				if (day4Weather.getWeatherFrom().equals(day4Weather.getWeatherTo())) {
					wea4Text.setText(day4Weather.getWeatherFrom());
				} else {
					wea4Text.setText(day4Weather.getWeatherFrom() + "转" + day4Weather.getWeatherTo());
				}
				day4Image.setBackgroundResource(iconId(day4Weather.getWeatherFrom()));
			}
			if (day4Weather.getWindPower() != null) {
				wind4Text.setText(day4Weather.getWindPower());
			}
			if (day4Weather.getWindDirection() != null) {
				windPower4Text.setText(day4Weather.getWindDirection());
			}
		}

		// The table is revealed and animated only while it is GONE, so later calls update the
		// values in place without replaying the slide.
		if (this.weatherTable.getVisibility() == View.GONE) {
			this.weatherTable.setVisibility(View.VISIBLE);
			this.weatherTable.startAnimation(slideInAnimation);
		}

	}

	/**
	 * Strips administrative suffixes for display, checking "市" before the others. Examples: "北京市"
	 * becomes "北京"; a name ending in "直辖市" loses all three characters; "延边朝鲜族自治州" becomes
	 * "延边朝鲜族州"; "阿拉善盟" becomes "阿拉善"; "大兴安岭地区" becomes "大兴安岭". Names with no listed suffix come
	 * back unchanged.
	 */
	static String trimCityName(String cityName) {
		if (cityName.endsWith("市")) {
			if (cityName.endsWith("直辖市")) {
				cityName = cityName.substring(0, cityName.length() - 3);
			} else {
				cityName = cityName.substring(0, cityName.length() - 1);
			}
		} else if (cityName.endsWith("自治州")) {
			cityName = cityName.substring(0, cityName.length() - 3) + "州";
		} else if (cityName.endsWith("直辖县")) {
			cityName = cityName.substring(0, cityName.length() - 3);
		} else if (cityName.endsWith("盟")) {
			cityName = cityName.substring(0, cityName.length() - 1);
		} else if (cityName.endsWith("地区")) {
			cityName = cityName.substring(0, cityName.length() - 2);
		}
		return cityName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:// 返回
			finish();
			break;
		case R.id.btn_setloc_back:// 省市区选择对话框的返回
			// At level 2 the back button returns the grid to the four-column province list and
			// hides the selection hint; at level 1 it closes the dialog. Other levels do nothing.
			switch (this.pickLevel) {
			case 2:
				this.currentList = this.provinceList;
				this.pickLevel = 1;

				this.locateTitle.setText(R.string.select_sheng_tishi);
				this.remindLayout.setVisibility(View.GONE);
				this.locateGrid.setNumColumns(4);

				this.locateAdapter.notifyDataSetChanged();
				break;
			case 1:
				this.locateDialog.dismiss();
			}
			break;
		case R.id.li_position:// 跳转
			// Writing the flag once here means onResume will not show the guide on later visits;
			// commit writes it synchronously.
			if (!this.hasClickedWeatherPage) {// 记录已点击，不再显示引导
				prefsEditor.putBoolean("clickPageWeather", true);
				prefsEditor.commit();
				this.hasClickedWeatherPage = true;
			}
			// Each open resets the picker to provinces in four columns before showing it, so it
			// never resumes at a deeper level.
			if (!this.isLocateOpen) {
				this.isLocateOpen = true;
				this.pickLevel = 1;
				this.currentList = this.provinceList;

				this.locateTitle.setText(R.string.select_sheng_tishi);
				this.remindLayout.setVisibility(View.GONE);
				this.locateGrid.setNumColumns(4);

				this.locateAdapter.notifyDataSetChanged();

				locateDialog.show();
			}
			break;
		// Same handling as the position layout, so tapping the city name also opens the picker.
		case R.id.tv_city:
			if (!this.hasClickedWeatherPage) {// 记录已点击，不再显示引导
				prefsEditor.putBoolean("clickPageWeather", true);
				prefsEditor.commit();
				this.hasClickedWeatherPage = true;
			}
			if (!this.isLocateOpen) {
				this.isLocateOpen = true;
				this.pickLevel = 1;
				this.currentList = this.provinceList;

				this.locateTitle.setText(R.string.select_sheng_tishi);
				this.remindLayout.setVisibility(View.GONE);
				this.locateGrid.setNumColumns(4);

				this.locateAdapter.notifyDataSetChanged();

				locateDialog.show();
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features have to be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_tool_weather);
		this.app = ((App) getApplication());
		app.registerActivity(this);
		// The handler gets this activity and receives the load request sent at the end of this
		// method.
		handler = new com.velmenex.android.handler.BlacklistHandler(this);
		pickLevel = 1;
		cityRepository = new AreaDao(this);
		windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		isLocateOpen = false;
		// Provinces are read once here and reused every time the picker resets.
		this.provinceList = cityRepository.getProvinces();

		preferences = getSharedPreferences("FirstConfig", MODE_PRIVATE);
		prefsEditor = preferences.edit();
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			cityName = intent.getExtras().getString("area_city");
		}
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);// 进度条
		progressDialog.setIndeterminate(true);// 设置是否为不确定模式
		progressDialog.setCancelable(false);// 设定是否可以按回退键取消

		// 标题栏初始化
		this.leftButton = (Button) findViewById(R.id.btn_title_left);
		this.rightButton = (Button) findViewById(R.id.btn_title_right);
		this.titleText = (TextView) findViewById(R.id.textview_title);
		this.leftButton.setOnClickListener(this);
		this.rightButton.setVisibility(View.INVISIBLE);
		this.titleText.setText(R.string.query_weather);
		// ------------------------------------------

		this.cityText = (TextView) findViewById(R.id.tv_city);
		this.cityText.setOnClickListener(this);

		tempText = (TextView) findViewById(R.id.tv_temp);
		tempRangeText = (TextView) findViewById(R.id.tv_temp_range);
		todayImage = (ImageView) findViewById(R.id.img_weather);

		this.positionLayout = (LinearLayout) findViewById(R.id.li_position);
		this.positionLayout.setOnClickListener(this);

		weatherTable = (TableLayout) findViewById(R.id.tl_weather);
		week1Text = (TextView) findViewById(R.id.tv_week1);
		date1Text = (TextView) findViewById(R.id.tv_date1);
		temp1Text = (TextView) findViewById(R.id.tv_temp1);
		wea1Text = (TextView) findViewById(R.id.tv_wea1);
		day1Image = (ImageView) findViewById(R.id.img1);
		wind1Text = (TextView) findViewById(R.id.tv_wds1);
		windPower1Text = (TextView) findViewById(R.id.tv_wd1);
		week2Text = (TextView) findViewById(R.id.tv_week2);
		date2Text = (TextView) findViewById(R.id.tv_date2);
		temp2Text = (TextView) findViewById(R.id.tv_temp2);
		wea2Text = (TextView) findViewById(R.id.tv_wea2);
		day2Image = (ImageView) findViewById(R.id.img2);
		wind2Text = (TextView) findViewById(R.id.tv_wds2);
		windPower2Text = (TextView) findViewById(R.id.tv_wd2);
		week3Text = (TextView) findViewById(R.id.tv_week3);
		date3Text = (TextView) findViewById(R.id.tv_date3);
		temp3Text = (TextView) findViewById(R.id.tv_temp3);
		wea3Text = (TextView) findViewById(R.id.tv_wea3);
		day3Image = (ImageView) findViewById(R.id.img3);
		wind3Text = (TextView) findViewById(R.id.tv_wds3);
		windPower3Text = (TextView) findViewById(R.id.tv_wd3);
		week4Text = (TextView) findViewById(R.id.tv_week4);
		date4Text = (TextView) findViewById(R.id.tv_date4);
		temp4Text = (TextView) findViewById(R.id.tv_temp4);
		wea4Text = (TextView) findViewById(R.id.tv_wea4);
		day4Image = (ImageView) findViewById(R.id.img4);
		wind4Text = (TextView) findViewById(R.id.tv_wds4);
		windPower4Text = (TextView) findViewById(R.id.tv_wd4);

		// 省市区选择对话框UI布局
		locateLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.v1_setlocate_dialog, null);
		locateTitle = (TextView) locateLayout.findViewById(R.id.txt_title);
		remindLayout = (LinearLayout) locateLayout.findViewById(R.id.li_select_remind);
		provinceText = (TextView) locateLayout.findViewById(R.id.txt_select_pro);
		citySelectText = (TextView) locateLayout.findViewById(R.id.txt_select_city);
		arrowsText = (TextView) locateLayout.findViewById(R.id.txt_three_arrows);
		
		this.locateAdapter = new LocationAdapter(this, this);
		this.locateGrid = (GridView) this.locateLayout
				.findViewById(R.id.gridview_setlocate);
		this.locateGrid.setAdapter(this.locateAdapter);
		this.locateBackButton = (Button) this.locateLayout
				.findViewById(R.id.btn_setloc_back);
		this.locateBackButton.setOnClickListener(this);

		// The picker dialog is sized from the screen: 60% of its height and 85% of its width, so a
		// 720×1280 display gives 612×768.
		locateDialog = new Dialog(this, R.style.SetLocateDialog);
		locateDialog.setContentView(locateLayout);

		Window window = locateDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		window.setGravity(Gravity.CENTER);// 设置显示的位置
		params.height = (int) (display.getHeight() * 0.6);// 设置高度
		params.width = (int) (display.getWidth() * 0.85);// 设置宽度
		window.setAttributes(params);
		locateDialog.setCanceledOnTouchOutside(true);
		// The dismiss and key listeners get this activity, so they can reach its picker state.
		locateDialog.setOnDismissListener(new WeatherCityDismissListener(this));
		locateDialog.setOnKeyListener(new WeatherCityKeyListener(this));

		// Y runs from 1 to 0 of the view's own height, so the table slides up from one full height
		// below its place over 500 ms.
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		slideInAnimation.setDuration(500);

		// The trimmed name is shown right away, before any weather data arrives.
		cityText.setText(trimCityName(cityName));
		progressDialog.show();
		// The custom progress layout is set after show, so it takes the place of the content the
		// dialog builds when it is first shown.
		progressDialog.setContentView(R.layout.v1_dialog_progressbar);
		// The message carries the progress dialog together with the trimmed city under the keys
		// "progressDialog" and "city", with what set to 1502.
		Map dataMap = new HashMap();
		dataMap.put("progressDialog", progressDialog);
		dataMap.put("city", trimCityName(cityName));
		Message msg = Message.obtain();
		msg.obj = dataMap;
		msg.what = 1502;
		handler.sendMessage(msg);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a still-visible progress dialog before the activity goes away, so its window does
		// not outlive the activity, then drops the reference.
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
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
		// The flag is read again on each resume, so a click recorded through the picker or the
		// guide stops the guide from being shown again.
		hasClickedWeatherPage = preferences.getBoolean("clickPageWeather", false);
		// The guide needs both an unset flag and no guide built yet in this instance; once built
		// it is not rebuilt, even if the flag is still unset.
		if (!hasClickedWeatherPage && guideDialog == null) {// 第一次登陆此页显示引导图
			// Full-screen guide with a close button and a position icon, each wired to a listener
			// that receives this activity; tapping outside also closes it.
			guideDialog = new Dialog(this, R.style.yindao_dialog);
			View view = getLayoutInflater().inflate(R.layout.v1_yindao_weather, null);
			Button requireBtn = (Button) view.findViewById(R.id.btn_weather_yindao_know);
			requireBtn.setOnClickListener(new GuideKnowClickListener(this));// 关闭
			ImageView positionImg = (ImageView) view.findViewById(R.id.img_position_yindao);
			positionImg.setOnClickListener(new GuidePositionClickListener(this));// 跳转图标
			guideDialog.setContentView(view);
			Window window = guideDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			window.setGravity(Gravity.CENTER);// 设置显示的位置
			params.height = WindowManager.LayoutParams.MATCH_PARENT;// 设置高度
			params.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
			window.setAttributes(params);
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}
}
