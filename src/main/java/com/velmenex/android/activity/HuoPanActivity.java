/*
 * Shows a list of goods entries that scrolls by itself, with a filter bar to search by one region
 * or by origin and destination, and a settings panel for scroll speed and text size. onCreate
 * reads the saved speed, text size and banner text, builds the region grid dialog and the
 * search-kind dialog, then sends a first request message to dataHandler with the progress dialog
 * inside its map. refreshList runs after results arrive. It reads mHuopanList, which setHuopanList
 * replaces, sizes the list view and records which query produced the list. Scrolling runs through
 * scrollRunnable posted on scrollHandler, guided by isScrolling and scrollOffset, and is cancelled
 * on pause, on touch and before each new search.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.handler.HuopanMessageHandler;
import com.velmenex.android.model.AreaInfo;
import com.velmenex.android.model.GoodsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示货盘信息列表的界面
 */
public class HuoPanActivity extends Activity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener{
	
	// 保存货盘数据的集合
	List mHuopanList = new ArrayList();
	// 运行对象
	private App app;
	// 数据请求的Handler
	HuopanMessageHandler dataHandler;
	// 弹出选择省对话框对象
	Dialog areaDialog;
	// 页面更新Handler
	Handler scrollHandler;
	// 页面更新RUn
	Runnable scrollRunnable;
	
	/**
	 * 用来显示listView没有数据信息
	 */
	private LinearLayout noInfoLayout;
	/**
	 * 用于记录页面运行滚动速度,用户设置获取值，如果程序是第一次使用，那么速度为默认速度；否则使用用户设置值。
	 */
	int scrollSpeed;
	/**
	 * 用于记录页面显示字体大小。用户设置获取值，如果程序是第一次使用，那么为默认值；否则使用用户设置值。
	 */
	int textSize;
	
	/**
	 * true 正在选择第一个查询条件，false 正在选择第二个查询条件
	 */
	boolean isSearchFromCondition;
	// 获得固定的查询类型
	String[] searchTypes;
	
	/**
	 * 最近一次点击查询时的查询方式
	 */
	int lastSearchType = 0;
	/**
	 * 上一次刷新列表时的查询方式
	 */
	int previousSearchType = 0;
	/**
	 * 最近一次查询最后一条货盘信息的时间
	 */
	String lastTime = "";
	
	/**
	 * 货盘信息滚动布局
	 */
	LinearLayout scrollLayout;
	/**
	 * The view whose vertical scroll position onTouch copies into scrollOffset when a finger
	 * lifts, so automatic scrolling resumes from where the user left it.
	 */
	ScrollView scrollView;
	/**
	 * 货盘信息列表
	 */
	ListView huopanListView;
	
	/**
	 * 顶部滚动
	 */
	private AutoScrollTextView scrollText;
	/**
	 * Banner text for the top marquee, read from preferences in onCreate with a string resource as
	 * its fallback.
	 */
	private String scrollTexts="";
	
	
	/**
	 * 返回按钮
	 */
	private Button backButton;
	/**
	 * 筛选按钮
	 */
	private Button filterButton;
	/**
	 * 设置按钮
	 */
	Button setButton;
	/**
	 * 查询按钮
	 */
	private ImageView searchImage;
	/**
	 * 关闭筛选图片
	 */
	private ImageView closeImage;		
	
	/**
	 * 设置按钮布局
	 */
	LinearLayout settingsLayout;
	/**
	 * 滚动速度与字体大小显示框
	 */
	TextView scrollSpeedText;
	/**
	 * Shows the current text size next to textSizeBar.
	 */
	TextView textSizeText;
	/**
	 * 滚动速度与字体大小调节条
	 */
	private SeekBar scrollSpeedBar;
	/**
	 * Its progress is the text size minus 10, so the saved size maps onto a bar that starts at
	 * zero.
	 */
	private SeekBar textSizeBar;

	/**
	 * Filter panel whose visibility btn_filter toggles and img_close hides, with the filter button
	 * icon kept in step.
	 */
	private TableLayout filterTable;		
	/**
	 * 查询类别选择
	 */	
	Button searchKindButton;
	
	// 查询选择条件
	Button searchCondi1Button;

	/**
	 * Destination picker, visible only while searchType is 1; onItemClick hides it for search type
	 * 0.
	 */
	Button searchCondi2Button;

	
	/**
	 * 滚动速度与字体大小设置监听
	 */
	private SeekBarListener seekBarListener;
	/**
	 * 货盘信息适配器
	 */
	HuopanAdapter huopanAdapter;
	/**
	 * 弹出选择省对话框标题
	 */
	TextView areaTitleText;
	
	// 区域网格
	private GridView areaGridView;
	// 弹出区域界面对话框布局
	private LinearLayout areaDialogLayout;
	// 弹出列表适配器
	AreaGridAdapter areaGridAdapter;
	
	// 查询类别选择对话框
	private Dialog searchKindDialog;
	// 弹出列表
	private ListView spinnerLongList;
	// 类别选择列表适配器
	private SpinnerAdapter spinnerAdapter;
	/**
	 * Root of the search-kind dialog, holding the list that feeds onItemClick.
	 */
	private LinearLayout spinnerLongLayout;
	
	// 保存所有省信息的集合
	List provinceList;
	/**
	 * 保存所有市信息的集合
	 */
	List cityList;
	/**
	 * 保存所有县信息的集合
	 */
	List countyList;
	// 弹出区域对话框当前层级 1 省 2 市 3 县
	int areaLevel = 1;
	// 弹出界面数据对象
	AreaDao areaManager;
	// 弹出对话框返回按钮
	private Button backButtonDialog;
	// 刷新显示区域信息的集合
	List displayedAreas = new ArrayList();
	// 当前选中的区域信息
	AreaInfo currentAreaInfo = null;
	/**
	 * 货盘信息出发地信息
	 */
	AreaInfo fromAreaInfo = null;
	/**
	 * 货盘信息目的地信息
	 */
	AreaInfo toAreaInfo = null;
	// 上一次点击的查询信息，作为刷新时候备用
	AreaInfo lastAreaInfo = null;
	/**
	 * Origin and destination of the query behind the current list, copied in refreshList so they
	 * survive later edits to fromAreaInfo and toAreaInfo.
	 */
	AreaInfo lastFromAreaInfo = null;
	AreaInfo lastToAreaInfo = null;
	
	/**
	 * Used only to reach the default display, whose size scales the dialogs.
	 */
	private WindowManager windowManager;
	private Display display;
	/**
	 * 查询方式 0 按发货区域查询 1 按出发地-目的地查询
	 */
	int searchType = 0;
	/**
	 * 当前滚动位置
	 */
	int scrollOffset = 0;
	
	/**记录listView当前滚动是否在运行的状态,避免多次消息*/
	boolean isScrolling = false;
	/**
	 * 查询进度Dialog
	 */
	private ProgressDialog progressDialog;
	
	//sharedPreferences存储
	private SharedPreferences prefs;
	/**
	 * Editor kept for the life of the activity; the guide flag is written through it with a
	 * synchronous commit.
	 */
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * 是否正在显示选择对话框，避免重复弹出
	 * ture 表示正在显示对话框
	 * false  未显示对话框
	 */
	boolean isDialogShowing = false;
	
	/**
	 * 判断用户是否已点过设置按钮  true 表示已查阅，false  表示未查阅
	 */
	boolean guideShow = false;
	//引导页
	Dialog guideDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the platform throws, so the
		// order of these first lines matters.
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );

		this.setContentView(R.layout.v1_huopan);
		
		app=(App) this.getApplication();
		app.addActivity(this);
		
		windowManager = this.getWindowManager();
		display = windowManager.getDefaultDisplay();
		areaManager = new AreaDao(this);
		huopanAdapter = new HuopanAdapter(this, this);
		dataHandler = new HuopanMessageHandler(this);
		seekBarListener = new SeekBarListener(this);
				
		//获取设置页面相关设置值
		prefs = getSharedPreferences("FirstConfig", Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Defaults apply only when nothing has been saved yet: speed 20 and text size 14.
		scrollSpeed = prefs.getInt("HuopanScrollSpeed", 20);
		textSize = prefs.getInt("HuopanTextSize", 14);
		scrollTexts = prefs.getString("HuopanScrollText", this.getResources().getString(R.string.huopan_scroll_text));
		
		searchTypes = getResources().getStringArray(R.array.searchHuoPan_type);
	
		provinceList = new ArrayList();
		cityList = new ArrayList();
		countyList = new ArrayList();
		
		// Not cancelable, so the user cannot dismiss it by back or outside touch while a request
		// is pending; only code dismisses it, for example in onDestroy.
		progressDialog = new ProgressDialog(this,R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	
		// 初始化区域对话框
		areaDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.v1_select_dialog, null);
		areaDialog = new Dialog(this,R.style.Dialog);
		areaDialog.setContentView(areaDialogLayout);
		areaDialog.setCanceledOnTouchOutside(true);
		// The dismiss and key listeners are given this activity so they can reach its dialog
		// state.
		areaDialog.setOnDismissListener(new AreaDismissListener(this));
		areaDialog.setOnKeyListener(new AreaKeyListener(this));
		areaTitleText = (TextView) (areaDialogLayout.findViewById(R.id.tv_select_area));
		backButtonDialog = (Button) areaDialogLayout.findViewById(R.id.btn_dialog_back);
		// The back button steps up one region level per tap; see the btn_dialog_back case in
		// onClick.
		backButtonDialog.setVisibility(Button.VISIBLE);
		backButtonDialog.setOnClickListener(this);
		//初始化省对话框
		areaGridAdapter = new AreaGridAdapter(this, this);
		areaGridView = (GridView) areaDialogLayout.findViewById(R.id.gridview_area);
		areaGridView.setAdapter(areaGridAdapter);
		// Four columns at every level; the search condition handlers set this again each time the
		// dialog opens.
		areaGridView.setNumColumns(4);
		// 设置弹出对话框的大小
		Window windowAreaDialog = areaDialog.getWindow();
		WindowManager.LayoutParams params = windowAreaDialog.getAttributes();
		windowAreaDialog.setGravity(Gravity.CENTER);
		// The dialog is sized to 80 percent of the screen, for example 864 by 1536 pixels on a
		// 1080 by 1920 display.
		params.height = (int) (display.getHeight() * 0.8);
		params.width = (int) (display.getWidth() * 0.8);
		windowAreaDialog.setAttributes(params);

		//设置页_初始化弹出搜索条件模块
		searchKindDialog = new Dialog(this, R.style.Dialog);
		searchKindDialog.setCanceledOnTouchOutside(true);
		spinnerLongLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.v1_spinner_long_dialog, null);
		searchKindDialog.setContentView(spinnerLongLayout);
		searchKindDialog.setOnDismissListener(new SpinnerDismissListener(this));//监听消失，
		
		spinnerAdapter = new SpinnerAdapter(this, this);
		spinnerLongList = (ListView) spinnerLongLayout.findViewById(R.id.spinner_long_list);
		spinnerLongList.setDivider(null);
		spinnerLongList.setAdapter(spinnerAdapter);
		// This activity's onItemClick serves only this list; the goods list has its own
		// HuopanItemClickListener.
		spinnerLongList.setOnItemClickListener(this);//选中监听
		

		//没有数据在listView中显示
		noInfoLayout = (LinearLayout) findViewById(R.id.li_no_info);
	
		//设置布局
		settingsLayout = (LinearLayout) findViewById(R.id.li_topset);
		
		// 筛选布局     
		filterTable = (TableLayout) findViewById(R.id.tl_filterhuopan);
		// 搜索图片
		searchImage = (ImageView) findViewById(R.id.img_search);
		//滚动内容
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		scrollLayout = (LinearLayout)findViewById(R.id.scroll_li);
		// 滚动速度与文字大小显示
		scrollSpeedText = (TextView) findViewById(R.id.txt_scrollspeed);
		textSizeText = (TextView) findViewById(R.id.txt_textsize);
		//滚动速度与字体大小调节条
		scrollSpeedBar = (SeekBar) findViewById(R.id.sb_scrollspeed);
		textSizeBar = (SeekBar) findViewById(R.id.sb_textsize);	
		closeImage = (ImageView) findViewById(R.id.img_close);
	
		backButton = (Button) findViewById(R.id.btn_back);
		filterButton = (Button) findViewById(R.id.btn_filter);
		setButton = (Button) findViewById(R.id.btn_set);
		//查询条件按钮
		searchKindButton = (Button)findViewById(R.id.search_kind);
		searchCondi1Button = (Button)findViewById(R.id.search_condi1);
		searchCondi2Button = (Button)findViewById(R.id.search_condi2);
		
		scrollText = (AutoScrollTextView) findViewById(R.id.txt_scroll_title);
		scrollText.setScrollText(scrollTexts);
		scrollText.startScroll();	
		
		searchKindButton.setOnClickListener(this);
		searchCondi1Button.setOnClickListener(this);
		searchCondi2Button.setOnClickListener(this);		
		searchImage.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		setButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// Touches on the scroll view pause and resume scrolling through onTouch, and clicks close
		// the settings panel.
		scrollView.setOnTouchListener(this);
		scrollView.setOnClickListener(this);
		scrollSpeedBar.setOnSeekBarChangeListener(seekBarListener);
		textSizeBar.setOnSeekBarChangeListener(seekBarListener);
		
	
		//货盘信息列表
		huopanListView = (ListView) findViewById(R.id.listview);		
		huopanListView.setAdapter(huopanAdapter);
		huopanListView.setDivider(null);
		huopanListView.setOnItemClickListener(new HuopanItemClickListener(this));   
		huopanListView.setItemsCanFocus(false);
		huopanListView.setPressed(false);
		
		//如果本地没有保存过设置，那么就时用默认值；否则用本地记录，
		scrollSpeedBar.setProgress(scrollSpeed);
		// With the default size of 14 the bar starts at progress 4.
		textSizeBar.setProgress(textSize-10);
		 
		// Created before the first request is sent, so refreshList and onResume always find a
		// handler and runnable to post.
		scrollHandler = new ScrollHandler(this);
		scrollRunnable = new ScrollRunnable(this); 
		
		//显示进度条
		progressDialog.show();
		// Set after show() so this layout replaces the one the progress dialog installs when it is
		// first shown.
		progressDialog.setContentView(R.layout.v1_dialog_progressbar);	
		
		// 发起第一次请求，查询全部信息
		Map paramMap = new HashMap();
		// The first request uses AreaID "0" and an empty lastTime, because no query has produced a
		// list yet.
		paramMap.put("AreaID", "0");
		paramMap.put("lastTime", lastTime);
		paramMap.put("progressDialog", progressDialog);
		Message consultationListMessage = Message.obtain();
		consultationListMessage.obj = paramMap;
		// The same message code and map layout as the search in onClick; the two differ only in
		// their area keys.
		consultationListMessage.what = 111;
		dataHandler.sendMessage(consultationListMessage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a showing dialog from outliving its window, and the null check
		// covers a second call.
		if(progressDialog!=null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			progressDialog=null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_kind:
			settingsLayout.setVisibility(View.GONE);
			setButton.setBackgroundResource(R.drawable.v1_huopan_set1);
			
			//设置对话框属性
			if(!isDialogShowing){
				// Refreshed before each show so the list reflects searchTypes; the width is 70
				// percent of the screen, and the height follows the content.
				spinnerAdapter.notifyDataSetChanged();
				Window windowStandard = searchKindDialog.getWindow();
				windowStandard.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams lp = windowStandard.getAttributes();
				// 将上面的参数全部封装在LayoutParams里。
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.width = (int) (display.getWidth() * 0.7);
				// 设置给Window
				windowStandard.setAttributes(lp);
				isDialogShowing=true;
				searchKindDialog.show();
			}
			break;
		case R.id.search_condi1:
			settingsLayout.setVisibility(View.GONE);
			setButton.setBackgroundResource(R.drawable.v1_huopan_set1);
			//记录当前选择的是第一个查询条件
			isSearchFromCondition=true;
			
			// isDialogShowing stops a second tap from reopening the area dialog while it is up;
			// the province list is reloaded from AreaDao and the level reset to 1 each time.
			if(!isDialogShowing){
				provinceList = areaManager.getProvinceList();
				areaTitleText.setText(R.string.select_sheng_tishi);
				areaLevel=1;
				displayedAreas = provinceList;
				areaGridView.setNumColumns(4);
				areaGridAdapter.notifyDataSetChanged();
				isDialogShowing=true;
				areaDialog.show();
			}
			break;
		case R.id.search_condi2:
			settingsLayout.setVisibility(View.GONE);
			setButton.setBackgroundResource(R.drawable.v1_huopan_set1);
			//记录当前选择的是第二个查询条件
			isSearchFromCondition=false;
			// Same flow as search_condi1, except isSearchFromCondition is false, so the chosen
			// area is meant for the destination.
			if(!isDialogShowing){
				provinceList = areaManager.getProvinceList();
				areaTitleText.setText(R.string.select_sheng_tishi);
				areaLevel=1;
				displayedAreas = provinceList;
				areaGridView.setNumColumns(4);
				areaGridAdapter.notifyDataSetChanged();
				isDialogShowing=true;
				areaDialog.show();
			}
			break;
		case R.id.btn_back:
			//隐藏设置布局
			settingsLayout.setVisibility(View.GONE);
			setButton.setBackgroundResource(R.drawable.v1_huopan_set1);
			this.finish();
			break;
		case R.id.btn_filter:
			//隐藏设置布局
			settingsLayout.setVisibility(View.GONE);
			setButton.setBackgroundResource(R.drawable.v1_huopan_set1);
			//如果筛选布局还未展示，那么将其展示出来，否则隐藏
			if(filterTable.getVisibility()==View.GONE){
				filterTable.setVisibility(View.VISIBLE);
				filterButton.setBackgroundResource(R.drawable.v1_search_icon2);
			}else{
				filterTable.setVisibility(View.GONE);
				filterButton.setBackgroundResource(R.drawable.v1_search_icon1);
			}
			break;
		case R.id.btn_set:
			// 第一次点击设置页，将其置为true
			if (false == guideShow) {
				prefsEditor.putBoolean("clickPageHuopan", true);
				prefsEditor.commit();
				guideShow = true;
			}
			//如果设置布局已经展示，那么将其隐藏
			if(settingsLayout.getVisibility()==View.VISIBLE){
				settingsLayout.setVisibility(View.GONE);
				setButton.setBackgroundResource(R.drawable.v1_huopan_set1);
			}else{
				settingsLayout.setVisibility(View.VISIBLE);
				setButton.setBackgroundResource(R.drawable.v1_huopan_set2);
			}
			break;
		case R.id.img_close:
			//隐藏设置与筛选布局
			settingsLayout.setVisibility(View.GONE);
			setButton.setBackgroundResource(R.drawable.v1_huopan_set1);
			filterTable.setVisibility(View.GONE);
			filterButton.setBackgroundResource(R.drawable.v1_search_icon1);
			break;
		case R.id.img_search:
			//隐藏设置布局
			settingsLayout.setVisibility(View.GONE);
			setButton.setBackgroundResource(R.drawable.v1_huopan_set1);
			// Each invalid case shows a toast and breaks out early, so no request is sent and
			// scrolling keeps running.
			Map searchHuoPanMap = new HashMap();
			//如果按照发货区域查询
			if(searchType==0){
				//提示用户未选择省市
				if(currentAreaInfo==null){
					Toast.makeText(this, R.string.no_area_infomation, Toast.LENGTH_SHORT).show();
					break;
				}else{//不为空时组装参数
					searchHuoPanMap.put("AreaID", currentAreaInfo.getId());
					lastSearchType=0;
				}
			}else if(searchType == 1){//如果是按照出发地-目的地查询
				//如果目的地或者出发地为空，那么提示为空
				if(fromAreaInfo==null || toAreaInfo==null){
					//如果目的地和出发地均为空，那么提示都为空
					if(fromAreaInfo==null && toAreaInfo == null){
						Toast.makeText(this, R.string.no_a_infomation, Toast.LENGTH_SHORT).show();
						break;
					}
					//如果出发地为空，那么提示出发地为空
					if(fromAreaInfo==null){
						Toast.makeText(this, R.string.no_fromarea_infomation, Toast.LENGTH_SHORT).show();
						break;
					}
					//如果目的地为空，那么提示目的地为空
					if(toAreaInfo == null){
						Toast.makeText(this, R.string.no_toarea_infomation, Toast.LENGTH_SHORT).show();
					}
					break;
				}else{
					//不为空时组装参数
					searchHuoPanMap.put("From_Area", fromAreaInfo.getId());
					searchHuoPanMap.put("To_Area", toAreaInfo.getId());
					lastSearchType = 1;
				}
			}			
			//暂停滚动
			isScrolling=false;
			scrollHandler.removeCallbacks(scrollRunnable);
			//显示进度条
			progressDialog.show();
			progressDialog.setContentView(R.layout.v1_dialog_progressbar);	
			
			// lastTime is the time of the last entry in the most recent list, sent along with
			// every search.
			searchHuoPanMap.put("lastTime", lastTime);
			searchHuoPanMap.put("progressDialog", progressDialog);
			Message searchMessage = Message.obtain();
			searchMessage.obj = searchHuoPanMap;
			searchMessage.what = 111;
			dataHandler.sendMessage(searchMessage);
			break; 
		case R.id.scrollview:
			settingsLayout.setVisibility(View.GONE);
			setButton.setBackgroundResource(R.drawable.v1_huopan_set1);
			break;
		case R.id.btn_dialog_back:
			// Walks back one level per tap, from county to city to province, reusing the lists
			// already loaded. Tapping at province level closes the dialog.
			if(areaLevel==3){
				displayedAreas=cityList;
				areaLevel=2;
				areaTitleText.setText(R.string.select_shi_tishi);
				areaGridAdapter.notifyDataSetChanged();
			}else if (areaLevel==2){
				displayedAreas=provinceList;
				areaLevel=1;
				areaTitleText.setText(R.string.select_sheng_tishi);
				areaGridAdapter.notifyDataSetChanged();
			}else if(areaLevel==1){
				areaDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes searchTypes and is stored as searchType; 0 searches by a single area,
		// and 1 by origin and destination.
		searchKindButton.setText(searchTypes[position]);
		// 将查询类别0 按发货区域查询  1 按出发地目的地查询 记录起来。
		searchType = position;
		//类别为按照出发地-目的地
		if(position==1){
			//在切换的时候，将出发地目的地条件清空
			fromAreaInfo=null;
			toAreaInfo=null;
			searchCondi1Button.setText("请选择  出发地");
			searchCondi2Button.setVisibility(View.VISIBLE);
		}else if(position ==0){
			//在切换的时候，将按照省市查询的条件清空
			currentAreaInfo=null;
			searchCondi1Button.setText("请选择  省-市-县");
			searchCondi2Button.setVisibility(View.GONE);
		}
		//关闭展示对话框
		isDialogShowing=false;
		searchKindDialog.dismiss();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Paired with onResume: the runnable is removed so scrolling does not continue while the
		// activity is hidden.
		isScrolling = false;
		scrollHandler.removeCallbacks(scrollRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Scrolling resumes at once only when there is data; an empty list leaves it stopped.
		if(mHuopanList.size()>0){
			isScrolling = true;
			scrollHandler.post(scrollRunnable);
		}
		guideShow = prefs.getBoolean("clickPageHuopan", false);
		//引导页
		if (false == guideShow && guideDialog == null) {
			guideDialog = new Dialog(this, R.style.yindao_dialog);
			View guideView = getLayoutInflater().inflate(R.layout.v1_yindao_huopan, null);
			Button knowBtn = (Button) guideView.findViewById(R.id.btn_huopan_yindao_know);
			knowBtn.setOnClickListener(new YindaoKnowListener(this));
			ImageView buyImg = (ImageView) guideView.findViewById(R.id.img_huopan_set_yindao);
			buyImg.setOnClickListener(new YindaoBuyListener(this));
			guideDialog.setContentView(guideView);
			Window guideWindow = guideDialog.getWindow();
			WindowManager.LayoutParams guideParams = guideWindow
					.getAttributes();
			guideWindow.setGravity(Gravity.CENTER);
			guideParams.height = WindowManager.LayoutParams.FILL_PARENT;
			guideParams.width = WindowManager.LayoutParams.FILL_PARENT;
			guideWindow.setAttributes(guideParams);
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open settings panel and only finishes on the next press; returning
		// true consumes the key either way.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (settingsLayout.getVisibility() == View.VISIBLE) {
				settingsLayout.setVisibility(View.GONE);
				setButton.setBackgroundResource(R.drawable.v1_huopan_set1);
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		settingsLayout.setVisibility(View.GONE);
		setButton.setBackgroundResource(R.drawable.v1_huopan_set1);
		// DOWN and MOVE both stop automatic scrolling. UP saves the scroll position the user
		// reached and restarts scrolling from it.
		if(e.getAction()==MotionEvent.ACTION_DOWN){
			//按下时暂停滚动
			isScrolling =false;
			scrollHandler.removeCallbacks(scrollRunnable);
		}else if(e.getAction()==MotionEvent.ACTION_MOVE){
			isScrolling = false;
			scrollHandler.removeCallbacks(scrollRunnable);
		}else if (e.getAction()==MotionEvent.ACTION_UP){
			scrollOffset = scrollView.getScrollY();
			isScrolling = true;
			scrollHandler.post(scrollRunnable);
		}
		// Returning false lets the scroll view still handle the touch, so manual scrolling keeps
		// working.
		return false;
	}
	
	
	//查询结果返回后刷新列表
	public final void refreshList() {
		//不管第一次还是非第一次，都将此时的查询方式存入。
		previousSearchType = lastSearchType;
		
		// The query that produced this list is snapshotted here, after results arrive, rather than
		// when search is tapped, so a failed search leaves the previous values.
		lastAreaInfo = currentAreaInfo;
		lastFromAreaInfo = fromAreaInfo;
		lastToAreaInfo = toAreaInfo;	
		//重新设置listView的相关属性
		int totalHeight = 0; 
		// Each row is measured by inflating it through the adapter, so the list view can be given
		// its full content height instead of scrolling itself.
		for (int i = 0; i < huopanAdapter.getCount(); i++) { 
			View listItem = huopanAdapter.getView(i, null, huopanListView); 
			listItem.measure(0, 0); 
			totalHeight += listItem.getMeasuredHeight(); 
		} 

		ViewGroup.LayoutParams listParams = huopanListView.getLayoutParams(); 
		// Height equals the sum of row heights, plus a divider for each gap, plus 100. For
		// example, three 120-pixel rows with a divider height of 2 give 360 + 4 + 100 = 464. With
		// an empty list this is 100 minus one divider height.
		listParams.height = totalHeight + (huopanListView.getDividerHeight() * (mHuopanList.size() - 1)) + 100;
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) listParams;
		marginParams.setMargins(0, 0, 0, 0); 
		huopanListView.setLayoutParams(listParams);
		
		
		//如果查询出数据列表不为空，则刷新数据列表，滚动信息
		if(mHuopanList.size()!=0){
			noInfoLayout.setVisibility(View.GONE);
			huopanAdapter.notifyDataSetChanged();
			// lastTime comes from the last entry of the new list. The cast requires every element
			// to be a GoodsInfo.
			GoodsInfo lastHuoPan = (GoodsInfo) mHuopanList.get(mHuopanList.size()-1);
			lastTime = lastHuoPan.getTime();
			//从头开始滚动
			scrollOffset = 0;
			//开始计时
			isScrolling = true;
			// The 4-second delay gives the user time to see the top of the new list before it
			// moves.
			scrollHandler.postDelayed(scrollRunnable, 4000);
		}else{
			noInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	public final void setHuopanList(List huopanList) {
		mHuopanList = huopanList;
	}
	
	/**
	 * 重新开始滚动列表
	 */
	public final void restartScroll(){
		// Same restart as the end of refreshList, but it neither notifies the adapter nor updates
		// lastTime, so it only suits a list that is already shown.
		if(mHuopanList.size()!=0){
			noInfoLayout.setVisibility(View.GONE);
			//从头开始滚动
			scrollOffset = 0;
			//开始计时
			isScrolling = true;
			scrollHandler.postDelayed(scrollRunnable, 4000);
		}else{
			noInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 返回货盘信息集合
	 */
	public final List getHuopanList() {
		return mHuopanList;
	}
}
