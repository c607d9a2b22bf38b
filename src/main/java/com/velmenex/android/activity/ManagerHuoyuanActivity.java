/*
 * Shows the signed-in member's goods listings and lets them be edited, re-sent or published from
 * one screen. onCreate wires two message handlers to one shared adapter and asks for page 1; the
 * handlers fill listHandler.goodsList and call back into showList, showNoData or showFooterText.
 * The title's right button opens a slide-up menu and dims the window, which puts rows into select
 * mode. Selections live in checkedList, indexed like goodsList, and are sent as a ";"-joined id
 * string. A long press opens a small option dialog for a single row instead.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.velmenex.android.model.GoodsInfo;
import com.velmenex.android.handler.BidDataHelper;
import com.velmenex.android.handler.CarDeleteHandler;
import com.velmenex.android.handler.GoodsListHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerHuoyuanActivity extends Activity implements View.OnClickListener, Animation.AnimationListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * True only while the long-press option dialog is open; onItemClick uses it to tell option
	 * taps from row taps.
	 */
	private Boolean popupShowing = false;
	Boolean selectMode = false;
	private WindowManager windowManager;
	private Display display;
	WindowManager.LayoutParams windowParams;
	TranslateAnimation showAnim;
	private TranslateAnimation hideAnim;
	/**
	 * System screen brightness on the 0–255 scale, read once in onCreate; every dim and restore is
	 * computed from it.
	 */
	int originalBrightness;

	private Dialog popupDialog;
	
	private GoodsInfo selectedGoods;
	private String selectedIds;
	/**
	 * menuClosed tracks the slide-up menu apart from selectMode. clickedGoodsLine mirrors the
	 * "clickPageManagerGoodsLine" preference, which suppresses the guide dialog.
	 */
	boolean menuClosed = true, clickedGoodsLine = false;
	/**
	 * Raw list of Boolean flags, one per goodsList entry at the same index; it must be rebuilt
	 * whenever goodsList changes size before selections are read.
	 */
	public List checkedList = new ArrayList();
	
	private App app;
	
	BidDataHelper settingsHelper;
	private SharedPreferences prefs;
	
	private TextView titleText;
	private Button leftButton, resendButton;
	Button rightButton, publishButton;
	private ListView listView;
	private LinearLayout noDataLayout, footerLayout, footerProgressLayout;
	LinearLayout menuLayout;
	private Button footerButton;

	GoodsListHandler listHandler;
	CarDeleteHandler operHandler;
	GoodsListAdapter adapter;
	ProgressDialog progressDialog;
	
	/**
	 * The footer is added only once. The adapter is set again after it is added so the list picks
	 * up the footer view.
	 */
	public final void showList(){
		noDataLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if(listView.getFooterViewsCount()==0){
        	listView.addFooterView(footerLayout);
        	listView.setAdapter(adapter);
		}
	}

	public final void showFooterText(int rid){
		footerButton.setVisibility(View.VISIBLE);
		footerButton.setText(rid);
		footerProgressLayout.setVisibility(View.GONE);
	}

	public final void showNoData(){
		noDataLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		listView.removeFooterView(footerLayout);
	}
	
	public final Boolean getSelectMode(){
		return selectMode;
	}
	
	public final void setSelectMode(Boolean select){
		selectMode = select;
	}
	
	/**
	 * Walks checkedList from the end and stamps each checked row with the current time. It then
	 * reloads from page 1, so the stamped values last only until the server data arrives.
	 */
	public final void stampSelectedTime(){
		String nowTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(System.currentTimeMillis());
		for(int i=checkedList.size()-1;i>=0;i--){
			if((Boolean)checkedList.get(i)){
				GoodsInfo buy = (GoodsInfo) listHandler.goodsList.get(i);
				buy.setUpdateTime(nowTime);
			}
		}
		adapter.notifyDataSetChanged();
		requestGoodsList();
	}
	
	/**
	 * Flips each checked row's state: "-1" becomes "1", and any other state, including "0",
	 * becomes "-1".
	 */
	public final void toggleSelectedStatus(){
		for(int i=checkedList.size()-1;i>=0;i--){
			if((Boolean)checkedList.get(i)){
				GoodsInfo buy = (GoodsInfo) listHandler.goodsList.get(i);
				if("-1".equals(buy.getState())){
					buy.setState("1");
				}else{
					buy.setState("-1");
				}
				listHandler.goodsList.set(i, buy);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * With single true, this relies on selectedIds already holding the id set by onItemLongClick.
	 * Otherwise it rebuilds the string from checked rows. For example, ids 5 and 9 give ";5;9",
	 * and the leading separator is stripped to "5;9". An empty result only shows a toast and sends
	 * nothing.
	 */
	private void operateSelected(Boolean single){
		if(!single){
			selectedIds = "";
			for(int i=0;i<listHandler.goodsList.size();i++){
				if((Boolean)checkedList.get(i)){
					GoodsInfo buy = (GoodsInfo) adapter.getItem(i);
					selectedIds = selectedIds + ";" + buy.getId();
				}
			}
			if(!"".equals(selectedIds))
				selectedIds = selectedIds.substring(1, selectedIds.length());
		}
		if("".equals(selectedIds)){
			adapter.notifyDataSetChanged();
			Toast.makeText(this, "无选中项", Toast.LENGTH_SHORT).show();
		}else{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("operType", 2);
			params.put("operObj", 1);
			params.put("Id", selectedIds);
			progressDialog.show();
			// setContentView is called after show() because the dialog's window content is created
			// on show.
			progressDialog.setContentView(R.layout.v1_dialog_progressbar);
			params.put("progressDialog", progressDialog);
			Message msg = Message.obtain();
	        msg.obj = params;
	        // Message code 700 is what operHandler acts on; the progress dialog travels in params
	        // so the handler can dismiss it.
	        msg.what = 700;
	        operHandler.sendMessage(msg);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the hide animation ends with the menu gone and the publish button restored; the
		// show animation needs no end step.
		if(animation == hideAnim){
			publishButton.setVisibility(View.VISIBLE);
			menuLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	/**
	 * Resets paging to page 1 and clears the load-more flag, so the handler replaces the list
	 * rather than appending to it.
	 */
	private void requestGoodsList(){
		progressDialog.show();
		progressDialog.setContentView(R.layout.v1_dialog_progressbar);
		listHandler.page = 1;
		listHandler.allLoaded = false;
		listHandler.loadMore = false;
		Map<String, Object> params = new HashMap<String, Object>();
		if(app.getMember()!=null)
			params.put("huiyuan_id", app.getMember().getId());
		params.put("progressDialog", progressDialog);
		Message msg = Message.obtain();
        msg.obj = params;
        msg.what = 706;
        listHandler.sendMessage(msg);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_title_left:
			startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.btn_title_right:
			if(!clickedGoodsLine){
				prefsEditor.putBoolean("clickPageManagerGoodsLine", true);
				prefsEditor.commit();
				clickedGoodsLine = true;
			}
			// Opening builds a fresh all-false checkedList and dims the window. Brightness 50
			// stays 50/255≈0.20; 120 becomes 90/255≈0.35; 200 becomes 140/255≈0.55.
			if(menuClosed){
				//打开菜单
				if(!selectMode){
					selectMode = !selectMode;
					//显示另外一个Menu，表示菜单已弹起
					checkedList.clear();
					for(int i=0;i<listHandler.goodsList.size();i++){
						checkedList.add(i, false);
					}
					adapter.notifyDataSetChanged();
					
					//调节整体明暗度
					if(originalBrightness<110)
						windowParams.screenBrightness = originalBrightness / 255.0f;
					else if(originalBrightness>=110&&originalBrightness<=140)
						windowParams.screenBrightness = (originalBrightness-30) / 255.0f;
					else
						windowParams.screenBrightness = (originalBrightness-60) / 255.0f;
					getWindow().setAttributes(windowParams);
					menuLayout.setVisibility(View.VISIBLE);
					menuLayout.startAnimation(showAnim);
					rightButton.setBackgroundResource(R.drawable.btn_manager_cancel);
					//隐藏发布按钮
					publishButton.setVisibility(View.GONE);
				}
			 }else{
				if(selectMode){
					//收起菜单菜单隐藏
					selectMode = !selectMode;
					adapter.notifyDataSetChanged();
					windowParams.screenBrightness = originalBrightness / 255.0f;
					getWindow().setAttributes(windowParams);
					menuLayout.startAnimation(hideAnim);
					rightButton.setBackgroundResource(R.drawable.btn_manager);
				}
			 }
			 // menuClosed flips even when the selectMode check inside skipped the work, so the two
			 // flags can drift apart.
			 menuClosed = !menuClosed;
			 break;
		case R.id.btn_fabu_huoyuan:
			//发布货源
			startActivity(new Intent(this, FabuHuoyuanActivity.class).putExtra("fabuType", 1));
			break;
		// Outside select mode this only resets the selection flags. Inside it, it sends the
		// checked ids. Either way selectMode flips and the menu is hidden.
		case R.id.btn_manager_resend:
			//刷新时间
			if(!selectMode){
				checkedList.clear();
				for(int i=0;i<listHandler.goodsList.size();i++){
					checkedList.add(i, false);
				}
				adapter.notifyDataSetChanged();
			}else
				operateSelected(false);
			selectMode = !selectMode;
			windowParams.screenBrightness = originalBrightness / 255.0f;
			getWindow().setAttributes(windowParams);
			menuLayout.startAnimation(hideAnim);
			rightButton.setBackgroundResource(R.drawable.btn_manager);
			menuClosed = true;
			break;
		// A load-more request advances page by one and sends code 706 without the progress dialog;
		// the footer's own spinner shows progress instead.
		case R.id.btn_progressbar:
			if(app.getNetworkState().isAvailable()){
				if(!listHandler.allLoaded){
					footerProgressLayout.setVisibility(View.VISIBLE);
					footerButton.setVisibility(View.GONE);
					listHandler.loadMore = true;
					listHandler.page = listHandler.page + 1;
					Map<String, Object> params = new HashMap<String, Object>();
					if(app.getMember()!=null)
						params.put("huiyuan_id", app.getMember().getId());
					Message msg = Message.obtain();
			        msg.obj = params;
			        msg.what = 706;
					listHandler.sendMessage(msg);
				}else{
					footerButton.setText(R.string.loaded_all);
				}
			}else{
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_manager_huoyuan);
		app = (App) getApplication();
		app.addActivity(this);
		windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		windowParams = getWindow().getAttributes();
		// Falls back to 255 when the setting is absent.
		originalBrightness = Settings.System.getInt(getContentResolver(), 
				Settings.System.SCREEN_BRIGHTNESS, 255);
		prefs = getSharedPreferences("FirstConfig", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		listHandler = new GoodsListHandler(this);
		settingsHelper = new BidDataHelper(this);
		operHandler = new CarDeleteHandler(this);
		adapter = new GoodsListAdapter(this, this);
		// Both handlers share the one adapter so either can refresh the rows after a server reply.
		operHandler.setAdapter(adapter);
		listHandler.setAdapter(adapter);
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		hideAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		hideAnim.setDuration(500);
		showAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		showAnim.setDuration(500);
		showAnim.setAnimationListener(this);
		hideAnim.setAnimationListener(this);
		// The first page is requested before the views below are looked up. The handler's reply
		// arrives through its message queue after onCreate returns.
		requestGoodsList();
		titleText = (TextView)findViewById(R.id.textview_title);
		leftButton = (Button)findViewById(R.id.btn_title_left);
		rightButton = (Button)findViewById(R.id.btn_title_right);
		publishButton = (Button)findViewById(R.id.btn_fabu_huoyuan);
		noDataLayout = (LinearLayout) findViewById(R.id.manager_huoyuan_nodata);
		menuLayout = (LinearLayout) findViewById(R.id.li_menu);
		resendButton = (Button) findViewById(R.id.btn_manager_resend);
		resendButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setBackgroundResource(R.drawable.btn_manager);
		titleText.setText(R.string.manager_huoyuan_title);
		footerLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.v1_list_progressbar, null);
		footerButton = (Button)footerLayout.findViewById(R.id.btn_progressbar);
		footerProgressLayout = (LinearLayout)footerLayout.findViewById(R.id.li_progressbar);
		footerButton.setOnClickListener(this);
		footerProgressLayout.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.manager_huoyuan_list);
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
            // Nulling the dialog after dismissing it keeps a finished activity from holding a
            // window that is still showing.
            progressDialog = null;
        }
	}
	
	/**
	 * This listener serves both the goods list and the long-press option list, and popupShowing
	 * with the list's id tells them apart. Options are 0 = edit, 1 = resend. States "-2" and "-1" are refused with a
	 * toast.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(popupShowing && parent.getId() == R.id.spinner_list){
			switch(position){
			case 0:
				//修改货源
				if("-2".equals(selectedGoods.getState())){
					Toast.makeText(this, "您没有权限操做货源信息", Toast.LENGTH_SHORT).show();
				}else if("-1".equals(selectedGoods.getState())){
					Toast.makeText(this, R.string.huo_hassend, Toast.LENGTH_SHORT).show();
				}else if("0".equals(selectedGoods.getState())||"1".equals(selectedGoods.getState())){
					Intent i = new Intent(this, FabuHuoyuanActivity.class);
					i.putExtra("fabuType", 2);
					i.putExtra("Goods", selectedGoods);
					startActivity(i);
				}
				break;
			case 1:
				operateSelected(true);
				break;
			}
			popupShowing = false;
			popupDialog.dismiss();
		}else{
			// In select mode a tap only toggles the row's CheckBox, which is expected to be the
			// first child of the row layout.
			GoodsInfo buy = (GoodsInfo) adapter.getItem(position);
			if(selectMode){
				LinearLayout linearLayout = (LinearLayout) view;
				CheckBox checkBox = (CheckBox) linearLayout.getChildAt(0);
				checkBox.setChecked(!checkBox.isChecked()?true:false);
			}else{
				if("-2".equals(buy.getState())){
					Toast.makeText(this, "您没有权限操做货源信息", Toast.LENGTH_SHORT).show();
				}else if("-1".equals(buy.getState())){
					Toast.makeText(this, R.string.huo_hassend, Toast.LENGTH_SHORT).show();
				}else{
					Intent i = new Intent(this, FabuHuoyuanActivity.class);
					i.putExtra("fabuType", 2);
					i.putExtra("Goods", buy);
					startActivity(i);
				}
			}
		}
	}

	/**
	 * Both branches return true, so a long press never also fires a normal item click; in select
	 * mode it does nothing else.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(!selectMode){
			popupShowing = true;
			// Rebuilds checkedList with only the pressed row set, so a later resend acts on that
			// row alone.
			checkedList.clear();
			for(int i=0;i<listHandler.goodsList.size();i++){
				checkedList.add(i, false);
			}
			selectedGoods = (GoodsInfo) adapter.getItem(position);
			selectedIds = "";
			selectedIds = String.valueOf(selectedGoods.getId());
			checkedList.set(position, true);
			
			String[] spin = {"修改","重发"};
			LinearLayout spinnerLinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.v1_spinner_dialog, null);
			SpinnerOptionAdapter oadapter = new SpinnerOptionAdapter(this, spin, this);
			ListView op = (ListView) spinnerLinearLayout.findViewById(R.id.spinner_list);
			op.setDivider(null);
			op.setAdapter(oadapter);
			op.setOnItemClickListener(this);
				    
			popupDialog = new Dialog(this, R.style.Dialog);
			popupDialog.setContentView(spinnerLinearLayout);
			Window md= popupDialog.getWindow();
			md.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams p = md.getAttributes();
			// The dialog is 90 percent of the screen width; a 720-pixel display gives 648.
			p.width = (int) (display.getWidth()*0.9);
			md.setAttributes(p);
			popupDialog.setCanceledOnTouchOutside(true);
			popupDialog.show();
			return true;
		}
		
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true, so the default back handling never runs. Back closes the menu
		// first, and only outside select mode leaves for MainActivity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(selectMode){
				//收起菜单菜单隐藏
				selectMode = !selectMode;
				adapter.notifyDataSetChanged();
				windowParams.screenBrightness = originalBrightness / 255.0f;
				getWindow().setAttributes(windowParams);
				menuLayout.startAnimation(hideAnim);
				rightButton.setBackgroundResource(R.drawable.btn_manager);
				menuClosed = true;
			}else{
				// The shared goods list is emptied before leaving, so the handler's data does not
				// survive into the next visit.
				listHandler.goodsList.clear();
				System.gc();
				startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
			return true;
		 }
		return super.onKeyDown(keyCode, event);
	}
	
	Dialog guideDialog = null;
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		clickedGoodsLine = prefs.getBoolean("clickPageManagerGoodsLine", false);
		// The guideDialog null check stops repeated resumes from stacking dialogs. The guide shows
		// at most once per activity instance, until the right title button sets the preference.
		if(!clickedGoodsLine&&guideDialog==null){
			guideDialog = new Dialog(this, R.style.yindao_dialog);
			View guideView = getLayoutInflater().inflate(R.layout.v1_yindao_manager, null);
			ImageView yindaoImage = (ImageView) guideView.findViewById(R.id.img_manager_yindao);
			yindaoImage.setImageResource(R.drawable.v1_yindao_managergoods);
			Button guideKnow = (Button) guideView.findViewById(R.id.btn_manager_yindao_know);
			guideKnow.setOnClickListener(new ManagerYindaoKnowListener(this));
			Button guideBuy = (Button) guideView.findViewById(R.id.btn_manager_yindao);
			guideBuy.setOnClickListener(new ManagerYindaoBuyListener(this));
			guideDialog.setContentView(guideView);
			Window md= guideDialog.getWindow();
			WindowManager.LayoutParams p = md.getAttributes();
			md.setGravity(Gravity.CENTER);
			// MATCH_PARENT on both sides makes the guide image cover the whole screen.
			p.height = WindowManager.LayoutParams.MATCH_PARENT;
			p.width = WindowManager.LayoutParams.MATCH_PARENT;
			md.setAttributes(p);
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}
}
