/*
 * Shows a paged list of BaoDanInfo records for the current user, with a state filter dialog, a
 * load-more footer and a confirmation dialog. onCreate builds the adapter, loader and dialogs,
 * then posts a message with what 52 and a parameter map to BaoDanLoader, which is handed the
 * list's adapter. The loader's pageNo, loadedAll and loading fields are shared state: onCreate
 * resets them, and the footer button checks loadedAll and advances pageNo before posting the next
 * request. The public showList, showEmpty and showFooterMessage methods switch between the list,
 * the empty view and the footer's text.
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
import com.velmenex.android.model.BaoDanInfo;
import com.velmenex.android.handler.BaoDanHelper;
import com.velmenex.android.handler.BaoDanLoader;

import java.util.HashMap;
import java.util.Map;

public class ManagerBaoDanActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout noDataLayout;
	private Display display;
	private WindowManager windowManager;

	BaoDanHelper helper;
	BaoDanLoader loader;
	private ListView listView;
	private BaoDanAdapter adapter;
	ProgressDialog progressDialog;

	private TextView titleText;
	private Button leftButton;
	Button rightButton;

	Dialog filterDialog;
	private String[] stateNames;
	private StateAdapter stateAdapter;
	private LinearLayout spinnerLayout;
	private ListView spinnerList;

	/**
	 * Points at the same array as stateNames once the filter dialog is opened.
	 */
	String[] selectedStateNames;

	private LinearLayout footerLayout;
	private Button footerButton;
	private LinearLayout footerProgressLayout;
	private ImageView footerLine;
	Dialog exitDialog = null;// 退保提示弹出层
	App app;

	String lastStatus;

	/**
	 * Sent as the status parameter with every load-more request; starts empty and is cleared again
	 * in onDestroy.
	 */
	String status = "";
	
	/**
	 * 加载包单数据
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_manager_baodan);
		app = (App)getApplication();
		app.addActivity(this);

		windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();

		helper = new BaoDanHelper(this);
		loader = new BaoDanLoader(this);
		adapter = new BaoDanAdapter(this, this);
		// The adapter is handed to the loader before the first request is posted below.
		loader.setAdapter(adapter);

		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		// Not cancelable, so the user cannot dismiss it while the first page loads.
		progressDialog.setCancelable(false);

		filterDialog = new Dialog(this, R.style.Dialog);
		filterDialog.setCanceledOnTouchOutside(true);

		// The filter dialog's rows come from this resource array, through StateAdapter.
		stateNames = this.getResources().getStringArray(R.array.bx_baodanstate);
		stateAdapter = new StateAdapter(this, stateNames, this);

		spinnerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.v1_spinner_long_dialog, null);
		spinnerList = (ListView) spinnerLayout
				.findViewById(R.id.spinner_long_list);
		spinnerList.setDivider(null);
		spinnerList.setAdapter(stateAdapter);
		spinnerList.setOnItemClickListener(this);

		filterDialog.setContentView(spinnerLayout);

		// The custom layout is set after show() because a ProgressDialog installs its own content
		// the first time it is shown, which would replace a layout set earlier.
		progressDialog.show();
		progressDialog.setContentView(R.layout.v1_dialog_progressbar);

		// Resets paging so the first request asks for page 1 with no load in progress.
		loader.pageNo = 1;
		loader.loadedAll = false;
		loader.loading = false;
		Map<String, Object> params = new HashMap<String, Object>();
		// Without user info the request is sent without the two id fields.
		if(app.getUserInfo()!=null){
			params.put("huiyuan_id", app.getUserInfo().getHuiyuanId());
			params.put("cust_sid", app.getUserInfo().getCustSid());
		}
		// The first page always asks for an empty status. Later pages send the status field, which
		// StateAdapter sets to the picked filter's code.
		params.put("status", "");
		// Only this first request carries the dialog; load-more requests rely on the footer's
		// progress layout instead.
		params.put("progressDialog", progressDialog);
		Message message = Message.obtain();
		message.obj = params;
		message.what = 52;
		loader.sendMessage(message);

		titleText = (TextView) findViewById(R.id.textview_title);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		noDataLayout = (LinearLayout) findViewById(R.id.manager_baodan_nodata);

		float scale = getResources().getDisplayMetrics().density;
		// Converts dp to pixels rounded to nearest: at density 2.0, 75 * 2 + 0.5 = 150.5 gives 150
		// px wide and 35 * 2 + 0.5 = 70.5 gives 70 px high.
		rightButton.getLayoutParams().width = (int) (75 * scale + 0.5f);
		rightButton.getLayoutParams().height = (int) (35 * scale + 0.5f);
		rightButton.setBackgroundResource(R.drawable.btn_bxall);
		rightButton.setTextSize(8);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		titleText.setText(R.string.manager_baodan_title);

		// The footer is inflated once here but only attached to the list by showList and detached
		// by showEmpty.
		footerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.v1_list_progressbar, null);
		footerButton = (Button) footerLayout.findViewById(R.id.btn_progressbar);
		footerProgressLayout = (LinearLayout) footerLayout
				.findViewById(R.id.li_progressbar);
		footerLine = (ImageView) footerLayout
				.findViewById(R.id.iv_progressbar_line);
		footerButton.setOnClickListener(this);
		footerProgressLayout.setOnClickListener(this);
		footerLine.setVisibility(View.GONE);

		footerProgressLayout
				.setBackgroundResource(R.drawable.bg_list_bx_progressbar);
		footerButton.setBackgroundResource(R.drawable.bg_list_bx_progressbar);

		listView = (ListView) findViewById(R.id.manager_baodan_list);
		listView.setOnItemClickListener(this);
		// No footer is attached yet at this point; showList adds it the first time records are
		// shown.
		listView.setAdapter(adapter);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a showing dialog before dropping it keeps its window from outliving the
		// activity.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		status = "";
	}

	/**
	 * 返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The loaded records are cleared before returning; FLAG_ACTIVITY_CLEAR_TOP reuses an
			// existing BaoXianActivity and closes the activities above it. Returning true keeps
			// the default back handling from running.
			loader.dataList.clear();
			System.gc();
			Intent intent = new Intent(ManagerBaoDanActivity.this,
					BaoXianActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		// Only the back key is consumed; other keys reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置按钮点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// Same navigation as the back key, but the loader's records are left in place.
		case R.id.btn_title_left:
			Intent intent = new Intent(ManagerBaoDanActivity.this,
					BaoXianActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.btn_title_right:
			// The adapter is told to redraw so the filter rows are current before the dialog
			// opens.
			selectedStateNames = stateNames;
			stateAdapter.notifyDataSetChanged();
			Window dialogWindow = filterDialog.getWindow();

			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);

			// Sizes the dialog from the screen: on a 720 x 1280 display it is 0.7 * 1280 = 896 px
			// high and 0.9 * 720 = 648 px wide.
			lp.height = (int) (display.getHeight() * 0.7);
			lp.width = (int) (display.getWidth() * 0.9);

			dialogWindow.setAttributes(lp);

			filterDialog.show();
			break;
		// Load more: the footer swaps its button for the progress layout until showFooterMessage
		// swaps them back. loading is set and pageNo moves on, for example from 1 to 2, before the
		// request is posted. Once loadedAll is set, only the footer text changes.
		case R.id.btn_progressbar:
			if (app.getNetworkChecker().isNetworkAvailable()) {
				if (!loader.loadedAll) {
					footerProgressLayout.setVisibility(View.VISIBLE);
					footerButton.setVisibility(View.GONE);

					loader.loading = true;
					loader.pageNo++;
					Map<String, Object> params = new HashMap<String, Object>();
					if(app.getUserInfo()!=null){
						params.put("huiyuan_id", app.getUserInfo().getHuiyuanId());
						params.put("cust_sid", app.getUserInfo().getCustSid());
					}
					params.put("status", status);

					Message message = Message.obtain();
					message.obj = params;
					message.what = 52;
					loader.sendMessage(message);
				} else {
					footerButton.setText(R.string.loaded_all);
				}
			} else {
				Toast.makeText(ManagerBaoDanActivity.this,
						R.string.no_network, Toast.LENGTH_SHORT).show();
			}

			break;
		// Taps on the footer's progress layout also reach this method and end here, so tapping
		// while a page loads sends nothing.
		default:
			break;
		}
	}

	/**
	 * Registered on both the record list and the filter list. A click on either does nothing here:
	 * the filter's rows (StateAdapter) and the records' buttons (BaoDanAdapter) handle their taps.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
	}

	/**
	 * 空页面
	 */
	public final void showEmpty() {
		// The footer is removed so an empty result shows no load-more button.
		noDataLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		listView.removeFooterView(footerLayout);
	}

	/**
	 * 列表显示页面
	 */
	public final void showList() {
		noDataLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// The footer is added only when absent, so repeated calls never stack footers; the adapter
		// is set again after addFooterView because older Android versions wrap footers only when
		// they are added before setAdapter.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerLayout);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 显示footer
	 */
	public final void showFooterMessage(int messageId) {
		// Returns the footer to its button state, showing the given string resource.
		footerButton.setVisibility(View.VISIBLE);
		footerButton.setText(messageId);
		footerProgressLayout.setVisibility(View.GONE);
	}

	public void onPause() {
		super.onPause();
		// Statistics calls are paired here and in onResume so each visit to the screen is counted
		// as one session.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * 退保的警告框弹出
	 */
	public final void showExitDialog(final int type, final BaoDanInfo info,
			String errorMsg) {
		// A new dialog is built on every call; the button listeners dismiss whichever dialog
		// exitDialog holds when they run.
		exitDialog = new Dialog(ManagerBaoDanActivity.this, R.style.exit_dialog);
		View layout = getLayoutInflater()
				.inflate(R.layout.v1_exit_dialog, null);
		TextView one = (TextView) layout.findViewById(R.id.txt_one);
		TextView two = (TextView) layout.findViewById(R.id.txt_two);
		Button btnCancle = (Button) layout.findViewById(R.id.btn_cancle);

		// Type 0 asks for confirmation with a fixed text and two buttons; type 1 shows errorMsg
		// with the confirm button alone.
		if (type == 0) {
			two.setText("\u4f60\u786e\u5b9e\u8981\u9000\u4fdd\u5417?\n\u6ce8\u610f\uff1a\u8d77\u8fd0\u65e5\u5f53\u5929\u548c\u8d77\u8fd0\u65e5\u8fc7\u540e\u4e0d\u80fd\u9000\u4fdd\uff01");

			Button btnSure = (Button) layout.findViewById(R.id.btn_sure);
			btnSure.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The record's status is changed before it is passed to the helper, so the
					// helper receives the updated record.
					info.setStatus("98");
					helper.baoxuan(info);// 调用退保的接口
					exitDialog.dismiss();
				}
			});
			btnCancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});
		} else if (type == 1) {
			btnCancle.setVisibility(View.GONE);
			two.setText(errorMsg);
			two.setTextSize(15);

			Button btnSure = (Button) layout.findViewById(R.id.btn_sure);
			btnSure.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});
		}
		// The first text line is hidden for every type.
		one.setVisibility(View.GONE);
		exitDialog.setContentView(layout);
		Window dialogWindow = exitDialog.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Height follows the content; width is 80% of the screen, so 576 px on a 720 px wide
		// display.
		lp.width = (int) (display.getWidth() * 0.8);

		dialogWindow.setAttributes(lp);

		exitDialog.setCanceledOnTouchOutside(true);
		exitDialog.show();
	}

}
