/*
 * Shows a toolbox menu whose entries open tool screens, each with a NEW badge that stays until
 * that entry is tapped. Taps are stored in the FirstConfig preferences under one clickNew key per
 * entry. onResume reads those keys back into the in-memory flags and the badge visibility, and
 * onClick writes a key only while its flag is still false. The weather entry instead finds the
 * current coordinates from GPS or Baidu location and sends them to a LocateHandler while a
 * progress dialog shows. startWeatherActivity opens the weather screen for an AreaInfo's city.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.model.AreaInfo;
import com.velmenex.android.handler.LocateHandler;

import com.velmenex.android.ui.SearchIDCardActivity;
import com.velmenex.android.ui.SearchMileageActivity;

import java.util.HashMap;
import java.util.Map;

/**工具相关的类*/
public class ToolActivity extends Activity implements View.OnClickListener{
	/**
	 * In-memory copies of the clickNew preferences. onResume reloads all seven, so they only spare
	 * a repeat preference write on later taps between resumes.
	 */
	private boolean kmClicked = false;//公里数查询是否已点击
	private boolean blacklistClicked = false;//黑名单查询是否已点击
    private boolean idCardClicked = false;//身份证工具是否已点击
    private boolean weatherClicked = false;//天气查询是否已点击
    private boolean fujinClicked = false;//我身边的货源是否已点击
    private boolean wuliuClicked = false;//物流查询是否已点击
    private boolean kuaidiClicked = false;//快递查询是否已点击
	private Button btnLeft,btnRight;//返回和右上角按钮
	private TextView titleText;//title上的“工具箱”文字
	private LinearLayout kmLayout;
	private LinearLayout idCardLayout;
	private LinearLayout blacklistLayout;
	private LinearLayout weatherLayout;
	private LinearLayout passPointLayout;
	private LinearLayout fujinLayout;
	private LinearLayout wuliuLayout;
	private LinearLayout kuaidiLayout;
	/**
	 * Each badge is visible while its clickNew preference is false and hidden once it is true.
	 */
	private ImageView kmBadge;//公里数查询的new标
	private ImageView blacklistBadge;//黑名单查询的new标
    private ImageView idCardBadge;//身份证工具的new标
    private ImageView weatherBadge;//天气查询的new标
    private ImageView fujinBadge;//我身边的货源的new标
    private ImageView wuliuBadge;//物流查询的new标
    private ImageView kuaidiBadge;//快递查询的new标
	private ProgressDialog progressDialog;//进度提示框
	/**
	 * Opened in onCreate on the FirstConfig file; prefsEditor is its single editor, reused for
	 * every click write.
	 */
	private SharedPreferences prefs;//偏好参数
    private SharedPreferences.Editor prefsEditor;//用来修改偏好参数
    private App app;//全局变量
    /**
     * Receives code-200 messages that carry coordinates and a city transform type from the weather
     * entry.
     */
    private LocateHandler weatherHandler;//根据经纬度查询所在城市的业务类
    
    //跳转到天气页面
    public final void startWeatherActivity(AreaInfo areaInfo) {
    	// Only the city name is passed to the weather screen; no other AreaInfo field goes with
    	// it.
    	Intent intent = new Intent(ToolActivity.this, ToolWeatherActivity.class);
    	intent.putExtra("area_city", areaInfo.getCity());//传城市名
    	startActivity(intent);
    }
    
    //各种点击事件
	@Override
	public void onClick(View view) {
		// Declared outside the switch but set only in the weather case.
		BDLocation baiduLocation = null;
		switch (view.getId()) {
		case R.id.btn_title_left://返回
			finish();
			break;
		case R.id.li_query_km://公里数查询 
			if(!kmClicked){
				// commit writes synchronously, so the key is stored before the tool screen opens
				// and the next onResume hides the badge.
				prefsEditor.putBoolean("clickNewKm", true);//点了“公里数查询”就得记得改记录
				prefsEditor.commit();
				kmClicked = true;
			}
			startActivity(new Intent(this,SearchMileageActivity.class));
			break;
		case R.id.li_query_blacklist://黑名单查询
			if(!blacklistClicked){
				prefsEditor.putBoolean("clickNewBlackList", true);
				prefsEditor.commit();
				blacklistClicked = true;
			}
			startActivity(new Intent(this,ToolBlacklistActivity.class));
			break;
		case R.id.li_query_idcard://身份证工具
			if(!idCardClicked){
				prefsEditor.putBoolean("clickNewIdcard", true);
				prefsEditor.commit();
				idCardClicked = true;
			}
			startActivity(new Intent(this,SearchIDCardActivity.class));
			break;
		case R.id.li_query_weather://天气查询
			// With no connection a weather tap does nothing: no toast and no preference change.
			if(app.getNetworkState().isConnected()){//网络可用
				// The flag is recorded before the location check, so a tap that ends in the no_gps
				// toast still hides the badge at the next onResume.
				if(!weatherClicked){
					prefsEditor.putBoolean("clickNewWeather", true);
					prefsEditor.commit();
					weatherClicked = true;
				}
				// GPS is tried first. It counts only if both coordinates are nonzero, so a fix of
				// (31.2, 0) falls through to Baidu. The Baidu fix needs both coordinates nonzero;
				// if neither source qualifies, the click ends with the no_gps toast.
				Location gpsLocation = null;
				// Either locator on App may be null; a null locator is treated the same as having
				// no fix.
				if(app.gpsLocator != null){//手机GPS
					gpsLocation = app.gpsLocator.getLocation();
				}
				if(app.baiduLocator != null){//百度位置
					baiduLocation = app.baiduLocator.getLocation();
				}
				Map<String, Object> map = new HashMap<String, Object>();
				if(gpsLocation != null){//GPS位置不为空
					if(gpsLocation.getLatitude() != 0 && gpsLocation.getLongitude() != 0){//GPS位置有效
						map.put("lat", gpsLocation.getLatitude());
						map.put("lng", gpsLocation.getLongitude());
					}else{//GPS无效，用百度位置
						if(baiduLocation != null){
							if(baiduLocation.getLatitude() != 0 && baiduLocation.getLongitude() != 0){
								map.put("lat", baiduLocation.getLatitude());
								map.put("lng", baiduLocation.getLongitude());
							}else{
								Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
								return;
							}
						}else{
							Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}else{//GPS为空，用百度位置
					if(baiduLocation != null){
						if(baiduLocation.getLatitude() != 0 && baiduLocation.getLongitude() != 0){
							map.put("lat", baiduLocation.getLatitude());
							map.put("lng", baiduLocation.getLongitude());
						}else{
							Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
							return;
						}
					}else{
						Toast.makeText(this, R.string.no_gps, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				map.put("transformType", "city");
				// The dialog travels in the map, so the handler side holds the same instance that
				// is shown here.
				map.put("progressDialog", progressDialog);
				progressDialog.show();
				// The custom layout is set after show(), because ProgressDialog builds its default
				// content when first shown and would replace a layout set earlier.
				progressDialog.setContentView(R.layout.v1_dialog_progressbar);
				Message msg = Message.obtain();
				msg.obj = map;
				// Code 200 asks the handler to turn the coordinates into a city.
				msg.what = 200;
				weatherHandler.sendMessage(msg);
			}
			break;
		case R.id.li_query_pass_point://途经点，只检查网络
			app.getNetworkState().isConnected();
			break;
		case R.id.li_query_fujin://旁边有什么货源
			if(!fujinClicked){
				prefsEditor.putBoolean("clickNewFujin", true);
				prefsEditor.commit();
				fujinClicked = true;
			}
			startActivity(new Intent(this,ToolMapSearchActivity.class));
			break;
		case R.id.li_query_wuliu://物流查询
			if(!wuliuClicked){
				prefsEditor.putBoolean("clickNewWuliu", true);
				prefsEditor.commit();
				wuliuClicked = true;
			}
			// Logistics and express queries share QueryWlKdActivity; activity_type "1" or "2"
			// selects which one.
			Intent intent = new Intent(this,QueryWlKdActivity.class);
			intent.putExtra("activity_type", "1");
			startActivity(intent);
			break;
		case R.id.li_query_kuaidi://快递查询
			if(!kuaidiClicked){
				prefsEditor.putBoolean("clickNewKuaidi", true);
				prefsEditor.commit();
				kuaidiClicked = true;
			}
			intent = new Intent(this,QueryWlKdActivity.class);
			intent.putExtra("activity_type", "2");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	//初始化一大堆控件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_tool);
		app = (App) getApplication();
		app.addActivity(this);
		weatherHandler = new LocateHandler(this);
		prefs = getSharedPreferences("FirstConfig", Activity.MODE_PRIVATE);
	    prefsEditor = prefs.edit();
		
		// Indeterminate and not cancelable, so the user cannot dismiss it; onDestroy dismisses it
		// if it is still showing.
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
		
		titleText = (TextView) findViewById(R.id.textview_title);
		btnLeft = (Button) findViewById(R.id.btn_title_left);
		btnRight = (Button) findViewById(R.id.btn_title_right);
		
		kmLayout = (LinearLayout) findViewById(R.id.li_query_km);
		idCardLayout = (LinearLayout) findViewById(R.id.li_query_idcard);
		blacklistLayout = (LinearLayout) findViewById(R.id.li_query_blacklist);
		weatherLayout = (LinearLayout) findViewById(R.id.li_query_weather);
		passPointLayout = (LinearLayout) findViewById(R.id.li_query_pass_point);
		fujinLayout = (LinearLayout) findViewById(R.id.li_query_fujin);
		wuliuLayout = (LinearLayout) findViewById(R.id.li_query_wuliu);
		kuaidiLayout = (LinearLayout) findViewById(R.id.li_query_kuaidi);

		kmBadge = (ImageView) findViewById(R.id.img_new_km);
		blacklistBadge = (ImageView) findViewById(R.id.img_new_blacklist);
	    idCardBadge = (ImageView) findViewById(R.id.img_new_idCard);
	    weatherBadge = (ImageView) findViewById(R.id.img_new_weather);
	    fujinBadge = (ImageView) findViewById(R.id.img_new_fujin);
	    wuliuBadge = (ImageView) findViewById(R.id.img_new_wuliu);
	    kuaidiBadge = (ImageView) findViewById(R.id.img_new_kuaidi);
		
	    kmLayout.setOnClickListener(this);
	    idCardLayout.setOnClickListener(this);
	    blacklistLayout.setOnClickListener(this);
	    weatherLayout.setOnClickListener(this);
	    passPointLayout.setOnClickListener(this);
	    fujinLayout.setOnClickListener(this);
	    wuliuLayout.setOnClickListener(this);
	    kuaidiLayout.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		titleText.setText("工具箱");
		btnRight.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(progressDialog != null){
			if(progressDialog.isShowing()){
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
		
	    // Runs on every resume, so a badge cleared by a tap is hidden when the user comes back
	    // from the tool screen. A key never written reads as false, which shows the badge.
	    if(prefs.getBoolean("clickNewKm", false)){//记录中已点击
	    	kmClicked = true;
	    	kmBadge.setVisibility(View.INVISIBLE);//隐藏NEW标记
	    }else{
	    	kmClicked = false;
	    	kmBadge.setVisibility(View.VISIBLE);//显示NEW标记
	    }
	    
	    if(prefs.getBoolean("clickNewBlackList", false)){
	    	blacklistClicked = true;
	    	blacklistBadge.setVisibility(View.INVISIBLE);
	    }else{
	    	blacklistClicked = false;
	    	blacklistBadge.setVisibility(View.VISIBLE);
	    }
	    
	    if(prefs.getBoolean("clickNewIdcard", false)){
	    	idCardClicked = true;
	    	idCardBadge.setVisibility(View.INVISIBLE);
	    }else{
	    	idCardClicked = false;
	    	idCardBadge.setVisibility(View.VISIBLE);
	    }
	    
	    if(prefs.getBoolean("clickNewWeather", false)){
	    	weatherClicked = true;
	    	weatherBadge.setVisibility(View.INVISIBLE);
	    }else{
	    	weatherClicked = false;
	    	weatherBadge.setVisibility(View.VISIBLE);
	    }
	    
	    if(prefs.getBoolean("clickNewFujin", false)){
	    	fujinClicked = true;
	    	fujinBadge.setVisibility(View.INVISIBLE);
	    }else{
	    	fujinClicked = false;
	    	fujinBadge.setVisibility(View.VISIBLE);
	    }
	    if(prefs.getBoolean("clickNewWuliu", false)){
	    	wuliuClicked = true;
	    	wuliuBadge.setVisibility(View.INVISIBLE);
	    }else{
	    	wuliuClicked = false;
	    	wuliuBadge.setVisibility(View.VISIBLE);
	    }
	    if(prefs.getBoolean("clickNewKuaidi", false)){
	    	kuaidiClicked = true;
	    	kuaidiBadge.setVisibility(View.INVISIBLE);
	    }else{
	    	kuaidiClicked = false;
	    	kuaidiBadge.setVisibility(View.VISIBLE);
	    }
	}
	
}
