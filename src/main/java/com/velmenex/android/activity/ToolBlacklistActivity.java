/*
 * Checks a typed phone number against a blacklist and shows the outcome below the input. A search
 * tap strips spaces, checks the number's format, shows a progress dialog and sends the number and
 * the dialog to a BlacklistHandler. showResult renders an outcome: it fills the detail table from
 * a JSON record, or shows the not-listed message for null. The result panel slides up into view
 * the first time a result is shown.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.handler.BlacklistHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**黑名单查询*/
public class ToolBlacklistActivity extends Activity implements View.OnClickListener{

	private Button btnLeft, btnRight;//返回和右上角按钮
	private TextView titleText;//title上的“黑名单查询”
	private Button btnSearch;//“查询”按钮
	private EditText phoneInput;//电话号码输入框
	/**
	 * Built in onCreate; it moves a view up from one of its own heights below into place over 500
	 * ms.
	 */
	private TranslateAnimation slideAnimation;//布局切换的动画
	private LinearLayout resultLayout;//查询结果
	private TextView warningText;//警报文字
	private TableLayout infoTable;//黑名单详细信息表格
	private TextView phoneText;//查询出的电话号码
	private TextView placeText;//所在地点
	private TextView timeText;//拉黑时间
	private TextView remarkText;//备注
	private BlacklistHandler blacklistHandler;//黑名单查询结果的业务类
	private ProgressDialog progressDialog;//进度提示框
	private App app;//全局变量
	
	//显示结果
	public final void showResult(JSONObject blacklistInfoJSON){
		// A null record means the number is not on the list.
		if(blacklistInfoJSON != null){//查出结果
			warningText.setText(R.string.blacklist_warning1);//显示警告
			infoTable.setVisibility(View.VISIBLE);//显示黑名单的详细信息
			try {
				// getString throws JSONException for a missing key. The first missing field ends
				// the block, so the fields after it are not set by this call.
				if(blacklistInfoJSON.getString("cellphone") != null){//电话号码
					phoneText.setText(blacklistInfoJSON.getString("cellphone"));
				}
				if(blacklistInfoJSON.getString("location") != null){//地点
					placeText.setText(blacklistInfoJSON.getString("location"));
				}
				if(blacklistInfoJSON.getString("time") != null){//时间
					timeText.setText(blacklistInfoJSON.getString("time"));
				}
				if(blacklistInfoJSON.getString("comment") != null){//备注
					remarkText.setText(blacklistInfoJSON.getString("comment"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{//没查到结果
			warningText.setText(R.string.blacklist_warning2);//显示未被拉黑的提示
			infoTable.setVisibility(View.GONE);//不显示黑名单信息
		}
		// Only a GONE panel is made visible and animated, so the slide plays for the first result
		// and later searches update the panel in place.
		if(resultLayout.getVisibility() == View.GONE){//查询结果的页面未显示
			resultLayout.setVisibility(View.VISIBLE);//设置它可见
			resultLayout.startAnimation(slideAnimation);//显示动画
		}
	}
	
	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left://返回
			finish();
			break;
		case R.id.btn_search_blacklist://查询
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			if(app.getNetworkState().isConnected()){//网络可用
				// Spaces are removed first, so "138 0013 8000" is checked as 13800138000.
				String cellPhone = phoneInput.getText().toString().replace(" ", "");
				if("".equals(cellPhone)){//为空
					Toast.makeText(this, "请填写电话号码", Toast.LENGTH_SHORT).show();
					return;
				}
				// Accepts eleven digits, or a 7-8 digit number with an optional 3-4 digit area
				// code and an optional 1-4 digit extension, each joined by a dash. "13800138000"
				// and "010-12345678-123" pass, and "12345" fails.
				Pattern p = Pattern.compile("^\\d{11}$|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$");
				Matcher m = p.matcher(cellPhone);
				//判断是否匹配
				if(!m.matches()){//不匹配
					Toast.makeText(this, "请填写正确的电话号码", Toast.LENGTH_SHORT).show();
					return;
				}
				// The layout is set after show() for the same reason as on other screens:
				// ProgressDialog builds its default content when first shown.
				progressDialog.show();
				progressDialog.setContentView(R.layout.v1_dialog_progressbar);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("phone", cellPhone);
				map.put("progressDialog", progressDialog);
				Message msg = Message.obtain();
				// Code 1500 carries the number and the dialog to the handler.
				msg.what = 1500;
				msg.obj = map;
				blacklistHandler.sendMessage(msg);
			}else{//网络不可用
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_tool_blacklist);
		app = (App) getApplication();
		app.addActivity(this);
		blacklistHandler = new BlacklistHandler(this);
		
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
		
		btnLeft = (Button) findViewById(R.id.btn_title_left);
		btnRight = (Button) findViewById(R.id.btn_title_right);
		titleText = (TextView) findViewById(R.id.textview_title);
		btnLeft.setOnClickListener(this);
		btnRight.setVisibility(View.INVISIBLE);
		titleText.setText(R.string.query_blacklist);
		btnSearch = (Button) findViewById(R.id.btn_search_blacklist);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		resultLayout = (LinearLayout) findViewById(R.id.li_result);
		warningText = (TextView) findViewById(R.id.tv_warning);
		infoTable = (TableLayout) findViewById(R.id.tl_blacklist_info);
		phoneText = (TextView) findViewById(R.id.tv_blacklist_phone);
		placeText = (TextView) findViewById(R.id.tv_blacklist_place);
		timeText = (TextView) findViewById(R.id.tv_blacklist_time);
		remarkText = (TextView) findViewById(R.id.tv_blacklist_remark);
		
		btnSearch.setOnClickListener(this);
		// The details stay hidden until showResult receives a record.
		infoTable.setVisibility(View.GONE);//初始不显示黑名单的详细信息
		
		//切换动画
		slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // Starts one of its own heights below and ends at offset 0, so the panel rises into place.
        slideAnimation.setDuration(500);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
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
