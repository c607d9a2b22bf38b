/*
 * Shows the signed-in user's vehicle sources in a paged list and lets the user edit, delete or
 * resend them, one at a time from a long-press popup menu or several at once through a selection
 * mode with a sliding bottom menu. Loading, publishing and delete/resend requests go out as
 * Message objects (what 704, 708 and 700) whose data map carries the user id and the shared
 * progress dialog, sent to the handler objects built in onCreate. The public methods such as
 * showList, showNoData, showLoadFailed, deleteSelected and refreshSelectedTime change the list and
 * footer state. checkedStates stays index-aligned with the handler's cheyuanList and records which
 * rows are selected, while selectionMode, normalMode and dialogMode decide what a tap means.
 * Entering selection mode dims the window relative to the system brightness read at startup, and
 * leaving it restores that value.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.model.CheSource;
import com.velmenex.android.handler.BidDataHelper;
import com.velmenex.android.handler.CarDeleteHandler;
import com.velmenex.android.handler.CheyuanListHandler;
import com.velmenex.android.handler.FabuCheyuanHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerCheyuanActivity extends Activity implements View.OnClickListener, Animation.AnimationListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	CheyuanListAdapter adapter; //ListView适配器
	TranslateAnimation showAnimation; //菜单弹出动画
	private TranslateAnimation hideAnimation; //菜单收回动画
	private TextView titleView; // 标题TextView
	private Button titleLeftButton; // 左侧标题按钮
	Button titleRightButton; //右侧标题按钮
	Button fabuButton; //发布车源
	private ListView listView; //ListView
	ProgressDialog progressDialog; //进度Dialog
	private LinearLayout noDataLayout; //无数据时提示界面
	LinearLayout menuLayout; // 菜单布局
	private Button delButton; //删除
	private Button resendButton; //重发
	private LinearLayout progressFooter; //分页信息
	private Button progressButton; //加载按钮
	private LinearLayout progressLayout; //ProgressBar
	private Dialog spinnerDialog; //弹出菜单Dialog
	/**
	 * Semicolon-separated ids sent as "Id"; set to one id by a long press, or rebuilt from
	 * checkedStates in bulk mode.
	 */
	private String selectedIds = ""; //选中的车源ID
	/**
	 * True means the next press of the right title button enters selection mode; that button flips
	 * it on every press.
	 */
	boolean normalMode = true; //一般模式
	/**
	 * True only between a long press and a pick from its popup menu, so onItemClick can tell menu
	 * taps from list taps.
	 */
	private Boolean dialogMode = false; //等待弹出菜单选择模式
	Boolean selectionMode = false; //选择模式
	private CheSource selectedCheyuan;	//选中的车源
	/**
	 * One Boolean per row of cheyuanList at the same index; rebuilt as all false whenever a
	 * selection starts.
	 */
	public List checkedStates = new ArrayList(); //选中状态
	CheyuanListHandler cheyuanListHandler; //车源列表数据加载器
	private FabuCheyuanHandler fabuHandler; //发布车源数据Handler
	private CarDeleteHandler operationHandler; //车源操作数据Handler
	BidDataHelper bidDataHelper; //竞价数据Handler
    /**
     * System brightness on the 0-255 scale, 255 if the setting is missing; used as the base for
     * dimming and restoring.
     */
    int systemBrightness; //系统亮度
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	boolean guideShown = false; //是否已显示引导图
	Dialog guideDialog = null; //引导图Dialog
	private Display display; //屏幕Display
	private App app;
    private WindowManager windowManager;
	WindowManager.LayoutParams windowParams;
	
	/*
	 * 发送车源操作信息到服务器
	 * @param operType 操作类型，1=删除车源，2=重新发布车源
	 * @param singleMode 是否单选
	 */
	private void sendOperation(int operType, Boolean singleMode) {
		// In single mode selectedIds was already set by onItemLongClick, so only bulk mode
		// rebuilds it from the checked rows.
		if (!singleMode) {
			selectedIds = "";
			for (int i=0; i<cheyuanListHandler.cheyuanList.size(); i++) {
				if ((Boolean) checkedStates.get(i)) {
					CheSource item = (CheSource) adapter.getItem(i);
					// Each id gets a leading ';', so checked ids 12 and 40 give ";12;40", and the
					// substring below turns this into "12;40".
					selectedIds += (";" + item.getId());
				}
			}
			if (!"".equals(selectedIds)) {
				selectedIds = selectedIds.substring(1, selectedIds.length());
			}
		}
		
	    // Still empty means no row was checked; the redraw resets the checkboxes and nothing is
	    // sent.
	    if ("".equals(selectedIds)) {
	    	adapter.notifyDataSetChanged(); //重置checkbox
	    	Toast.makeText(ManagerCheyuanActivity.this, "无选中项", Toast.LENGTH_SHORT).show();
	    } else {
			Map data = new HashMap();
			data.put("operType", operType);
			data.put("operObj", 2); //操作车源
			data.put("Id", selectedIds);
	        // 显示提示窗
			progressDialog.show();
			// The custom layout is set after show() so it replaces the content the ProgressDialog
			// builds when first shown.
			progressDialog.setContentView(R.layout.v1_dialog_progressbar);
			// The dialog travels in the message map so the handler that receives the request has
			// it.
			data.put("progressDialog", progressDialog);
			
			Message msg = Message.obtain();
			msg.obj = data;
			msg.what = 700;
			operationHandler.sendMessage(msg); //发送车源操作
	    }
	}

	/*
	 * 加载车源列表
	 */
	private void loadList() {
        // 显示提示窗
		progressDialog.show();
		progressDialog.setContentView(R.layout.v1_dialog_progressbar);
		// Resets paging to the first page with no append, unlike the next-page path in onClick,
		// which increments page and sets isNextPage.
		cheyuanListHandler.page = 1;
		cheyuanListHandler.isLoadedAll = false;
		cheyuanListHandler.isNextPage = false;
		Map data = new HashMap();
		// Without a signed-in user the request carries only the progress dialog.
		if (app.getUserInfo() != null) {
		    data.put("huiyuan_id", app.getUserInfo().getUserId());
		}
		data.put("progressDialog", progressDialog);
		
		Message msg = Message.obtain();
		msg.obj = data;
		msg.what = 704;
		cheyuanListHandler.sendMessage(msg); //加载车源
	}
	
	/*
	 * 删除选中项
	 */
	@SuppressWarnings("rawtypes")
	public final void deleteSelected() {
		// Walks from the end so removing index i does not shift rows still to be checked; walking
		// forward would skip the row after each removal.
		for (int i=checkedStates.size()-1; i>=0; i--) {
			if ((Boolean) checkedStates.get(i)) {
				cheyuanListHandler.cheyuanList.remove(i); //从List中去除
			}
		}
		adapter.notifyDataSetChanged(); //重置列表
		// After the local removal the whole list is reloaded from page 1.
		ManagerCheyuanActivity.this.loadList(); //重新加载
	}
	
	/*
	 * 显示加载错误
	 * @param resId ResourceID
	 */
	public final void showLoadFailed(int resId) {
		// Swaps the footer spinner for the button showing the error text; tapping that button runs
		// the next-page branch of onClick again.
		progressButton.setVisibility(View.VISIBLE);
		progressButton.setText(resId);
		progressLayout.setVisibility(View.GONE);
	}
	
	/*
	 * 设置选中模式
	 * @param selectionMode 选中模式
	 */
	public final void setSelectionMode(Boolean selectionMode) {
		this.selectionMode = selectionMode;
	}
	
	/*
	 * 刷新选中项的时间
	 */
	@SuppressWarnings("rawtypes")
	public final void refreshSelectedTime() {
		// Stamps every checked row with the current local time as yyyy/MM/dd HH:mm:ss so the list
		// shows it at once, before the reload below.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String time = formatter.format(System.currentTimeMillis());
		for (int i=checkedStates.size()-1; i>=0; i--) {
			if ((Boolean) checkedStates.get(i)) {
				((CheSource)cheyuanListHandler.cheyuanList.get(i)).setFabuTime(time); //更新最新发布时间
			}
		}
		adapter.notifyDataSetChanged(); //重置列表
		ManagerCheyuanActivity.this.loadList(); //重新刷新
	}
	
	/*
	 * 显示无数据页面
	 */
	public final void showNoData() {
		noDataLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		// The footer is taken off so the empty screen has no paging button; showList puts it back.
		listView.removeFooterView(progressFooter);
	}
	
	/*
	 * 显示列表
	 */
	public final void showList() {
		noDataLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	    // No footer means this is the first showing or one after showNoData; the adapter is set
	    // again after adding the footer so the footer appears.
	    if (listView.getFooterViewsCount()==0) {
	    	listView.addFooterView(progressFooter);
	    	listView.setAdapter(adapter);
	    }
	}
	
	/*
	 * 获取选中模式
	 * @return selectionMode 选中模式
	 */
	public final Boolean getSelectionMode() {
		return selectionMode;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the hide animation needs work at its end; the menu is made visible before the show
		// animation starts.
		if (animation == hideAnimation) { //收回动画结束
			fabuButton.setVisibility(View.VISIBLE);
			menuLayout.setVisibility(View.GONE);	
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {	
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left: //返回主界面
			startActivity(new Intent(ManagerCheyuanActivity.this, MainActivity.class)
			        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.btn_title_right: //管理车源
			// The first press of the manage button is saved in prefs so onResume stops showing the
			// guide dialog.
			if (!guideShown) {
				prefsEditor.putBoolean("clickPageManagerCarLine", true);
				prefsEditor.commit();
				guideShown = true;
			}
			// normalMode true enters selection mode and false leaves it; normalMode flips at the
			// end even when the inner guard skips the work.
			if (normalMode) { //一般模式下点击
				if (!selectionMode) { 
					selectionMode = !selectionMode;
					checkedStates.clear();	//重置checked状态
					for (int i=0; i<cheyuanListHandler.cheyuanList.size(); i++) {
						checkedStates.add(i, false);
					}
					adapter.notifyDataSetChanged(); //重置checkbox
				    // Dims in three bands: 100 stays 100/255 ≈ 0.39, 120 becomes 90/255 ≈ 0.35,
				    // 200 becomes 140/255 ≈ 0.55.
				    if (systemBrightness < 110) {
				    	windowParams.screenBrightness = (float)systemBrightness/255.0f;
				    } else if ((systemBrightness >= 110) && (systemBrightness <= 140)) {
				    	windowParams.screenBrightness = (float)(systemBrightness - 30)/255.0f;
				    } else {
				    	windowParams.screenBrightness = (float)(systemBrightness - 60)/255.0f;
				    }
				    getWindow().setAttributes(windowParams);
					menuLayout.setVisibility(View.VISIBLE);
					menuLayout.startAnimation(showAnimation);
					titleRightButton.setBackgroundResource(R.drawable.btn_manager_cancel);
					fabuButton.setVisibility(View.GONE);
				}
			} else { //管理模式下点击
				if (selectionMode) { 
					selectionMode = !selectionMode;
					adapter.notifyDataSetChanged(); //重置checkbox
					windowParams.screenBrightness = (float)systemBrightness/255.0f;
					getWindow().setAttributes(windowParams);
					menuLayout.startAnimation(hideAnimation);
					titleRightButton.setBackgroundResource(R.drawable.btn_manager);
				}
			}
			normalMode = !normalMode;
			break;
		case R.id.btn_fabu_cheyuan: //发布车源
			// With an empty static cache the form data is first requested with what 708; otherwise
			// the form opens directly as a new entry (fabuType 1).
			if (FabuCheyuanHandler.cacheList.size() == 0) {
				fabuHandler.setFabuType(1);
				Map data = new HashMap();
				if (app.getUserInfo() != null) {
					data.put("userId", app.getUserInfo().getUserId());
				}
		        // 显示提示窗
				progressDialog.show();
				progressDialog.setContentView(R.layout.v1_dialog_progressbar);
				data.put("progressDialog", progressDialog);
				
				Message msg = Message.obtain();
				msg.obj = data;
				msg.what = 708;
				fabuHandler.sendMessage(msg); //加载车源
			} else {
		        startActivity(new Intent(ManagerCheyuanActivity.this, FabuCheyuanActivity.class)
		        .putExtra("fabuType", 1));
			}
			break;
		case R.id.btn_progressbar: //加载下一页车源
			// Next page runs only with a network and while rows remain; the footer switches to the
			// spinner, and page++ with isNextPage set asks for the following page.
			if (app.getNetworkHelper().isNetworkAvailable()) {
				if (!cheyuanListHandler.isLoadedAll) { //还有未加载的车源
					progressLayout.setVisibility(View.VISIBLE);
					progressButton.setVisibility(View.GONE);
					cheyuanListHandler.isNextPage = true; //设置翻页加载
					cheyuanListHandler.page++;
					Map data = new HashMap();
					if (app.getUserInfo() != null) {
					    data.put("huiyuan_id", app.getUserInfo().getUserId());
					}
					Message msg = Message.obtain();
					msg.obj = data;
					msg.what = 704;
					cheyuanListHandler.sendMessage(msg); //加载下一页车源
				} else {
					progressButton.setText(R.string.loaded_all);
				}
			} else {
				Toast.makeText(ManagerCheyuanActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_manager_del: //删除车源
			// Outside selection mode this only resets the checkboxes; inside it, the checked rows
			// are sent for deletion (type 1).
			if (!selectionMode) { 
				checkedStates.clear();	//重置checked状态
				for (int i=0; i<cheyuanListHandler.cheyuanList.size(); i++) {
					checkedStates.add(i, false);
				}
				adapter.notifyDataSetChanged(); //重置checkbox
			} else {
				sendOperation(1, false);
			}
			// Whatever branch ran, selectionMode flips, brightness returns to the system value,
			// the menu slides out and normalMode is reset.
			selectionMode = !selectionMode;
			windowParams.screenBrightness = (float)systemBrightness/255.0f;
			getWindow().setAttributes(windowParams);
			menuLayout.startAnimation(hideAnimation);
			titleRightButton.setBackgroundResource(R.drawable.btn_manager);
			normalMode = true;
			break;
		case R.id.btn_manager_resend: //重新发布车源
			// Same flow as delete, but checked rows are sent for resending (type 2).
			if (!selectionMode) { 
				checkedStates.clear();	//重置checked状态
				for (int i=0; i<cheyuanListHandler.cheyuanList.size(); i++) {
					checkedStates.add(i, false);
				}
				adapter.notifyDataSetChanged(); //重置checkbox
			} else {
				sendOperation(2, false);
			}
			selectionMode = !selectionMode;
			windowParams.screenBrightness = (float)systemBrightness/255.0f;
			getWindow().setAttributes(windowParams);
			menuLayout.startAnimation(hideAnimation);
			titleRightButton.setBackgroundResource(R.drawable.btn_manager);
			normalMode = true;
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_manager_cheyuan);
		app = (App) getApplication();
		app.addActivity(this);
        // 获取窗口对象
        windowManager = getWindowManager();
        // 获取Display对象
		display = windowManager.getDefaultDisplay();
        // Kept as a field so every mode change can set screenBrightness on the same attributes
        // object.
        windowParams = getWindow().getAttributes();
        systemBrightness  = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
		prefs = getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// Each handler gets this activity; the list and operation handlers share the single
		// adapter set below.
		cheyuanListHandler = new CheyuanListHandler(ManagerCheyuanActivity.this); 
		bidDataHelper = new BidDataHelper(ManagerCheyuanActivity.this);
		fabuHandler = new FabuCheyuanHandler(ManagerCheyuanActivity.this);
		operationHandler = new CarDeleteHandler(ManagerCheyuanActivity.this);
		adapter = new CheyuanListAdapter(ManagerCheyuanActivity.this, ManagerCheyuanActivity.this);
		cheyuanListHandler.setAdapter(adapter); //设置adapter
		operationHandler.setAdapter(adapter); //设置adapter

		progressDialog = new ProgressDialog(this, R.style.progress_dialog); //提示窗
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the user waits until the request's dialog is dismissed.
		progressDialog.setCancelable(false);
        // 座标动画
		hideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		hideAnimation.setDuration(500);
		showAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		showAnimation.setDuration(500);
		showAnimation.setAnimationListener(this);
		hideAnimation.setAnimationListener(this);
		// The first load is requested before the views below are looked up.
		this.loadList(); //初次加载车源
		//SetContentView后再get组件,防止get的组件为null
		titleView = (TextView)findViewById(R.id.textview_title);
		titleLeftButton = (Button)this.findViewById(R.id.btn_title_left);
		titleRightButton = (Button)this.findViewById(R.id.btn_title_right);
		fabuButton = (Button)this.findViewById(R.id.btn_fabu_cheyuan);
		noDataLayout = (LinearLayout)findViewById(R.id.manager_cheyuan_nodata);
		menuLayout = (LinearLayout)findViewById(R.id.li_menu);
		delButton = (Button)findViewById(R.id.btn_manager_del);
		resendButton = (Button)findViewById(R.id.btn_manager_resend);
		delButton.setOnClickListener(ManagerCheyuanActivity.this);
		resendButton.setOnClickListener(ManagerCheyuanActivity.this);
		fabuButton.setOnClickListener(this);
		titleLeftButton.setOnClickListener(this);
		titleRightButton.setOnClickListener(this);
		titleRightButton.setBackgroundResource(R.drawable.btn_manager);
		titleView.setText(R.string.manager_cheyuan_title);
		// The paging footer is inflated unattached; showList adds it to the list.
		this.progressFooter = (LinearLayout) this.getLayoutInflater().inflate( //分页
				R.layout.v1_list_progressbar, null); 
		this.progressButton = (Button)progressFooter.findViewById(R.id.btn_progressbar);
		this.progressLayout = (LinearLayout)progressFooter.findViewById(R.id.li_progressbar);
		progressButton.setOnClickListener(ManagerCheyuanActivity.this); 
		// A tap on the spinner layout also reaches onClick but matches no case, so it does
		// nothing.
		progressLayout.setOnClickListener(ManagerCheyuanActivity.this); 
		listView = (ListView)this.findViewById(R.id.manager_cheyuan_list);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
            if (progressDialog.isShowing()) {
            	progressDialog.dismiss();
            }
            // Nulled after dismissing so the dialog is not kept by the finished activity.
            progressDialog = null;
		}
		// A dialog still showing when the activity is destroyed would leak its window, so the
		// guide is dismissed here.
		if (guideDialog != null && guideDialog.isShowing()) {
			guideDialog.dismiss();
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { //点击列表项
		// The popup menu's list also uses this activity as its click listener. While dialogMode is
		// set and the tap is on the menu, position is a menu entry (0 edit, 1 delete, 2 resend).
		if (dialogMode && parent.getId() == R.id.spinner_list) {
			Map data;
			int operType=0;
			switch (position) {
			case 0: //修改车源
				// Same cache check as publishing, but the form is opened for editing (type 2) with
				// the row chosen by the long press.
				if (FabuCheyuanHandler.cacheList.size() == 0) {
					progressDialog.show();
					progressDialog.setContentView(R.layout.v1_dialog_progressbar);
					fabuHandler.setCheyuan(selectedCheyuan);
					fabuHandler.setFabuType(2);
					data = new HashMap();
					if (app.getUserInfo() != null) {
					    data.put("userId", app.getUserInfo().getUserId());
					}
					data.put("progressDialog", progressDialog);
					
					Message msg = Message.obtain();
					msg.obj = data;
					msg.what = 708;
					fabuHandler.sendMessage(msg);
				} else {
			        Intent intent = new Intent(ManagerCheyuanActivity.this, FabuCheyuanActivity.class);
			        intent.putExtra("fabuType", 2);
			        intent.putExtra("cheyuan", selectedCheyuan);
			        startActivity(intent);
				}
				break;
			case 1: //删除车源
				operType = 1;
				sendOperation(operType, true);
				break;
			case 2: //重新发布车源
				operType = 2;
				sendOperation(operType, true);
				break;
			default:
				break;
			}
			// Any menu pick ends the popup state, including positions with no action.
			dialogMode = false;
			spinnerDialog.dismiss(); //退出弹出菜单
		} else {
			// Ordinary list tap: position is a row of the vehicle source list.
			CheSource item = (CheSource) adapter.getItem(position);
			// In selection mode the row's first child must be its CheckBox; the tap toggles it
			// instead of opening anything.
			if (selectionMode) { //切换checkbox
				LinearLayout layout = (LinearLayout) view;
			    CheckBox checkBox = (CheckBox) layout.getChildAt(0);
			    checkBox.setChecked(!checkBox.isChecked());
			} else {
				// State -2 only shows a no-permission toast; only states 0 and 1 open the edit
				// form, and other states do nothing.
				if (item.getState() == -2) {
					Toast.makeText(ManagerCheyuanActivity.this, "您没有权限操作车源信息", Toast.LENGTH_SHORT).show();
				} else if (item.getState() == 0 || item.getState() == 1) { //弹出修改车源界面
					if (FabuCheyuanHandler.cacheList.size() == 0) {
						// A fresh handler is built here with the tapped row, and no fabu type is
						// set on it, unlike the menu edit path.
						fabuHandler = new FabuCheyuanHandler(ManagerCheyuanActivity.this);
						fabuHandler.setCheyuan(item);
						Map data = new HashMap();
						if (app.getUserInfo() != null) {
							data.put("userId", app.getUserInfo().getUserId());
						}
				        // 显示提示窗
						progressDialog.show();
						progressDialog.setContentView(R.layout.v1_dialog_progressbar);
						data.put("progressDialog", progressDialog);
						
						Message msg = Message.obtain();
						msg.obj = data;
						msg.what = 708;
						fabuHandler.sendMessage(msg); //加载车源
					} else {
				        Intent intent = new Intent(ManagerCheyuanActivity.this, FabuCheyuanActivity.class);
				        intent.putExtra("fabuType", 2);
				        intent.putExtra("cheyuan", item);
				        startActivity(intent);
					}
				}
			}
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) { //弹出菜单
		// Both branches return true, so a long press never also fires a click; in selection mode
		// it is ignored.
		if (!selectionMode) {
			dialogMode = true;
			checkedStates.clear();	//重置checked状态
			for (int i=0; i<cheyuanListHandler.cheyuanList.size(); i++) {
				checkedStates.add(i, false);
			}
			selectedCheyuan = (CheSource) adapter.getItem(position);
			selectedIds = "";
			selectedIds = String.valueOf(selectedCheyuan.getId());
			// Marking the pressed row lets deleteSelected and refreshSelectedTime act on it after
			// a single-row operation.
			checkedStates.set(position, true);
			// The order must match the positions handled in onItemClick: 0 edit, 1 delete, 2
			// resend.
			String[] items = new String[]{"修改", "删除", "重发"};
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate( //弹出菜单Dialog
					R.layout.v1_spinner_dialog, null);
			SpinnerAdapter spinner_adapter = new SpinnerAdapter(ManagerCheyuanActivity.this, items, ManagerCheyuanActivity.this);
			ListView spinnerList = (ListView)layout.findViewById(R.id.spinner_list);
			spinnerList.setDivider(null);
			spinnerList.setAdapter(spinner_adapter);
			spinnerList.setOnItemClickListener(ManagerCheyuanActivity.this);
			spinnerDialog = new Dialog(ManagerCheyuanActivity.this, R.style.Dialog);
			spinnerDialog.setContentView(layout);
			Window window = spinnerDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			// This local windowParams shadows the field, so only the popup's width changes, not
			// the activity's brightness.
			WindowManager.LayoutParams windowParams = window.getAttributes();
			// On a 720-pixel-wide display the popup is 648 pixels wide.
			windowParams.width = (int)(display.getWidth()*0.9); // 宽度为屏幕宽度0.9倍
			window.setAttributes(windowParams);
			spinnerDialog.setCanceledOnTouchOutside(true);
			spinnerDialog.show(); //显示弹出菜单
			return true;
		} else {
			return true;	
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves selection mode; only a second press leaves the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) { //Back
			if (selectionMode) { //退出管理模式
				selectionMode = !selectionMode;
				adapter.notifyDataSetChanged(); //重置checkbox
				windowParams.screenBrightness = (float)systemBrightness/255.0f;
				getWindow().setAttributes(windowParams);
				menuLayout.startAnimation(hideAnimation);
				titleRightButton.setBackgroundResource(R.drawable.btn_manager);
				normalMode = true;
			} else { //退出页面
				// Leaving the page empties the shared list before returning to MainActivity.
				cheyuanListHandler.cheyuanList.clear();
				System.gc();
	            startActivity(new Intent(ManagerCheyuanActivity.this, MainActivity.class)
	            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		}
	    // Only Back is reported as handled; other keys go to the default handling.
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);    
	}
	
    @Override
    public void onPause() {
        super.onPause();
        // Baidu Mobile Stats page tracking; onPause and onResume are called in pairs.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Re-read on every resume, so the guide's shown flag saved from onClick takes effect on
        // return.
        guideShown = prefs.getBoolean("clickPageManagerCarLine", false);
        // guideDialog being non-null keeps this activity instance from building a second guide
        // dialog.
        if (!guideShown && guideDialog == null) { //显示引导图
            guideDialog = new Dialog(ManagerCheyuanActivity.this, R.style.yindao_dialog);
            View dialogView = getLayoutInflater().inflate(R.layout.v1_yindao_manager, null);
            ((ImageView)dialogView.findViewById(R.id.img_manager_yindao)).setImageResource(R.drawable.v1_yindao_managercarline);
            ((Button)dialogView.findViewById(R.id.btn_manager_yindao_know)).setOnClickListener(new ManagerYindaoKnowListener(this));
            ((Button)dialogView.findViewById(R.id.btn_manager_yindao)).setOnClickListener(new ManagerYindaoBuyListener(this));
            guideDialog.setContentView(dialogView);
            Window window = guideDialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
        	window.setGravity(Gravity.CENTER);
        	// The guide fills the whole window in both directions.
        	windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        	windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
            guideDialog.setCanceledOnTouchOutside(true);
            guideDialog.show();
        }
    }
}
