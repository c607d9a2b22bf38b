/*
 * Shows a freight order as a printable page: it reads a goods record from the launching intent,
 * posts its id to a server, parses the reply into a Print56OnlineGoods and fills the page's text
 * views, checkboxes and barcode images from it. initView binds the views, then initData builds the
 * edit dialog, starts the request, builds the popup menu and sets the print and edit state.
 * Network callbacks pass all UI work to runOnUiThread. The edit dialog gets the same parsed
 * object, and confirming it redraws the page from the edited copy. Helpers turn service strings
 * and status codes into checkbox states and write money amounts in Chinese capital numerals.
 */
package com.velmenex.android.blueToothPrint;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.velmenex.android.R;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.Print56OnlineGoods;
import com.velmenex.android.blueToothPrint.bluetooth.QRCode;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.view.ModifyPrintOrderDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * scrollView, btnMenu, user, getView, the progress dialog helpers and showShortString are not
 * declared here, so they are inherited through BasePrintActivity.
 */
public class PrintOnlineOrderActivity extends BasePrintActivity {

	private final static int TRANSLATE_DURATION_MILLIS = 200;

	private Dialog dialog;
	private TextView tvOrderIdBar = null;
	private TextView tvOrderId = null;
	private TextView tvPrintDate = null;
	private TextView tvCarNumber = null;
	private TextView tvCarType = null;
	private TextView tvDriver = null;
	private TextView tvDriverPhone = null;
	private TextView tvDistance = null;
	private TextView tvReceviceGoodsFee = null;
	private TextView tvGoodsSender = null;
	private TextView tvSenderPhone = null;
	private TextView tvSenderAddress = null;
	private TextView tvGoodsRecevicer = null;
	private TextView tvRecevicerPhone = null;
	private TextView tvRecevicerAddress = null;
	private TextView tvLogistics = null;
	private TextView tvGoodsFrom = null;
	private TextView tvGoodsFromPhone = null;
	private TextView tvStartWebPointAddress = null;
	private TextView tvGoodsTo = null;
	private TextView tvGoodsToPhone = null;
	private TextView tvReachWebPointAddress = null;
	private TextView tvGoodsName = null;
	private TextView tvGoodsPackging = null;
	private TextView tvGoodsWeight = null;
	private TextView tvGoodsVolume = null;
	private TextView tvGoodsCount = null;
	private TextView tvNotice = null;
	private CheckBox cbHomedRecevice = null;
	private CheckBox cbGetGoodsHimself = null;
	private CheckBox cbSendGoodsHome = null;
	private CheckBox cbBaojia = null;
	private CheckBox cbOrderReturned = null;
	private CheckBox cbDaishouMoney = null;
	private TextView tvBaojiaRate = null;
	private TextView tvBaojiaMoney = null;
	private TextView tvBaojiaFee = null;
	private CheckBox cbOriginal = null;
	private CheckBox cbFax = null;
	private TextView tvOrderReturnedCount = null;
	private TextView tvOrderSignedRequest = null;
	private CheckBox cbPayOnline = null;
	private CheckBox cbPayNow = null;
	private CheckBox cbPayTifu = null;
	private CheckBox cbPayPerMonth = null;
	private CheckBox cbPayWhenOrderReturned = null;
	private TextView tvDaishouMoney = null;
	private TextView tvDaishouMoneyChar = null;
	private TextView tvMoneyTo = null;
	private TextView tvLogisticsCardNum = null;
	private TextView tvBank = null;
	private TextView tvBankNumber = null;
	private TextView tvChargeStandr = null;
	private TextView tvReceviceGoodFee = null;
	private TextView tvChargeCount = null;
	private TextView tvSendGoodsFee = null;
	private TextView tvTransFee = null;
	private TextView tvReturnOrderFee = null;
	private TextView tvTransFeeAll = null;
	private TextView tvTransFeeAllChar = null;
	private TextView tvRemarks = null;
	private LinearLayout linearBaojia = null;
	private LinearLayout linearOrderReturned = null;
	private LinearLayout linearDaishouMoney = null;
	private View viewBaojia = null;
	private View viewOrderRetruned = null;
	private View viewDaishouMoney = null;
	private ProgressBar mProgressBar;
	private PopupWindow floatingMenu = null;
	private boolean mVisible = true;

	private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

	private OperateInterface mOperateInterface;

	private BluetoothAdapter bluetoothAdapter;
	private ArrayAdapter<String> arrayAdapter;
	private List<String> addressList;
	private ProgressDialog progressDialog;
	private SharedPreferences sp;
	private String blueToothId;

	/**
	 * Goods record passed in the intent; of its data, only getGoodsId is sent to the server, and
	 * it is also handed to setPrintAndEditState.
	 */
	private GoodsSource goods = null;

	/**
	 * Server copy of the order, parsed in onResponse and also handed to modifyDialog, so the page
	 * and the dialog start from the same object.
	 */
	private Print56OnlineGoods print56Goods = null;

	private ImageView imgBarcode = null;
	private ImageView imgQRBarcode = null;

	/**
	 * Created in initDialog. showEditDialog and onKeyDown dereference it, so initDialog has to run
	 * before either can be reached.
	 */
	private ModifyPrintOrderDialog modifyDialog = null;

	private boolean isEdited = false;

	@Override
	protected void initView() {

		// Binds every view that initOrderContent and its helpers write to. It has to finish before
		// the server reply is drawn, or those calls would hit null fields.
		scrollView = (ScrollView) getView(R.id.scrollView);
		
		tvOrderId = (TextView) getView(R.id.text_order_id);
		tvOrderIdBar = (TextView) getView(R.id.text_orderid_bar);
		tvPrintDate = (TextView) getView(R.id.text_print_time);
		imgBarcode = (ImageView) getView(R.id.imgBarcode);
		imgQRBarcode = (ImageView) getView(R.id.img_qrbarcode);

		btnMenu = (ImageButton) getView(R.id.btnMenu);

		tvCarNumber = (TextView) getView(R.id.text_car_number);
		tvCarType = (TextView) getView(R.id.text_car_type);
		tvDriver = (TextView) getView(R.id.text_driver);
		tvDriverPhone = (TextView) getView(R.id.text_driver_phone);
		tvDistance = (TextView) getView(R.id.text_distance);
		tvReceviceGoodsFee = (TextView) getView(R.id.text_recevice_goods_fees);
		tvGoodsSender = (TextView) getView(R.id.text_sender);
		tvSenderPhone = (TextView) getView(R.id.text_sender_phone);
		tvSenderAddress = (TextView) getView(R.id.text_sender_address);
		tvGoodsRecevicer = (TextView) getView(R.id.text_recevicer);
		tvRecevicerPhone = (TextView) getView(R.id.text_recevicer_phone);
		tvRecevicerAddress = (TextView) getView(R.id.text_recevicer_address);
		tvLogistics = (TextView) getView(R.id.text_logistics);
		tvGoodsFrom = (TextView) getView(R.id.text_start_from);
		tvGoodsFromPhone = (TextView) getView(R.id.text_start_phone);
		tvStartWebPointAddress = (TextView) getView(R.id.text_start_web_point_address);
		tvGoodsTo = (TextView) getView(R.id.text_reach_address);
		tvGoodsToPhone = (TextView) getView(R.id.text_reach_phone);
		tvReachWebPointAddress = (TextView) getView(R.id.text_reach_web_point_address);
		tvGoodsName = (TextView) getView(R.id.text_goods_name);
		tvGoodsPackging = (TextView) getView(R.id.text_goods_packaging);
		tvGoodsWeight = (TextView) getView(R.id.text_goods_weight);
		tvGoodsVolume = (TextView) getView(R.id.text_goods_volume);
		tvGoodsCount = (TextView) getView(R.id.text_goods_count);
		tvNotice = (TextView) getView(R.id.text_notice);
		cbHomedRecevice = (CheckBox) getView(R.id.check_homed_recevice);
		cbGetGoodsHimself = (CheckBox) getView(R.id.check_get_goods_himself);
		cbSendGoodsHome = (CheckBox) getView(R.id.check_send_goods_home);
		cbBaojia = (CheckBox) getView(R.id.check_baojia);
		cbOrderReturned = (CheckBox) getView(R.id.check_order_returned);
		cbDaishouMoney = (CheckBox) getView(R.id.check_daishou);
		tvBaojiaRate = (TextView) getView(R.id.text_baojia_rate);
		tvBaojiaMoney = (TextView) getView(R.id.text_baojia_money);
		tvBaojiaFee = (TextView) getView(R.id.text_baojia_fee);
		cbOriginal = (CheckBox) getView(R.id.check_original);
		cbFax = (CheckBox) getView(R.id.check_fax);
		tvOrderReturnedCount = (TextView) getView(R.id.text_returned_order_count);
		tvOrderSignedRequest = (TextView) getView(R.id.text_order_signed_request);
		cbPayOnline = (CheckBox) getView(R.id.check_pay_online);
		cbPayNow = (CheckBox) getView(R.id.check_pay_now);
		cbPayTifu = (CheckBox) getView(R.id.check_pay_when_get_himself);
		cbPayPerMonth = (CheckBox) getView(R.id.check_pay_per_month);
		cbPayWhenOrderReturned = (CheckBox) getView(R.id.check_pay_when_order_returned);
		tvDaishouMoney = (TextView) getView(R.id.text_money);
		tvDaishouMoneyChar = (TextView) getView(R.id.text_daishou_money_char);
		tvMoneyTo = (TextView) getView(R.id.text_money_to);
		tvLogisticsCardNum = (TextView) getView(R.id.text_logistics_card_num);
		tvBank = (TextView) getView(R.id.text_bank);
		tvBankNumber = (TextView) getView(R.id.text_bank_account);
		tvChargeStandr = (TextView) getView(R.id.text_charge_standar);
		tvReceviceGoodFee = (TextView) getView(R.id.text_recevice_goods_fee);
		tvChargeCount = (TextView) getView(R.id.text_charge_count);
		tvSendGoodsFee = (TextView) getView(R.id.text_send_goods_fee);
		tvTransFee = (TextView) getView(R.id.text_trans_fee);
		tvReturnOrderFee = (TextView) getView(R.id.text_order_returned_fee);
		tvTransFeeAll = (TextView) getView(R.id.text_transfee_all);
		tvTransFeeAllChar = (TextView) getView(R.id.text_transfee_all_char);
		tvRemarks = (TextView) getView(R.id.text_remarks);
		linearBaojia = (LinearLayout) getView(R.id.linearBaojia);
		linearOrderReturned = (LinearLayout) getView(R.id.linearOrderReturned);
		linearDaishouMoney = (LinearLayout) getView(R.id.linearDaishouMoney);
		viewBaojia = getView(R.id.viewBaojia);
		viewOrderRetruned = getView(R.id.viewOrderReturned);
		viewDaishouMoney = getView(R.id.viewDaishouMoney);
		btnMenu = (ImageButton) getView(R.id.btnMenu);
		// The activity itself handles menu clicks through the inherited click handling.
		btnMenu.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		btnMenu.setOnClickListener(this);
		// initDialog must come before getGoodsFromServers because onResponse calls
		// modifyDialog.setGoods and would fail on a null dialog.
		initDialog();
		getGoodsFromServers();
		initPopMenu();
		// This is given the intent's GoodsSource, not the server copy, which may not have arrived
		// yet since the request is asynchronous.
		setPrintAndEditState(goods);
	}

	@Override
	protected void showEditDialog() {
		// The dialog shows whatever setGoods last gave it, which is only set once a server reply
		// has been parsed.
		modifyDialog.show();
	}

	private void initDialog() {
		modifyDialog = new ModifyPrintOrderDialog(this);
		modifyDialog.setOnButtonClickListener(new ModifyPrintOrderDialog.OnButtonClickListener() {

			@Override
			public void onClick(View v, Print56OnlineGoods goods) {
				// The edited goods are shown on the page, which is what gets printed.
				modifyDialog.dismiss();
				initOrderContent(goods);
			}
		});
	}

	/**
	 * The goods come from the launching intent's "Goods" extra. If that is null, no request is
	 * sent and no progress dialog is shown.
	 */
	private void getGoodsFromServers() {
		goods = (GoodsSource) getIntent().getExtras().getSerializable("Goods");

		// Parameters are built before the null check, so a missing record costs only this map.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", "PrintAgain_wl");
		paramsMap.put("cust_id", String.valueOf(user.getUserId()));

		if (goods == null)
			return;

		// Every callback path below calls dismissProgressDialog, so the dialog shown here is
		// always closed on success, a parse error, a network error or a server error.
		showProgressDialog();

		// The goods id is the only order-specific value sent. The reply holds the full order for
		// that id.
		paramsMap.put("goodsId", String.valueOf(goods.getGoodsId()));

		// The activity is passed as the third argument alongside the parameter map and the
		// callback.
		HttpRequest.instance().sendPost("https://android.freight-portal.example/ComServer.ashx?",
				paramsMap, this, new StringCallBack() {

					@Override
					public void onNetError(Exception e) {
						// The failure toast and the dismissal touch views, so they are posted to
						// the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dismissProgressDialog();
								showShortString("网络异常，请稍后重试");
							}
						});
					}

					@Override
					public void onResponse(String response) {

						try {
							JSONObject obj = new JSONObject(response);
							// The field is set before the Runnable is posted, so the Runnable
							// reads the freshly parsed object when it runs.
							print56Goods = Print56OnlineGoods.parser(obj);
							// This runs in the callback itself, not inside runOnUiThread, unlike
							// the page update below.
							modifyDialog.setGoods(print56Goods);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									dismissProgressDialog();
									initOrderContent(print56Goods);
								}
							});
						} catch (JSONException e) {
							// Malformed JSON lands here. The page keeps whatever it showed before,
							// and only a toast reports the problem.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									dismissProgressDialog();
									showShortString("数据异常，请稍后重试");
								}
							});
						}
					}

					@Override
					public void onError(int errorNo, final String strMsg) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dismissProgressDialog();
								showShortString(strMsg);
							}
						});
					}
				});
	}

	/**
	 * Fills the whole printable order from the server copy. Every field is overwritten on each
	 * call, and checkboxes are cleared before being set.
	 */
	private void initOrderContent(Print56OnlineGoods goods) {

		// 运单号初始化
		imgBarcode.setImageBitmap(QRCode.generateBarcode(this,
				goods.getOrderId()));
		// The QR code holds the same fixed text for every order, while the barcode above encodes
		// the order id.
		imgQRBarcode.setImageBitmap(QRCode
				.generateQRCode(this, "http://m.freight-portal.example/d.aspx"));

		tvOrderIdBar.setText(goods.getOrderId());
		tvOrderId.setText(goods.getOrderId());
		// The printed date is the device's current time when the page is filled, not a date from
		// the order.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		String date = sDateFormat.format(new Date());
		tvPrintDate.setText(date);
		tvCarNumber.setText(goods.getCarNum());
		tvCarType.setText(goods.getCarType());
		tvDriver.setText(goods.getDriver());
		tvDriverPhone.setText(goods.getDriverPhone());
		tvDistance.setText(goods.getDistance());
		tvReceviceGoodsFee.setText(goods.getReceviceGoodsFee());
		tvGoodsSender.setText(goods.getGoodsSender());
		tvSenderPhone.setText(goods.getGoodsSenderPhone());
		tvSenderAddress.setText(goods.getGoodsSenderAddress());
		tvGoodsRecevicer.setText(goods.getGoodsRecevicer());
		tvRecevicerPhone.setText(goods.getGoodsRecevierPhone());
		tvRecevicerAddress.setText(goods.getGoodsRecevierAddress());
		tvLogistics.setText(goods.get_56Company());
		tvGoodsFrom.setText(goods.getGoodsFrom());
		tvGoodsFromPhone.setText(goods.getWebsiteFromPhone());
		tvStartWebPointAddress.setText(goods.getWebsiteFrom());
		tvGoodsTo.setText(goods.getGoodsTo());
		tvGoodsToPhone.setText(goods.getWebsiteToPhone());
		tvReachWebPointAddress.setText(goods.getWebsiteTo());
		tvGoodsName.setText(goods.getGoodsName());
		tvGoodsPackging.setText(goods.getGoodsPackging());
		// Value and unit are joined with no space, so a weight of "12" and a unit of "kg" show as
		// "12kg". Volume always gets the cubic-metre suffix instead of a unit from the data.
		tvGoodsWeight.setText(goods.getGoodsWeght() + goods.getWeightUnit());
		tvGoodsVolume.setText(goods.getGoodsVolume() + "立方米");
		tvGoodsCount.setText(goods.getGoodsCount() + goods.getCountUnit());
		tvNotice.setText(goods.getNotication());
		// setCheckboxState must run before extraServiceFunc, because extraServiceFunc decides what
		// to show from the insured and collect-on-delivery checkboxes that this call sets.
		setCheckboxState(goods);
		extraServiceFunc(goods);
		orderReturnedFunc(goods);
		payTypeFunc(goods.getPayType());

		// 收费标准部分//
		tvReceviceGoodFee.setText(goods.getReceiveGoodsAtHome() + "元");
		tvSendGoodsFee.setText(goods.getSendToHomeFee() + "元");
		tvReturnOrderFee.setText(goods.getOrderReturnFee() + "元");
		tvTransFee.setText(goods.getSendFee() + "元");
		tvTransFeeAll.setText(goods.getTotailFee() + "元");
		// The total is also written in capital numerals, e.g. "35" gives "叁 拾 伍 圆  角  分 ".
		tvTransFeeAllChar.setText(convertUperMoney(goods.getTotailFee()));
		tvChargeStandr.setText(goods.getPayStandar());
		// This runs after tvChargeStandr is set and fills the matching quantity for that charging
		// basis.
		setChargeCountFunc(goods);

		tvRemarks.setText("备注：" + goods.getRemark());
	}

	/**
	 * The extra services arrive as one string joined by "-", e.g. "上门提货-保价". All five boxes are
	 * cleared first, then each named service is checked. Unknown names are ignored, and null or
	 * empty leaves every box unchecked.
	 */
	private void setCheckboxState(Print56OnlineGoods goods) {
		String extraServer = goods.getExtraServer();
		cbHomedRecevice.setChecked(false);
		cbGetGoodsHimself.setChecked(false);
		cbSendGoodsHome.setChecked(false);
		cbBaojia.setChecked(false);
		cbDaishouMoney.setChecked(false);
		if (extraServer == null || "".equals(extraServer)) {
			return;
		}
		// A string without "-" becomes a one-element array, so a single service name is handled
		// the same as a list.
		boolean contains = extraServer.contains("-");
		String[] servers = null;
		if (contains) {
			servers = extraServer.split("-");
		} else {
			servers = new String[1];
			servers[0] = extraServer;
		}

		// The names are matched exactly, so a repeated name just checks the same box again.
		for (String s : servers) {
			if ("上门提货".equals(s)) {
				cbHomedRecevice.setChecked(true);
			} else if ("网点自提".equals(s)) {
				cbGetGoodsHimself.setChecked(true);
			} else if ("送货上门".equals(s)) {
				cbSendGoodsHome.setChecked(true);
			} else if ("保价".equals(s)) {
				cbBaojia.setChecked(true);
			} else if ("代收货款".equals(s)) {
				cbDaishouMoney.setChecked(true);
			}
		}

	}

	/**
	 * Each optional section's visibility follows its checkbox state, not the raw data. A hidden
	 * section keeps its old text, since the text is only written when the section is shown.
	 */
	private void extraServiceFunc(Print56OnlineGoods goods) {

		if (cbBaojia.isChecked()) {
			linearBaojia.setVisibility(View.VISIBLE);
			viewBaojia.setVisibility(View.VISIBLE);
			// The rate is shown per mille, so "3" prints as "3‰".
			tvBaojiaRate.setText(goods.getBaojiaRate() + "‰");
			tvBaojiaMoney.setText(goods.getBaojiaMoney() + "元");
			tvBaojiaFee.setText(goods.getBaojiaFee() + "元");
		} else {
			linearBaojia.setVisibility(View.GONE);
			viewBaojia.setVisibility(View.GONE);
		}
		if (cbDaishouMoney.isChecked()) {
			linearDaishouMoney.setVisibility(View.VISIBLE);
			viewDaishouMoney.setVisibility(View.VISIBLE);
			tvDaishouMoney.setText(goods.getDaishouMoney());
			tvDaishouMoneyChar.setText(convertUperMoney(goods.getDaishouMoney()));
			tvMoneyTo.setText(goods.getMoneyRecevice());
			tvLogisticsCardNum.setText(goods.getSignedCardNum());
			tvBank.setText(goods.getBank());
			tvBankNumber.setText(goods.getBankAccount());
		} else {
			linearDaishouMoney.setVisibility(View.GONE);
			viewDaishouMoney.setVisibility(View.GONE);
		}

	}

	/**
	 * "0" hides the receipt-return section. "1" means original and "2" means fax. Any other value,
	 * null included, leaves the three checkboxes as they were but still shows the section with its
	 * count and signing request.
	 */
	private void orderReturnedFunc(Print56OnlineGoods goods) {
		String orderReturnedType = goods.getOrderReturnedType();
		if ("0".equals(orderReturnedType)) {
			cbOrderReturned.setChecked(false);
			linearOrderReturned.setVisibility(View.GONE);
			viewOrderRetruned.setVisibility(View.GONE);
			return;
		} else if ("1".equals(orderReturnedType)) {
			cbOrderReturned.setChecked(true);
			cbFax.setChecked(false);
			cbOriginal.setChecked(true);
		} else if ("2".equals(orderReturnedType)) {
			cbOrderReturned.setChecked(true);
			cbOriginal.setChecked(false);
			cbFax.setChecked(true);
		}
		linearOrderReturned.setVisibility(View.VISIBLE);
		viewOrderRetruned.setVisibility(View.VISIBLE);
		tvOrderReturnedCount.setText(goods.getOrderReturnedCount());
		tvOrderSignedRequest.setText(goods.getOrderSignedRequest());
	}

	/**
	 * Pay type codes map from "0" to "4" onto the five pay checkboxes. An unknown code or null
	 * checks none. All boxes are cleared before the matching one is set.
	 */
	private void payTypeFunc(String payType) {
		cbPayTifu.setChecked(false);
		cbPayNow.setChecked(false);
		cbPayOnline.setChecked(false);
		cbPayPerMonth.setChecked(false);
		cbPayWhenOrderReturned.setChecked(false);
		if ("0".equals(payType)) {
			cbPayTifu.setChecked(true);
		} else if ("1".equals(payType)) {
			cbPayNow.setChecked(true);
		} else if ("2".equals(payType)) {
			cbPayOnline.setChecked(true);
		} else if ("3".equals(payType)) {
			cbPayPerMonth.setChecked(true);
		} else if ("4".equals(payType)) {
			cbPayWhenOrderReturned.setChecked(true);
		}
	}

	/**
	 * 返回大写金额
	 * 
	 * @param money
	 * @return
	 */
	private String convertUperMoney(String money) {
		// An empty or null amount gives "". The integer part is read from the right: the last
		// digit is 圆, then 拾, 佰, 仟, 万, and so on up to 亿 at the ninth digit. Tracing "1205.5"
		// gives "壹 仟 贰 佰  拾 伍 圆 伍 角 ".
		StringBuilder sb = new StringBuilder();
		if (money == null || "".equals(money)) {
			return sb.toString();
		}
		boolean isContainDot = money.contains(".");
		String temp = "";
		// With no dot, the fraction defaults to "00", so "35" still ends with empty 角 and 分 units.
		String moneyXiaoShu = "00";
		String moneyZhengShu = money;
		if (isContainDot == true) {
			// The dot is escaped because split takes a regular expression, where a bare dot
			// matches any character.
			moneyZhengShu = money.split("\\.")[0];
			moneyXiaoShu = money.split("\\.")[1];
		}
		char zhengshuChar[] = moneyZhengShu.toCharArray();
		int zhengshuLength = zhengshuChar.length;
		for (int i = 0; i < zhengshuLength; i++) {
			// The index is turned into a place from the right, so the same digit gets a different
			// unit depending on the string's length.
			if (i == zhengshuLength - 1) {
				if (!"0".equals(String.valueOf(zhengshuChar[i]))) {
					temp = convertNumToChinachar(String.valueOf(zhengshuChar[i]));
					sb.append(temp);
					sb.append(" 圆 ");
				} else {
					// For the lowest four places and 万, a zero digit still writes its unit with no
					// numeral, e.g. the 0 in "205" gives " 拾 ".
					sb.append(" 圆 ");
				}

			} else if (i == zhengshuLength - 2) {
				if (!"0".equals(String.valueOf(zhengshuChar[i]))) {
					temp = convertNumToChinachar(String.valueOf(zhengshuChar[i]));
					sb.append(temp);
					sb.append(" 拾 ");
				} else {
					sb.append(" 拾 ");
				}

			} else if (i == zhengshuLength - 3) {
				if (!"0".equals(String.valueOf(zhengshuChar[i]))) {
					temp = convertNumToChinachar(String.valueOf(zhengshuChar[i]));
					sb.append(temp);
					sb.append(" 佰 ");
				} else {
					sb.append(" 佰 ");
				}

			} else if (i == zhengshuLength - 4) {
				if (!"0".equals(String.valueOf(zhengshuChar[i]))) {
					temp = convertNumToChinachar(String.valueOf(zhengshuChar[i]));
					sb.append(temp);
					sb.append(" 仟 ");
				} else {
					sb.append(" 仟 ");
				}

			} else if (i == zhengshuLength - 5) {
				if (!"0".equals(String.valueOf(zhengshuChar[i]))) {
					temp = convertNumToChinachar(String.valueOf(zhengshuChar[i]));
					sb.append(temp);
					sb.append(" 万 ");
				} else {
					sb.append(" 万 ");
				}

			} else if (i == zhengshuLength - 6) {
				// From the hundred-thousands to the ten-millions place, a zero digit writes
				// nothing, not even the unit.
				if (!"0".equals(String.valueOf(zhengshuChar[i]))) {
					temp = convertNumToChinachar(String.valueOf(zhengshuChar[i]));
					sb.append(temp);
					sb.append(" 拾 ");
				}

			} else if (i == zhengshuLength - 7) {
				if (!"0".equals(String.valueOf(zhengshuChar[i]))) {
					temp = convertNumToChinachar(String.valueOf(zhengshuChar[i]));
					sb.append(temp);
					sb.append(" 佰 ");
				}

			} else if (i == zhengshuLength - 8) {
				if (!"0".equals(String.valueOf(zhengshuChar[i]))) {
					temp = convertNumToChinachar(String.valueOf(zhengshuChar[i]));
					sb.append(temp);
					sb.append(" 仟 ");
				}

			} else if (i == zhengshuLength - 9) {
				// The 亿 place always writes its numeral and unit, even for a zero digit.
				temp = convertNumToChinachar(String.valueOf(zhengshuChar[i]));
				sb.append(temp);
				sb.append(" 亿 ");
			}
		}
		// 如果转换的金额超过10亿元，就清空字符串
		if (zhengshuLength > 9) {
			sb.delete(0, sb.length());
		}
		char xiaoshuChar[] = moneyXiaoShu.toCharArray();
		int xiaoshuLength = xiaoshuChar.length;
		// Only the first two fraction digits are used, as 角 and 分. Any further digits are ignored.
		for (int i = 0; i < xiaoshuLength; i++) {
			if (i == 0) {
				// A zero fraction digit writes only its unit, with no numeral.
				if (convertNumToChinachar(String.valueOf(xiaoshuChar[i]))
						.equals("零")) {
					temp = " 角 ";
				} else {
					temp = convertNumToChinachar(String.valueOf(xiaoshuChar[i]))
							+ " 角 ";
				}
				sb.append(temp);

			} else if (i == 1) {
				if (convertNumToChinachar(String.valueOf(xiaoshuChar[i]))
						.equals("零")) {
					temp = " 分 ";
				} else {
					temp = convertNumToChinachar(String.valueOf(xiaoshuChar[i]))
							+ " 分 ";
				}
				sb.append(temp);

			}
		}

		return sb.toString();
	}

	/**
	 * 将阿拉伯数字转换中国金额大写
	 * 
	 * @param numStr
	 * @return
	 */
	private String convertNumToChinachar(String numStr) {
		// The two arrays are matched by index, so "7" maps to numCh[7], "柒".
		String[] numEn = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		String[] numCh = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
		String result = "";
		// Anything other than a single character from "0" to "9", including null, an empty string
		// or several digits, returns "".
		if (numStr != null && !"".equals(numStr)) {
			for (int i = 0; i < numEn.length; i++) {
				if (numStr.equals(numEn[i])) {
					result = numCh[i];
				}
			}
		}
		return result;
	}

	/**
	 * 设置计费依据对应的计费数量
	 * 
	 * @param goods
	 */
	private void setChargeCountFunc(Print56OnlineGoods goods) {

		// A null goods or an empty charging basis leaves tvChargeCount as it was.
		String chargeStandar = "";
		if (goods != null) {
			chargeStandar = goods.getPayStandar();
		}
		if (chargeStandar == null || "".equals(chargeStandar)) {
			return;
		} else {
			if ("按重量".equals(chargeStandar)) {
				// Charging by weight repeats the weight with its unit, e.g. "12" and "kg" give
				// "12kg".
				tvChargeCount.setText(goods.getGoodsWeght()
						+ goods.getWeightUnit());
			} else if ("按体积".equals(chargeStandar)) {
				tvChargeCount.setText(goods.getGoodsVolume() + "立方米");
			} else if ("按件数".equals(chargeStandar)) {
				// Charging by count always uses the "件" suffix here, while tvGoodsCount uses the
				// unit from the data.
				tvChargeCount.setText(goods.getGoodsCount() + "件");
			} else if ("按最低一票价格".equals(chargeStandar)) {
				// Charging by the minimum price per shipment shows that agreed price in yuan, not
				// a quantity.
				tvChargeCount.setText(goods.getMinAgreePrice() + "元");
			}
		}
	}

	/**
	 * Maps the four charging basis labels to "1" through "4". Any other value, null included,
	 * comes back unchanged, e.g. "其他" stays "其他".
	 */
	private String chargeStandarId(String chargeStandar) {
		if ("按重量".equals(chargeStandar)) {
			chargeStandar = 1 + "";
		} else if ("按体积".equals(chargeStandar)) {
			chargeStandar = 2 + "";
		} else if ("按件数".equals(chargeStandar)) {
			chargeStandar = 3 + "";
		} else if ("按最低一票价格".equals(chargeStandar)) {
			chargeStandar = 4 + "";
		}
		return chargeStandar;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first Back press closes the edit dialog if it is open. Only a Back press with the
		// dialog closed ends the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (modifyDialog.isShowing()) {
				modifyDialog.dismiss();
			} else {
				finish();
			}
			// Returning true consumes the event, so the default Back handling never runs for this
			// key.
			return true;
		}
		// Only Back is consumed here; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getContentView() {
		// Returns the same layout id as initContentID.
		return R.layout.activity_print_online_order;
	}

	@Override
	public int initContentID() {
		return R.layout.activity_print_online_order;
	}
}
