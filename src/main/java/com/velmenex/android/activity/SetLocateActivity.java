/*
 * Manages a user's saved areas: it lists them, marks one as selected, adds new ones and deletes
 * checked ones. The saved history and the selected area live in CacheDao, keyed by historyUserId,
 * and every change here is written through to it. A dialog grid steps through province and city
 * levels using AreaDao's provinces and the level field. The locate row sends stored coordinates to
 * LocateHandler, and onLocated merges the resulting area into the list. Clicking the delete row
 * switches editMode. While editMode is on, tapping a row toggles its check box; leaving edit mode
 * through the delete row removes the checked rows.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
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
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.bean.AreaInfo;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.db.CacheDao;
import com.velmenex.android.handler.LocateHandler;
import com.velmenex.android.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetLocateActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView titleView;
	private Button leftButton, rightButton;
	private LinearLayout delLayout;
	private ListView locateList;
	/**
	 * These are parallel lists: checkStates.get(i) is the check-box state of locateItems.get(i),
	 * so every add or remove must touch both at the same index.
	 */
	List locateItems = new ArrayList();
	List checkStates = new ArrayList();
	Dialog dialog;
	private LinearLayout dialogLayout;
	TextView dialogTitle;
	LinearLayout remindLayout;
	TextView proText, cityText, arrowsText;
	GridView gridView;
	private Button backButton;
	LocateListAdapter listAdapter;
	LocateGridAdapter gridAdapter;
	/**
	 * Supplies the province name shown in the reminder line when the grid steps back to the city
	 * level.
	 */
	AreaInfo currentCity = new AreaInfo();
	/**
	 * The list the grid adapter is currently showing. It is swapped between provinces, cities and
	 * districts as level changes.
	 */
	List currentItems = new ArrayList();
	private LocateHandler handler;
	private LinearLayout dingweiLayout;
	private TextView dingweiTipText;
	private LinearLayout bgLayout;
	boolean editMode;
	/**
	 * Position in locateItems of the area last saved as selected. The delete loop and onLocated
	 * keep it in step with list changes.
	 */
	int selectedIndex;
	/**
	 * Picker depth: 1 shows provinces in four columns, 2 shows cities in two columns, and 3 is the
	 * level below cities.
	 */
	int level;
	private Location lastLocation = null;
	private BDLocation baiduLocation = null;

	AreaDao provinceStore;
	CacheDao historyStore;
	private WindowManager windowManager;
	Display display;
	/**
	 * Keeps the add button from reopening the picker. It is only ever set to true in this class,
	 * so the picker opens again only after something else clears it.
	 */
	boolean dialogOpen;
	List provinces;
	List cities;
	List districts;
	App app;

	/** The id the area history is kept under: the logged-in user's, or 0 with no user. */
	private int historyUserId() {
		UserInfo user = app.getUserInfo();
		return user == null ? 0 : user.getUserId();
	}

	/**
	 * Hands the coordinates to LocateHandler as a message with what 200 and a map of lat, lng and
	 * transformType "city". The tip shows the in-progress string until a later call replaces it.
	 */
	private void requestLocate(double lat, double lng) {
		dingweiTipText.setText(R.string.dingwei_ing_setlocate);
		Map param = new HashMap();
		param.put("lat", lat);
		param.put("lng", lng);
		param.put("transformType", "city");
		Message msg = Message.obtain();
		msg.obj = param;
		msg.what = 200;
		handler.sendMessage(msg);
	}

	/**
	 * Saves the located area as selected, then points selectedIndex at it. An existing entry with
	 * the same id is reused, and if there are several the last match wins. Otherwise the area is
	 * appended with an unchecked box, so with three saved areas and no match it becomes index 3.
	 */
	public final void onLocated(AreaInfo current) {
		// a district named "市辖区" says nothing, so the city is shown instead
		if (current.getDistrict().equals("市辖区")) {
			dingweiTipText.setText(current.getCity());
		} else {
			dingweiTipText.setText(current.getDistrict());
		}
		historyStore.saveSelected(current, historyUserId());
		boolean exist = false;
		for (int i = 0; i < locateItems.size(); i++) {
			AreaInfo item = (AreaInfo) locateItems.get(i);
			if (item.getId() == current.getId()) {
				selectedIndex = i;
				exist = true;
			}
		}
		if (exist == false) {
			locateItems.add(current);
			checkStates.add(false);
			selectedIndex = locateItems.size() - 1;
		}
		listAdapter.notifyDataSetChanged();
	}

	public final void onLocateFailed() {
		dingweiTipText.setText(R.string.dingwei_fail_setlocate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_title_right:
			// Opening always restarts at the province level with four columns, whatever level the
			// picker was left at.
			if (dialogOpen == false) {
				dialogOpen = true;
				level = 1;
				currentItems = provinces;
				dialogTitle.setText(R.string.select_sheng_tishi);
				remindLayout.setVisibility(View.GONE);
				gridView.setNumColumns(4);
				gridAdapter.notifyDataSetChanged();
				dialog.show();
			}
			break;
		case R.id.btn_setloc_back:
			// step the area picker back by one level
			if (level == 3) {
				currentItems = cities;
				level = 2;
				dialogTitle.setText(R.string.select_shi_tishi);
				remindLayout.setVisibility(View.VISIBLE);
				cityText.setVisibility(View.GONE);
				arrowsText.setVisibility(View.GONE);
				proText.setText(" " + currentCity.getProvince());
				gridView.setNumColumns(2);
				gridAdapter.notifyDataSetChanged();
			} else if (level == 2) {
				currentItems = provinces;
				level = 1;
				dialogTitle.setText(R.string.select_sheng_tishi);
				remindLayout.setVisibility(View.GONE);
				gridView.setNumColumns(4);
				gridAdapter.notifyDataSetChanged();
			} else if (level == 1) {
				dialog.dismiss();
			}
			break;
		case R.id.btn_setlocate_del:
			if (editMode == true) {
				// After a removal, i steps back so the item shifted into slot i is still checked.
				// selectedIndex follows the shift. For example, with A, B, C selected at 2 and A
				// checked, A goes and selectedIndex becomes 1, still pointing at C. Deleting the
				// selected item resets the selection to 0 and saves the new first item, if one
				// remains, as selected.
				for (int i = 0; i < checkStates.size(); i++) {
					if ((Boolean) checkStates.get(i) == true) {
						historyStore.delete((AreaInfo) locateItems.get(i), historyUserId());
						locateItems.remove(i);
						checkStates.remove(i);
						if (i == selectedIndex) {
							selectedIndex = 0;
							if (locateItems.size() != 0) {
								historyStore.saveSelected((AreaInfo) locateItems.get(0), historyUserId());
							}
						} else if (i < selectedIndex) {
							selectedIndex--;
						}
						i--;
					}
				}
			}
			// The same control enters edit mode, and on the next click deletes the checked rows
			// and leaves edit mode.
			editMode = !editMode;
			listAdapter.notifyDataSetChanged();
			break;
		case R.id.li_dingwei:
			// Prefers the platform Location and falls back to the BDLocation when the first is
			// null or has a zero latitude or longitude. A coordinate of exactly 0 counts as no
			// fix. Both fixes were captured in onCreate, so a fix gained later is not used here.
			if (app.getNetworkHelper().isNetworkAvailable()) {
				if (lastLocation != null) {
					if (lastLocation.getLatitude() != 0
							&& lastLocation.getLongitude() != 0) {
						requestLocate(lastLocation.getLatitude(),
								lastLocation.getLongitude());
					} else {
						if (baiduLocation != null) {
							if (baiduLocation.getLatitude() != 0
									&& baiduLocation.getLongitude() != 0) {
								requestLocate(baiduLocation.getLatitude(),
										baiduLocation.getLongitude());
							} else {
								dingweiTipText
										.setText(R.string.dingwei_fail_setlocate);
							}
						} else {
							dingweiTipText
									.setText(R.string.dingwei_fail_setlocate);
						}
					}
				} else {
					if (baiduLocation != null) {
						if (baiduLocation.getLatitude() != 0
								&& baiduLocation.getLongitude() != 0) {
							requestLocate(baiduLocation.getLatitude(),
									baiduLocation.getLongitude());
						} else {
							dingweiTipText
									.setText(R.string.dingwei_fail_setlocate);
						}
					} else {
						dingweiTipText.setText(R.string.dingwei_fail_setlocate);
					}
				}
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
						.show();
			}

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.v1_setlocate);
		app = (App) this.getApplication();
		app.addActivity(this);
		// Starts outside edit mode, with the first saved area treated as selected and the picker
		// at the province level.
		editMode = false;
		selectedIndex = 0;
		level = 1;
		listAdapter = new LocateListAdapter(this, this);
		provinceStore = new AreaDao(this);
		historyStore = new CacheDao(this);
		windowManager = this.getWindowManager();
		display = windowManager.getDefaultDisplay();
		dialogOpen = false;
		provinces = provinceStore.getProvinces();
		handler = new LocateHandler(this);
		// Either location helper may be absent, which leaves the matching fix null, and the locate
		// row then reports failure.
		if (app.locationHelper != null) {
			lastLocation = app.locationHelper.getLastLocation();
		}
		if (app.baiduLocationHelper != null) {
			baiduLocation = app.baiduLocationHelper.getBdLocation();
		}
		// History is loaded for the current user, or for id 0 with no user, and gets one unchecked
		// state per item so the parallel lists start the same length.
		locateItems = historyStore.getHistory(historyUserId());
		for (int i = 0; i < locateItems.size(); i++) {
			checkStates.add(false);
		}
		dialogLayout = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.v1_setlocate_dialog, null);
		dialogTitle = (TextView) dialogLayout.findViewById(R.id.txt_title);
		remindLayout = (LinearLayout) dialogLayout
				.findViewById(R.id.li_select_remind);
		proText = (TextView) dialogLayout.findViewById(R.id.txt_select_pro);
		cityText = (TextView) dialogLayout.findViewById(R.id.txt_select_city);
		arrowsText = (TextView) dialogLayout
				.findViewById(R.id.txt_three_arrows);
		gridAdapter = new LocateGridAdapter(this, this);
		gridView = (GridView) dialogLayout.findViewById(R.id.gridview_setlocate);
		gridView.setAdapter(gridAdapter);
		backButton = (Button) dialogLayout.findViewById(R.id.btn_setloc_back);
		backButton.setOnClickListener(this);
		dialog = new Dialog(this, R.style.SetLocateDialog);
		dialog.setContentView(dialogLayout);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The picker is sized once here, at 60 percent of the screen height and 85 percent of its
		// width, for example 480 by 408 pixels on an 800 by 480 display.
		lp.height = (int) (display.getHeight() * 0.6);
		lp.width = (int) (display.getWidth() * 0.85);
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		// Both listeners receive this activity so they can act on its picker state.
		dialog.setOnDismissListener(new LocateDismissListener(this));
		dialog.setOnKeyListener(new LocateKeyListener(this));

		bgLayout = (LinearLayout) this.findViewById(R.id.layout_bg);
		// The background is decoded into a BitmapDrawable here so that onDestroy can reach the
		// bitmap and recycle it.
		Bitmap background = BitmapFactory.decodeResource(getResources(),
				R.drawable.v1_setlocate_bg);
		BitmapDrawable bd = new BitmapDrawable(getResources(), background);
		bgLayout.setBackgroundDrawable(bd);
		dingweiLayout = (LinearLayout) this.findViewById(R.id.li_dingwei);
		dingweiTipText = (TextView) this.findViewById(R.id.txt_dingwei_tishi);

		titleView = (TextView) this.findViewById(R.id.textview_title);
		leftButton = (Button) this.findViewById(R.id.btn_title_left);
		rightButton = (Button) this.findViewById(R.id.btn_title_right);
		delLayout = (LinearLayout) this.findViewById(R.id.btn_setlocate_del);

		dingweiLayout.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		delLayout.setOnClickListener(this);

		titleView.setText(R.string.title_setlocate);
		float scale = getResources().getDisplayMetrics().density;
		// Converts dp to pixels with rounding. At density 1.5, 60 dp gives (int)(90 + 0.5) = 90
		// pixels and 30 dp gives 45.
		leftButton.getLayoutParams().width = (int) (60 * scale + 0.5f);
		leftButton.getLayoutParams().height = (int) (30 * scale + 0.5f);
		leftButton.setBackgroundResource(R.drawable.btn_setlocate_back);
		rightButton.getLayoutParams().width = (int) (60 * scale + 0.5f);
		rightButton.getLayoutParams().height = (int) (30 * scale + 0.5f);
		rightButton.setBackgroundResource(R.drawable.btn_setlocate_add);

		locateList = (ListView) this.findViewById(R.id.list_locate);
		locateList.setDivider(null);
		locateList.setOnItemClickListener(this);
		locateList.setAdapter(listAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cast relies on the background still being the BitmapDrawable set in onCreate. The
		// view is detached from it before its bitmap is recycled.
		BitmapDrawable bd = (BitmapDrawable) bgLayout.getBackground();
		bgLayout.setBackgroundResource(0);
		bd.setCallback(null);
		bd.getBitmap().recycle();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (editMode == true) {
			LinearLayout btlayout = (LinearLayout) view;
			// The row layout must keep its CheckBox as the fourth child, or this cast fails.
			CheckBox boxItem = (CheckBox) btlayout.getChildAt(3);
			boxItem.setChecked(!boxItem.isChecked());
			// The box state is mirrored into checkStates because the delete loop reads that list,
			// not the views.
			checkStates.set(position, boxItem.isChecked());
		} else {
			// Outside edit mode a tap saves the tapped area as selected and redraws the list so
			// the mark moves.
			AreaInfo selected = (AreaInfo) listAdapter.getItem(position);
			historyStore.saveSelected(selected, historyUserId());
			selectedIndex = position;
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back while editing only leaves edit mode, keeping all rows and clearing nothing in
			// checkStates.
			if (editMode == true) {
				editMode = !editMode;
				listAdapter.notifyDataSetChanged();
			} else {
				this.finish();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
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
	}
}
