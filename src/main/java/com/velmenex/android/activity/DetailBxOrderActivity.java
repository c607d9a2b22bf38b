/*
 * Shows the details of one BxOrder passed in the launching Intent and offers two ways to pay for
 * it. onCreate builds two progress dialogs and two handlers, binds the views, reads the optional
 * "bxOrder" and "type" extras, hides the payment menu when type is "0", and copies the order
 * fields into text views. onClick turns a tap on either pay image into a Message whose obj is a
 * parameter map, including the progress dialog for the handler to use, and sends it to
 * MessageHandler (what 3101) or BxHandler (what 1804). onDestroy dismisses and drops both dialogs.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.common.DialogFactory;
import com.velmenex.android.util.NetworkChecker;
import com.velmenex.android.model.BxOrder;
import com.velmenex.android.handler.BxHandler;
import com.velmenex.android.handler.MessageHandler;
import com.velmenex.android.util.Base64Utils;

import java.util.HashMap;
import java.util.Map;

public class DetailBxOrderActivity extends Activity implements View.OnClickListener {
	/**
	 * Replaced on every showConfirmDialog call, so only the most recently shown confirm dialog is
	 * referenced here.
	 */
	Dialog dialog;

	private App app;
	/**
	 * Re-entry flag for the pay branches in onClick; it is cleared again before onClick returns.
	 */
	private boolean inProgress;
	private Button titleLeftButton;
	private Button titleRightButton;
	private TextView titleText;
	private ImageView wuliubiPayImage,zhifubaoPayImage;
	private TextView bxNameText, orgNoText, addTimeText,
			startDateText, premiumText, totalText,premiumText2, totalText2;
	private LinearLayout bxMenuLayout;
	private TextView goodsDescriptionText, quantityAndPackageText, categoryText, packTypeText, invoiceNoText,
	waybillNoText, conveyanceOneText, conveyanceTwoText, fromPointText, toPointText, insComNameText, zhuxianText,
	invoiceAmtText, totalInvoiceAmtText, comNameText, emailText, addressText, mobileText;
	/**
	 * Copied from the "type" extra only when it is non-empty; the value "0" hides the payment
	 * menu.
	 */
	private String orderType;
	private BxOrder bxOrder;
	private BxHandler bxHandler;
	private MessageHandler messageHandler;
	private ProgressDialog progressDialog;
	/**
	 * Besides showing progress, this dialog's visibility is what blocks a second tap on the second
	 * pay image while it is up.
	 */
	private ProgressDialog payProgressDialog;
	
	/**
	 * Shows a message dialog with a single confirm button.
	 * @param type selects the listener of the confirm button (1 or 2)
	 * @param textContent the message to show
	 */
	public final void showConfirmDialog(int type, String textContent) {
		Display display = getWindowManager().getDefaultDisplay();
		dialog = new Dialog(this, R.style.exit_dialog);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.v1_exit_dialog, null);
		TextView textOne = (TextView) layout.findViewById(R.id.txt_one);
		TextView textTwo = (TextView) layout.findViewById(R.id.txt_two);
		Button buttonSure = (Button) layout.findViewById(R.id.btn_sure);
		Button buttonCancle = (Button) layout.findViewById(R.id.btn_cancle);
		// Hides the cancel button and the first text line, so the dialog shows only the message
		// and a confirm button.
		buttonCancle.setVisibility(View.GONE);
		textOne.setVisibility(View.GONE);
		textTwo.setText(textContent);
		// A type other than 1 or 2 leaves the confirm button with no click listener.
		if (type == 1){
			buttonSure.setOnClickListener(new ConfirmClickListener(this));
		}else if (type == 2){
			buttonSure.setOnClickListener(new RetryClickListener(this));
		}

		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		layoutParams.height = LayoutParams.WRAP_CONTENT;
		// Width is 80% of the display, e.g. 0.8 × 1080 px = 864 px, and the height wraps the
		// content.
		layoutParams.width = (int) (0.8 * display.getWidth());

		dialogWindow.setAttributes(layoutParams);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.iv_bx_wuliubipay:
			if(!inProgress){
				inProgress = true;
				// The premium string must parse as a float; it is scaled by ten, e.g. "12.5" gives
				// 125.0, and that figure is compared with the balance and sent as "sum".
				float sum = Float.parseFloat(bxOrder.getPremium())*10;
				String amount = "" + sum;
				String wtOrderId = bxOrder.getOrderId();

				// Checks run in order: network, then logged-in user, then a sufficient balance;
				// only when all three pass is a message queued.
				if(app.getNetworkStatus().isConnected()){
					if(app.getUserInfo() != null){
						if(app.getUserInfo().getBalance() >= sum){

							//Show progress dialog
							progressDialog.show();
							// Set after show() so that the custom progress layout replaces the
							// dialog's content.
							progressDialog.setContentView(R.layout.v1_dialog_progressbar);

							Map<String, Object> threadParams = new HashMap<String, Object>();

							threadParams.put("userId", app.getUserInfo().getUserId());
							// The password goes into the map Base64-encoded rather than as plain
							// text.
							threadParams.put("userPwd", Base64Utils.encode(app.getUserInfo().getPassword()));
							threadParams.put("sum", sum);
							threadParams.put("wtOrderId", wtOrderId);
							threadParams.put("type", "bxWliubi");
							// The dialog travels with the message so the handler can act on it
							// when the request completes.
							threadParams.put("progressDialog", progressDialog);
							Message msg = Message.obtain();
							msg.obj = threadParams;
							msg.what = 3101;
							messageHandler.sendMessage(msg);
						}else{
							showConfirmDialog(1, "您可支配的物流币余额不足");
						}
					}else{
						// With no user info, the login screen opens instead of a payment.
						Intent intent = new Intent(DetailBxOrderActivity.this, LoginActivity.class);
						startActivity(intent);
					}

				}else{
					Toast.makeText(DetailBxOrderActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				// Cleared as soon as the message is queued, so the flag guards only this call and
				// not the handler's work.
				inProgress = false;
			}
			break;
		case R.id.iv_bx_zhifubaopay:
			// Guarded by the dialog rather than inProgress, so taps are ignored while a payment
			// response is pending.
			if(!payProgressDialog.isShowing()){
				inProgress = true;
				if(app.getNetworkStatus().isConnected()){

					//Show progress dialog
					payProgressDialog.show();

					NetworkChecker networkChecker = new NetworkChecker(DetailBxOrderActivity.this);
					// A second connectivity check through NetworkChecker; on failure the dialog is
					// closed and break leaves the switch without sending anything.
					if(!networkChecker.check()){
						inProgress = false;

						payProgressDialog.dismiss();
						break;
					}
					// Unlike the other pay path, the premium string is sent as is, with no tenfold
					// scaling.
					String amount = bxOrder.getPremium();
					String wtOrderId = bxOrder.getOrderId();

					Map<String, Object> threadParams = new HashMap<String, Object>();
					// ProductId is the fixed value 23 for every order paid this way.
					threadParams.put("ProductId", 23);
					threadParams.put("sum", amount);
					
					threadParams.put("wtOrderId", wtOrderId);
					threadParams.put("progressDialog", payProgressDialog);

					Message msg = Message.obtain();
					msg.obj = threadParams;
					msg.what = 1804;
					bxHandler.sendMessage(msg);

				}else{
					Toast.makeText(DetailBxOrderActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				inProgress = false;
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
		setContentView(R.layout.v1_bxorder_details);
		app = (App) getApplication();
		// Registers this activity with the application object.
		app.addActivity(this);

		inProgress = false;
		bxHandler = new BxHandler(this);
		messageHandler = new MessageHandler(this);

		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		// The dialog cannot be dismissed by the user, so it stays up until code dismisses it.
		progressDialog.setCancelable(false);

		payProgressDialog = DialogFactory.createProgressDialog(this, "正在响应");
		
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("订单详情");
		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		titleRightButton = (Button) findViewById(R.id.btn_title_right);

		zhifubaoPayImage = (ImageView) findViewById(R.id.iv_bx_zhifubaopay);
		wuliubiPayImage = (ImageView) findViewById(R.id.iv_bx_wuliubipay);

		goodsDescriptionText = (TextView) findViewById(R.id.txt_bxgoodsdescription);
		quantityAndPackageText = (TextView) findViewById(R.id.txt_auantityAndPackage);
		categoryText = (TextView) findViewById(R.id.txt_category);
		packTypeText = (TextView) findViewById(R.id.txt_packType);
		invoiceNoText = (TextView) findViewById(R.id.txt_invoiceNo);
		waybillNoText = (TextView) findViewById(R.id.txt_waybillNo);
		conveyanceOneText = (TextView) findViewById(R.id.txt_conveyanceOne);
		conveyanceTwoText = (TextView) findViewById(R.id.txt_conveyanceTwo);
		fromPointText = (TextView) findViewById(R.id.txt_fromPointPro);
		toPointText = (TextView) findViewById(R.id.txt_toPointPro);
		insComNameText = (TextView) findViewById(R.id.txt_insComName);
		zhuxianText = (TextView) findViewById(R.id.txt_zhuxian);
		invoiceAmtText = (TextView) findViewById(R.id.txt_invoiceAmt);
		totalInvoiceAmtText = (TextView) findViewById(R.id.txt_totalinvoiceAmt);
		comNameText = (TextView) findViewById(R.id.txt_comName);
		emailText = (TextView) findViewById(R.id.txt_email);
		addressText = (TextView) findViewById(R.id.txt_address);
		mobileText = (TextView) findViewById(R.id.txt_mobile);

		bxNameText = (TextView) findViewById(R.id.txt_bxname);
		orgNoText = (TextView) findViewById(R.id.txt_orgNo);
		addTimeText = (TextView) findViewById(R.id.txt_addTime);
		startDateText = (TextView) findViewById(R.id.txt_startDate);
		premiumText = (TextView) findViewById(R.id.txt_baofei);
		totalText = (TextView) findViewById(R.id.txt_heji);
		premiumText2 = (TextView) findViewById(R.id.txt_baofei2);
		totalText2 = (TextView) findViewById(R.id.txt_heji2);

		bxMenuLayout = (LinearLayout) findViewById(R.id.li_bxmenu);

		titleLeftButton.setOnClickListener(this);
		wuliubiPayImage.setOnClickListener(this);
		zhifubaoPayImage.setOnClickListener(this);
		titleRightButton.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		// Both extras are optional; without "bxOrder" the detail fields stay as the layout defines
		// them.
		if(intent.getExtras() != null){
			if(intent.getSerializableExtra("bxOrder") != null){
				bxOrder = (BxOrder) intent.getSerializableExtra("bxOrder");
			}
			// An empty "type" string is treated the same as a missing one.
			if(intent.getStringExtra("type")!= null && !"".equals(intent.getStringExtra("type"))){
				orderType =intent.getStringExtra("type");
			}
		}
		if(orderType !=null && !"".equals(orderType)){
			if(orderType.equals("0")){//type 0: hide the payment menu
				bxMenuLayout.setVisibility(View.GONE);
			}
		}

		//fill in the layout
		if(bxOrder != null){
			goodsDescriptionText.setText(bxOrder.getGoodsDescription());
			quantityAndPackageText.setText(bxOrder.getQuantityAndPackage());
			categoryText.setText(bxOrder.getCategory());
			packTypeText.setText(bxOrder.getPackType());
			invoiceNoText.setText(bxOrder.getInvoiceNo());
			waybillNoText.setText(bxOrder.getWaybillNo());
			conveyanceOneText.setText(bxOrder.getConveyanceOne());
			conveyanceTwoText.setText(bxOrder.getConveyanceTwo());
			fromPointText.setText(bxOrder.getFromProvince() + "  " + bxOrder.getFromCity());
			toPointText.setText(bxOrder.getToProvince() + "  " + bxOrder.getToCity());
			insComNameText.setText(bxOrder.getInsComName());
			zhuxianText.setText(bxOrder.getZhuxian());
			invoiceAmtText.setText(bxOrder.getInvoiceAmt());
			// The total invoice view shows the same invoiceAmt value as the single invoice view.
			totalInvoiceAmtText.setText(bxOrder.getInvoiceAmt());
			comNameText.setText(bxOrder.getComName());
			emailText.setText(bxOrder.getEmail());
			addressText.setText(bxOrder.getAddress());
			mobileText.setText(bxOrder.getMobile());

			bxNameText.setText(bxOrder.getBxName());
			orgNoText.setText(bxOrder.getOrgNo());
			// Replaces the "T" separator of a date-time string with a space, e.g. "dateThh:mm:ss"
			// becomes "date hh:mm:ss"; getAddTime and getStartDate must not return null here.
			addTimeText.setText(bxOrder.getAddTime().replace("T", " "));
			startDateText.setText(bxOrder.getStartDate().replace("T", " "));
			premiumText.setText(bxOrder.getPremium());
			// The premium string fills all four premium and total views unchanged.
			totalText.setText(bxOrder.getPremium());
			premiumText2.setText(bxOrder.getPremium());
			totalText2.setText(bxOrder.getPremium());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//Release progressdialog resource
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The reference is dropped after dismissal so the finished activity keeps no dialog.
			progressDialog = null;
		}
		if(payProgressDialog != null){
			if(payProgressDialog.isShowing()){
				payProgressDialog.dismiss();
			}

			payProgressDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		switch (keyCode) {
		case (KeyEvent.KEYCODE_BACK):
			// Back finishes the activity and returns true to consume the key; every other key goes
			// to the default handling.
			DetailBxOrderActivity.this.finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// This log method is used to count the user page visiting time.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This log method is used to count the user page visiting time.
		StatService.onResume(this);
	}
}
