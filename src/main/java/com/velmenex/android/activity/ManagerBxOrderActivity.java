/*
 * Lists the user's insurance orders page by page and opens a detail screen for a tapped order.
 * onCreate connects a BxOrderHandler to the BxOrderAdapter, builds the status-filter dialog, and
 * sends the first page request. Each request is a Message whose obj is a parameter map holding the
 * user ids, a status and, for the first load, the progress dialog. Paging state lives on the
 * handler as page, loadedAll and loadingMore; this activity resets them before the first load and
 * advances page from the footer button. showList, showNoData and showFooterButton are public ways
 * to switch between the list, the empty view and the footer's button.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.model.BxOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * 保险订单管理界面
 */

public class ManagerBxOrderActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{
	App app;
	private Display display;
	private WindowManager windowManager;
	
	//保险订单相关
	com.velmenex.android.handler.BxOrderHandler bxHandler;
	private BxOrderAdapter bxAdapter;    //保险顶订单数据源
	ProgressDialog progressDialog;//进度条
	
	/**
	 * Empty means no status filter; the footer's load-more sends whatever this holds, and
	 * onDestroy resets it to empty.
	 */
	String statusFilter = "";   //订单状态筛选条件
	
	Dialog statusDialog;
	private StatusAdapter statusAdapter;
	private String [] stateNames;     //下拉框值
	/**
	 * Set to stateNames each time the filter dialog opens, just before the status adapter is
	 * refreshed.
	 */
	String [] spinnerItems;     //当前下拉选择值
	String selectedState;
	private ListView spinnerListView;
	private LinearLayout spinnerLayout;
	
	//控件
	private TextView titleView;
	private Button leftButton;
	Button rightButton ;
	
	
	
	private ListView listView;
	private LinearLayout noDataLayout;

	private LinearLayout footerLayout;
	private Button footerButton;
	private LinearLayout footerProgressLayout;
	private ImageView footerLine;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_manager_bxorder);
		
		app = (App)getApplication();
		app.addActivity(this);
		windowManager=getWindowManager();
		display=windowManager.getDefaultDisplay();
		
		bxHandler = new com.velmenex.android.handler.BxOrderHandler(this);
		bxAdapter = new BxOrderAdapter(this,this);
		bxHandler.setAdapter(bxAdapter);
		// Not cancelable, so back or an outside touch cannot close it; it is passed to the handler
		// in the request map.
		progressDialog = new ProgressDialog(this,R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		statusDialog = new Dialog(this,R.style.Dialog);
		statusDialog.setCanceledOnTouchOutside(true);
		stateNames = this.getResources().getStringArray(R.array.bx_orderstate);
		statusAdapter = new StatusAdapter(this, stateNames,this);
		spinnerLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.v1_spinner_long_dialog, null);
		spinnerListView = (ListView) spinnerLayout.findViewById(R.id.spinner_long_list);
		spinnerListView.setDivider(null);
		spinnerListView.setAdapter(statusAdapter);
		spinnerListView.setOnItemClickListener(this);
		statusDialog.setContentView(spinnerLayout);
			
		progressDialog.show();
		// The custom layout is set after show() because the dialog installs its own layout when
		// first shown, which would replace a layout set earlier.
		progressDialog.setContentView(R.layout.v1_dialog_progressbar);
		// Paging restarts at page 1 with both flags cleared before the first request goes out.
		bxHandler.page = 1;
		bxHandler.loadedAll = false;
		bxHandler.loadingMore = false;
		
		Map<String,Object> param = new HashMap<String, Object>();
		if(app.getUserInfo() != null){
			param.put("huiyuan_id", app.getUserInfo().getHuiyuanId());
			param.put("cust_sid", app.getUserInfo().getCustSid());
		}
		// The first load always asks with an empty status; the footer's load-more and a picked
		// filter (StatusAdapter) send statusFilter.
		param.put("status", "");
		param.put("progressDialog", progressDialog);
		Message msg = Message.obtain();
		msg.obj = param;
		// Message code 56 is also what the footer's load-more sends, so the two requests must keep
		// the same code.
		msg.what = 56;
		bxHandler.sendMessage(msg);

		titleView = (TextView) findViewById(R.id.textview_title);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		
		noDataLayout = (LinearLayout) findViewById(R.id.manager_bxorder_nodata);
		
		// 重新设置右按钮大小
		int buttonWidth = (int) (75 * getResources().getDisplayMetrics().density + 0.5f);
		int buttonHight = (int) (35 * getResources().getDisplayMetrics().density + 0.5f);
		rightButton.getLayoutParams().width = buttonWidth;
		rightButton.getLayoutParams().height = buttonHight;
		rightButton.setBackgroundResource(R.drawable.btn_bxall);
		
		// 添加点击事件监听器
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// 设置标题文字
		titleView.setText(R.string.manager_bxorder_title);

		// 获取到按钮布局
		footerLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.v1_list_progressbar, null);
		// 获取到底部按钮
		footerButton = (Button) footerLayout.findViewById(R.id.btn_progressbar);
		footerProgressLayout = (LinearLayout)footerLayout.findViewById(R.id.li_progressbar);
		footerLine = (ImageView) footerLayout.findViewById(R.id.iv_progressbar_line);
		footerButton.setOnClickListener(this);
		footerProgressLayout.setOnClickListener(this);
		// The footer's separator line is hidden on this screen, and both footer states get the
		// insurance-list background.
		footerLine.setVisibility(View.GONE);
		footerProgressLayout.setBackgroundResource(R.drawable.bg_list_bx_progressbar);
		footerButton.setBackgroundResource(R.drawable.bg_list_bx_progressbar);

		listView = (ListView) this.findViewById(R.id.manager_bxorder_list);
		listView.setOnItemClickListener(this);
		// The footer is not attached yet; showList adds it and sets the adapter again.
		listView.setAdapter(bxAdapter);
	}
	
	/**
	 * Removing the footer here leaves the list with zero footers, so a later showList adds it back
	 * exactly once.
	 */
	public final void showNoData() {
		this.noDataLayout.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
		this.listView.removeFooterView(this.footerLayout);
	}

	public final void showList() {
		this.noDataLayout.setVisibility(View.GONE);
		this.listView.setVisibility(View.VISIBLE);
		// The count check keeps the footer from being added twice. setAdapter is called again
		// after addFooterView so the list wraps the adapter together with the new footer.
		if (this.listView.getFooterViewsCount() == 0) {
			this.listView.addFooterView(this.footerLayout);
			this.listView.setAdapter(this.bxAdapter);
		}

	}

	/**
	 * Swaps the footer back from its spinner to its button and labels the button with the given
	 * string resource.
	 */
	public final void showFooterButton(int stringId) {
		this.footerButton.setVisibility(View.VISIBLE);
		footerButton.setText(stringId);
		footerProgressLayout.setVisibility(View.GONE);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_progressbar:
			// Without a connection no request is sent and only a toast appears, so page is not
			// advanced.
			if (this.app.getNetChecker().isConnected()) {
				if (!this.bxHandler.loadedAll) {
					this.footerProgressLayout.setVisibility(View.VISIBLE);
					this.footerButton.setVisibility(View.GONE);
					this.bxHandler.loadingMore = true;
					// The page is bumped before sending, so after the first load (page 1) the
					// first press asks for page 2.
					this.bxHandler.page++;

					Map<String, Object> param = new HashMap<String, Object>();
					if(app.getUserInfo() != null){
						param.put("huiyuan_id", app.getUserInfo().getHuiyuanId());
						param.put("cust_sid", app.getUserInfo().getCustSid());
					}
					param.put("status", statusFilter);
					Message msg = Message.obtain();
					msg.obj = param;
					msg.what = 56;
					this.bxHandler.sendMessage(msg);
				} else {

					// Once the handler reports everything loaded, a press only relabels the button
					// and sends no request.
					this.footerButton.setText(R.string.loaded_all);
				}

			} else {
				Toast.makeText(this ,R.string.no_network , Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_title_left: //按返回
			Intent it_pre = new Intent(ManagerBxOrderActivity.this,BaoXianActivity.class);	
			it_pre.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			startActivity(it_pre);
			break;
		case R.id.btn_title_right: //点击右键筛选
			spinnerItems = stateNames;  //设置当前下拉选择值
			statusAdapter.notifyDataSetChanged();    //刷新下拉框
			
			Window dialogWindow = statusDialog.getWindow();
	        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	        dialogWindow.setGravity(Gravity.CENTER);
	        // Sizes the filter dialog from the screen: on a 720x1280 display it becomes 648 wide
	        // by 896 tall.
	        lp.height = (int) (display.getHeight() * 0.7);  //高度设置为屏幕的0.7
	        lp.width = (int) (display.getWidth() * 0.9);     //宽度设置为屏幕的0.9
	        dialogWindow.setAttributes(lp);
	        statusDialog.show();    //弹出下拉框
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This listener is registered on both the order list and the status dialog's list; only a
		// row of the order list opens an order (StatusAdapter's rows pick the status).
		if (parent != listView) return;
		// Only rows of the order list reach here, so position indexes the adapter's orders.
		BxOrder bxOrder = (BxOrder) bxAdapter.getItem(position);
        Intent intent = new Intent(this,DetailBxOrderActivity.class);
		intent.putExtra("bxOrder", bxOrder);
		// The type extra is "1" only when the status equals the literal 待支付, and "0" for any other
		// non-empty status. A null or empty status puts no type extra at all.
		if(bxOrder.getStatus() != null && !"".equals(bxOrder.getStatus())){
			if(bxOrder.getStatus().equals("待支付")){
				intent.putExtra("type", "1");
			}else{
				intent.putExtra("type", "0");
			}
		}
		startActivity(intent);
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
		statusFilter = "";
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handle the back button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Drops the handler's loaded orders before returning to BaoXianActivity, which
			// CLEAR_TOP brings back to the top of the stack.
			bxHandler.dataList.clear();
			System.gc();

			Intent it_pre = new Intent(ManagerBxOrderActivity.this,BaoXianActivity.class);	
			it_pre.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			startActivity(it_pre);	
		}
		
		// Only back is consumed; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// StatService page tracking is paired: every onPause report here matches the onResume
		// report below.
		StatService.onPause(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		StatService.onResume(this);
	}
}
