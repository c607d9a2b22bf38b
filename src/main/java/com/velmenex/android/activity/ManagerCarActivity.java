/*
 * Manages the user's cars: it pages a list through a CarHandler, and the user opens
 * FabuCarActivity to add a car or edit one. Cars can be deleted as a checked batch in an edit
 * mode, or edited or deleted one at a time after a long press. CarHandler and CarDeleteHandler
 * share carAdapter, and both take requests as Messages whose obj is a parameter map. Edit mode is
 * tracked by editMode and normalState, with selectedFlags holding one Boolean per row of the
 * handler's dataList. Entering edit mode dims the window and slides a bottom menu in; leaving
 * restores brightness and slides it out, and onAnimationEnd swaps the menu back for the add
 * button. A first-run guide dialog appears on resume until a preference flag records that the
 * title's right button was pressed.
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
import com.velmenex.android.model.Car;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆管理界面
 * 
 */
public class ManagerCarActivity extends Activity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, Animation.AnimationListener, View.OnClickListener{

	private App app;
	private Display display;
	private WindowManager windowManager;// 定义一个WindowManager对象
	
	com.velmenex.android.handler.CarHandler carHandler;
	CarAdapter carAdapter;
	private com.velmenex.android.handler.CarDeleteHandler deleteHandler;
	private ProgressDialog progressDialog;
	private Car selectedCar;
	/**
	 * Semicolon-joined car ids for the next delete request. A long press sets it to one id;
	 * deleteCars(false) rebuilds it from selectedFlags.
	 */
	private String selectedIds;
	private Dialog optionDialog;
	
	//控件
	private TextView titleView;
	private Button leftButton;
	Button rightButton;
	private ListView listView;
	private LinearLayout noDataLayout;
	LinearLayout menuLayout;
	private Button deleteButton;
	Button fabuButton;
	
	
	private LinearLayout footerLayout;
	private Button footerButton;
	private LinearLayout footerProgressLayout;
	
	// 列表状态切换属性 true 正常状态  false 编辑状态
	boolean normalState = true;
	//长按 操作状态
	private Boolean longPressMode = false;
	//删除状态
	Boolean editMode = false;
	/**
	 * Indexed by row position in step with carHandler.dataList, so it is refilled with one false
	 * per row whenever edit mode, a long press or the delete button starts a selection.
	 */
	public List selectedFlags = new ArrayList(); //标记是否选中
	
	// 动画
	private TranslateAnimation slideOutAnimation;
	TranslateAnimation slideInAnimation;

	// 屏幕亮度（0-255）
	int brightness;
	// 布局
	WindowManager.LayoutParams windowParams;

	
	Dialog guideDialog = null;	
	boolean guideChecked = false;  //是否引导过
	private SharedPreferences prefs;	// 首次引导SharedPreferences
	SharedPreferences.Editor prefsEditor;	//首次引导SharedPreferences Editor
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_manager_car);
		
		app = (App)getApplication();
		app.addActivity(this);
		windowManager=getWindowManager();
		display=windowManager.getDefaultDisplay();
		
		windowParams = getWindow().getAttributes();
		brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);

		// Mode 0 is MODE_PRIVATE; the key clickPageManagerCar in this store marks the guide as
		// seen.
		prefs = this.getSharedPreferences("FirstConfig", 0);
		prefsEditor = prefs.edit();
		
		carHandler = new com.velmenex.android.handler.CarHandler(this);
		deleteHandler = new com.velmenex.android.handler.CarDeleteHandler(this);
		carAdapter = new CarAdapter(this, this);
		carHandler.setAdapter(carAdapter);
		deleteHandler.setAdapter(carAdapter);
		progressDialog = new ProgressDialog(this,R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		// Moves the menu from its own position down by its full height, out of view, over 500 ms.
		// slideInAnimation below runs the reverse, from one height below back into place.
		slideOutAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		slideOutAnimation.setDuration(500);

		slideInAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		slideInAnimation.setDuration(500);
		slideInAnimation.setAnimationListener(this);

		// Both animations report to this activity; onAnimationEnd tells them apart by identity.
		slideOutAnimation.setAnimationListener(this);
		
		// 加载状态提示对话框并显示
		this.loadCars();
		
		titleView = (TextView) findViewById(R.id.textview_title);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		fabuButton = (Button) findViewById(R.id.btn_fabu_car);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		noDataLayout = (LinearLayout) findViewById(R.id.manager_car_nodata);

		menuLayout = (LinearLayout) findViewById(R.id.li_menu);
		deleteButton = (Button)findViewById(R.id.btn_manager_del);
		
		// 添加点击事件监听器
		leftButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		fabuButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setBackgroundResource(R.drawable.btn_manager);
		
		titleView.setText(R.string.manager_car_title);

		
		// 获取到按钮布局
		footerLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.v1_list_progressbar, null);
		
		// 获取到底部按钮
		footerButton = (Button) footerLayout.findViewById(R.id.btn_progressbar);
		footerProgressLayout = (LinearLayout)footerLayout.findViewById(R.id.li_progressbar);
		
		footerButton.setOnClickListener(this);
		footerProgressLayout.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.manager_car_list);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(carAdapter);
		
	}

	/**
	 * Restarts paging at page 1 and sends message code 702 with the user id and the progress
	 * dialog. It runs on create, after a delete removes rows, and after a RESULT_OK return.
	 */
	private void loadCars(){
		progressDialog.show();
		// The custom layout has to follow show(), since the dialog installs its own layout when
		// first shown.
		progressDialog.setContentView(R.layout.v1_dialog_progressbar);
		this.carHandler.page = 1;
		this.carHandler.loadedAll = false;
		this.carHandler.loadingMore = false;

		Map<String, Object> param = new HashMap<String, Object>();
		if(app.getUserInfo() != null){
			param.put("huiyuan_id", this.app.getUserInfo().getHuiyuanId());
		}
		param.put("progressDialog", this.progressDialog);
		Message msg = Message.obtain();
		msg.obj = param;
		msg.what = 702;
		this.carHandler.sendMessage(msg);
	}
	
	// 删除车辆；长按删除时使用已选中的单个车辆编号
	private void deleteCars(Boolean isLongPress){
		// For a batch delete, each flagged row's id is appended after a semicolon; flagged ids 5
		// and 9 give ";5;9". For a long press, the single id already stored is used as is.
		if(!isLongPress) {
			this.selectedIds="";
			for (int i = 0; i < this.carHandler.dataList.size(); i++) {
				if ((Boolean) this.selectedFlags.get(i)) {
					Car car = (Car) this.carAdapter.getItem(i);
					this.selectedIds = this.selectedIds + ";" + car.getId();
				}
			}
			if(!"".equals(this.selectedIds)) {
				// Strips the leading semicolon, so ";5;9" becomes "5;9".
				this.selectedIds = selectedIds.substring(1, this.selectedIds.length());
			}
		}
		// With nothing selected, only the list is refreshed and a toast is shown; no request is
		// sent.
		if("".equals(this.selectedIds)){
			carAdapter.notifyDataSetChanged();
			Toast.makeText(ManagerCarActivity.this, "无选中项", Toast.LENGTH_SHORT).show();
		}else{
			progressDialog.show();
			progressDialog.setContentView(R.layout.v1_dialog_progressbar);	
			Map<String,Object> param = new HashMap<String, Object>();
			// The map carries fixed operType and operObj values, the joined ids under Id, and the
			// progress dialog. It goes to deleteHandler under code 700.
			param.put("operType", 1);
			param.put("operObj", 3);
			param.put("Id", selectedIds);
			param.put("progressDialog", progressDialog);
			Message msg = Message.obtain();
			msg.obj = param;
			msg.what = 700;
			deleteHandler.sendMessage(msg);
		}
	}
	
	public final void removeSelectedItems() {
		// Walks from the end so that removing a row does not shift the rows still to be checked:
		// flags [false, true, true] remove index 2 and then index 1.
		for (int i = this.selectedFlags.size() - 1; i >= 0; i--) {
			if ((Boolean) this.selectedFlags.get(i)) {
				this.carHandler.dataList.remove(i);
			}
		}
		this.carAdapter.notifyDataSetChanged();
		// After the local removal the list is reloaded from page 1, so paging restarts.
		loadCars();
	}

	public final void showNoData() {
		this.noDataLayout.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
		this.listView.removeFooterView(this.footerLayout);
	}
	
	public final void showList() {
		this.noDataLayout.setVisibility(View.GONE);
		this.listView.setVisibility(View.VISIBLE);
		if (this.listView.getFooterViewsCount() == 0) {
			this.listView.addFooterView(this.footerLayout);
			this.listView.setAdapter(this.carAdapter);
		}

	}
	
	public final Boolean getEditMode(){
		return editMode;
	}
	
	public final void setEditMode(Boolean editMode) {
		this.editMode = editMode;
	}
	
	public final void showFooterButton(int stringId) {
		this.footerButton.setVisibility(View.VISIBLE);
		footerButton.setText(stringId);
		footerProgressLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked. The one activity started for a result here is the add-car
		// screen, so its RESULT_OK return reloads the list.
		switch (resultCode) {
		case RESULT_OK:
			loadCars();
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the slide-out end hides the menu and brings back the add button; the menu is made
		// visible before slide-in starts.
		if(animation == slideOutAnimation){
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
		switch(v.getId()){
		case R.id.btn_progressbar:
			if (this.app.getNetChecker().isConnected()) {
				if (!this.carHandler.loadedAll) {
					this.footerProgressLayout.setVisibility(View.VISIBLE);
					this.footerButton.setVisibility(View.GONE);
					this.carHandler.loadingMore = true;
					this.carHandler.page++;

					// Load-more sends no progress dialog, because the footer's own spinner shows
					// progress instead.
					Map<String, Object> param = new HashMap<String, Object>();
					if(this.app.getUserInfo() != null){
						param.put("huiyuan_id", this.app.getUserInfo().getHuiyuanId());
					}
					Message msg = Message.obtain();
					msg.obj = param;
					msg.what = 702;
					this.carHandler.sendMessage(msg);
				} else {

					this.footerButton.setText(R.string.loaded_all);
				}

			} else {
				Toast.makeText(this ,R.string.no_network , Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_title_left: //按返回
			Intent it_pre = new Intent(ManagerCarActivity.this,MainActivity.class);	
			it_pre.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			startActivity(it_pre);	
			break;
		case R.id.btn_title_right:
			// The first press of this button stores the guide flag, so onResume stops offering the
			// guide.
			if (!guideChecked) {
				this.prefsEditor.putBoolean("clickPageManagerCar", true);
				this.prefsEditor.commit();
				guideChecked = true;
			}

			// normalState flips on every press. From the start (normalState true, editMode false),
			// a press enters edit mode and leaves normalState false; the next press exits edit
			// mode and sets normalState back to true.
			if (normalState) {
				if (!editMode) {
					this.editMode =!editMode;
					selectedFlags.clear();
					for (int i = 0; i < carHandler.dataList.size(); i++) {
						selectedFlags.add(i, false);
					}
					
					carAdapter.notifyDataSetChanged();

					// 判断屏幕当前亮度
					if (brightness < 110) {
						windowParams.screenBrightness = ((float) brightness) / 255;
					} else if (brightness >= 110 && brightness <= 140) {
						windowParams.screenBrightness = ((float) brightness - 30) / 255;
					} else {// 多降低些
						windowParams.screenBrightness = ((float) brightness - 60) / 255;
					}
					getWindow().setAttributes(windowParams);

					// 弹出管理菜单动画
					menuLayout.setVisibility(View.VISIBLE);
					menuLayout.startAnimation(slideInAnimation);
					this.rightButton.setBackgroundResource(R.drawable.btn_manager_cancel);
					this.fabuButton.setVisibility(View.GONE);
				} 

			} else {
				if (editMode) {
					this.editMode = !editMode;
					carAdapter.notifyDataSetChanged();
					windowParams.screenBrightness = ((float) brightness) / 255;
					getWindow().setAttributes(windowParams);
					menuLayout.startAnimation(slideOutAnimation);
					this.rightButton.setBackgroundResource(R.drawable.btn_manager);
				}
			
			}
			normalState = !normalState;
			break;
		case R.id.btn_manager_del:
			// Outside edit mode this only resets the flags. In edit mode it deletes the checked
			// cars. Either way, editMode flips and the menu closes with normalState back to true.
			if (!editMode) {
				this.selectedFlags.clear();
				for (int i = 0; i < this.carHandler.dataList.size(); i++) {
					this.selectedFlags.add(i, false);
				}
				this.carAdapter.notifyDataSetChanged();	
			
			} else {
				deleteCars(false);

			}
			
			this.editMode = !editMode;
			
			windowParams.screenBrightness = ((float) brightness) / 255;
			getWindow().setAttributes(windowParams);
			menuLayout.startAnimation(slideOutAnimation);
			this.rightButton.setBackgroundResource(R.drawable.btn_manager);
			normalState = true;
			break;
		case R.id.btn_fabu_car:
			//发布车辆跳转
			Intent intent = new Intent(ManagerCarActivity.this,FabuCarActivity.class);
			intent.putExtra("fabuType", 1);
			intent.putExtra("from", 2);  //标记跳转来源
			// Started for a result, so a RESULT_OK return from the add screen reloads the list
			// through onActivityResult.
			startActivityForResult(intent, 0);
			break;
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,long id) {
		// Ignored in edit mode. Otherwise it selects this one car, flagging only its row and
		// storing its id, and builds a new option dialog for it.
		if (!editMode) {
			this.longPressMode = true;
			selectedFlags.clear();
			for (int i = 0; i < carHandler.dataList.size(); i++) {
				selectedFlags.add(i, false);
			}
			this.selectedCar = (Car) this.carAdapter.getItem(pos);
			this.selectedIds = "";
			selectedIds =this.selectedCar.getId() + "";
			this.selectedFlags.set(pos, true);
			
			String[] optionNames = {"修改","删除"};
			LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.v1_spinner_dialog, null);
			CarOptionAdapter spinnerAdapter = new CarOptionAdapter(this,optionNames,this);
			ListView spinnerListView = (ListView)layout.findViewById(R.id.spinner_list);
	        spinnerListView.setDivider(null);
	        spinnerListView.setAdapter(spinnerAdapter);
	        // The option list shares onItemClick with the car list; longPressMode and the list's id
	        // tell onItemClick that the position is an option index.
	        spinnerListView.setOnItemClickListener(this);			
			optionDialog = new Dialog(this, R.style.Dialog);
			optionDialog.setContentView(layout);

			Window dialogWindow = optionDialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = (int) (display.getWidth() * 0.9);
			dialogWindow.setAttributes(lp);
			optionDialog.setCanceledOnTouchOutside(true);
			optionDialog.show();
			// Returning true consumes the long press, so no ordinary item click follows it.
			return true;
		} else {
			return true;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Option 0 opens the edit screen for the long-pressed car; option 1 deletes it using the
		// stored single id.
		if(longPressMode && parent.getId() == R.id.spinner_list){
			switch(pos){
			case 0 : //修改
				//跳转到修改界面
				Intent intent = new Intent(ManagerCarActivity.this,FabuCarActivity.class);
				intent.putExtra("fabuType", 2);
				intent.putExtra("car", this.selectedCar);
				startActivity(intent);
				break;
			case 1 : //删除
				this.deleteCars(true);
				break;
			}

			this.longPressMode = false;
			this.optionDialog.dismiss();
			
		}else{
			if (editMode) { //删除状态
				// Expects each car row to be a LinearLayout whose first child is a CheckBox. The
				// tap only toggles that box and does not touch selectedFlags here.
				LinearLayout linearLayout = (LinearLayout) view;
				CheckBox checkBox = (CheckBox) linearLayout.getChildAt(0);
				checkBox.setChecked(!checkBox.isChecked());
			
			}else{ //非删除状态
				// Opened with startActivity, so returning from this edit does not trigger a reload
				// through onActivityResult.
				Intent intent = new Intent(ManagerCarActivity.this, FabuCarActivity.class);
				intent.putExtra("fabuType", 2);
				intent.putExtra("car", (Car) this.carAdapter.getItem(pos));
				startActivity(intent);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.progressDialog != null) {
			if(progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
			this.progressDialog = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handle the back button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In edit mode, back only leaves edit mode, restoring brightness and the menu.
			// Otherwise it drops the loaded cars and returns to MainActivity.
			if(editMode){	//如果是编辑状态	
				this.editMode = !editMode;
				carAdapter.notifyDataSetChanged();
				windowParams.screenBrightness = ((float) brightness) / 255;
				getWindow().setAttributes(windowParams);
				menuLayout.startAnimation(slideOutAnimation);
				this.rightButton.setBackgroundResource(R.drawable.btn_manager);
				normalState = true;
			}else{
				this.carHandler.dataList.clear();
				System.gc();

				Intent it =  new Intent(this,MainActivity.class);
				// 清空activity栈
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			}			
					
		}
		
		// Back is consumed here; every other key gets the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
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

		// Rereads the flag on every resume. The guide dialog is built at most once per activity
		// instance because of the null check, and it fills the whole window.
		this.guideChecked = this.prefs.getBoolean("clickPageManagerCar", false);
		if (!this.guideChecked && this.guideDialog == null) {
			this.guideDialog = new Dialog(this, R.style.yindao_dialog);
			View view = this.getLayoutInflater().inflate(R.layout.v1_yindao_manager, null);
			
			ImageView manager_yindao = (ImageView) view.findViewById(R.id.img_manager_yindao);
			manager_yindao.setImageResource(R.drawable.v1_yindao_managercar);

			Button manager_yindao_btn_know = (Button) view.findViewById(R.id.btn_manager_yindao_know);
			manager_yindao_btn_know.setOnClickListener(new YindaoKnowListener(this));
			Button manager_yindao_btn_buy = (Button) view.findViewById(R.id.btn_manager_yindao);
			manager_yindao_btn_buy.setOnClickListener(new YindaoBuyListener(this));

			this.guideDialog.setContentView(view);
			Window dialogWindow = this.guideDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.height = WindowManager.LayoutParams.FILL_PARENT;

			dialogWindow.setAttributes(lp);
			this.guideDialog.setCanceledOnTouchOutside(true);
			this.guideDialog.show();
		}
	}

}
