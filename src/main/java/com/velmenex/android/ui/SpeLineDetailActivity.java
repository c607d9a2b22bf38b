/*
 * Shows the details of one special freight line passed in through the launching Intent, and lets
 * the user favourite it, call its contacts, file a complaint or open more details. onCreate finds
 * the views first and then reads the extras, so notifyData can fill them. The speLine field is the
 * shared state: favouriting flips its collection state, and the factory screen's result rewrites
 * its company JSON. Both exits through the title back button and the hardware back key return the
 * possibly changed line to the caller. The extra "type" picks between allot lines (1) and
 * logistics lines (2), and that choice controls the title, the favourite endpoints and the "more
 * info" target.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutline.module.SpeLineImpl;
import com.velmenex.android.aboutline.module.SpeLineModule;
import com.velmenex.android.bean.Picking;
import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.bean.WebSite;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专线的详情Activity
 */
public class SpeLineDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton imbStar;
	/**
	 * Set from the line in notifyData, but the favourite logic reads speLine.getCollectionState()
	 * directly, where "1" means already collected.
	 */
	private String collectionState;
	private CollectionImpl collection;
	/**
	 * Request code for SpeLineFactoryDetailActivity. onActivityResult takes a returned Picking
	 * only when the code matches this value.
	 */
	public static final int REQUEST_CODE = 5;
	private Picking picking;
	private TextView tvTitle;
	/**
	 * Read from the extras: 1 means an allot line and 2 a logistics line. Bundle.getInt yields 0
	 * when the key is absent, which behaves like type 2 in the favourite calls.
	 */
	private int type;
	private WebSite webSite;
	private TextView tvFactory;
	private TextView tvFromWebPoint;
	private TextView tvFromContact;
	private TextView tvFromPhone;
	private TextView tvFromMobile;
	private TextView tvFromAddress;
	private TextView tvToWebPoint;
	private TextView tvToContact;
	private TextView tvToPhone;
	private TextView tvToMobile;
	private TextView tvToAddress;
	private TextView tvLowestPrice;
	private TextView tvWeightPrice;
	private TextView tvLightPrice;
	private TextView tvTime;
	private TextView tvFrequency;
	private ImageButton imbBack;
	/**
	 * 从哪个Activity跳转过来
	 */
	private String fromActivity;
	/**
	 * 投诉图标
	 */
	private ImageButton imb_complaint;
	private SpeLine speLine;
	/**
	 * 电话号码
	 */
	private String phoneNum = "";

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spe_line_detail);
		// initView must run before initData, because initData and notifyData write into the views
		// it looks up.
		initView();
		initData();
	}

	/**
	 * Looks up every view and registers this activity as the click listener for the star, the
	 * complaint button, the "more info" text and the four phone fields. onClick relies on those
	 * ids being wired here.
	 */
	private void initView() {
		imbBack = (ImageButton) getView(R.id.imb_title_back);
		tvTitle = (TextView) getView(R.id.tv_title);
		imbStar = (ImageButton) getView(R.id.imb_title_star);
		imb_complaint = (ImageButton) getView(R.id.imb_complaint);
		imb_complaint.setOnClickListener(this);
		imbStar.setOnClickListener(this);
		tvFactory = (TextView) getView(R.id.tv_speline_detail_factory);
		getView(R.id.tv_speline_get_more_info).setOnClickListener(this);
		tvFromWebPoint = (TextView) getView(R.id.tv_speline_detail_from_webPoint);
		tvFromContact = (TextView) getView(R.id.tv_speline_detail_from_contact);
		tvFromPhone = (TextView) getView(R.id.tv_speline_detail_from_phone);
		tvFromPhone.setOnClickListener(this);
		tvFromMobile = (TextView) getView(R.id.tv_speline_detail_from_mobile_phone);
		tvFromMobile.setOnClickListener(this);
		tvFromAddress = (TextView) getView(R.id.tv_speline_detail_form_addres);
		tvToWebPoint = (TextView) getView(R.id.tv_speline_detail_to_webPoint);
		tvToContact = (TextView) getView(R.id.tv_speline_detail_to_contact);
		tvToPhone = (TextView) getView(R.id.tv_speline_detail_to_phone);
		tvToPhone.setOnClickListener(this);
		tvToMobile = (TextView) getView(R.id.tv_speline_detail_to_mobile_phone);
		tvToMobile.setOnClickListener(this);
		tvToAddress = (TextView) getView(R.id.tv_speline_detail_to_addres);
		tvLowestPrice = (TextView) getView(R.id.tv_speline_detail_lowest_price);
		tvWeightPrice = (TextView) getView(R.id.tv_speline_detail_weight_price);
		tvLightPrice = (TextView) getView(R.id.tv_speline_detail_light_price);
		tvTime = (TextView) getView(R.id.tv_speline_detail_time);
		tvFrequency = (TextView) getView(R.id.tv_speline_detail_frequent);
	}

	private void initData() {
		imbBack.setOnClickListener(this);
		// Without extras nothing is loaded, speLine stays null and the screen keeps its layout
		// defaults.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			speLine = (SpeLine) bundle.getSerializable("speline");
			type = bundle.getInt("type");
			// Only allot lines carry a Picking, parsed from the JSON stored in
			// speLine.getCompany(). A parse failure leaves picking null, and notifyData then falls
			// back to the company name.
			if (type == 1) {
				fromActivity = bundle.getString("from_activity");
				// Lines opened from the manager screen hide the favourite star, and that origin is
				// passed on when the factory detail screen is opened.
				if ("ManagerActivity".equals(fromActivity)) {
					imbStar.setVisibility(View.INVISIBLE);
				}
				tvTitle.setText("配货专线详情");
				if (bundle.getSerializable("picking") != null) {
					try {
						JSONObject jsonObject = new JSONObject(speLine.getCompany());
						picking = Picking.parsePicking(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (!TextUtils.isEmpty(speLine.getCompany())) {
						try {
							JSONObject jsonObject = new JSONObject(speLine.getCompany());
							picking = Picking.parsePicking(jsonObject);
						} catch (JSONException e) {
						}
					}
				}
			} else if (type == 2) {
				// Logistics lines carry a WebSite instead, used later by the "more info" click.
				tvTitle.setText("物流专线详情");
				webSite = (WebSite) bundle.getSerializable("website");
			}

			// Created before notifyData, because every favourite request in editStar2Servers goes
			// through this instance.
			collection = new CollectionImpl();
			if (speLine != null) {
				notifyData(speLine);
			}
		}
	}

	private void notifyData(SpeLine speLine) {
		// Transit time needs both a unit code and a value. For example, time "3" with unit "1"
		// renders "3天"; an unknown unit code leaves the field unchanged.
		if (!TextUtils.isEmpty(speLine.getSpeline_timetype()) && !TextUtils.isEmpty(speLine
				.getSpeline_time())) {
			switch (speLine.getSpeline_timetype()) {
				case "0": { //小时
					tvTime.setText(speLine.getSpeline_time() + "小时");
				}
				break;
				case "1": { //天
					tvTime.setText(speLine.getSpeline_time() + "天");
				}
				break;
				case "2": { //多天
					tvTime.setText(speLine.getSpeline_time() + "多天");
				}
				break;
			}
		}
		// The second argument picks the origin area (true) or the destination area (false) from
		// the same line.
		tvFromWebPoint.setText(AreaUtils.formatAreaSpace(speLine,
				true));
		tvToWebPoint.setText(AreaUtils.formatAreaSpace(speLine,
				false));
		collectionState = speLine.getCollectionState();
		// "0" shows the not-collected star and "1" the collected one. Any other value keeps the
		// layout's default background.
		if (speLine.getCollectionState().equals("0")) {
			imbStar.setBackgroundResource(R.drawable.icon_star_transport);
		} else if (speLine.getCollectionState().equals("1")) {
			imbStar.setBackgroundResource(R.drawable.icon_star_white);
		}
		// With no company name, the name is read from the "company" key of the company JSON. A
		// JSON error leaves the factory field empty.
		if (TextUtils.isEmpty(speLine.getCompany_name()) || "".equals(speLine
				.getCompany_name())) {
			String company = speLine.getCompany();
			try {
				JSONObject object = new JSONObject(company);
				String factory = object.getString("company");
				tvFactory.setText(factory);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// A parsed Picking takes precedence over the plain company name.
			tvFactory.setText(picking != null ? picking.getPickingName() : speLine.getCompany_name());
		}
        if (!TextUtils.isEmpty(speLine.getFrom_address())) {
            tvFromAddress.setText(speLine.getFrom_address());
        }
        if (!TextUtils.isEmpty(speLine.getFrom_contact())) {
            tvFromContact.setText(speLine.getFrom_contact());
        }
        if (!TextUtils.isEmpty(speLine.getFrom_phone())) {
            tvFromPhone.setText(speLine.getFrom_phone());
        } else {
            // INVISIBLE rather than GONE keeps the row's spacing and also stops an empty number
            // from being tapped.
            tvFromPhone.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(speLine.getFrom_mobilephone())) {
            tvFromMobile.setText(speLine.getFrom_mobilephone());
        } else {
            tvFromMobile.setText(speLine.getFrom_mobilephone());
            tvFromMobile.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(speLine.getTo_address())) {
            tvToAddress.setText(speLine.getTo_address());
        }
        if (!TextUtils.isEmpty(speLine.getTo_phone())) {
			tvToPhone.setText(speLine.getTo_phone());
		} else {
			tvToPhone.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(speLine.getTo_mobilephone())) {
			tvToMobile.setText(speLine.getTo_mobilephone());
		} else {
			tvToMobile.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(speLine.getTo_contact())) {
			tvToContact.setText(speLine.getTo_contact());
		}
		/*最低价*/
		if (!TextUtils.isEmpty(speLine.getPriceMore()) && !"0".equals(speLine.getPriceMore
				())) {
			// The minimum price is shown only when it is present and not "0".
			tvLowestPrice.setText(speLine.getPriceMore() + "元");
		}
		/*班次*/
		if (!TextUtils.isEmpty(speLine.getFrequency_times()) && !"0".equals(speLine
				.getFrequency_times()) && !TextUtils.isEmpty(speLine.getFachepinlv()) && !
				"0".equals(speLine.getFachepinlv())) {
			// Both values must be present and non-zero. For example, frequency "2" and times "3"
			// produce "2天3次", meaning 3 departures every 2 days.
			tvFrequency.setText(speLine.getFachepinlv() + "天" + speLine.getFrequency_times() + "次");
		}
		String units = "元/公斤";
		String start = "公斤以上";
		// Unit code "1" switches the weight tiers to tonnes. Anything else, including empty or
		// "0", keeps kilograms.
		if (!TextUtils.isEmpty(speLine.getYjdanwei()) && !"0".equals(speLine.getYjdanwei())) {
			if ("1".equals(speLine.getYjdanwei())) {
				units = "元/吨";
				start = "吨以上";
			}
		}
		//阶梯价格
		String ss = speLine.getJsonJieti();
		// The tier JSON holds "w" (weight tiers) and optionally "l" (volume tiers), each an array
		// of objects with "start" and "price".
		if (!TextUtils.isEmpty(ss)) {
			try {
				JSONObject object = new JSONObject(ss);
				// getJSONArray throws when "w" is missing, which jumps to the catch and skips the
				// volume tiers as well. "l" is read with optJSONArray, so it may be absent.
				JSONArray wArray = object.getJSONArray("w");
				JSONArray vArray = object.optJSONArray("l");
				if (wArray != null && wArray.length() != 0) {
					StringBuilder builder = new StringBuilder();
					// Builds one line per tier. For example, [{"start":"100","price":"2"}] in
					// kilograms gives "100公斤以上   2元/公斤".
					for (int i = 0; i < wArray.length(); i++) {
						builder.append(wArray.getJSONObject(i).optString("start", ""));
						builder.append(start);
						builder.append("   ");
						builder.append(wArray.getJSONObject(i).optString("price", ""));
						builder.append(units);
						// The newline goes only between tiers, so the text has no trailing blank
						// line.
						if (i != wArray.length() - 1) {
							builder.append("\n");
						}
					}
					if (!"".equals(builder.toString()) && !("0".equals(builder.toString()))) {
						tvWeightPrice.setText(builder.toString());
					}
				}
				if (vArray != null && vArray.length() != 0) {
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < vArray.length(); i++) {
						// Volume tiers are always priced per cubic metre, whatever the weight unit
						// is.
						builder.append(vArray.getJSONObject(i).optString("start", "") + "立方以上");
						builder.append("   ");
						builder.append(vArray.getJSONObject(i).optString("price", ""));
						builder.append("元/立方");
						if (i != vArray.length() - 1) {
							builder.append("\n");
						}
					}
					if (!"".equals(builder.toString()) && !("0".equals(builder.toString())))   tvLightPrice
							.setText(builder
							.toString());
				}
			} catch (JSONException e) {
			}
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			// Returns the current speLine, including any changed favourite state or company JSON,
			// to the caller before finishing.
			case R.id.imb_title_back: { // 左上角的返回按钮
				Intent intent = new Intent(this, SearchFactoryActivity.class);
				intent.putExtra("speline", speLine);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
			case R.id.imb_title_star: {  //链接服务器收藏该专线
				// Marks the result as OK before the request, so the caller can refresh even if the
				// user leaves before it finishes.
				setResult(RESULT_OK);
				editStar2Servers();
			}
			break;
			case R.id.tv_speline_detail_from_phone://装货地电话
			{
				// Dials the text shown in the tapped field, so the number is whatever notifyData
				// displayed.
				phoneNum = tvFromPhone.getText().toString().trim();
				makeCall(phoneNum);
			}
			break;
			case R.id.tv_speline_detail_from_mobile_phone://装货地手机号码
			{
				phoneNum = tvFromMobile.getText().toString().trim();
				makeCall(phoneNum);
			}
			break;
			case R.id.tv_speline_detail_to_phone://卸货地电话
			{
				phoneNum = tvToPhone.getText().toString().trim();
				makeCall(phoneNum);
			}
			break;
			case R.id.tv_speline_detail_to_mobile_phone://卸货地手机号码
			{
				phoneNum = tvToMobile.getText().toString().trim();
				makeCall(phoneNum);
			}
			break;
			case R.id.imb_complaint://点击图标跳转到投诉界面
				Intent intent = new Intent(this, ComplaintActivity.class);
				intent.putExtra("type", "zhuanxian");
				// IDs are sent as strings by concatenating them with an empty string.
				intent.putExtra("lineId", speLine.getLineId()+"");//专线的ID
				intent.putExtra("userId", speLine.getCust_id()+"");//发布者的用户Id
				startActivity(intent);
				break;
			case R.id.tv_speline_get_more_info:
				// Logistics lines with a WebSite open the website detail. Every other case opens
				// the factory detail, and only when company JSON exists.
				if (type == 2 && webSite != null) {
					Intent web = new Intent(this, WebSiteDetailActivity.class);
					web.putExtra("website", webSite);
					startActivity(web);

				} else {
					if (!TextUtils.isEmpty(speLine.getCompany())) {
						try {
							Intent factory = new Intent(this, SpeLineFactoryDetailActivity
                                    .class);
							String company = speLine.getCompany();
							if ("ManagerActivity".equals(fromActivity)) {
								factory.putExtra("from_activity", "ManagerActivity");
							}
							JSONObject object = new JSONObject(company);
							// The Picking is parsed again from the current company JSON, so edits
							// applied in onActivityResult are reflected the next time this opens.
							factory.putExtra("picking", Picking.parsePicking(object));
							// Started for a result so an edited Picking can come back through
							// onActivityResult.
							startActivityForResult(factory, REQUEST_CODE);
						} catch (JSONException e) {
						}
					}
				}
				break;
		}
	}

	/**
	 * 跟服务器进行通信收藏或取消收藏专线
	 */
	private void editStar2Servers() {
		// Acts as a toggle: "1" cancels the favourite and any other state adds one. The type picks
		// the allot-line or logistics-line endpoint.
		if (speLine.getCollectionState().equals("1")) {
			showProgressDialog("正在取消收藏...");
			if (type == 1) {
				collection.cancelCollectionAllotLine("" + speLine.getLineId(), new
                        ICollectionModule.OnOperateCollectionListener() {

					@Override public void Success() {
						// Callbacks may arrive off the main thread, so view and dialog updates are
						// posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override public void run() {
								dismissProgressDialog();
								showShortString("取消成功");
								// Updating speLine makes the next tap take the opposite branch and
								// makes the back result carry the new state.
								speLine.setCollectionState("0");
								imbStar.setBackgroundResource(R.drawable.icon_star_transport);
							}
						});
					}

					@Override public void Failed() {
						showShortString("取消失败");
						runOnUiThread(new Runnable() {
							@Override public void run() {
								dismissProgressDialog();
							}
						});

					}
				});
			} else {
				collection.cancelCollectionLogicLine("" + speLine.getLineId(), new
                        ICollectionModule.OnOperateCollectionListener() {
					@Override public void Success() {
						runOnUiThread(new Runnable() {
							@Override public void run() {
								imbStar.setBackgroundResource(R.drawable.icon_star_transport);
								dismissProgressDialog();
								showShortString("取消成功");
								speLine.setCollectionState("0");
							}
						});
					}

					@Override public void Failed() {
						runOnUiThread(new Runnable() {
							@Override public void run() {
								dismissProgressDialog();
								showShortString("取消失败");
							}
						});

					}
				});
			}
		} else {
			showProgressDialog("正在努力收藏...");
			if (type == 1) {
				collection.confirmCollectionAllotLine("" + speLine.getLineId(), new
                        ICollectionModule.OnOperateCollectionListener() {
					@Override public void Success() {
						runOnUiThread(new Runnable() {
							@Override public void run() {
								dismissProgressDialog();
								speLine.setCollectionState("1");
								imbStar.setBackgroundResource(R.drawable.icon_star_white);
								showShortString("收藏成功");
							}
						});
					}

					@Override public void Failed() {
						runOnUiThread(new Runnable() {
							@Override public void run() {
								dismissProgressDialog();
								showShortString("收藏失败");
							}
						});
					}
				});
			} else {
				collection.confirmCollectionLogicLine("" + speLine.getLineId(), new
                        ICollectionModule.OnOperateCollectionListener() {
					@Override public void Success() {
						runOnUiThread(new Runnable() {
							@Override public void run() {
								dismissProgressDialog();
								speLine.setCollectionState("1");
								imbStar.setBackgroundResource(R.drawable.icon_star_white);
								showShortString("收藏成功");
							}
						});
					}

					@Override public void Failed() {
						runOnUiThread(new Runnable() {
							@Override public void run() {
								dismissProgressDialog();
								showShortString("收藏失败");
							}
						});
					}
				});
			}
		}
	}

    /**
     * 拨打号码
     */
	public void makeCall(String phoneNum) {
        // 数据记录
        HashMap<String, String> recordCallParam = new HashMap<>();
        // Requires a logged-in user. The caller's user id is recorded as the interviewee of the
        // call.
        int userCnum = WTUserManager.INSTANCE.getCurrentUser().getUserId();
        // The phone number is put into the map before the empty check, but nothing is sent when
        // the check returns early.
        recordCallParam.put("phone", "" + phoneNum);
        // Nothing is recorded or dialed when the tapped number is empty.
        if (TextUtilsWT.isEmptyWT(phoneNum)) {
            // An empty number shows a toast and returns, so no record is posted and no call is
            // placed.
            showShortString("");
			return;
        }
        recordCallParam.put("resourceID", "" + speLine.getLineId());
        recordCallParam.put("custID", "" + speLine.getCust_id());
        recordCallParam.put("interviewee", "" + userCnum);
        recordCallParam.put("resourceType", "" + 1);
        recordCallParam.put("type", "dataRecords");
        recordCallParam.put("source", "Android");
        recordCallParam.put("ver_version", "1");
        // Fire-and-forget call record. Every outcome is only logged, and the dial below does not
        // wait for it.
        HttpRequest.instance().sendPost("https://android.logistics.example/addData.ashx", recordCallParam, CarSourceImpl.class,
                new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                LogUtils.LogEInfo("zhefuing", errorMsg);
            }

            @Override
            public void onResponse(String response) {
                LogUtils.LogEInfo("zhefuing", response);
            }

            @Override
            public void onNetError(Exception e) {
                LogUtils.LogEInfo("zhefuing", e.getMessage());
            }
        });
        // Dialing happens right after the request is queued, whether or not the record succeeds.
        PhoneUtils.callPhone(this, phoneNum);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or unrelated results are ignored. On success the returned Picking replaces the
		// company JSON through Gson, so notifyData-style readers and later parses see the edit.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			picking = (Picking) data.getSerializableExtra("picking");
			String json = new Gson().toJson(picking);
			speLine.setCompany(json);
		}
	}

	/**
	 * 返回键
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the same result as the title back button. Returning super's value lets the default
		// back handling finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, SearchFactoryActivity.class);
			intent.putExtra("speline", speLine);
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void requestCharge() {
		if (speLine == null) return;
		// Line state 3 means no Picking is needed; any other state requires a parsed Picking,
		// otherwise the method returns without a request.
		boolean hasX = speLine.getState() != 3;
		if (hasX) {
			if (picking == null) return;
		}
		SpeLineModule module = new SpeLineImpl(getApplicationContext());
		// hasX tells the module whether a Picking is involved. Both callbacks post empty
		// runnables, so the outcome does not change the screen.
		module.requestCharge(speLine, hasX, new SpeLineModule.RequestChargeListener() {
			@Override public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override public void run() {

					}
				});
			}

			@Override public void onFailed() {
				runOnUiThread(new Runnable() {
					@Override public void run() {

					}
				});
			}
		});
	}

	/**
	 * Returns the same layout that onCreate sets, so both paths inflate one view tree.
	 */
	@Override public int initContentID() {
		return R.layout.activity_spe_line_detail;
	}
}
