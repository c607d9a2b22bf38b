/*
 * Message center that shows three categories (goods, leave messages, system) and marks each with a
 * dot unless the server reports its top message as read. Every onResume sends a GET with the
 * current user's id to the service URL. The callback's outcome is wrapped in a Message for
 * handler. handleMessage dismisses the progress dialog, then either parses the JSON into a
 * NewsCenter and updates the dots, or shows a toast or a network dialog. Tapping a category opens
 * MessageThreeTypeActivity with its kind code, and leaving a screen that was opened from a push
 * also starts the main screen.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.NewMessage;
import com.velmenex.android.bean.NewsCenter;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.INewMessageModule;
import com.velmenex.android.biz.NewMessageImpl;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的消息的页面
 */

public class NewMessageActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton imbBack;
	private RelativeLayout llMessage;
	private WtUser user;
	private INewMessageModule newMessageModule;
	private ArrayList<NewMessage> newMessageArrayList;				//存放消息
	private RelativeLayout llGood;
	private RelativeLayout rlLeave;
	private Intent intent;
	private TextView tvTitle;
	private NewsCenter newsCenter;
	private final int INIT_MESSAGE_SUCCESS = 0;
	private final int INIT_MESSAGE_FAILED = 1;
	private final int INIT_MEDDAGE_NETERROR = 2;
	private ImageView ivHuoPoint;
	private ImageView ivLeavePoint;
	private ImageView ivSysPoint;



	/**
	 * 更新试图状态
	 */
	private void updataViewState() {
		// Returns until a successful response has been parsed, leaving the dots as the layout set
		// them.
		if (newsCenter == null) {
			return;
		}

		// A dot is hidden only when its category is present and its topReaded equals "0". A
		// missing category or any other value shows it.
		if (newsCenter.getLeaveMsg() != null && "0".equals(newsCenter.getLeaveMsg().getTopReaded())) {
			ivLeavePoint.setVisibility(View.GONE);
		} else {
			ivLeavePoint.setVisibility(View.VISIBLE);
		}

		if (newsCenter.getNewGoods() != null && "0".equals(newsCenter.getNewGoods().getTopReaded())) {
			ivHuoPoint.setVisibility(View.GONE);
		} else {
			ivHuoPoint.setVisibility(View.VISIBLE);
		}

		if (newsCenter.getSysNews() != null && "0".equals(newsCenter.getSysNews().getTopReaded())) {
			ivSysPoint.setVisibility(View.GONE);
		} else {
			ivSysPoint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 解析数据
	 */
	private void handleData(String data) {
		JSONArray jsonArray = null;
		try {
			// A fresh NewsCenter is built for each response, so categories absent from it stay
			// null and their dots show. If a JSONException stops parsing partway, the categories
			// set before the error are kept.
			newsCenter = new NewsCenter();
			jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				LogUtils.LogEInfo("news", jsonObject.toString());
				String isReaded = jsonObject.getString("topReaded");			//是否读过,为0时不显示提示点
				String msgKind = jsonObject.getString("kind");					//信息的类型,货源为0,留言为1,系统为2
				String msgTitle = jsonObject.getString("topTitle");
				// When several entries share a kind, the later one replaces the earlier. Kinds
				// other than "0", "1" and "2" are ignored.
				if ("0".equals(msgKind)) {
					NewsCenter.NewGoods newGoods = newsCenter.new NewGoods(isReaded, msgKind, msgTitle);
					newsCenter.setNewGoods(newGoods);
				} else if ("1".equals(msgKind)) {
					NewsCenter.LeaveMsg leaveMsg = newsCenter.new LeaveMsg(isReaded, msgKind, msgTitle);
					newsCenter.setLeaveMsg(leaveMsg);
				} else if ("2".equals(msgKind)) {
					NewsCenter.SysNews sysNews = newsCenter.new SysNews(isReaded, msgKind, msgTitle);
					newsCenter.setSysNews(sysNews);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_message);
		initView();
		initData();
		setListener();
	}

	@Override
	public void onClick(View v) {
		// Each row passes message_type: the system row "2", goods "0" and leave messages "1", the
		// same kind codes handleData reads.
		switch (v.getId()) {
		case R.id.im_back:
			// checkOrigin runs before finish, so a screen opened from a push starts the main
			// screen on its way out.
			checkOrigin();
			finish();
			break;
		case R.id.ll_message_center_message:
			intent = new Intent().setClass(this,MessageThreeTypeActivity.class);
			intent.putExtra("message_type","2");
			startActivity(intent);
			break;
		case R.id.ll_message_center_good:
			intent = new Intent().setClass(this,MessageThreeTypeActivity.class);
			intent.putExtra("message_type","0");
			startActivity(intent);
			break;
		case R.id.ll_message_leave:
			intent = new Intent().setClass(this,MessageThreeTypeActivity.class);
			intent.putExtra("message_type","1");
			startActivity(intent);
			break;
		}
	}

	/**
	 * 判断来源
	 */
	private void checkOrigin() {
		Bundle bundle = getIntent().getExtras();
		// Only an origin extra equal to "push" starts the main screen. A launch without extras
		// just closes.
		if (bundle != null && "push".equals(bundle.getString("origin"))) {
			startActivity(new Intent(this, PhxxbMainViewActivity.class));
		}
	}

	private void initView() {
		tvTitle = (TextView) getView(R.id.tv_title);
		imbBack = (ImageButton) getView(R.id.im_back);
		llMessage = (RelativeLayout) getView(R.id.ll_message_center_message);
		llGood = (RelativeLayout) getView(R.id.ll_message_center_good);
		rlLeave = (RelativeLayout) getView(R.id.ll_message_leave);
		ivHuoPoint = (ImageView) getView(R.id.iv_huo_point);
		ivLeavePoint = (ImageView) getView(R.id.iv_liu_point);
		ivSysPoint = (ImageView) getView(R.id.iv_sys_point);
	}

	private void initData() {
		user = WTUserManager.INSTANCE.getCurrentUser();
		newMessageModule = new NewMessageImpl();
		initTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches on every resume, so returning from a category screen loads fresh read flags.
		getDataFromServer();
	}
	
	private void setListener() {
		imbBack.setOnClickListener(this);
		llMessage.setOnClickListener(this);
		llGood.setOnClickListener(this);
		rlLeave.setOnClickListener(this);
	}
	
    private void initTitle() {
		tvTitle.setText("消息中心");
		
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first, and checkOrigin then starts the main screen when the
		// launch came from a push.
		super.onBackPressed();
		checkOrigin();
	}
	/**获取参数*/
	public Map<String, String> getMapParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Reads the current user from WTUserManager again rather than using the user field.
		params.put("custId", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().userId));
		params.put("type", "GetSysAndGoodsTopInfo");
		return params;
	}
	
	/**
	 * Created as a field on the main thread, so handleMessage runs there and may touch views.
	 * Every message dismisses the progress dialog before the what code picks a branch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case INIT_MESSAGE_FAILED:
				ToastUtils.showToast("数据更新失败");
				break;
			case INIT_MESSAGE_SUCCESS:
				// Only the success branch reads msg.obj. The error payloads set in the callbacks
				// are not used here.
				String data = (String) msg.obj;
				handleData(data);
				updataViewState();
				break;
			case INIT_MEDDAGE_NETERROR:
				showSingleButtonDialog("提示","网络不给力，请检查网络","好的", new SampleSingleButtonDialog.OnClickListener() {

					@Override
					public void click() {
						dismissDialog();
					}
				});
				break;
			default:
				break;
			}
		}

	};
	/**从服务器获取数据*/
	public void getDataFromServer() {
		Map<String, String> params = getMapParams();
		String url = "https://android.service.example/ManageData.ashx";
		// Each callback outcome becomes a Message with its own what code, so all UI work happens
		// in handler rather than in the callback.
		HttpRequest.instance().sendGet(url, params, "TAG",new StringCallBack() {
			
			@Override
			public void onResponse(String response) {
				LogUtils.LogEInfo("news", "onResponse" + response);
				Message msg = new Message();
				msg.obj = response;
				msg.what = INIT_MESSAGE_SUCCESS;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onNetError(Exception e) {
				LogUtils.LogEInfo("news", "onNetError:" + e.getMessage());
				Message msg = new Message();
				msg.obj = e.getMessage();
				msg.what = INIT_MEDDAGE_NETERROR;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(int errorRet, String errorMsg) {
				LogUtils.LogEInfo("news", "onError" + errorMsg);
				Message msg = new Message();
				msg.obj = errorMsg;
				msg.what = INIT_MESSAGE_FAILED;
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public int initContentID() {
		// Returns 0 rather than a layout id. The layout is set directly in onCreate.
		return 0;
	}
	
}
