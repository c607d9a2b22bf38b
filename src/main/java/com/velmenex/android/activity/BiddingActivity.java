/*
 * Lets the user place or change a coin bid for a car line or a goods line. onCreate reads the
 * mode, the current top bid, the line text and the line id from the intent, and prefills the bid
 * with the top bid plus one. On submit the click handler checks the user, the network and the
 * input in order, then shows a progress dialog. It sends message 1701, carrying a map of bid
 * parameters and that dialog, to BidHelper. On resume the coin balance is refreshed, and a
 * one-time guide dialog is shown until a preference flag records that the purchase button was
 * used.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.handler.BidHelper;
import com.velmenex.android.util.NumberChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * 竞价 竞价修改
 */
public class BiddingActivity extends Activity implements View.OnClickListener {
	
    private App app;
	
	private ProgressDialog progressDialog;
	
	private BidHelper requestHandler;
	
	private TextView titleText;
	
	private TextView onelineText;
	private TextView myNumText;
	private TextView fourlineNumText;
	private TextView fivelineNumText;
	
	private EditText bidInput;
	
	private ImageView buyNowIcon;
	
	private Button titleRightButton;
	
	private Button titleLeftButton;
	
	private Button purchaseButton;
	
	/**
	 * Comes from the extra "resulttopbid" and defaults to 0; it is shown as is, and plus one is
	 * used as the suggested bid.
	 */
	private int topBid;
	
	/**
	 * 页面类型 fromType 1--车源竞价，2--货源竞价，3--车源竞价修改，4--货源竞价修改
	 */
	private int fromType = 0;

	/**
	 * Holds the line description shown at the top; it stays empty if the intent has no "lineStr"
	 * extra.
	 */
	private String lineStr = "";
	
	/**
	 * Sent with the bid so the request targets this line; defaults to 0 when the extra is missing.
	 */
	private int lineId = 0;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Mirrors the "clickPageJingjia" preference; onResume reloads it and the purchase button sets
	 * it.
	 */
	boolean guideShown = false;
	
	/**
	 * Stays non-null once created, so the guide dialog is built at most once for each instance of
	 * this activity.
	 */
	Dialog guideDialog = null;
	

	
	public void onClick(View v) {
		switch (v.getId()) {
		// Pressing purchase counts as having seen the guide, so the flag is written once and the
		// guide stops appearing on later resumes.
		case R.id.manager_purchase:
			if(!guideShown){
				prefsEditor.putBoolean("clickPageJingjia", true);
				prefsEditor.commit();
				guideShown = true;
			}
			startActivity(new Intent(this, PurchaseWuliubiActivity.class));
			break;
		case R.id.img_lijijingjia:
			// getUserInfo() is null when offline, so this check must come before the balance is read.
			if (app.getUserInfo() == null) {
			    Toast.makeText(BiddingActivity.this, R.string.off_line, Toast.LENGTH_SHORT).show();
			    return;
			}
			
			String bidString = bidInput.getText().toString();
			// The spendable balance is regular coins plus bonus coins; for example 30 plus 5
			// allows a bid of at most 35.
			int wubiNum = app.getUserInfo().getCoins() + app.getUserInfo().getBonusCoins();
			
			
			// Checks run in this order: user present, network, empty input, integer format, then
			// balance. The first one that fails shows a toast and stops.
			if (!app.getNetworkState().isAvailable()) {
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(null == bidString || "".equals(bidString)){
				Toast.makeText(this, R.string.bidding_input_suggestion, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The format check must pass before parseInt is called below, so non-numeric text
			// never reaches it.
			if (!NumberChecker.isInteger(bidString)) {
				Toast.makeText(this, R.string.bidding_int_suggestion, Toast.LENGTH_SHORT).show();
				return;
			}

			// 出价不能超过拥有的币数
			if(Integer.parseInt(bidString) > wubiNum){
				Toast.makeText(BiddingActivity.this, R.string.bidding_lack_suggestion, Toast.LENGTH_SHORT).show();
				return;
			}
			
			
			// ProgressDialog builds its own content when it is first shown, so the custom layout
			// is set afterwards to replace it.
			progressDialog.show();
			progressDialog.setContentView(R.layout.v1_dialog_progressbar);
			
			// The progress dialog goes into the map along with the request values, so the handler
			// side gets a reference to it.
			Map<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("px", Integer.parseInt(bidString));
			hashMap.put("progressDialog", progressDialog);
			
			
			// Modes 1 and 3 send "updateCarLine", and modes 2 and 4 send "updateGoodsLine". With
			// mode 0 no "type" key is put at all.
			if (fromType == 3 || fromType == 1) {
				hashMap.put("type", "updateCarLine");
			} else if (fromType == 2 || fromType == 4) {
				hashMap.put("type", "updateGoodsLine");
			}
			hashMap.put("lineId", lineId);
			hashMap.put("operate", "update");
			
			Message message = Message.obtain();
			// 1701 is the what value BidHelper receives for this request.
			message.what = 1701;
			message.obj = hashMap;
			
			requestHandler.sendMessage(message);			
			
			break;
		case R.id.btn_title_left:
				finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_bidding);
		
		app = (App) getApplication();
	    app.addActivity(this);

		Intent intent = getIntent();
		// Without extras, every field keeps its default: mode 0, top bid 0, empty line text and
		// line id 0.
		if (intent.getExtras() != null){
			fromType = intent.getExtras().getInt("fromType", 0);
			topBid = intent.getExtras().getInt("resulttopbid", 0);
			
			
			if (intent.getExtras().get("lineStr") != null) {
				lineStr = intent.getExtras().getString("lineStr");
			}
			
			lineId = intent.getExtras().getInt("lineId", 0);
			
		}
		
		requestHandler = new BidHelper(this);
		
		// Mode 0 is MODE_PRIVATE; FirstConfig is the same file the receivers read their flags
		// from.
		prefs = getSharedPreferences("FirstConfig", 0);
		prefsEditor = prefs.edit();
		
		
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
		
		titleText = (TextView)findViewById(R.id.textview_title);
		titleLeftButton = (Button)findViewById(R.id.btn_title_left);
		titleRightButton = (Button)findViewById(R.id.btn_title_right);
		titleRightButton.setVisibility(View.INVISIBLE);
		onelineText = (TextView)findViewById(R.id.manager_oneline);
		myNumText = (TextView)findViewById(R.id.manager_mynum);
		fourlineNumText = (TextView)findViewById(R.id.manager_fourline_num);
		fivelineNumText = (TextView)findViewById(R.id.manager_fiveline_num);
		
		bidInput = (EditText)findViewById(R.id.manager_three_bid);
		buyNowIcon = (ImageView)findViewById(R.id.img_lijijingjia);
		purchaseButton = (Button)findViewById(R.id.manager_purchase);
		
		if(fromType == 1){
			titleText.setText(R.string.cheyuan_bidding_title);
		}else if(fromType == 2){
			titleText.setText(R.string.huoyuan_bidding_title);
		}else if(fromType == 3){
			titleText.setText(R.string.cheyuan_bidding_modify_title);
		}else if(fromType == 4){
			titleText.setText(R.string.huoyuan_bidding_modify_title);
		}
		onelineText.setText(lineStr);
		fourlineNumText.setText(""+topBid);
		// Example: top bid 12 shows 12 as the current top, and 13 both as the next amount and in
		// the input.
		fivelineNumText.setText(""+(topBid+1));
		bidInput.setText(""+(topBid+1));
		
		buyNowIcon.setOnClickListener(this);
		titleLeftButton.setOnClickListener(this);
		purchaseButton.setOnClickListener(this);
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
		
		// The balance is refreshed on every resume, so coins bought on the purchase screen show up
		// on return.
		if (app.getUserInfo() != null) {
			myNumText.setText(""
					+ (app.getUserInfo().getCoins() + app.getUserInfo().getBonusCoins()));
		}
		
		//引导栏
		guideShown = prefs.getBoolean("clickPageJingjia", false);
		// The guide is shown only while the flag is unset and no dialog exists yet for this
		// instance.
		if(!guideShown && guideDialog == null){
			guideDialog= new Dialog(this, R.style.yindao_dialog);
			View view = getLayoutInflater().inflate(R.layout.v1_yindao_bidding, null);
			((Button)view.findViewById(R.id.btn_buycorn_yindao_know)).setOnClickListener(new YindaoKnowListener(this));
			((Button)view.findViewById(R.id.btn_buycorn_yindao)).setOnClickListener(new YindaoBuyListener(this));
			guideDialog.setContentView(view);
			Window dialogWindow = guideDialog.getWindow();   
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();   
			dialogWindow.setGravity(Gravity.CENTER);   
			// FILL_PARENT in both directions makes the guide cover the whole window.
			lp.height = WindowManager.LayoutParams.FILL_PARENT;    
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			dialogWindow.setAttributes(lp);
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
		
	}
}
