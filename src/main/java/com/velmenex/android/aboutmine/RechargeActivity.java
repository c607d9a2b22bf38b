/*
 * Runs the screen for buying logistics coins: it shows the user's current balance, prices the
 * amount typed in at one tenth per coin, and starts a payment through the selected checkbox. The
 * WeChat path builds a WeChatPay in doPay, requests an order, launches payment on success and
 * reads the result back in onResume. The Alipay path (getOrder, then pay) reports its order and
 * payment callbacks as messages to mHandler, which updates the views. Orders under 500 coins are
 * refused before any request.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.alipay.Order;
import com.velmenex.android.alipay.WTAliPay;
import com.velmenex.android.alipay.WTAlipayGetOrder;
import com.velmenex.android.alipay.WeChatPay;
import com.velmenex.android.alipay.XmlStringReader;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.view.SampleDialog;

public class RechargeActivity extends BaseActivity {

	/**
	 * Snapshot of the current user taken in onCreate; its two coin counts are summed for every
	 * balance shown.
	 */
	private WtUser user;

	private TextView tvCall;
	private CheckBox cbAli, cbWx;
	/**
	 * Replaced on each WeChat attempt in doPay; stays null until then, which onResume uses to skip
	 * the result check.
	 */
	private WeChatPay weChatPay;

	@Override
	public int initContentID() {
		return R.layout.activity_recharge;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		user = WTUserManager.INSTANCE.getCurrentUser();
		initView();
		initData();
	}

	private void initView() {
		tvCall = (TextView) getView(R.id.tv_link_velmenex);
		tvCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 用intent启动拨打电话
				Uri uri = Uri.parse("tel:" + tvCall.getText().toString().trim());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});
		cbAli = (CheckBox) getView(R.id.cb_recharge_ali);
		cbWx = (CheckBox) getView(R.id.cb_recharge_wx);
		ImageButton backBtn = (ImageButton) getView(R.id.im_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) getView(R.id.tv_title);
		etPx = (EditText) getView(R.id.et_recharge_px);
		tvCost = (TextView) getView(R.id.tv_recharge_cost);
		tvCurrentPx = (TextView) getView(R.id.tv_recharge_current_px);
		btnAccept = (Button) getView(R.id.btn_recharge_accept);
		btnAccept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doPay();
			}
		});
		etPx.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Price is coins / 10, rounded to two decimals: 505 gives 50.5 and 1234 gives 123.4.
			// Clearing the field leaves the last price shown.
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					float cost = (float) (Float.valueOf(s.toString()) / 10);
					cost = Math.round(cost * 100.0) / 100.0F;
					tvCost.setText("" + cost);
				}
			}
		});
	}

	/**
	 * Keeps the two checkboxes exclusive: choosing one method unchecks the other.
	 */
	public void aliPay(View v) {
		cbAli.setChecked(true);
		cbWx.setChecked(false);
	}

	public void weChatPay(View v) {
		cbAli.setChecked(false);
		cbWx.setChecked(true);
	}

	private void doPay() {
		// Alipay is tested first, so it wins if both boxes are somehow checked.
		if (cbAli.isChecked()) {// 支付宝支付
			showShortString("支付宝正在开发中,请选择其他支付方式~");
		} else if (cbWx.isChecked()) {// 微信支付
			weChatPay = new WeChatPay(this);
			// getSum maps empty input and anything under 500 to 0, so this one check covers both
			// cases.
			int sum = getSum();
			if(sum<500){
				showShortString("最少购买500个物流币");
				return;
			}
			// Both listener branches dismiss this dialog before doing anything else.
			showProgressDialog();
			weChatPay.setGetOrderListener(new WeChatPay.GetOrderListener() {

				@Override
				public void success(WeChatPay.WXOrder obj) {
					dismissProgressDialog();
					weChatPay.doWeChatPay(obj);
				}

				@Override
				public void failed() {
					dismissProgressDialog();
					showShortString("获取订单失败");
				}
			});
			weChatPay.buyPx(sum);
			
		} else {
			showShortString("请选择一种付款方式");
		}

	}

	private EditText etPx;
	private TextView tvCost;
	private TextView tvCurrentPx;
	private Button btnAccept;

	private TextView tvTitle;

	private void initData() {
		tvTitle.setText("充值物流币");
		setCurrentPx();
	}

	private void setCurrentPx() {
		// Balance is the sum of present_px and px, matching the totals computed after payment.
		int px = user.getPresent_px() + user.getPx();
		tvCurrentPx.setText("目前您有" + px + "个物流币");
	}

	/**
	 * Returns 0 for blank input or amounts under 500, otherwise the parsed integer.
	 */
	private int getSum() {
		int sum = 0;
		if (!etPx.getText().toString().trim().equals("")) {
			sum = Integer.valueOf(etPx.getText().toString().trim());
		}
		if (sum < 500) {
			return 0;
		}
		return sum;
	}
	
	private final int GET_ORDER_SUCCESS = 0;
	private final int GET_ORDER_FAILED = 1;
	private final int PAY_SUCCESS=2;
	private final int PAY_FAILED=3;
	private Order order;
	/**
	 * Created during construction on the main thread, so listener callbacks from other threads
	 * reach the views through this handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Re-enables the button that getOrder disabled, shows the fee and asks for
			// confirmation; only the positive button goes on to pay.
			case GET_ORDER_SUCCESS:
				dismissProgressDialog();
				btnAccept.setClickable(true);
				
				order = (Order) msg.obj;
				String cost = order.getTotal_fee()+"";
				tvCost.setText(cost);
				showDialog("支付提示", "本次购买" + etPx.getText().toString()
						+ "个物流币,花费" + order.getTotal_fee()
						+ "元,是否确认购买？", 1,
						"取消", "确定", new SampleDialog.OnClickListener() {
							public void onPositive() {
								dismissDialog();
								pay(order);
							}
							public void onNegative() {
								dismissDialog();
							}			
				});
				break;
				
			case GET_ORDER_FAILED:
				dismissProgressDialog();
				btnAccept.setClickable(true);
				showShortString("没有获取到订单信息，请重试");
				break;
				
			// The balance is raised locally by the entered amount, then the stored user is
			// refreshed.
			case PAY_SUCCESS:
				showShortString("支付成功");
				int sum = Integer.parseInt(etPx.getText().toString().trim());
				int totalPx = user.getPresent_px() + user.getPx() + sum;
				String px = ""+totalPx;
				tvCurrentPx.setText(px);
				WTUserManager.INSTANCE.updateCurrentUser();
				break;
				
			case PAY_FAILED:
				showShortString("支付失败，请重试");
				break;
			default:
				break;
			}
		};
	};


	/**
	 * Alipay order request: the button stays disabled until mHandler receives a success or failure
	 * message.
	 */
	private void getOrder(){
		WTAlipayGetOrder alipayGetOrder = new WTAlipayGetOrder(this, user.userId
				+ "");
		int sum = getSum();
		if (sum < 500) {
			return;
		}
		showProgressDialog();
		btnAccept.setClickable(false);
		alipayGetOrder
			.setOnWTGetOrderListener(new WTAlipayGetOrder.OnWTGetOrderListener() {

			@Override
			public void OnParamsIllegal() {
				Message msg = new Message();
				msg.what = GET_ORDER_FAILED;
				mHandler.sendMessage(msg);
			}

			@Override
			public void OnGetOrderSuccess(String orderInfo) {
				Message msg = new Message();
				msg.what = GET_ORDER_SUCCESS;
				// The XML order text is parsed here, so the handler always receives an Order
				// object.
				msg.obj = new XmlStringReader(orderInfo).read();
				mHandler.sendMessage(msg);
			}

			@Override
			public void OnGetOrderFailed() {
				Message msg = new Message();
				msg.what = GET_ORDER_FAILED;
				mHandler.sendMessage(msg);
			}
		});
		alipayGetOrder.WTGetBxOrder("22", sum + "");
	}

	private void pay(Order order) {
		// A null order is refused with a message instead of starting Alipay.
		if (order==null) {
			showShortString("请选择支付方式");
			return;
		}
		WTAliPay aliPay = new WTAliPay(this, order.getContent());
		aliPay.setOnWtPayListener(new WTAliPay.OnWtPayListener() {

			@Override
			public void onWtPaySuccess() {
				Message msg = new Message();
				msg.what = PAY_SUCCESS;
				mHandler.sendMessage(msg);
			}

			// Treated the same as a failure.
			@Override
			public void onWtPayIsChecked() {
				Message msg = new Message();
				msg.what = PAY_FAILED;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onWtPayFailed() {
				Message msg = new Message();
				msg.what = PAY_FAILED;
				mHandler.sendMessage(msg);
			}
		});
		aliPay.Pay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Payment in WeChat happens outside this activity, so the result is fetched when the user
		// returns, but only if a WeChat payment was started.
		if (cbWx.isChecked()) {// 微信支付
			if (weChatPay==null) {
				return;
			}
			weChatPay.payResult(new WeChatPay.PayResultListener() {
				
				@Override
				public void success() {
					showShortString("付款成功");
					int sum = Integer.parseInt(etPx.getText().toString().trim());
					int totalPx = user.getPresent_px() + user.getPx() + sum;
					String px = "目前您有"+totalPx + "个物流币";
					tvCurrentPx.setText(px);
					WTUserManager.INSTANCE.updateCurrentUser();
				}
				
				@Override
				public void failed() {
					showShortString("支付失败");
				}
			});	
		}
	}

}
