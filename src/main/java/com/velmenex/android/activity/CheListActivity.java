/*
 * Shows a paged list of CheSource entries filled by CheDataLoader, filtered by values from the
 * launching intent and later from SelectCheActivity. onCreate reads the filters and wires the
 * title buttons and a footer whose button asks for the next page. That button and a returned
 * search both send dataLoader a message with code 900, whose map holds the non-null filters and
 * the page number under "pid". The activity and loader share static state on CheDataLoader:
 * loadedAll and loading are read and reset here, and allCheList decides the first empty view. Item
 * clicks open CheDetailActivity, gated by member type when a filter type was given.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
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
import com.velmenex.android.model.CheSource;
import com.velmenex.android.handler.CheDataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private App app;

    /**
     * Page number sent as "pid". It is 1 after onCreate and after each returned search, and each
     * accepted load-more click adds one before sending, so the first click asks for page 2.
     */
    public int pageId;

    private CheListAdapter listAdapter;
    private CheDataLoader dataLoader;

    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Dialog memberDialog;

    private String fromArea;
    private String toArea;
    private String cheType;
    private String carType;
    private String carCondition;
    private String plateNumber;
    private String passPoint;
    private String filterType;

    private TextView titleText;
    private Button leftButton;
    private Button homeButton;
    private Button rightButton;
    private LinearLayout emptyLayout;

    private ListView listView;

    private Button loadMoreButton;
    private LinearLayout loadMoreLayout;
    private LinearLayout footerView;

    /**
     * Replaced in onCreate by CheDataLoader's static allCheList, and read only to pick the
     * starting visibility of the empty layout.
     */
    List cheList = new ArrayList();

    /**
     * Mirrors the "clickPageHuoList" preference; while it is false, onResume offers the guide
     * dialog.
     */
    boolean searchStarted = false;
    /**
     * Built at most once per activity instance in onResume; staying non-null is what stops later
     * resumes from building another one.
     */
    Dialog guideDialog = null;
    /**
     * Request code 11 for SelectCheActivity; onActivityResult ignores results that do not carry it
     * together with RESULT_OK.
     */
    int requestCode = 11;

    /**
     * Removing the footer here leaves a footer count of 0, which is how showListView knows it must
     * attach the footer again.
     */
    public final void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        listView.removeFooterView(footerView);
    }

    public final void showLoadMoreText(int resId) {
        loadMoreButton.setVisibility(View.VISIBLE);
        loadMoreButton.setText(resId);
        loadMoreLayout.setVisibility(View.GONE);
    }

    public final void showListView() {
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // The footer is added only when none is attached, so repeated calls do not stack footers;
        // the adapter is then set again, in the same footer-before-adapter order used in onCreate.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
            listView.setAdapter(listAdapter);
        }
    }

    /**
     * Applies the filters returned by SelectCheActivity and reloads from page 1. che_type,
     * car_type and car_condition keep their old value when the result holds an empty string, while
     * chehao and pass_point replace the old value whenever present, even when empty. A result with
     * che_type "" and chehao "" keeps cheType but sets plateNumber to "", which is still sent
     * because only null values are left out.
     */
    @Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
	    super.onActivityResult(requestCode, resultCode, intent); 
	    if(requestCode==this.requestCode && resultCode==RESULT_OK){
	    	Bundle extras=intent.getExtras();
	    	if(!extras.getString("che_type").equals("")){
				cheType=extras.getString("che_type");
			}
			if(!extras.getString("car_type").equals("")){
				carType=extras.getString("car_type");
			}
			if(!extras.getString("car_condition").equals("")){
				carCondition=extras.getString("car_condition");
			}
			if(extras.getString("chehao")!=null){
				plateNumber=extras.getString("chehao");
			}
			if(extras.getString("pass_point")!=null){
				passPoint=extras.getString("pass_point");
			}
		
			// Clearing the loader's static flags lets the load-more check in onClick start over
			// for the new query instead of reporting the previous query as fully loaded.
			CheDataLoader.loadedAll=false;
			CheDataLoader.loading=false;
			pageId = 1;
	        
	        // Only non-null filters go into the map; the keys repeat the intent extras, with
	        // filterType sent as "type" and plateNumber as "chehao". onClick builds the same map
	        // for later pages.
	        Map map = new HashMap();
	        if(fromArea!=null){
	        	map.put("from_area", fromArea);
	        }
	        if(toArea!=null){
	        	map.put("to_area", toArea);
	        }
	        if(cheType!=null){
	        	map.put("che_type", cheType);
	        }
	        if(carType!=null){
	        	map.put("car_type", carType);
	        }
	        if(carCondition!=null){
	        	map.put("car_condition", carCondition);
	        }
	        if(plateNumber!=null){
				map.put("chehao", plateNumber);
			}
			if(passPoint!=null){
				map.put("pass_point", passPoint);
			}
			if(filterType!=null){
				map.put("type", filterType);
			}
	        map.put("pid", pageId);
	        // ProgressDialog installs its own layout when it is first shown, so the custom layout
	        // is set only after show or it would be replaced.
	        progressDialog.show();

	        progressDialog.setContentView(R.layout.v1_dialog_progressbar);
	        // Only this first-page request carries the dialog in the map; load-more requests from
	        // onClick leave it out and show the footer's progress layout instead.
	        map.put("progressDialog", progressDialog);
	        Message msg = Message.obtain();
	        msg.obj = map;
	        // The same code 900 serves the first page and every later page; only "pid" tells them
	        // apart.
	        msg.what = 900;
	        dataLoader.sendMessage(msg);
	    }
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_progressbar:
            // Without a network only a toast is shown and pageId is not advanced, so a later click
            // asks for the same next page.
            if (!app.getNetworkChecker().isNetworkAvailable()) {
                Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            } else {
                // Swaps the footer button for its progress layout while a page is requested;
                // showLoadMoreText swaps them back.
                if (!CheDataLoader.loadedAll) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadMoreButton.setVisibility(View.GONE);

                    // Marks the shared loading flag and moves to the next page before the request
                    // is sent, e.g. from pid 3 to pid 4.
                    CheDataLoader.loading = true;
                    pageId++;

                    Map map = new HashMap();
                    if(fromArea!=null){
        	        	map.put("from_area", fromArea);
        	        }
        	        if(toArea!=null){
        	        	map.put("to_area", toArea);
        	        }
        	        if(cheType!=null){
        	        	map.put("che_type", cheType);
        	        }
        	        if(carType!=null){
        	        	map.put("car_type", carType);
        	        }
        	        if(carCondition!=null){
        	        	map.put("car_condition", carCondition);
        	        }
        	        if(plateNumber!=null){
        				map.put("chehao", plateNumber);
        			}
        			if(passPoint!=null){
        				map.put("pass_point", passPoint);
        			}
        			if(filterType!=null){
        				map.put("type", filterType);
        			}
                    map.put("pid", this.pageId);
                    Message msg = Message.obtain();
                    msg.what = 900;
                    msg.obj = map;
                    dataLoader.sendMessage(msg);
                } else {
                    // Once the loader has flagged everything loaded, no request is sent and the
                    // button only shows the loaded_all text.
                    loadMoreButton.setText(R.string.loaded_all);
                }
            }
            break;
        case R.id.btn_c_zhuye:
            // Opens MainActivity and closes this list so it is not left behind it.
            startActivity(new Intent(this, MainActivity.class));
            finish();
            break;
        case R.id.btn_title_left:
            finish();
            break;
        case R.id.btn_title_right:
            // The first search click stores "clickPageHuoList" as true in the "FirstConfig"
            // preferences, which keeps onResume from showing the guide again, also for later
            // instances of this activity.
            if (!searchStarted) {
                prefsEditor.putBoolean("clickPageHuoList", true);
                prefsEditor.commit();
                searchStarted = true;
            }
            Intent searchIntent = new Intent(CheListActivity.this, SelectCheActivity.class);
            // The result comes back to onActivityResult under request code 11.
            startActivityForResult(searchIntent, requestCode);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v1_che_list);

        app = (App) getApplication();
        app.addActivity(this);

        listAdapter = new CheListAdapter(this, this);
        dataLoader = new CheDataLoader(this);

        // cheList now refers to the loader's static list rather than the empty list created with
        // the field.
        cheList = CheDataLoader.allCheList;
        pageId = 1;

        prefs = getSharedPreferences("FirstConfig", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Created here but shown only when a returned search triggers a reload; the user cannot
        // cancel it.
        progressDialog = new ProgressDialog(this, R.style.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        Intent intent = getIntent();
        // Each filter is copied only when its extra is present, so absent keys stay null and are
        // left out of every request map.
        if (intent.getExtras() != null) {
            if (intent.getExtras().get("from_area") != null) {
                this.fromArea = (String) (intent.getExtras().get("from_area"));
            }
            if (intent.getExtras().get("to_area") != null) {
                this.toArea = (String) (intent.getExtras().get("to_area"));
            }
            if (intent.getExtras().get("che_type") != null) {
                this.cheType = (String) (intent.getExtras().get("che_type"));
            }
            if (intent.getExtras().get("car_type") != null) {
                this.carType = (String) (intent.getExtras().get("car_type"));
            }
            if (intent.getExtras().get("car_condition") != null) {
                this.carCondition = (String) (intent.getExtras().get("car_condition"));
            }
            if(intent.getExtras().get("chehao")!=null){
				plateNumber=(String) (intent.getExtras().get("chehao"));
			}
			if(intent.getExtras().get("pass_point")!=null){
				passPoint=(String) (intent.getExtras().get("pass_point"));
			}
			if(intent.getExtras().get("type")!=null){
				filterType=(String)(intent.getExtras().get("type"));
			}
        }

        emptyLayout = (LinearLayout) findViewById(R.id.li_no_info);
       
        rightButton = (Button) findViewById(R.id.btn_title_right);
        leftButton = (Button) findViewById(R.id.btn_title_left);
        homeButton = (Button) findViewById(R.id.btn_c_zhuye);

        titleText = (TextView) findViewById(R.id.textview_title);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        // Converts the 75 x 35 dp button size to pixels; adding 0.5 before the int cast rounds to
        // nearest, so at density 1.5 the width is 112.5 + 0.5 = 113 and the height 52.5 + 0.5 =
        // 53.
        float scale = getResources().getDisplayMetrics().density;
        rightButton.getLayoutParams().width = (int) (75 * scale + 0.5f);
        rightButton.getLayoutParams().height = (int) (35 * scale + 0.5f);

        rightButton.setBackgroundResource(R.drawable.btn_advanced_search);
        titleText.setText(R.string.che_listname);
        // The starting state comes from the shared list, which may already hold entries; the list
        // view itself stays visible in both cases.
        if (cheList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // Inflated without a parent because the ListView attaches it as a footer; both its button
        // and its progress layout report clicks to onClick.
        footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.v1_list_progressbar, null);
        loadMoreButton = (Button) footerView.findViewById(R.id.btn_progressbar);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.li_progressbar);
        loadMoreButton.setOnClickListener(this);
        loadMoreLayout.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_condi_che);
        listView.setDivider(null);

        listView.setOnItemClickListener(this);
        listView.addFooterView(footerView);
        listView.setAdapter(listAdapter);
        // The loader gets the same adapter the list shows.
        dataLoader.setAdapter(listAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses any dialog still showing before the activity goes away; the progress dialog
        // reference is also dropped.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        if (memberDialog != null && memberDialog.isShowing()) {
            memberDialog.dismiss();
        }
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    /**
     * Without a filter type every row opens CheDetailActivity with its CheSource under "cheyuan".
     * With one, member types 1 and 2 get the same detail screen, any other member type gets a
     * centred dialog, and when getUserInfo returns null the click does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	if(filterType!=null){
            if (app.getUserInfo() != null) {
                // only member types 1 and 2 may open the details
                if (app.getUserInfo().getMemberType() == 1 || app.getUserInfo().getMemberType() == 2) {
                    Intent i = new Intent(this, CheDetailActivity.class);
                	i.putExtra("cheyuan", (CheSource) (listAdapter.getItem(position)));
                    startActivity(i);
                } else {
                	// The dialog is rebuilt on each such click and kept in memberDialog so
                	// onDestroy can dismiss it.
                	Display display = getWindowManager().getDefaultDisplay();
                	memberDialog = new Dialog(this,R.style.exit_dialog);
                	View physlistView = getLayoutInflater().inflate(R.layout.v1_exit_dialog, null);
                	TextView txtOne = (TextView) physlistView.findViewById(R.id.txt_one);
                	TextView txtTwo = (TextView) physlistView.findViewById(R.id.txt_two);
                	Button btnSure = (Button) physlistView.findViewById(R.id.btn_sure);
                    Button btnCancel = (Button) physlistView.findViewById(R.id.btn_cancle);
                    // The first text line is hidden and the second gets a fixed message; both
                    // button listeners receive this activity.
                    txtOne.setVisibility(View.GONE);
                    txtTwo.setText("物信通会员可查看成为物信通会员");
                    btnSure.setOnClickListener(new MemberDialogSureListener(this));
                    btnCancel.setOnClickListener(new MemberDialogCancelListener(this));
                	memberDialog.setContentView(physlistView);
                	Window dialogWindow = memberDialog.getWindow();
                	// Width is 80% of the display width, truncated to int, so a 720 px display
                	// gives 576 px; height wraps the content.
                	WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                	dialogWindow.setGravity(Gravity.CENTER);
                	lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                	lp.width = (int) (display.getWidth() * 0.8); //定义宽度
                	dialogWindow.setAttributes(lp);
                	memberDialog.setCanceledOnTouchOutside(true);
                	memberDialog.show();
                }
        	}
        }else{
        	Intent i = new Intent(this, CheDetailActivity.class);
        	i.putExtra("cheyuan", (CheSource) (listAdapter.getItem(position)));
            startActivity(i);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with StatService.onResume in onResume for page statistics.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        StatService.onResume(this);

        // Re-read on every resume so a search started in an earlier instance still suppresses the
        // guide.
        searchStarted = prefs.getBoolean("clickPageHuoList", false);
        // Shows a full-screen guide dialog until the first search click. guideDialog is never
        // reset to null, so the dialog is built at most once per instance, even if the activity
        // resumes again before a search. Touching outside closes it.
        if (!searchStarted && guideDialog == null) {
            guideDialog = new Dialog(this, R.style.yindao_dialog);
            View guideView = getLayoutInflater().inflate(R.layout.v1_yindao_gaoji, null);
            Button btnKnow = (Button) guideView.findViewById(R.id.btn_gaoji_yindao_know);
            btnKnow.setOnClickListener(new GuideKnowListener(this));
            Button btnDetail = (Button) guideView.findViewById(R.id.btn_gaoji_yindao);
            btnDetail.setOnClickListener(new GuideDetailListener(this));

            guideDialog.setContentView(guideView);
            Window dialogWindow = guideDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            guideDialog.setCanceledOnTouchOutside(true);
            guideDialog.show();
        }
    }
}
