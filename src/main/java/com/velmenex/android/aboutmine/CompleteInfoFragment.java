/*
 * Shows and edits the current user's company profile (company name, contact phone, region, detail
 * address and map coordinates), alongside an identity-verification panel. On creation, and again
 * whenever the verification flow sets the shared update flag, initData asks the server for the
 * saved profile and fills the form. The region and detail-address rows open picker activities, and
 * onActivityResult writes their results back into area, mLatLng and the text views. Submitting
 * runs paramsOk first and, only if it passes, posts setParams to the same endpoint and closes the
 * host activity on success. The load, pick and submit paths all share area, mLatLng, wtUser and
 * isPass.
 */
package com.velmenex.android.aboutmine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.baidumap.view.GetDetailActivity;
import com.velmenex.android.bean.PersonAuthResult;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.ui.SelectCityNewActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.DialogUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.view.SampleDialog;

import java.util.HashMap;

public class CompleteInfoFragment extends BaseFragment implements View.OnClickListener{

	public static final int REQUEST_PICTURE = 6;
	public static final int REQUEST_CAMERA = 7;

	private EditText etCompanyName;
	private EditText etLinkPhone;
	private TextView tvAddress;
	private TextView tvAddressDetail;
	private Button btnSubmit;
	private CheckBox cb;
	/**
	 * Region for the company, set from the loaded profile or from the city picker; its id is what
	 * gets submitted. While it is null, paramsOk blocks submission.
	 */
	private Area area;
	/**
	 * Coordinates sent as lat/lng; when null, setParams sends both as empty strings.
	 */
	private LatLng mLatLng;
	private WtUser wtUser;
	private View view;
	private LinearLayout ll_auth2,ll_auth3;
	private TextView tv_auth,tv_id_num,tv_fzr_name;
	private ImageView iv_11,iv_12;
	/**
	 * True when the loaded profile's identify value is "1"; it decides which auth panel is visible
	 * and what a tap on ll_auth2 does.
	 */
	private boolean isPass;

	@Override
	public void onResume() {
		super.onResume();
		//由个人身份认证页面返回
		if (ActivityUtils.getInstance().isUpdate()) {
			// The flag is cleared before reloading, so later resumes do not refetch unless the
			// auth flow sets it again.
			ActivityUtils.getInstance().setUpdate(false);
			initData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_complete_info_fragment, container, false);
		// Must be read before initData, which takes the user id from it.
		wtUser = WTUserManager.INSTANCE.getCurrentUser();
		initView();
		initData();
		return view;
	}

	@Override
	protected void initView() {
		ll_auth2 = (LinearLayout) getChildView(view, R.id.ll_auth2);
		ll_auth2.setOnClickListener(this);
		tv_auth = (TextView) getChildView(view, R.id.tv_auth);
		iv_11 = (ImageView) getChildView(view, R.id.iv_11);
		iv_12 = (ImageView) getChildView(view, R.id.iv_12);

		ll_auth3 = (LinearLayout) getChildView(view, R.id.ll_auth3);
		tv_fzr_name = (TextView) getChildView(view, R.id.tv_fzr_name);
		tv_id_num = (TextView) getChildView(view, R.id.tv_id_num);

		etCompanyName = (EditText) getChildView(view, R.id.et_complete_info_company_name);
		etLinkPhone = (EditText) getChildView(view, R.id.et_complete_info_link_phone);
		tvAddress = (TextView) getChildView(view, R.id.tv_complete_info_company_addrss);
		tvAddressDetail = (TextView) getChildView(view, R.id.tv_complete_info_company_detail_address);
		tvAddress.setOnClickListener(this);
		tvAddressDetail.setOnClickListener(this);
		btnSubmit = (Button) getChildView(view, R.id.btn_complete_info_submit);
		btnSubmit.setOnClickListener(this);
		cb = (CheckBox) getChildView(view, R.id.cb_register_agree);
		// Starts checked, so the submit button starts enabled; the listener keeps the button's
		// enabled state in step with the checkbox.
		cb.setChecked(true);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				btnSubmit.setEnabled(isChecked);
			}
		});
		// The protocol and privacy links open in an external browser through an ACTION_VIEW
		// intent.
		getChildView(view,R.id.tv_register_protocol).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://android.freight.example/AppShare/html/fuWu.html";
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		getChildView(view,R.id.tv_privacy_statement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "https://android.freight.example/AppShare/html/baoMi.html";
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		final HashMap<String, String> map = new HashMap<>();
		map.put("huiyuan_id", String.valueOf(wtUser.getUserId()));
		// Type "11" requests the stored profile from the shared endpoint, while submission uses
		// type "1".
		map.put("type", "11");
		showProgressDialog();
		HttpUtils.loadUrl("https://android.freight.example/Reg_do.ashx", map, new HttpUtils.CallBack2() {
			@Override
			public void success(String response) {
				// wtUser is replaced with the parsed response, so the lock check below uses the
				// server's values.
				wtUser = WtUserImpl.getInstance().userParse(response);
				dismissProgressDialog();
				PersonAuthResult authResult = JSON.parseObject(response, PersonAuthResult.class);
				isPass = "1".equals(authResult.getIdentify());
				if(isPass){
					tv_fzr_name.setText(authResult.getCard_Name());
					tv_id_num.setText(authResult.getCard_Number());
					ll_auth3.setVisibility(View.VISIBLE);
					ll_auth2.setVisibility(View.GONE);
				}else{
					tv_auth.setText("未认证");
					tv_auth.setTextColor(getResources().getColor(R.color.orangeFF8400));
					tv_auth.setBackgroundResource(R.drawable.shape_yellow_x_5dp);
					ll_auth2.setVisibility(View.VISIBLE);
					ll_auth3.setVisibility(View.GONE);
				}
				if(wtUser.getWtIndex() > 0 || wtUser.getUserVip() == 1){
					//vip 等情况下不可编辑
					etCompanyName.setEnabled(false);
				}
				// Filled even when the field is locked, so a locked name is still sent unchanged
				// by setParams.
				etCompanyName.setText(authResult.getCompany_person_name());
				etLinkPhone.setText(authResult.getPhone());
				// An empty area field leaves the area unset; otherwise it must hold a numeric id.
				if(!TextUtils.isEmpty(authResult.getArea())){
					area = new AreaImpl().getAreaById(Integer.parseInt(authResult.getArea()));
					tvAddress.setText(AreaUtils.formatAreaSpace(area));
				}
				tvAddressDetail.setText(authResult.getDetail_address());
				// Coordinates are set only when both lat and lng are present; otherwise mLatLng
				// keeps its previous value (null on a first load).
				if(!TextUtils.isEmpty(authResult.getLat()) && !TextUtils.isEmpty(authResult.getLng())){
					mLatLng = new LatLng(Double.parseDouble(authResult.getLat()), Double.parseDouble(authResult.getLng()));
				}
			}

			@Override
			public void fail() {
				// On failure only the progress dialog is dismissed, and the form keeps whatever it
				// already showed.
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_complete_info_submit:
			// Nothing is sent unless every check in paramsOk passes; each failed check shows its
			// own toast.
			if(paramsOk()){
				showProgressDialog();
				HttpUtils.loadUrl("https://android.freight.example/Reg_do.ashx", setParams(), new HttpUtils.CallBack2() {
					@Override
					public void success(String response) {
						dismissProgressDialog();
						showShortString("提交成功");
						// Closes the host activity once the server accepts the profile.
						mActivity.finish();
					}

					@Override
					public void fail() {
						dismissProgressDialog();
					}
				});
			}
			break;
			case R.id.ll_auth2:
				// If verified, offers a phone call. Otherwise it starts the personal auth flow
				// with the update flag set, so that onResume reloads the profile on return.
				if(isPass){
					showTelDialog();
				}else{
					ActivityUtils.getInstance().init(mActivity).setUpdate(true).startPersonAuth();
				}
				break;
		case R.id.tv_complete_info_company_addrss:
			// The current area is passed along so the picker can start from it; the result comes
			// back under request code 0.
			Intent intent = new Intent().setClass(mActivity, SelectCityNewActivity.class)
					.putExtra("AREA", area);
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_complete_info_company_detail_address:
			Intent intent1 = new Intent().setClass(mActivity, GetDetailActivity.class);
			Bundle bundle = new Bundle();

			// With no area chosen the tap does nothing; with an area whose getSheng() is null, the
			// user is told to choose the location first.
			if(area!=null){
				if(area.getSheng()==null){
					showDialog("提示", "请先选择所在地", 1, "好的", "知道了", new SampleDialog.OnClickListener() {
						@Override
						public void onPositive() {
							dismissDialog();
						}

						@Override
						public void onNegative() {
							dismissDialog();
						}
					});
				}else{
					if(mLatLng != null){
						// Area and optional coordinates are passed as Gson JSON; the picked
						// address returns under request code 1.
						bundle.putString("latlng", new Gson().toJson(mLatLng));
					}
					bundle.putString("area", new Gson().toJson(area));
					intent1.putExtras(bundle);
					startActivityForResult(intent1, 1);
				}
			}
			break;
		default:
			break;
		}
	}

	private void showTelDialog() {
		DialogUtils.showDialog(mActivity, "", getResources().getString(R.string.info_update), "立即拨打", "暂不拨打", true, new DialogUtils.CallBack() {
			@Override
			public void onClickListener(boolean ok) {
				if(ok){
					// ok is true when the user presses the positive "call now" button.
					PhoneUtils.callPhone(mActivity, "4000000000");
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving the form as it was.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case 0:
				if (data!=null) {
					String json = data.getStringExtra("selectedArea");
					Area area = new Gson().fromJson(json, Area.class);
					// Only a different area id replaces the current one. For example, with area id
					// 12 selected, a returned id 12 keeps the detail address and coordinates,
					// while a returned id 15 clears the detail address and resets the coordinates
					// to the new area's lat/lng.
					if (this.area==null||area.getId()!=this.area.getId()) {
						this.area = area;
						tvAddress.setText(AreaUtils.formatAreaSpace(area));
						tvAddressDetail.setText("");
						mLatLng = new LatLng(Double.parseDouble(this.area.getLat()), Double.parseDouble(this.area.getLng()));
					}
				}
				break;
				//地址详情
			case 1:
				if(null != data){
					String address = data.getExtras().getString("address");
					tvAddressDetail.setText(address);
					// Coordinates change only when the mlatlng extra is non-empty; otherwise the
					// previous coordinates remain.
					if(!TextUtils.isEmpty(data.getExtras().getString("mlatlng"))) {
						mLatLng = new Gson().fromJson(data.getExtras().getString("mlatlng"), LatLng.class);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 映射表单参数
	 */
	private HashMap<String, String> setParams() {
		HashMap<String, String> params = new HashMap<>();
		// Type "1" marks a profile update; the image-change flags and image fields are always sent
		// as "0" and the address remark as empty.
		params.put("type", "1");
		params.put("huiyuan_id", wtUser.userId + "");
		params.put("huiyuan_name", wtUser.userName);
		params.put("company_person_name", etCompanyName.getText().toString().trim());
		params.put("phone", etLinkPhone.getText().toString().trim());
		// Relies on paramsOk having already ensured that area is non-null.
		params.put("area", area.getId() + "");
		params.put("detail_address", tvAddressDetail.getText().toString().trim());
		params.put("address_remark", "");
		params.put("IsSfzChange", "0");
		params.put("IsFrontChange", "0");
		if(mLatLng == null){
			params.put("lat", "");
			params.put("lng", "");
		}else{
			params.put("lat", String.valueOf(mLatLng.latitude));
			params.put("lng", String.valueOf(mLatLng.longitude));
		}
		params.put("Img_sfzzm", "0");
		params.put("Img_front", "0");
		return params;
	}

	/**
	 * Checks run in this order, and the first failure shows a toast and returns false: empty
	 * company name, empty phone, phone format, missing area or province, unchecked agreement.
	 */
	private boolean paramsOk() {
		if (etCompanyName.getText().toString().equals("")) {
			showShortString(getContext().getString(R.string.hint_car_userName));
			return false;
		}else if(etLinkPhone.getText().toString().equals("")){
			showShortString(getContext().getString(R.string.hint_car_userNumber));
			return false;
		}else if(!REUtils.isPhoneAndMobile(etLinkPhone.getText().toString())){
			showShortString("输入正确的手机号码");
			return false;
		}else if (area == null || area.getSheng()==null) {
			showShortString("请选择车主地址");
			return false;
		}else if(!cb.isChecked()){
			showShortString("请先阅读相关协议并勾选接受");
			return false;
		}

		return true;
	}

}
