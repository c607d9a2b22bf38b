/*
 * Lets a user set same-city freight pricing for one of their vehicles and send it to the server as
 * a new price entry or as an update to an existing one. onCreate binds the views, starts fetching
 * the user's vehicles behind a progress dialog, and switches to edit mode with prefilled fields
 * when the intent carries a SameCityCarSourcePrice under "data". A vehicle is chosen through
 * CarNumberDialog, which calls back setDialogCarNumber to fill the plate text and carId. The
 * publish-now button validates the fields in a fixed order, builds a parameter map and passes it
 * to doPublish, which sets result 1 and finishes on success. Returning from the add-vehicle screen
 * with request code 3 fetches the vehicle list again.
 */
package com.velmenex.android.aboutcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.view.ICarSourcePublishView;
import com.velmenex.android.bean.CarNumber;
import com.velmenex.android.bean.SameCityCarSourcePrice;
import com.velmenex.android.biz.CarNumberImpl;
import com.velmenex.android.biz.SameCityCallCarImpl;
import com.velmenex.android.biz.SameCityCallCarModule;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.CarNumberDialog;
import com.velmenex.android.view.CarNumberOrMessageDialog;
import com.velmenex.android.view.SampleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalLogisticsPublishActivity extends BaseActivity implements
		ICarSourcePublishView, CarNumberDialog.DialogListener, android.view.View.OnClickListener {
	/**
	 * Built during activity construction on the main thread, so the Runnables posted from the
	 * network callbacks run their dialog and toast work on the UI thread.
	 */
	private Handler mHandler = new Handler();

	private EditText etInitiatePrice, etInitiatePrice2, etOverflowMileage,
			etChargeAtNight, etFreeWait, etOverflowTime1, etOverflowTime2;
	private Button btnPublish, btnPublishNow;
	private RelativeLayout llCarNumber;
	private TextView tvCarNumber, tvClear, tvTitle;
	/**
	 * When non-null and non-empty it is passed to CarNumberDialog as an extra argument; otherwise
	 * the dialog is built with just the vehicle list.
	 */
	private String checkedId;
	private CarNumberDialog carNumberDialog;
	private ArrayList<CarNumber> carNumbers;
	private SameCityCallCarImpl sameCityCallCarImpl;
	/**
	 * True once doAlter finds a "data" extra; it selects the update_CarPrice action, adds the
	 * entry id to the request and picks the edit success toast.
	 */
	private boolean isAlter = false;
	private SameCityCarSourcePrice sameCityCarSourcePrice;
	/**
	 * Sent as "carid"; it comes from the edited entry in edit mode or from the CarNumber picked in
	 * the dialog.
	 */
	private String carId;
	private ImageView imgBack;
	/**
	 * Becomes true only after a successful vehicle fetch, and gates opening the vehicle picker.
	 */
	private boolean isCanPublish = false ;

	/**
	 * initView must run before initData because doAlter writes into the views it looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_logistics_publish);
		initView();
		initData();
		setOnclickListener();
	}

	/**
	 * The progress dialog shown here is dismissed by either callback of checkCarNumbers; doAlter
	 * prefills the form right away, without waiting for that fetch.
	 */
	private void initData() {
		sameCityCallCarImpl = new SameCityCallCarImpl(this);
		showProgressDialog();
		checkCarNumbers();
		CarNumberOrMessageDialog dialog = new CarNumberOrMessageDialog(this, this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setTitle(null);
		doAlter();
	}

	/**
	 * 修改
	 */
	private void doAlter() {
		if (getIntent().getSerializableExtra("data") != null) {
			tvTitle.setText("修改同城货运价格");
			btnPublishNow.setText("立即修改");
			isAlter = true;
			// The extra is cast without a type check, so it must be a SameCityCarSourcePrice; each
			// getter feeds the field whose value the publish map later sends under a matching key.
			sameCityCarSourcePrice = (SameCityCarSourcePrice) getIntent()
					.getSerializableExtra("data");
			tvCarNumber.setText(sameCityCarSourcePrice.getCarNum());
			carId = sameCityCarSourcePrice.getChe_id();
			etInitiatePrice.setText(sameCityCarSourcePrice.getStartPrice());
			etInitiatePrice2.setText(sameCityCarSourcePrice.getStartDistance());
			etChargeAtNight.setText(sameCityCarSourcePrice.getNightPrice());
			etFreeWait.setText(sameCityCarSourcePrice.getFreewaitDuration());
			etOverflowMileage.setText(sameCityCarSourcePrice.getOverPrice());
			// The over-wait price goes into etOverflowTime1 and the over-wait duration into
			// etOverflowTime2, the same fields onClick reads for overWaitPrice and
			// overWaitDuration.
			etOverflowTime1.setText(sameCityCarSourcePrice
					.getOverFreewaitPrice());
			etOverflowTime2.setText(sameCityCarSourcePrice
					.getOverFreewaitDuration());
		}
	}

	/**
	 *  检查车牌号
	 */
	private void checkCarNumbers() {
		// Fetches the current user's vehicles; success stores the list and enables the picker,
		// failure offers to open CompletepersonalInfo. It is called on start and again after
		// returning from the add-vehicle screen.
		new CarNumberImpl(this, WTUserManager.INSTANCE.getCurrentUser())
				.getCarNumberFromServer(new CarNumberImpl.OnGetCarNumberListener() {

					@Override
					public void onGetCarNumberSuccess(
							ArrayList<CarNumber> carNumberList) {
						// The stored list is replaced on each successful fetch, so a vehicle added
						// in CarPublishOrAlterActivity shows up in the next picker.
						carNumbers = carNumberList;
						isCanPublish = true ;
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								dismissProgressDialog();
							}
						});
					}

					@Override
					public void onGetCarNumberFailed(String msg) {
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {

								showDialog("温馨提示",
										"您还没有车辆信息，是否前往", 1, "取消", "确定", new SampleDialog.OnClickListener() {	
									@Override
									public void onPositive() {
										Intent intent = new Intent(LocalLogisticsPublishActivity.this,CompletepersonalInfo.class);
										// The "carInfo" extra is passed to CompletepersonalInfo
										// with the same string as key and value.
										intent.putExtra("carInfo", "carInfo");
										startActivity(intent);
									}
									
									@Override
									public void onNegative() {
										dismissDialog();
									}
								});
								dismissProgressDialog();
							}
						});
					
							
					}
				});
	}

	private void initView() {
		btnPublish = (Button) findViewById(R.id.btn_publish_new_car);
		llCarNumber = (RelativeLayout) findViewById(R.id.ll_carsource_publish_number);
		tvCarNumber = (TextView) findViewById(R.id.tv_publish_carsource_car_number);
		tvClear = (TextView) findViewById(R.id.tv_carsource_publish_clear);
		tvTitle = (TextView) findViewById(R.id.tv_title_local);
		btnPublishNow = (Button) findViewById(R.id.btn_car_source_publish_publish_now);
		imgBack = (ImageView) findViewById(R.id.image_back);

		etInitiatePrice = (EditText) getView(R.id.et_initiate_price);
		etInitiatePrice2 = (EditText) getView(R.id.et_initiate_price2);
		etOverflowMileage = (EditText) getView(R.id.et_overflow_mileage);
		etChargeAtNight = (EditText) getView(R.id.et_charge_at_night);
		etFreeWait = (EditText) getView(R.id.et_free_wait);
		etOverflowTime1 = (EditText) getView(R.id.et_overflow_time1);
		etOverflowTime2 = (EditText) getView(R.id.et_overflow_time2);
	}

	private void setOnclickListener() {
		llCarNumber.setOnClickListener(this);
		tvClear.setOnClickListener(this);
		btnPublishNow.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		btnPublish.setOnClickListener(this);
	}

	public int initContentID() {
		return 0;
	}

	public void sendModule(int moduleCode) {
	}

	@Override
	public void setCarNumber(String carNumber, String roadNumber) {
	}

	@Override
	public void setDialogCarNumber(CarNumber carNumber) {
		// carId is set from getCust_id of the chosen CarNumber; dismissing relies on
		// carNumberDialog, which onClick assigns before showing it.
		tvCarNumber.setText(carNumber.getCarNo());
		carId = String.valueOf(carNumber.getCust_id()) ;
		
		carNumberDialog.dismiss();
	}

	public void setMessage(String message) {
	}

	@Override
	public void setDialogMessage(String message) {
	}

	@Override
	public void setAreaInfoFrom(String areaInfo, String areaId) {
	}

	@Override
	public void setAreaInfoTo(String areaInfo, String areaId) {

	}

	@Override
	public void PublishCarSourceTopLimit(String msg) {
	}

	@Override
	public void PublishCarSourceSuccess() {
	}

	@Override
	public void PublishCarSourceFailed(String failedMessage) {
	}

	@Override
	public void startResultForFromAreaInfo(Intent intent) {
	}

	@Override
	public void startResultForToAreaInfo(Intent intent) {
	}

	@Override
	public void startResultForFromCarNumberInfo(Intent intent) {
	}

	@Override
	public void PublishCarSourceRepetition(String String) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_car_source_publish_publish_now:
			// A new map is built on each click, so values from an earlier attempt are never
			// carried over.
			Map<String, String> map = new HashMap<String, String>();
			if (isAlter) {
				map.put("action", "update_CarPrice");
				map.put("id", sameCityCarSourcePrice.getId());
			} else {
				map.put("action", "add_CarPrice");
			}
			// Checks run in order: plate, start price, start distance, over-mileage price; the
			// first failing check shows a toast and nothing is sent. A price field fails only when
			// its text is exactly "0" or empty, so "0" shows the asking-for-a-correct-value toast
			// while "" shows the asking-to-enter toast.
			if (!String.valueOf(tvCarNumber.getText()).equals("")) {
				map.put("carNum", String.valueOf(tvCarNumber.getText()));
				map.put("carid", carId);
				if (!String.valueOf(etInitiatePrice.getText()).equals("0")) {
					if (!String.valueOf(etInitiatePrice.getText()).equals("")) {
						map.put("startPrice",
								String.valueOf(etInitiatePrice.getText()));
						if (!String.valueOf(etInitiatePrice2.getText()).equals(
								"0")) {
							if (!String.valueOf(etInitiatePrice2.getText())
									.equals("")) {
								map.put("startDistance",
										String.valueOf(etInitiatePrice2
												.getText()));
								if (!String
										.valueOf(etOverflowMileage.getText())
										.equals("0")) {
									if (!String.valueOf(
											etOverflowMileage.getText()).equals(
											"")) {
										map.put("overStartPrice",
												String.valueOf(etOverflowMileage
														.getText()));
										// Night price and free-wait duration are not validated; an
										// empty field is sent as an empty string.
										if (etChargeAtNight.getText() != null) {
											map.put("nightPrice", String
													.valueOf(etChargeAtNight
															.getText()));
										} else {
											map.put("nightPrice", "");
										}
										if (etFreeWait.getText() != null) {
											map.put("freeWaitDuration",
													String.valueOf(etFreeWait
															.getText()));
										} else {
											map.put("freeWaitDuration", "");
										}
										// The over-wait price and duration are sent as typed, with
										// no checks.
										map.put("overWaitPrice",
												String.valueOf(etOverflowTime1
														.getText()));
										map.put("overWaitDuration",
												String.valueOf(etOverflowTime2
														.getText()));
										// This progress dialog is dismissed by whichever doPublish
										// callback fires.
										showProgressDialog();
										doPublish(map);
									} else {
										ToastUtils.showToast("请输入超出公里价");
									}
								} else {
									ToastUtils.showToast("请输入正确的超出公里价");
								}
							} else {
								ToastUtils.showToast("请输入起步价包含的公里数");
							}
						} else {
							ToastUtils.showToast("请输入正确的起步价包含的公里数");
						}
					} else {
						ToastUtils.showToast("请输入起步价");
					}
				} else {
					ToastUtils.showToast("请输入正确的起步价");
				}
			} else {
				ToastUtils.showToast("请先选择车牌号");
			}
			break;
		case R.id.ll_carsource_publish_number:
			if(isCanPublish){
				// checkedId is passed through to the dialog only when it holds text.
				if (checkedId == null || checkedId.equals("")) {
					carNumberDialog = new CarNumberDialog(this, this,
							LocalLogisticsPublishActivity.this,this.carNumbers);
				} else {
					carNumberDialog = new CarNumberDialog(this, this,
							LocalLogisticsPublishActivity.this, checkedId,this.carNumbers);
				}
				carNumberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				carNumberDialog.setTitle(null);
				carNumberDialog.show();
			}else{
				// Shown when the vehicle fetch has not succeeded yet or has failed.
				ToastUtils.showToast("请先发布车辆");
			}
			break;
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_publish_new_car:// 没有车辆时或已有车辆都可发布车辆
			// Request code 3 ties this launch to the re-fetch in onActivityResult.
			Intent intent = new Intent(this, CarPublishOrAlterActivity.class);
			intent.putExtra("addCar", "addCar");
			startActivityForResult(intent, 3);
			break;
		}
	}

	private void doPublish(Map<String, String> params) {
		// Success shows an add or edit toast, sets result 1 and finishes; Failed prefixes the
		// server message with "Failed"; NetError shows its message as given. In both failure cases
		// the screen stays open for another try.
		sameCityCallCarImpl.requestAddOrEditFromServer(params,
				new SameCityCallCarModule.OnAddOrEditListener() {
					@Override
					public void Success(String msg) {
						if (isAlter) {
							ToastMessage("修改成功");
						} else {
							ToastMessage("发布成功");
						}
						LocalLogisticsPublishActivity.this.setResult(1);
						dismissProgressDialog();
						finish();
					}

					@Override
					public void Failed(String msg) {
						ToastMessage("Failed" + msg);
						dismissProgressDialog();
					}

					@Override
					public void NetError(String msg) {
						ToastMessage(msg);
						dismissProgressDialog();
					}

				});
	}

	/**
	 * Posting through mHandler lets the doPublish callbacks call this without touching views off
	 * the UI thread.
	 */
	private void ToastMessage(final String message) {
		mHandler.post(new Runnable() {
			public void run() {
				ToastUtils.showToast(message);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dat) {
		super.onActivityResult(requestCode, resultCode, dat);
		// Any result from request 3 triggers a fresh fetch with a progress dialog, whatever
		// resultCode is.
		if(requestCode == 3){
			showProgressDialog();
			checkCarNumbers();
		}
	}
	
}
