/*
 * Screen that takes a name, an ID card number and a mobile number, charges the user by one of
 * three payment methods, then runs an ID card lookup and shows the result. The search button first
 * validates input in paramIllegal, then pay branches on the ticked checkbox. A Px balance goes
 * straight to doSearch; Alipay first fetches an order, and WeChat fetches an order, pays and
 * searches on resume. Order and lookup callbacks post numbered messages to mHandler, which runs
 * the UI work. The order and weChatPay fields are filled during payment and read later by
 * doSearch.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutmine.RechargeNewActivity;
import com.velmenex.android.alipay.WTAliPay;
import com.velmenex.android.alipay.WTAlipayGetOrder;
import com.velmenex.android.alipay.WeChatPay;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.IDCardResultImpl;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.view.IDCardDialog;
import com.velmenex.android.view.SampleDialog;

/**
 * One onClick serves the back button, the search button and the three payment rows.
 */
public class SearchIDCardActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shows the lookup outcome for message 23 and for the "不一致" result of message 24.
	 */
	IDCardDialog idCardDialog;
	private ImageButton imbBack;
	private TextView tvTitle;

	private LinearLayout llPx;
	private LinearLayout llRmb;
	private CheckBox cbPx;
	private CheckBox cbRmb;
	/**
	 * The three checkboxes act as a single choice, because each row click ticks one and clears the
	 * other two.
	 */
	private CheckBox cbWeChat;

	private EditText etName;
	private EditText etNum;
	private EditText etMail;

	private Button btnSearch;

	/**
	 * Rebuilt on every payByRmb call; its success result reaches the order field through message
	 * 11.
	 */
	private WTAlipayGetOrder getOrder;
	// 订单
	private String order;
	// 支付宝支付
	private WTAliPay wtAliPay;
	// 实名验证结果
	private IDCardResultImpl idCardResult;
	// 微信支付
	private WeChatPay weChatPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_idcard);
		initView();
		initData();
	}

	/**
	 * Binds views and listeners. For a null user the Px row gets no listener and its checkbox is
	 * cleared and disabled, so Px cannot be chosen and the login hint is shown.
	 */
	private void initView() {
		idCardDialog = new IDCardDialog(this);
		idCardResult = new IDCardResultImpl(SearchIDCardActivity.this);

		imbBack = (ImageButton) getView(R.id.im_back);
		imbBack.setOnClickListener(this);
		tvTitle = (TextView) getView(R.id.tv_title);

		// 物流币
		llPx = (LinearLayout) getView(R.id.ll_search_id_card_wlb);
		// 人民币
		llRmb = (LinearLayout) getView(R.id.ll_serarch_idcard_pay);
		llRmb.setOnClickListener(this);
		//微信
		LinearLayout ll_wechat = (LinearLayout) getView(R.id.ll_search_idcard_wechat_pay);
		ll_wechat.setOnClickListener(this);
		// 物流币选择框
		cbPx = (CheckBox) getView(R.id.cb_search_id_card_wlb);
		// The user is read only here, so the Px row stays locked for this screen even if the user
		// logs in later.
		WtUser user = WTUserManager.INSTANCE.getCurrentUser();
		if (user.isNullUser()) {
			cbPx.setChecked(false);
			cbPx.setEnabled(false);
			View viewById = this.getView(R.id.need_login);
			viewById.setVisibility(View.VISIBLE);
		} else {
			llPx.setOnClickListener(this);
		}
		// 人民币选择框
		cbRmb = (CheckBox) getView(R.id.cb_search_id_card_rmb);
		//微信checkbox
		cbWeChat = (CheckBox) getView(R.id.cb_search_idcard_wx);

		etName = (EditText) getView(R.id.et_search_id_card_name);
		etNum = (EditText) getView(R.id.et_search_id_card_num);
		etMail = (EditText) getView(R.id.et_search_id_card_mail);

		// 搜索
		btnSearch = (Button) getView(R.id.btn_search_id_card_search);
		btnSearch.setOnClickListener(this);
	}
	private void initData() {
		tvTitle.setText("身份证查询");
	}

	@Override
	public int initContentID() {
		return R.layout.activity_search_idcard;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_back:
				finish();
				break;
			case R.id.btn_search_id_card_search:// 搜索
				// paramIllegal shows its own toast and returns true on bad input, so pay runs only
				// when every check passes.
				if (!paramIllegal()) {
					pay();
				}
				break;
			case R.id.ll_search_id_card_wlb:// 物流币
				cbPx.setChecked(true);
				cbRmb.setChecked(false);
				cbWeChat.setChecked(false);
				break;
			case R.id.ll_serarch_idcard_pay:// 人民币
				cbRmb.setChecked(true);
				cbPx.setChecked(false);
				cbWeChat.setChecked(false);
				break;
			case R.id.ll_search_idcard_wechat_pay://微信支付
				cbWeChat.setChecked(true);
				cbRmb.setChecked(false);
				cbPx.setChecked(false);
				break;
			default:
				break;
		}
	}

	/**
	 * 支付
	 */
	private void pay() {
		// 当使用物流币支付
		if (cbPx.isChecked()) {
			// When goLogin returns true, the Px payment stops here and payByPx is skipped.
			boolean go = PhxxbMainViewActivity.goLogin(this);
			if (go) {
				return;
			}
			payByPx();
		}
		// Each box is tested on its own; because row clicks leave only one ticked, normally a
		// single branch runs.
		if (cbRmb.isChecked()) {
			payByRmb();
		}
		// 微信支付
		if (cbWeChat.isChecked()) {
			payByWeChat();
		}
	}

	// 微信支付
	private void payByWeChat() {
		// Kept in a field because onResume and doSearch read it after the payment.
		weChatPay = new WeChatPay(SearchIDCardActivity.this);
		showProgressDialog();
		weChatPay.setGetOrderListener(new WeChatPay.GetOrderListener() {

			@Override
			public void success(WeChatPay.WXOrder order) {
				dismissProgressDialog();
				weChatPay.doWeChatPay(order);
			}

			@Override
			public void failed() {
				dismissProgressDialog();
				showShortString("获取订单失败");
			}
		});
		// etMail's text is sent as the mobile number, which matches the phone check in
		// paramIllegal.
		String mobile = etMail.getText().toString();
		String name = etName.getText().toString();
		String idCard = etNum.getText().toString();
		weChatPay.searchIdCard(mobile, name, idCard);
	}


	// 使用物流币支付
	private void payByPx() {
		WtUser wtUser = WTUserManager.INSTANCE.getCurrentUser();
		if(wtUser==null)return;
		// 检查物流币数量
		if (wtUser.getPx() < 40) {// 物流币不够
			showDialog("提示", "您没有足够的物流币，请充值", 0, "取消", "去充值",
					new SampleDialog.OnClickListener() {

						@Override
						public void onPositive() {
							dismissDialog();
							startActivity(new Intent().setClass(
									SearchIDCardActivity.this,
									RechargeNewActivity.class));
						}

						@Override
						public void onNegative() {
							dismissDialog();
						}
					});
		} else {
			doSearch();
		}
	}

	// 使用人民币支付
	private void payByRmb() {
		// The user id is joined with an empty string to turn it into text for the order helper.
		getOrder = new WTAlipayGetOrder(SearchIDCardActivity.this,
				WTUserManager.INSTANCE.getCurrentUser().userId + "");
		getOrder.setOnWTGetOrderListener(new WTAlipayGetOrder.OnWTGetOrderListener() {
			@Override
			public void OnParamsIllegal() {
				// Each callback only posts a code (13 bad params, 11 order, 12 failure), so all UI
				// changes run in mHandler.
				Message message = mHandler.obtainMessage();
				message.what = 13;
				mHandler.sendMessage(message);
			}

			@Override
			public void OnGetOrderSuccess(String order) {
				Message message = mHandler.obtainMessage();
				message.what = 11;
				message.obj = order;
				mHandler.sendMessage(message);
			}

			@Override
			public void OnGetOrderFailed() {
				Message message = mHandler.obtainMessage();
				message.what = 12;
				mHandler.sendMessage(message);
			}
		});


		showProgressDialog();
		String cartype = "";
		String tel = etMail.getText().toString().trim();
		String vName = etName.getText().toString().trim();
		String vNo = etNum.getText().toString().trim();
		getOrder.WTGetCarIdOrder(cartype, tel, vName, vNo);
	}

	// 判断参数是否合法
	private boolean paramIllegal() {
		// Checks stop at the first failure, in order: blank name, blank ID, ID format, phone. A
		// blank name with a bad phone shows only the name message.
		if (etName.getText().toString().trim().equals("")) {
			showShortString("请输入正确的姓名");
			return true;
		}
		if (etNum.getText().toString().trim().equals("")) {
			showShortString("请输入正确的身份证号");
			return true;
		}
		if (!REUtils.checkIDCard(etNum.getText().toString().trim())) {
			showShortString("请输入正确的身份证号");
			return true;
		}
		if (!REUtils.isMobilePhoneNum(etMail.getText().toString().trim())) {
			showShortString("请输入正确的手机号");
			return true;
		}
		return false;
	}

	// 查询
	private void doSearch() {
		// The listener is set before any request starts, so results from the requests below are
		// never missed.
		idCardResult.setMsg(etName.getText().toString().trim(), etNum.getText()
				.toString().trim(), etMail.getText().toString().trim());
		idCardResult
				.setOnGetIDCardResultListener(new IDCardResultImpl.OnGetIDCardResultListener() {

					@Override
					public void onGetIdCardResultSuccess(String result) {
						Message message = mHandler.obtainMessage();
						message.what = 23;
						message.obj = result;
						mHandler.sendMessage(message);
					}

					@Override
					public void onGetIdCardResultFailed(String msg) {
						Message message = mHandler.obtainMessage();
						message.what = 24;
						message.obj = msg;
						mHandler.sendMessage(message);
					}
				});
		// One request per ticked box. Each one shows the progress dialog, and messages 23 and 24
		// dismiss it.
		if (cbPx.isChecked()) {// 使用物流币
			showProgressDialog();
			idCardResult.getByPx();
		}
		if (cbRmb.isChecked()) {// 使用支付宝
			showProgressDialog();
			idCardResult.getByAlipay(order);
		}
		if (cbWeChat.isChecked()) {//微信
			showProgressDialog();
			// The WeChat order number comes from the order payByWeChat fetched, so this branch
			// needs a WeChat payment made first.
			idCardResult.getByAlipay(weChatPay.getWxOrder().out_trade_num);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for the WeChat payment result on every resume once a WeChat payment has begun, and
		// runs doSearch on success.
		if (weChatPay != null && cbWeChat.isChecked()) {
			weChatPay.payResult(new WeChatPay.PayResultListener() {
				@Override
				public void success() {
					doSearch();
				}

				@Override
				public void failed() {
					showShortString("支付失败");
				}
			});
		}
	}

	/**
	 * Created during construction of the activity, so messages are handled on the thread that
	 * built it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Sent by OnParamsIllegal of the Alipay order helper.
				case 13:
					dismissProgressDialog();
					showShortString("库中无此信息，请核对");
					break;
				case 11:// 获取订单成功
					dismissProgressDialog();
					// Stores the order before paying, because doSearch later passes this field to
					// getByAlipay.
					order = (String) msg.obj;
					wtAliPay = new WTAliPay(SearchIDCardActivity.this, order);
					wtAliPay.setOnWtPayListener(new WTAliPay.OnWtPayListener() {
						@Override
						public void onWtPaySuccess() {
							// The payment callbacks move their work to the main thread, since the
							// thread they arrive on is not given here.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									doSearch();
								}
							});
						}

						@Override
						public void onWtPayFailed() {
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable() {

								@Override
								public void run() {
									showShortString("支付失败");
								}
							});
						}
						// Left empty, so this event has no effect on the screen.
						@Override
						public void onWtPayIsChecked(){
						}
					});
					wtAliPay.Pay();
					break;
				case 12:// 获取订单失败
					dismissProgressDialog();
					showShortString("获取订单失败");
					break;
				case 23:// 获取结果成功
					dismissProgressDialog();
					idCardDialog.setMsg((String) msg.obj, etName.getText()
							.toString().trim(), etNum.getText().toString()
							.trim());
					idCardDialog.show();
					// On success a fixed notice appears under the form; message 24 hides it again.
					TextView viewById = (TextView) getView(R.id.tv_result_tip);
					viewById.setVisibility(View.VISIBLE);
					StringBuilder stringBuffer = new StringBuilder();
					stringBuffer.append("接全国公民身份证号码查询服务中心的通知，从2014年5月9号起，全国身份证号码验证服务不再提供被验证人照片，由此给您带来的不便，敬请谅解！");
					viewById.setText("尊敬的用户,您好: \n"+stringBuffer.toString());

					break;
				case 24:// 获取结果失败
					TextView viewById2 = (TextView) getView(R.id.tv_result_tip);
					viewById2.setVisibility(View.GONE);
					dismissProgressDialog();
					String resultMsg = (String) msg.obj;
					// A "不一致" mismatch is shown in the result dialog like a finding, while any
					// other failure text becomes a toast.
					if (resultMsg.equals("不一致")) {
						idCardDialog.setMsg(resultMsg, etName.getText().toString()
								.trim(), etNum.getText().toString().trim());
						idCardDialog.show();
					} else {
						showShortString(resultMsg);
					}
					break;
				default:
					break;
			}
		}
	};
}
