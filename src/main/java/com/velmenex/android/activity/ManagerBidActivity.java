/*
 * Shows two paged lists of BidLineItem records for the current user, car lines and goods lines,
 * behind two tab buttons that share one empty view. A single BidLineLoader serves both: each
 * request posts a message with what 1704 and a type of getCarLine or getGoodsLine. The loader
 * keeps a separate page number, loaded-all flag, loading flag and line list for each kind. Car
 * lines load in onCreate. Goods lines load the first time the goods tab is picked while the
 * network is up. carTabSelected decides which list a footer tap pages. The public show and footer
 * methods switch views, and updateLineState changes one item's state and refreshes its adapter.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.model.BidLineItem;
import com.velmenex.android.handler.BidDataHelper;
import com.velmenex.android.handler.BidHelper;
import com.velmenex.android.handler.BidLineLoader;

import java.util.HashMap;
import java.util.Map;

public class ManagerBidActivity extends Activity implements View.OnClickListener {
	ProgressDialog progressDialog;
	BidHelper bidHelper;
	BidLineLoader lineLoader;
	BidDataHelper dataHelper;
	private Button homeButton;
	private Button carTab;
	private Button goodsTab;

	private App app;
	private ListView carListView;
	private GoodsAdapter goodsAdapter;
	private CarAdapter carAdapter;

	private LinearLayout noDataLayout;
	private ListView goodsListView;

	/**
	 * True while the car tab is active; the footer handler in onClick uses it to pick which list
	 * to page.
	 */
	private boolean carTabSelected;
	private Button carFooterButton;
	private LinearLayout carFooterProgressLayout;
	private LinearLayout carFooterLayout;
	private Button goodsFooterButton;
	private LinearLayout goodsFooterProgressLayout;
	private LinearLayout goodsFooterLayout;
	/**
	 * Set as soon as the first goods request is posted, so later tab switches do not reload page
	 * 1.
	 */
	private boolean goodsLoaded = false;

	/**
	 * 从网络获得数据
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_manager_bid);
		app = (App) getApplication();
		app.addActivity(this);
		
		carTabSelected = true;

		bidHelper = new BidHelper(this);
		lineLoader = new BidLineLoader(this);

		carAdapter = new CarAdapter(this, this);
		goodsAdapter = new GoodsAdapter(this, this);
		lineLoader.setAdapter(carAdapter);
		lineLoader.setAdapter(goodsAdapter);
		
		dataHelper = new BidDataHelper(this);

		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		homeButton = (Button) findViewById(R.id.btn_zhuye);
		carTab = (Button) findViewById(R.id.btn_manage_cheyuanbid);
		goodsTab = (Button) findViewById(R.id.btn_manage_huobid);
		noDataLayout = (LinearLayout) findViewById(R.id.manager_bidding_nodata);

		carTab.setOnClickListener(this);
		goodsTab.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		// Initial tab styling matches what onClick applies for the car tab; padding values are in
		// pixels.
		carTab.setTextSize(17.0f);
		carTab.setPadding(15, 10, 0, 0);
		carTab.setGravity(Gravity.CENTER);

		goodsTab.setTextSize(17.0f);
		goodsTab.setPadding(0, 10, 15, 0);
		goodsTab.setGravity(Gravity.CENTER);

		// Each list gets its own footer from the same layout, so both footer buttons share the id
		// btn_progressbar and onClick tells them apart only by carTabSelected.
		carFooterLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.v1_list_progressbar, null);
		carFooterProgressLayout = (LinearLayout) carFooterLayout
				.findViewById(R.id.li_progressbar);
		carFooterButton = (Button) carFooterLayout
				.findViewById(R.id.btn_progressbar);
		carFooterButton.setOnClickListener(this);
		carFooterProgressLayout.setOnClickListener(this);

		goodsFooterLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.v1_list_progressbar, null);
		goodsFooterProgressLayout = (LinearLayout) goodsFooterLayout
				.findViewById(R.id.li_progressbar);
		goodsFooterButton = (Button) goodsFooterLayout
				.findViewById(R.id.btn_progressbar);
		goodsFooterButton.setOnClickListener(this);
		goodsFooterProgressLayout.setOnClickListener(this);

		carListView = (ListView) findViewById(R.id.manager_cheyuan_detail_list);
		carListView.setDivider(null);
		carListView.setAdapter(carAdapter);

		goodsListView = (ListView) findViewById(R.id.manager_huoyuan_detail_list);
		goodsListView.setDivider(null);
		goodsListView.setAdapter(goodsAdapter);
		// Car lines are requested on creation, while the car tab is selected.
		loadCarLines();
	}

	public final void loadCarLines() {
		// The blocking dialog is shown first and its layout set after show(); the dialog goes into
		// the parameters with the request.
		progressDialog.show();
		progressDialog.setContentView(R.layout.v1_dialog_progressbar);

		// Restarts car paging at page 1 with nothing in flight.
		lineLoader.carPageNo = 1;
		lineLoader.carLoadedAll = false;
		lineLoader.carLoading = false;

		Map<String, Object> params = new HashMap<String, Object>();
		if(app.getUserInfo()!=null){
			params.put("huiyuan_id", app.getUserInfo().getHuiyuanId());
		}
		params.put("type", "getCarLine");
		params.put("progressDialog", progressDialog);
		Message message = Message.obtain();
		message.obj = params;
		message.what = 1704;
		lineLoader.sendMessage(message);
	}

	public final void loadGoodsLines() {
		// Marked before the request goes out, so the goods tab handler will not call this again
		// even if the load returns nothing.
		goodsLoaded = true;
		progressDialog.show();
		progressDialog.setContentView(R.layout.v1_dialog_progressbar);

		lineLoader.goodsPageNo = 1;
		lineLoader.goodsLoadedAll = false;
		lineLoader.goodsLoading = false;

		Map<String, Object> params = new HashMap<String, Object>();
		if(app.getUserInfo()!=null){
			params.put("huiyuan_id", app.getUserInfo().getHuiyuanId());
		}
		params.put("type", "getGoodsLine");
		params.put("progressDialog", progressDialog);
		Message message = Message.obtain();
		message.obj = params;
		message.what = 1704;
		lineLoader.sendMessage(message);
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
	}

	/**
	 * 返回到首页
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens MainActivity and finishes this one; the event is then also passed to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Restyles both tabs, then changes visibility only if the car list is hidden. With saved
		// car lines the list is shown; with none the empty view is shown and the car list stays
		// hidden. The goods list is hidden in both cases.
		case R.id.btn_manage_cheyuanbid:
			carTabSelected = true;
			
			carTab.setBackgroundResource(R.drawable.v1_top_left);
			carTab.setTextColor(getResources().getColor(
					R.color.white));
			carTab.setTextSize(17.0f);
			carTab.setPadding(15, 10, 0, 0);
			carTab.setGravity(Gravity.CENTER);

			goodsTab.setBackgroundResource(R.drawable.v1_top_normol);
			goodsTab.setTextColor(getResources().getColor(
					R.color.top_title_text2));
			goodsTab.setTextSize(17.0f);
			goodsTab.setPadding(0, 10, 15, 0);
			goodsTab.setGravity(Gravity.CENTER);

			if (carListView.getVisibility() == View.GONE) {
				if(lineLoader.carLines.size()>0){
					carListView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
				}
				goodsListView.setVisibility(View.GONE);
			}
			break;
		// Mirrors the car tab for goods, then requests the first goods page if none has been
		// requested yet.
		case R.id.btn_manage_huobid:
			carTabSelected = false;
			
			carTab.setBackgroundResource(R.drawable.v1_top_normol);
			carTab.setTextColor(getResources().getColor(
					R.color.top_title_text2));
			carTab.setTextSize(17.0f);
			carTab.setPadding(15, 10, 0, 0);
			carTab.setGravity(Gravity.CENTER);

			goodsTab.setBackgroundResource(R.drawable.v1_top_right);
			goodsTab.setTextColor(getResources().getColor(R.color.white));
			goodsTab.setTextSize(17.0f);
			goodsTab.setPadding(0, 10, 15, 0);
			goodsTab.setGravity(Gravity.CENTER);

			if (goodsListView.getVisibility() == View.GONE) {
				if(lineLoader.goodsLines.size()>0){
					goodsListView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
				}
				carListView.setVisibility(View.GONE);
			}

			if (app.getNetworkChecker().isNetworkAvailable()) {
				if (!goodsLoaded) {
					loadGoodsLines();
				}
			} else {
				Toast.makeText(ManagerBidActivity.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_zhuye:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		// Load more for whichever tab is active. For example, carPageNo goes from 1 to 2 and
		// carLoading is set before the request is posted. No progress dialog is passed, so the
		// footer's progress layout shows instead.
		case R.id.btn_progressbar:
			if (app.getNetworkChecker().isNetworkAvailable()) {
				if (carTabSelected) {
					if (!lineLoader.carLoadedAll) {
						carFooterProgressLayout.setVisibility(View.VISIBLE);
						carFooterButton.setVisibility(View.GONE);

						lineLoader.carLoading = true;
						lineLoader.carPageNo++;
						Map<String, Object> params = new HashMap<String, Object>();
						if(app.getUserInfo()!=null){
							params.put("huiyuan_id", app.getUserInfo().getHuiyuanId());
						}
						params.put("type", "getCarLine");
						Message message = Message.obtain();
						message.obj = params;
						message.what = 1704;
						lineLoader.sendMessage(message);
					} else {
						carFooterButton.setText(R.string.loaded_all);
					}
				} else {
					if (!lineLoader.goodsLoadedAll) {
						goodsFooterProgressLayout.setVisibility(View.VISIBLE);
						goodsFooterButton.setVisibility(View.GONE);

						lineLoader.goodsLoading = true;
						lineLoader.goodsPageNo++;
						Map<String, Object> params = new HashMap<String, Object>();
						if(app.getUserInfo()!=null){
							params.put("huiyuan_id", app.getUserInfo().getHuiyuanId());
						}
						params.put("type", "getGoodsLine");
						Message message = Message.obtain();
						message.obj = params;
						message.what = 1704;
						lineLoader.sendMessage(message);
					} else {
						goodsFooterButton.setText(R.string.loaded_all);
					}
				}
			} else {
				Toast.makeText(ManagerBidActivity.this, R.string.no_network,
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			// Taps on either footer's progress layout land here and send nothing.
			break;
		}
	}

	public final void showCarList() {
		noDataLayout.setVisibility(View.GONE);
		carListView.setVisibility(View.VISIBLE);
		// The footer is added only when absent, and the adapter is set again after adding it so
		// the footer is included.
		if (carListView.getFooterViewsCount() == 0) {
			carListView.addFooterView(carFooterLayout);
			carListView.setAdapter(carAdapter);
		}
	}

	public final void showCarEmpty() {
		noDataLayout.setVisibility(View.VISIBLE);
		carListView.setVisibility(View.GONE);
		// The footer is removed so an empty list has no load-more button.
		carListView.removeFooterView(carFooterLayout);
	}

	public final void showGoodsList() {
		noDataLayout.setVisibility(View.GONE);
		goodsListView.setVisibility(View.VISIBLE);
		// Same footer rule as showCarList, applied to the goods list.
		if (goodsListView.getFooterViewsCount() == 0) {
			goodsListView.addFooterView(goodsFooterLayout);
			goodsListView.setAdapter(goodsAdapter);
		}
	}

	public final void showGoodsEmpty() {
		noDataLayout.setVisibility(View.VISIBLE);
		goodsListView.setVisibility(View.GONE);
		goodsListView.removeFooterView(goodsFooterLayout);
	}

	public final void showCarFooterMessage(int messageId) {
		// Returns the car footer to its button state with the given string resource.
		carFooterButton.setVisibility(View.VISIBLE);
		carFooterButton.setText(messageId);
		carFooterProgressLayout.setVisibility(View.GONE);
	}

	public final void showGoodsFooterMessage(int messageId) {
		// Same as showCarFooterMessage for the goods footer.
		goodsFooterButton.setVisibility(View.VISIBLE);
		goodsFooterButton.setText(messageId);
		goodsFooterProgressLayout.setVisibility(View.GONE);
	}

	/**
	 * @param position
	 * @param action
	 *            start pause
	 * @param type
	 *            updateGoodsLine updateCarLine
	 */
	public final void updateLineState(int position, String action, String type) {
		// type and action must not be null, since equals is called on them. Goods lines take state
		// 4 for start and 5 for pause. Car lines take 3 for start and 2 for pause. Any other
		// action changes no state but still refreshes that tab's adapter. An unknown type does
		// nothing. position indexes the loader's list for that type.
		if (type.equals("updateGoodsLine")) {
			if (action.equals("start")) {
				((BidLineItem) lineLoader.goodsLines.get(position)).setState(4);
			} else if (action.equals("pause")) {
				((BidLineItem) lineLoader.goodsLines.get(position)).setState(5);
			}
			goodsAdapter.notifyDataSetChanged();
		} else if (type.equals("updateCarLine")) {
			if (action.equals("start")) {
				((BidLineItem) lineLoader.carLines.get(position)).setState(3);
			} else if (action.equals("pause")) {
				((BidLineItem) lineLoader.carLines.get(position)).setState(2);
			}
			carAdapter.notifyDataSetChanged();
		}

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

}
