/*
 * Shows the details of a company record passed in through the "picking" intent extra, lets the
 * user toggle its collection state, and dials its phone numbers after posting a call record to a
 * server. onCreate sets the layout, initView finds the views and wires the clicks, and initData
 * reads the extra and fills the views through notifyUi. The picking object is the shared state:
 * collect updates its collection state after a server success, and both the title back button and
 * the hardware back key hand it back to the caller as the result.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.Picking;
import com.velmenex.android.biz.CarSourceImpl;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.TextUtilsWT;

import java.util.HashMap;

/**
 * 厂家界面
 */
public class SpeLineFactoryDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvTitle;

	private TextView tvFacName; // 名称
	private TextView tvFacType; // 类型
	private TextView tvPerson; // 联系人
	private TextView tvTime; // 创建时间
	private TextView tvIsCharge; // 是否代收货款

	private TextView tvPhone; // 电话
	private TextView tvMobilePhone; // 移动电话
	private TextView tvFax; // 传真
	private TextView tvEmail; // 邮箱
	private TextView tvAddress; // 地址
	private TextView tvForm;
	/**
	 * Last number the user tapped, read from the displayed text; it starts empty.
	 */
	private String phoneNum = "";

	/**
	 * Record read from the intent and returned to the caller on back; collect updates its
	 * collection state in place.
	 */
	private Picking picking;
	private ImageButton imbStar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spe_line_factory_detail);
		// initView must run before initData, because initData and notifyUi write into the fields
		// that initView assigns.
		initView();
		initData();
	}


	private void initView() {
		tvTitle = (TextView) getView(R.id.tv_title);
		ImageButton imbBack = (ImageButton) getView(R.id.imb_title_back);
		imbBack.setOnClickListener(this);
		imbStar = (ImageButton) getView(R.id.imb_title_star);
		imbStar.setOnClickListener(this);
		tvFacName = (TextView) getView(R.id.tv_speline_detail_fac_name);
		tvFacType = (TextView) getView(R.id.tv_speline_detail_fac_type);
		tvPerson = (TextView) getView(R.id.tv_speline_detail_fac_person);
		tvTime = (TextView) getView(R.id.tv_speline_detail_fac_create_time);
		tvIsCharge = (TextView) getView(R.id.tv_speline_detail_fac_charge_money);

		tvPhone = (TextView) getView(R.id.tv_speline_detail_fac_phone);
		tvPhone.setOnClickListener(this);
		tvMobilePhone = (TextView) getView(R.id.tv_speline_detail_fac_mobile_phone);
		tvMobilePhone.setOnClickListener(this);
		tvFax = (TextView) getView(R.id.tv_speline_detail_fac_fax);
		tvEmail = (TextView) getView(R.id.tv_speline_detail_fac_email);
		tvAddress = (TextView) getView(R.id.tv_speline_detail_fac_address);
		tvForm = (TextView) getView(R.id.tv_speline_detail_fac_from);
	}

	private void initData() {

		tvTitle.setText("公司详情");
		picking = (Picking) getIntent().getSerializableExtra("picking");
		if (picking != null) {
			notifyUi(picking);
		}
		// When opened from ManagerActivity the star is made INVISIBLE, so it keeps its space in
		// the title bar but cannot be tapped.
		if ("ManagerActivity".equals(getIntent().getStringExtra("from_activity"))) {
			imbStar.setVisibility(View.INVISIBLE);
		}

	}

	private void notifyUi(Picking picking) {
		// Each text is set only when its value is non-empty, so an empty value leaves whatever
		// text the layout supplies.
		if (!TextUtils.isEmpty(picking.getPickingName()))
			tvFacName.setText(picking.getPickingName());

		if (!TextUtils.isEmpty(picking.getPickingKind()))
			tvFacType.setText(picking.getPickingKind());

		if (!TextUtils.isEmpty(picking.getManager()))
			tvPerson.setText(picking.getManager());

		if (!TextUtils.isEmpty(picking.getFoundTime())) {
			// Only a time that contains a space is shown, cut to the part before the first space:
			// "A B" shows "A", and a value with no space leaves tvTime unset.
			if (picking.getFoundTime().trim().contains(" ")) {
				String time[] = picking.getFoundTime().trim().split(" ");
				if (time != null && time.length >= 0) {
					tvTime.setText(time[0]);
				}
			}
		}

		if (picking.isDaishou()) {
			tvIsCharge.setText("是");
		} else {
			tvIsCharge.setText("否");
		}

		if (!TextUtils.isEmpty(picking.getPhone()))
			tvPhone.setText(picking.getPhone());

		if (!TextUtils.isEmpty(picking.getMobilePhone()))
			tvMobilePhone.setText(picking.getMobilePhone());
		if (!TextUtils.isEmpty(picking.getChuanzhen()))
			tvFax.setText(picking.getChuanzhen());
		if (!TextUtils.isEmpty(picking.getEmail()))
			tvEmail.setText(picking.getEmail());
		// State "1" selects icon_star_white and "0" selects icon_star_transport, the same two
		// codes collect switches between; any other value keeps the layout's background.
		if (picking.getCollectionState().equals("1")) {
			imbStar.setBackgroundResource(R.drawable.icon_star_white);
		} else if (picking.getCollectionState().equals("0")) {
			imbStar.setBackgroundResource(R.drawable.icon_star_transport);
		}
		tvForm.setText(AreaUtils.formatAreaSpace(picking.getArea()));
		// The address line puts the area, formatted with an empty second argument, in front of the
		// street address.
		if (!TextUtils.isEmpty(picking.getAddress()))
			tvAddress.setText(AreaUtils.formatAreaSpace(picking.getArea(), "")
					+ picking.getAddress());
	}

	@Override
	public int initContentID() {
		return R.layout.activity_spe_line_factory_detail;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imb_title_back:
			// Returns the picking, including any collection change made by collect, as RESULT_OK
			// and then finishes.
			intent = new Intent(SpeLineFactoryDetailActivity.this,
					SpeLineDetailActivity.class);
			intent.putExtra("picking", picking);
			setResult(RESULT_OK, intent);
			finish();
			break;

		case R.id.imb_title_star:
			collect();
			break;

		case R.id.tv_speline_detail_fac_phone:
			// The number dialed is whatever the view currently shows, so a view still holding its
			// layout text passes that text to makeCall.
			phoneNum = tvPhone.getText().toString().trim();
			makeCall(phoneNum);
			break;

		case R.id.tv_speline_detail_fac_mobile_phone:
			phoneNum = tvMobilePhone.getText().toString().trim();
			makeCall(phoneNum);
			break;

		}
	}

	private void collect() {
		CollectionImpl collectionImpl = new CollectionImpl();
		// The current state decides the request: "0" sends a collect and "1" a cancel; any other
		// state does nothing and shows no dialog.
		if ("0".equals(picking.getCollectionState())) {
			showProgressDialog("正在努力收藏...");
			collectionImpl.confirmCollectionCompany(picking.getPickingId() + "",
					new ICollectionModule.OnOperateCollectionListener() {

						@Override
						public void Success() {
							// The result is applied through runOnUiThread because it changes
							// views; the state flips only on success, so a failure leaves both the
							// star and the state as they were.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									imbStar.setBackgroundResource(R.drawable.icon_star_white);
									dismissProgressDialog();
									showShortString("收藏成功");
									picking.setCollectionState("1");
								}
							});
						}

						@Override
						public void Failed() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									dismissProgressDialog();
								}
							});
						}
					});
		} else if ("1".equals(picking.getCollectionState())) {
			showProgressDialog("正在取消收藏...");
			collectionImpl.cancelCollectionCompany(picking.getPickingId() + "",
					new ICollectionModule.OnOperateCollectionListener() {

						@Override
						public void Success() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									imbStar.setBackgroundResource(R.drawable.icon_star_transport);
									dismissProgressDialog();
									showShortString("取消成功");
									picking.setCollectionState("0");
								}
							});
						}

						@Override
						public void Failed() {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									dismissProgressDialog();
								}
							});
						}
					});
		}
	}

	private void makeCall(String number) {
		if (!TextUtils.isEmpty(number)) {
			// An empty number does nothing at all, while the literal text "null" shows a
			// number-unavailable toast instead of dialing.
			if (!TextUtils.isEmpty(number) && !number.equals("null")) {
				HashMap<String, String> params = new HashMap<>();
				int userId = WTUserManager.INSTANCE.getCurrentUser().getUserId();
				params.put("phone", "" + number);
				// If TextUtilsWT rejects the number, the method returns before posting the record
				// or dialing.
				if(TextUtilsWT.isEmptyWT(number)){
					return;
				}
				params.put("resourceID", "" + picking.getPickingId());
				params.put("custID", "" + picking.getHuiyuanId());
				params.put("interviewee", "" + userId);
				params.put("resourceType", "4");
				params.put("type", "dataRecords");
				params.put("source", "Android");
				// Record the call on the server before dialing
				HttpRequest.instance().sendPost("https://api.logistics.example/addData.ashx", params,
						CarSourceImpl.class, new StringCallBack() {
							// The callbacks only log the outcome; the dial below is issued whether
							// the record succeeds or fails.
							@Override
							public void onError(int errorRet, String errorMsg) {
								LogUtils.LogEInfo("zhefuing",errorMsg);
							}

							@Override
							public void onResponse(String response) {
								LogUtils.LogEInfo("zhefuing",response);
							}

							@Override
							public void onNetError(Exception e) {
								LogUtils.LogEInfo("zhefuing",e.getMessage());
							}
						});

				PhoneUtils.callPhone(SpeLineFactoryDetailActivity.this, number);
			} else {
				showShortString("号码不可用");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		// The hardware back key sets the same result as the title back button, then
		// super.onKeyDown does the normal back handling; other keys pass straight through.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			intent = new Intent(SpeLineFactoryDetailActivity.this,
					SpeLineDetailActivity.class);
			intent.putExtra("picking", picking);
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
