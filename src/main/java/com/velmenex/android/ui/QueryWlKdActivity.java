/*
 * Runs a courier tracking lookup: the user picks a company in SelectGodNameActivity, types a
 * tracking number, and passes the check in AliActivity before the number is POSTed. search()
 * stores the number and company in fields, and the request-code-20 result in onActivityResult
 * sends them. The HTTP callbacks turn every outcome into a Message for handler. On the main
 * thread, handler closes the progress dialog, parses the JSON and either opens
 * QueryOrderDetailActivity with the trace or shows a toast for the status code.
 */
package com.velmenex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.bean.GoqCompany;
import com.velmenex.android.bean.LogisInfo;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.AliActivity;
import com.velmenex.android.utils.SoftKeyboardUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryWlKdActivity extends BaseActivity {
	/**
	 * Values for Message.what, read by handler to pick the failure or success branch.
	 */
	private static final int REQUEST_SUCCESS = 1;//表示成功
	private static final int REQUEST_FAILED = 0;//表示失败
	TextView tvGodName;
	EditText etOrderNum;
	/**
	 * Written by search() and read later in onActivityResult, so they carry the query across the
	 * AliActivity round trip.
	 */
	String type,postid;
	/**
	 * Set only when SelectGodNameActivity returns RESULT_OK; search() calls its getName() whenever
	 * the company label is non-empty.
	 */
	GoqCompany goqCompany;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v1_query_wlkd);
		ImageView ivBack = (ImageView) getView(R.id.im_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				QueryWlKdActivity.this.finish();
			}
		});
		TextView textTitle = (TextView) getView(R.id.tv_title);
		textTitle.setText(getString(R.string.express_or_logistics_search));

		tvGodName = (TextView) getView(R.id.tv_god_name);
		tvGodName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(QueryWlKdActivity.this,SelectGodNameActivity.class);
				// Request code 3 is matched in onActivityResult to read the chosen company.
				startActivityForResult(intent, 3);
			}
		});
		etOrderNum= (EditText) getView(R.id.et_order_num);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// The label shows getcName(), while search() later sends getName(), so the shown
				// and the sent values can differ.
				goqCompany = (GoqCompany) bundle.getSerializable("goqName");
				tvGodName.setText(goqCompany.getcName());
			}
			break;
		// Reached on return from AliActivity; only a passed slider check ("flag" true) sends the
		// postid and type that search() stored just before starting AliActivity.
		case 20:
			if (data != null && data.getBooleanExtra("flag", false)) {
				sendRequest(postid,type);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Trace: an empty label gives type ""; otherwise type comes from the stored company. An empty
	 * tracking number shows a toast and never reaches AliActivity.
	 */
	public void search(View v){
		type=tvGodName.getText().toString();
		if(TextUtils.isEmpty(type)){
			type = "";
		}else{
			type = goqCompany.getName();
		}
		postid=etOrderNum.getText().toString();
		if(!TextUtils.isEmpty(postid)){
			goAliActivity(20);
		}else {
			showShortString("请选择输入查询的单号");
		}
	}
	/**
	 * Request code 20 routes the AliActivity result to the branch that sends the query; the zero
	 * transition drops the switch animation.
	 */
	private void goAliActivity(int result) {
		SoftKeyboardUtil.hideSoftKeyboard(this);
		Intent intent = new Intent(QueryWlKdActivity.this,AliActivity.class);
		startActivityForResult(intent, result);
		overridePendingTransition(0, 0);
		// A second keyboard hide through the decor view's window token, run after the activity
		// start.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
	//根据快递单号或物流单号发送查询请求，需要 logisticCode  type
	private void sendRequest(String postid,String type) {

		// Every path through handler dismisses this dialog, including errors and network failures.
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// Only the tracking number is taken from the arguments; the map's type entry is the
		// constant "Express".
		map.put("logisticCode", postid);
		map.put("type", "Express");
		String urlExpress = "https://android.freight.example/ComServer.ashx?type=Express";
		// The callbacks only build Messages, so all UI work runs through handler instead of the
		// callback thread.
		HttpRequest.instance().sendPost(urlExpress, map, this , new StringCallBack() {
			@Override
			public void onError(int errorRet, String errorMsg) {
				Message message=new Message();
				message.what=REQUEST_FAILED;
				message.obj=errorMsg;
				handler.sendMessage(message);
			}
			@Override
			public void onResponse(String response) {
				try {
					Message message=new Message();
					message.what=REQUEST_SUCCESS;
					message.obj=response;
					handler.sendMessage(message);
				} catch (Exception e) {
					Message message=new Message();
					message.what=REQUEST_FAILED;
					message.obj="请重试！";
					handler.sendMessage(message);
				}
			}
			@Override
			public void onNetError(Exception e) {
				Message message=new Message();
				message.what=REQUEST_FAILED;
				message.obj="请检查您的网络！";
				handler.sendMessage(message);
			}

		});
	}

	/**
	 * Created on the main thread with the no-argument constructor, so it uses the main looper.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Dismissing before the switch closes the dialog for every message type.
			dismissProgressDialog();
			switch (msg.what) {
			// Failures close the progress dialog and show the error text in msg.obj.
			case REQUEST_FAILED:
				showShortString((String) msg.obj);
				break;
			case REQUEST_SUCCESS:
				try {
					List<LogisInfo> infoList = new ArrayList<>();
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					String logisticsStatus = jsonObject.optString("logisticsStatus");
					// Status "0" means a trace is present; each element of fullTraceDetail gives
					// one LogisInfo with its time and status, so two entries give a list of two.
					if("0".equals(logisticsStatus)){
						JSONArray jsonArray = jsonObject.optJSONArray("fullTraceDetail");
						for (int i = 0; i < jsonArray.length(); i++) {
							LogisInfo logisInfo = new LogisInfo();
							JSONObject optJsonobject = jsonArray.optJSONObject(i);
							logisInfo.setTime(optJsonobject.optString("time"));
							logisInfo.setStatus(optJsonobject.optString("status"));
							infoList.add(logisInfo);
						}

						Intent intent = new Intent(QueryWlKdActivity.this,QueryOrderDetailActivity.class);
						// ArrayList is Serializable, and the cast selects the Serializable
						// putExtra overload under the key "huodan".
						intent.putExtra("huodan", (Serializable)infoList);
						startActivity(intent);

					} else if("201".equals(logisticsStatus)){
						showShortString("快递单号错误");
					} else if("203".equals(logisticsStatus)){
						showShortString("快递公司不存在");
					} else if("204".equals(logisticsStatus)){
						showShortString("快递公司识别失败");
					} else if("205".equals(logisticsStatus)){
						showShortString("没有信息");
					} else {
						showShortString("该单号被限制，错误单号");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showShortString("请重试！");
				}

				break;
			}
		}

	};

	@Override
	public int initContentID() {
		return 0;
	}
}
