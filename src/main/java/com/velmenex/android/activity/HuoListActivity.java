/*
 * Shows a paged list of goods entries filtered by area, transport mode, goods type, name, type and
 * a push code. Each load is a Message with what 1000 whose obj is a map of the present filters
 * plus the page number "pid"; it goes to the GoodsLoader handler, which is given the list adapter.
 * Load state is shared with GoodsLoader through its static isFinished and isLoading flags and its
 * static goodsList. New filters come back from SelectHuoActivity and restart at page 1, and the
 * footer button asks for the next page. Item clicks open HuoDetailActivity or a membership dialog,
 * depending on the user type.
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.handler.GoodsLoader;
import com.velmenex.android.model.GoodsInfo;
import com.velmenex.android.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuoListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private App app;
	private ProgressDialog progressDialog;
	private LinearLayout footerLayout;
	private LinearLayout footerProgressLayout;
	private ListView listView;
	private GoodsListAdapter adapter;
	private Button leftButton;
	private Button rightButton;
	private LinearLayout noInfoLayout;
	private String fromArea;
	private String toArea;
	private String transMode;
	private String goodsType;
	private String goodsName;
	private String type;
	private Button footerButton;
	/**
	 * Page number sent as "pid". It starts at 1, goes up by one per footer load and goes back to 1
	 * when new filters arrive.
	 */
	public int pageIndex;
	private com.velmenex.android.handler.GoodsLoader loader;
	private TextView titleView;
	private Button homeButton;
	private SharedPreferences prefs;
	/**
	 * Writes the "clickPageHuoList" flag into the "FirstConfig" preferences.
	 */
	SharedPreferences.Editor prefsEditor;
	Dialog exitDialog;// 弹窗退出dialog
	/**
	 * Request code used for SelectHuoActivity; onActivityResult only acts on this code.
	 */
	static int SELECT_REQUEST_CODE = 1;
	/**
	 * In onCreate this is pointed at GoodsLoader's static list, and its size sets whether the
	 * no-info layout starts visible.
	 */
	List goods = new ArrayList();;
	/**
	 * Mirrors the "clickPageHuoList" preference. It becomes true on the first advanced-search
	 * click.
	 */
	boolean advancedClicked = false;
	/**
	 * Stays non-null once built, so onResume creates the guide dialog at most once per activity
	 * instance.
	 */
	Dialog guideDialog = null;// GoodsGuide
	/**
	 * Holds the "Pushyishouhuoyuan" extra. The value "9" switches on the first-hand-goods path,
	 * and the initial empty string is still sent to the loader as "push".
	 */
	private String push="";

	/** 无货源信息时的页面显示 */
	public final void showNoInfo() {
		// Removing the footer hides the load-more button while there are no results; showList puts
		// it back.
		noInfoLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		listView.removeFooterView(footerLayout);
	}

	/**
	 * Replaces the footer spinner with the button, showing the given message as its text.
	 */
	public final void showFooterMessage(int resId) {
		footerButton.setVisibility(View.VISIBLE);
		footerButton.setText(resId);
		footerProgressLayout.setVisibility(View.GONE);
	}

	public final void showList() {
		noInfoLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// The footer is only missing after showNoInfo, so this guard keeps it from being added
		// twice. The adapter is set again after addFooterView so that the list wraps it together
		// with the footer.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerLayout);
			listView.setAdapter(adapter);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {

		if (requestCode == SELECT_REQUEST_CODE && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			// An empty trans_mode or goods_type from the selector becomes "0", while a null
			// goods_name leaves the name out of the request.
			if (!bundle.getString("trans_mode").equals("")) {
				transMode = bundle.getString("trans_mode");
			} else {
				transMode = "0";
			}
			if (!bundle.getString("goods_type").equals("")) {
				goodsType = bundle.getString("goods_type");
			} else {
				goodsType = "0";
			}
			if (bundle.getString("goods_name") != null) {
				goodsName = bundle.getString("goods_name");
			} else {
				goodsName = null;
			}
			// Clearing both static flags makes the loader treat this as a fresh query instead of a
			// continuation.
			GoodsLoader.isFinished = false;
			GoodsLoader.isLoading = false;
			pageIndex = 1;
			Message message = Message.obtain();
			Map map = new HashMap();
			// Only non-null filters become map keys, so the loader never sees null values.
			if (fromArea != null) {
				map.put("from_area", fromArea);
			}
			if (toArea != null) {
				map.put("to_area", toArea);
			}
			if (transMode != null) {
				map.put("trans_mode", transMode);
			}
			if (goodsType != null) {
				map.put("goods_type", goodsType);
			}
			if (goodsName != null) {
				map.put("goods_name", goodsName);
			}
			if (type != null) {
				map.put("type", type);
			}
			if (push != null) {
			    map.put("push", push);
            }
			map.put("pid", pageIndex);
			// The custom layout is set after show(), because ProgressDialog builds its own content
			// when it is first shown. The dialog itself travels in the map under "progressDialog".
			progressDialog.show();
			progressDialog.setContentView(R.layout.v1_dialog_progressbar);
			map.put("progressDialog", progressDialog);
			message.obj = map;
			// 1000 is the message code that every load request in this class uses.
			message.what = 1000;
			loader.sendMessage(message);
		}
		super.onActivityResult(requestCode, resultCode, data);
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_title_right:
			// Recording the first click in preferences stops onResume from showing the guide
			// dialog again.
			if (!advancedClicked) {
				prefsEditor.putBoolean("clickPageHuoList", true);
				prefsEditor.commit();
				advancedClicked = true;
			}
			android.content.Intent searchIntent = new android.content.Intent(this,
					SelectHuoActivity.class);
			startActivityForResult(searchIntent, SELECT_REQUEST_CODE);
			break;
		case R.id.btn_progressbar:
			// The next-page request is sent only with a network connection and only while more
			// pages remain. For example, pid goes from 1 to 2 on the first tap, and the footer
			// spinner shows progress in place of the progress dialog.
			if (app.getNetworkChecker().isNetworkAvailable()) {
				if (!GoodsLoader.isFinished) {
					footerProgressLayout.setVisibility(View.VISIBLE);
					footerButton.setVisibility(View.GONE);
					GoodsLoader.isLoading = true;
					pageIndex = pageIndex + 1;
					Message message = Message.obtain();
					Map map = new HashMap();
					if (fromArea != null) {
						map.put("from_area", fromArea);
					}
					if (toArea != null) {
						map.put("to_area", toArea);
					}
					if (transMode != null) {
						map.put("trans_mode", transMode);
					}
					if (goodsType != null) {
						map.put("goods_type", goodsType);
					}
					if (goodsName != null) {
						map.put("goods_name", goodsName);
					}
					if (type != null) {
						map.put("type", type);
					}
					if (push != null) {
					    map.put("push", push);
	                }
					map.put("pid", pageIndex);
					message.obj = map;
					message.what = 1000;
					loader.sendMessage(message);
				} else {
					// Once the loader has marked the data finished, tapping only changes the
					// button text.
					footerButton.setText(R.string.loaded_all);
				}
			} else {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Opens the main screen and closes this list.
		case R.id.btn_h_zhuye:
			android.content.Intent intent = new android.content.Intent(this,
					MainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_huo_list);
		app = (App) getApplication();
		app.addActivity(this);
		// Paging always starts from page 1 for a newly created screen.
		pageIndex = 1;
		adapter = new GoodsListAdapter(this, this);
		this.loader = new com.velmenex.android.handler.GoodsLoader(this);

		prefs = getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// The indeterminate dialog cannot be cancelled, so the user cannot dismiss it while a load
		// runs.
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		android.content.Intent intent = getIntent();

		// Each extra is copied only when present, so a missing extra leaves its field null and
		// keeps it out of later requests.
		if (intent.getExtras() != null) {
			if (intent.getExtras().get("from_area") != null) {
				fromArea = ((String) (intent.getExtras().get("from_area")));
			}
			if (intent.getExtras().get("to_area") != null) {
				toArea = ((String) (intent.getExtras().get("to_area")));
			}
			if (intent.getExtras().get("trans_mode") != null) {
				transMode = ((String) (intent.getExtras().get("trans_mode")));
			}
			if (intent.getExtras().get("goods_type") != null) {
				goodsType = ((String) (intent.getExtras().get("goods_type")));
			}
			if (intent.getExtras().get("goods_name") != null) {
				goodsName = ((String) (intent.getExtras().get("goods_name")));
			}
			if (intent.getExtras().get("type") != null) {
				type = ((String) (intent.getExtras().get("type")));
			}
			if (intent.getExtras().get("Pushyishouhuoyuan") != null) {
			    push=((String) (intent.getExtras().get("Pushyishouhuoyuan")));
			}
			// In push mode "9" a from area is required. Both areas are parsed as integers, so a
			// non-numeric string throws NumberFormatException. type is fixed at 7, and trans mode,
			// goods type and name are left out.
			if(push!=null&&!"".equals(push)&&push.equals(String.valueOf(9))){
			    if(fromArea == null){
	                Toast.makeText(this,"没有找到相应的一手货源",Toast.LENGTH_SHORT).show();
	            } else if (app.getNetworkChecker().isNetworkAvailable()) {
	              Map map = new HashMap();
	              map.put("from_area", Integer.parseInt(fromArea));
	              if (toArea != null) {
	                  map.put("to_area", Integer.parseInt(toArea));
	              }
	              map.put("type", 7);
	              if (push != null) {
	                  map.put("push", push);
	              }
	              map.put("pid", 1);
	              progressDialog.show();
	              progressDialog.setContentView(R.layout.v1_dialog_progressbar);
	              GoodsLoader.isLoading = false;
	              GoodsLoader.isFinished = false;
	              map.put("progressDialog", progressDialog);
	              Message message = Message.obtain();
	              message.obj = map;
	              message.what = 1000;
	              loader.sendMessage(message);
	          } else {
	              Toast.makeText(this, R.string.no_network,
	                      Toast.LENGTH_SHORT).show();
	          }
			}
			
		}
		// goods refers to the loader's shared list, not a copy, so it reflects whatever entries
		// the loader already holds.
		goods = GoodsLoader.goodsList;
		noInfoLayout = (LinearLayout) findViewById(R.id.li_no_info);

		titleView = (TextView) findViewById(R.id.textview_title);// 页面title
		rightButton = (Button) findViewById(R.id.btn_title_right);
		leftButton = (Button) this.findViewById(R.id.btn_title_left);
		// dp values are turned into pixels and rounded by the added 0.5. At density 2.0, 75dp
		// becomes 150 px and 35dp becomes 70 px.
		float density = getResources().getDisplayMetrics().density;
		// 宽度75dp
		rightButton.getLayoutParams().width = (int) (75 * density + 0.5f);
		// 高度35dp
		rightButton.getLayoutParams().height = (int) (35 * density + 0.5f);
		// 高级搜索
		rightButton.setBackgroundResource(R.drawable.btn_advanced_search);
		titleView.setText(R.string.huo_listname);
		homeButton = (Button) findViewById(R.id.btn_h_zhuye);

		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		if (goods.size() == 0) {
			noInfoLayout.setVisibility(View.VISIBLE);
		} else {
			noInfoLayout.setVisibility(View.GONE);
		}
		// The footer is inflated without a parent because the ListView attaches it as a footer
		// view.
		footerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.v1_list_progressbar, null);
		footerButton = (Button) footerLayout.findViewById(R.id.btn_progressbar);
		footerProgressLayout = (LinearLayout) footerLayout
				.findViewById(R.id.li_progressbar);
		footerButton.setOnClickListener(this);
		footerProgressLayout.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_condi_huo);
		listView.setDivider(null);// 去除系统自带item下划线
		listView.setOnItemClickListener(this);
		// The footer must be added before setAdapter, so the adapter is set afterwards; the loader
		// then receives the same adapter instance.
		listView.addFooterView(footerLayout);
		listView.setAdapter(adapter);
		this.loader.setAdapter(adapter);
	}

	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed before the activity goes away, so its window is not
		// leaked; the field is then cleared.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/**
	 * Without a type extra, any user opens the detail screen directly. With a type, a null user
	 * does nothing, types 1 and 2 open the details and other types get the membership dialog.
	 */
	public void onItemClick(AdapterView parent, View view, int positon, long id) {
		if (type != null) {
			Intent intent = new Intent(this, HuoDetailActivity.class);
			// In push mode "9" a missing user is replaced by a new type-1 UserInfo. An existing
			// user is raised to type 1 only when both user name and password are set.
			if(push!=null&&!"".equals(push)&&push.equals(String.valueOf(9))){
			   if(app.getUserInfo() == null){
			        UserInfo info = new UserInfo();
			        info.setUserType(1);
			        app.setUserInfo(info);
	           }else{
	            if(app.getUserInfo().getUserName() != null && app.getUserInfo().getPassword() != null){
	                UserInfo info = app.getUserInfo();
	                info.setUserType(1);
	                app.setUserInfo(info);
	                }
	           }
			  
			   // This path sends "push" as the int 9, although the activity itself receives push
			   // as a String.
			   intent.putExtra("push", 9);
			}
			// 获取当前用户类型
			if (app.getUserInfo() != null) {
				if (app.getUserInfo().getUserType() == 1 || app.getUserInfo().getUserType() == 2) {
					// The position includes no footer offset, since the footer cannot be clicked
					// as an item.
					intent.putExtra("goods", (GoodsInfo) adapter.getItem(positon));
					startActivity(intent);
				} else {
					Display d = getWindowManager().getDefaultDisplay();
					exitDialog = new Dialog(this, R.style.exit_dialog);
					LayoutInflater layoutInflater = getLayoutInflater();
					View viewDialog = layoutInflater.inflate(
							R.layout.v1_exit_dialog, null);
					TextView txtOne = (TextView) viewDialog
							.findViewById(R.id.txt_one);
					TextView txtTwo = (TextView) viewDialog
							.findViewById(R.id.txt_two);
					Button btnSure = (Button) viewDialog
							.findViewById(R.id.btn_sure);
					Button btnCancle = (Button) viewDialog
							.findViewById(R.id.btn_cancle);
					txtOne.setVisibility(View.GONE);
					txtTwo.setText("物信通会员可查看，成为物信通会员");
					btnSure.setOnClickListener(new ExitDialogSureListener(this));
					btnCancle.setOnClickListener(new ExitDialogCancelListener(
							this));
					exitDialog.setContentView(viewDialog);
					Window dialogWindow = exitDialog.getWindow();

					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					// The dialog takes 80% of the display width, so a 720 px wide display gives a
					// 576 px dialog.
					lp.width = (int) (d.getWidth() * 0.8);
					dialogWindow.setAttributes(lp);

					// Touching outside closes the dialog as well as the cancel button does.
					exitDialog.setCanceledOnTouchOutside(true);
					exitDialog.show();
				}
			}

		} else {
			Intent intent = new Intent(this, HuoDetailActivity.class);
			intent.putExtra("goods", (GoodsInfo) adapter.getItem(positon));
			startActivity(intent);
		}

	}

	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume so the statistics service can measure time spent on
		// this page.
		StatService.onPause(this);
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// 读取是否已点击过高级搜索
		advancedClicked = prefs.getBoolean("clickPageHuoList", false);
		if (!advancedClicked && guideDialog == null) {
			guideDialog = new Dialog(this, R.style.yindao_dialog);
			LayoutInflater layoutInflater = getLayoutInflater();
			View viewDialog = layoutInflater.inflate(R.layout.v1_yindao_gaoji,
					null);
			Button btnKnow = (Button) viewDialog
					.findViewById(R.id.btn_gaoji_yindao_know);
			Button btnGaoji = (Button) viewDialog
					.findViewById(R.id.btn_gaoji_yindao);
			btnKnow.setOnClickListener(new GuideKnowListener(this));
			btnGaoji.setOnClickListener(new GuideAdvancedListener(this));
			guideDialog.setContentView(viewDialog);
			Window dialogWindow = guideDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			// The guide dialog fills the whole window on top of the list.
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp);
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}

}
