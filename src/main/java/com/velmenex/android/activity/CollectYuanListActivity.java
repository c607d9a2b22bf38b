/*
 * Shows the user's saved entries of one of two kinds, picked by the integer "type" extra (1 or 2),
 * in a paged list whose data and paging state live in static fields of CheYuanManager or
 * HuoYuanManager. onCreate resets that manager's paging, shows a blocking progress dialog and
 * sends the first load message (what 30 or 32) with the dialog in its params. The list footer's
 * button sends the same message again with isLoadMore set. showList, hideList and showLoadButton
 * switch between the list, the empty view and the footer states. Leaving by back, the title's left
 * button or the home button clears both managers' static lists and paging.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.model.CheSource;
import com.velmenex.android.model.GoodsInfo;
import com.velmenex.android.handler.CheYuanManager;
import com.velmenex.android.handler.HuoYuanManager;

import java.util.HashMap;
import java.util.Map;

public class CollectYuanListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private Button homeButton;
	private LinearLayout noDataLayout;
	private ListView listView;
	private LinearLayout progressFooter;
	private Button loadMoreButton;
	private LinearLayout progressLayout;
	
	/**
	 * Only the manager that matches type is created in onCreate and the other stays null, so every
	 * use sits behind the same type check.
	 */
	CheYuanManager cheYuanManager;
	HuoYuanManager goodsManager;
	/**
	 * Defaults to 1 when the intent has extras but no "type" key; with no extras at all it stays
	 * 0, and none of the type branches run.
	 */
	int type;
	private App app;
	private CollectAdapter adapter; 
	/**
	 * Handed to the manager in the first load message's params; onDestroy dismisses it if it is
	 * still showing.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Counts onResume calls so the first one, which directly follows onCreate while the first load
	 * is running, skips the refresh.
	 */
	private int resumeCount = 0;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:
			
			// Both managers' lists, page indexes and loaded-all flags are static, so they outlive
			// this activity and must be reset here or the next screen would start from stale
			// pages.
			CheYuanManager.dataList.clear();
			HuoYuanManager.dataList.clear();
			CheYuanManager.pageIndex=0;
			HuoYuanManager.pageIndex=0;
			CheYuanManager.isLoadedAll=false;
			HuoYuanManager.isLoadedAll=false;
			System.gc();
			finish();
			break;
		case R.id.history_list_zhuye:
			
			CheYuanManager.dataList.clear();
			HuoYuanManager.dataList.clear();
			CheYuanManager.pageIndex=0;
			HuoYuanManager.pageIndex=0;
			CheYuanManager.isLoadedAll=false;
			HuoYuanManager.isLoadedAll=false;
			System.gc();
			// The same reset as the left button, but no finish(): FLAG_ACTIVITY_CLEAR_TOP closes
			// this screen when a MainActivity instance is already below it in the task.
			Intent intent = new Intent(CollectYuanListActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
			break;
		case R.id.btn_progressbar:
			// Swaps the load-more button for the spinner, marks the request as a follow-up page
			// and sends message 30 (type 2 uses 32).
			if(type==1){
				if(!CheYuanManager.isLoadedAll){
					progressLayout.setVisibility(View.VISIBLE);
					loadMoreButton.setVisibility(View.GONE);
					cheYuanManager.isLoadMore = true;
					HashMap<String, Object> params=new HashMap<String, Object>();
					Message message = Message.obtain();
					message.obj = params;
					// Unlike the first load in onCreate, params has no "progressDialog" entry; the
					// footer's progressLayout shows the progress instead.
					message.what = 30;
					cheYuanManager
							.sendMessage(message);
				}else{
					// Once everything is loaded, a click only changes the button label and sends
					// nothing.
					loadMoreButton.setText(R.string.loaded_all);
				}
			}else if(type==2){
				if(!HuoYuanManager.isLoadedAll){
					progressLayout.setVisibility(View.VISIBLE);
					loadMoreButton.setVisibility(View.GONE);
					goodsManager.isLoadMore = true;
					HashMap<String, Object> params=new HashMap<String, Object>();
					Message message = Message.obtain();
					message.obj = params;
					message.what = 32;
					goodsManager
							.sendMessage(message);
				}else{
					loadMoreButton.setText(R.string.loaded_all);
				}
			}
			break;
		}
	
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The no-title feature must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_myhistory_list);
		
		
		app = (App) this.getApplication();
		app.addActivity(this);

		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			type = intent.getIntExtra("type", 1);
		}

		adapter = new CollectAdapter(this,this);
		
		if(type==1){
			cheYuanManager = new CheYuanManager(this);
			cheYuanManager.setAdapter(adapter);
			cheYuanManager.isLoadMore = false;
			// The paging fields are static, so a fresh screen has to reset them even though the
			// previous screen's exit path already does.
			CheYuanManager.pageIndex=0;
			CheYuanManager.isLoadedAll=false;
		}else if(type==2){
			goodsManager = new HuoYuanManager(this);
			goodsManager.setAdapter(adapter);
			goodsManager.isLoadMore = false;
			HuoYuanManager.pageIndex=0;
			HuoYuanManager.isLoadedAll=false;
		}
		
		progressDialog = new ProgressDialog(this,R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The custom layout is set after show(), so it replaces the content ProgressDialog builds
		// when it is first shown.
		progressDialog.setContentView(R.layout.v1_dialog_progressbar);

		// The dialog travels in params under "progressDialog", so the receiving manager can reach
		// it when the first page arrives.
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("progressDialog", progressDialog);
		Message message = Message.obtain();
		message.obj = params;
		if(type==1){
			message.what = 30;
			cheYuanManager
					.sendMessage(message);
		}else if(type==2){
			message.what = 32;
			goodsManager
					.sendMessage(message);
		}

		titleView = (TextView)findViewById(R.id.textview_title);
		leftButton = (Button)findViewById(R.id.btn_title_left);
		rightButton = (Button)findViewById(R.id.btn_title_right);
		homeButton = (Button)findViewById(R.id.history_list_zhuye);
		
		noDataLayout = (LinearLayout) findViewById(R.id.history_list_nodata);
		leftButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		
		rightButton.setVisibility(View.INVISIBLE);
		// Inflated with no parent so it can be added as a list footer; hideList and showList
		// remove it and add it back.
		progressFooter = (LinearLayout) getLayoutInflater().inflate(R.layout.v1_list_progressbar, null);
		loadMoreButton = (Button) progressFooter.findViewById(R.id.btn_progressbar);
		progressLayout = (LinearLayout) progressFooter.findViewById(R.id.li_progressbar);
		loadMoreButton.setOnClickListener(this);
		// li_progressbar matches no case in onClick, so clicks on the spinner row do nothing.
		progressLayout.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.history_list_list);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set.
		listView.addFooterView(progressFooter);
		listView.setAdapter(adapter);
		
		if(type==1){
			titleView.setText("车源收藏");
		}else if(type==2){
			titleView.setText("货源收藏");
		}
		
				

	}

	public void showList() {
		noDataLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// Puts the footer back only if hideList removed it, and sets the adapter again so the
		// footer takes effect.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(progressFooter);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Takes a string resource id, for example R.string.loaded_all, and hides the spinner so only
	 * the button shows.
	 */
	public void showLoadButton(int id) {
		loadMoreButton.setVisibility(View.VISIBLE);
		loadMoreButton.setText(id);
		progressLayout.setVisibility(View.GONE);
	}

	public void hideList() {
		noDataLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		// Drops the footer as well, so the empty view does not leave a stray load-more row behind.
		listView.removeFooterView(progressFooter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Dismissing a dialog that is still showing avoids a leaked-window error when the activity
		// goes away.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		if(type==1){
			intent.setClass(this, CheDetailActivity.class);
			intent.putExtra("intent_type","collect");
			intent.putExtra("cheyuan", (CheSource)adapter.getItem(position));
		}else if(type==2){
			intent.setClass(this, HuoDetailActivity.class);
			intent.putExtra("intent_type","collect");
			intent.putExtra("goods", (GoodsInfo)adapter.getItem(position));
		}
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 返回键：清空收藏数据并关闭当前页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CheYuanManager.dataList.clear();
			HuoYuanManager.dataList.clear();
			CheYuanManager.pageIndex=0;
			HuoYuanManager.pageIndex=0;
			CheYuanManager.isLoadedAll=false;
			HuoYuanManager.isLoadedAll=false;
			System.gc();
			finish();
		}

		// Returns true only for back; other keys reach the default handling. Back is
		// handled the same way as the title's left button.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	 @Override
	 public void onPause() {
		 super.onPause();
		 // Paired with StatService.onResume so the statistics library can track the page's visible
		 // time.
		 StatService.onPause(this);
	 }
	 
	 @Override
	  protected void onResume() {
	        super.onResume();
	        resumeCount++;
	        // On every later resume, for example after returning from a detail screen, the static
	        // list may be empty, so the empty view is shown instead of the list.
	        if(resumeCount>1){
	        	if(type==1){
	        		if(CheYuanManager.dataList.size()==0){
	        			hideList();
	        		}
	        	}else if(type==2){
	        		if(HuoYuanManager.dataList.size()==0){
	        			hideList();
	        		}
	        	}
	        	// Redraws from the shared static list even when it is not empty, since the list
	        	// lives outside this activity.
	        	adapter.notifyDataSetChanged();
	        }
	        StatService.onResume(this);
	 }

	
}
