/*
 * Loads goods sources that match the user's departure province and city, 10 per page, for a
 * one-key matching screen. initData resolves the departure area from the application's cached
 * location through the area module. If nothing resolves, it falls back to a fixed area id.
 * getListFromServer then requests pages over HTTP, parses them with fastjson into OneKeyResult and
 * appends them to goodsSourceList, whose contents the view shows. The list request updates the
 * view directly in its callback, while module errors reach the view through mHandler.
 */
package com.velmenex.android.aboutgood.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.velmenex.android.MyApplication;
import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.aboutgood.view.IOneKeymatchGoodView;
import com.velmenex.android.bean.OneKeyResult;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.biz.GoodsSourceImpl;
import com.velmenex.android.biz.IAreaModule;
import com.velmenex.android.biz.IGoodsSourceModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.db.Area;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OneKeyMatchGoodPresenter extends WTBasePresenter<IOneKeymatchGoodView> {
	/**
	 * The list request does not post these codes; its callback updates the view directly.
	 */
	private static final int GET_LIST_DATA_FAILED = 13;
	private static final int GET_LIST_DATA_SUCCESS = 12;
	private BDLocation bdLocation;
	private Area areaFrom;
	private IGoodsSourceModule goodsSourceModule;
	/**
	 * Holds every loaded page; initListData and refreshListData reset it and each successful page
	 * appends to it.
	 */
	private List<OneKeyResult.ListDTO> goodsSourceList;
	private int pid = 1;
	/**
	 * Set by casting the constructor's context, which must implement IOneKeymatchGoodView.
	 */
	private IOneKeymatchGoodView oneKeyMatchGoodView;

	/**
	 * Handles only the module error codes, 1234 for network failure or timeout and 1235 for no
	 * data.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GET_LIST_DATA_FAILED:
					oneKeyMatchGoodView.dismissProgressDialog();
					oneKeyMatchGoodView.showShortString((String) msg.obj);
					oneKeyMatchGoodView.setViewBack();
					break;
				case GET_LIST_DATA_SUCCESS:
					oneKeyMatchGoodView.dismissProgressDialog();
					oneKeyMatchGoodView.showList(goodsSourceList);
					oneKeyMatchGoodView.setViewBack();

					break;
				// network error or timeout
				case 1234:
					oneKeyMatchGoodView.dismissProgressDialog();
					oneKeyMatchGoodView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
						@Override
						public void click() {
							oneKeyMatchGoodView.dismissDialog();
						}
					});
					break;
				// no data returned
				case 1235:
					oneKeyMatchGoodView.dismissProgressDialog();
					break;
			}
		}
	};

	public OneKeyMatchGoodPresenter(Context context) {
		oneKeyMatchGoodView = (IOneKeymatchGoodView) context;
		goodsSourceModule = new GoodsSourceImpl(context);
		//为错误结果添加回调
		goodsSourceModule.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
			@Override
			public void netError() {
				Message message = mHandler.obtainMessage();
				message.what = 1234;
				mHandler.sendMessage(message);
			}

			@Override
			public void noData() {
				Message message = mHandler.obtainMessage();
				message.what = 1235;
				mHandler.sendMessage(message);
			}

			@Override
			public void timeOut() {
				Message message = mHandler.obtainMessage();
				message.what = 1234;
				mHandler.sendMessage(message);
			}
		});
	}

	/**
	 * 将参数提交给服务器，忽略返回结果
	 *
	 * @param data 提交给服务器的参数
	 */
	public void getCall(HashMap<String, String> data) {
		// The callback ignores both outcomes, so nothing reaches the view.
		goodsSourceModule.getCall(data, new IGoodsSourceModule.CallRequest() {
			@Override
			public void onSuccess(String response) {
				//Nothing to do
			}

			@Override
			public void onFailed(String errInfo) {
				//Nothing to do
			}
		});
	}

	public void initData() {
		// checkIntegrity currently returns true, so this always goes to locate.
		if (!checkIntegrity()) {
			oneKeyMatchGoodView.showTipDialog();
		} else {
			locate();
		}
	}

	/**
	 * 获得当前的位置
	 */
	private void locate() {
		this.bdLocation = MyApplication.getBdLocation();
		// The application's stored area serves as a default and is replaced when a location
		// exists.
		this.areaFrom = MyApplication.getInstance().getLocateArea();
		if (bdLocation != null) {
			saveLocation(bdLocation);
		} else {
			initListData();
		}
	}

	/**
	 * 将当前位置转换为区县并保存
	 *
	 * @param bdLocation 保存所在的位置信息
	 */
	private void saveLocation(BDLocation bdLocation) {
		IAreaModule areaService = new AreaImpl();
		this.bdLocation = bdLocation;

		String streetName = bdLocation.getDistrict();
		// First looks up province, city and district; if that fails or the match has no province,
		// it falls back to province and city, which may still be null.
		Area mArea = areaService.selectAreaByPct(bdLocation.getProvince(), bdLocation.getCity(), streetName);
		if (mArea == null) {
			areaFrom = areaService.selectAreaByPc(bdLocation.getProvince(), bdLocation.getCity());
		} else {
			if (mArea.getSheng() == null) {
				areaFrom = areaService.selectAreaByPc(bdLocation.getProvince(), bdLocation.getCity());
			} else {
				areaFrom = mArea;
			}
		}
		initListData();
	}

	/**
	 * 使用默认地区（郑州）加载列表
	 */
	private void setZhengZhou() {
		areaFrom = new AreaImpl().getAreaById(1511);
		initListData();
	}

	/**
	 * 初始化列表数据
	 */
	private void initListData() {
		// A fresh list and page 1, with a progress dialog, unlike refreshListData.
		goodsSourceList = new ArrayList<OneKeyResult.ListDTO>();
		//加载货源列表
		pid = 1;
		oneKeyMatchGoodView.showProgressDialog();
		getListFromServer();
	}

	/**
	 * 从第一页开始，初始化数据
	 */
	public void refreshListData() {
		// Keeps the same list instance, empties it and starts from page 1 without a progress
		// dialog.
		if (goodsSourceList == null) {
			goodsSourceList = new ArrayList<>();
		}
		if (!goodsSourceList.isEmpty()) {
			goodsSourceList.clear();
		}

		pid = 1;
		getListFromServer();
	}

	/**
	 * 加载下一页数据
	 */
	public void loadMoreListData() {
		// A failure rolls pid back in the fail callback.
		pid++;
		oneKeyMatchGoodView.showProgressDialog();
		getListFromServer();
	}

	/**
	 * 从服务器获取列表
	 */
	private void getListFromServer() {
		// Covers the case where neither the cached area nor the location lookup produced one.
		if (areaFrom == null) {
			areaFrom = new AreaImpl().getAreaById(1511);//郑州
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("fromPro", areaFrom.getSheng());
		params.put("fromCity", areaFrom.getShi());
		// fromArea is empty, so matching uses only province and city; index is the page number and
		// size is fixed at 10.
		params.put("fromArea", "");
		params.put("index", String.valueOf(pid));
		params.put("size", "10");
		HttpUtils.loadUrlNew("https://api.example/203/api/ManageHuoList/CarOwnerDistribution", params, new HttpUtils.CallBack2() {
			@Override
			public void success(String result) throws Exception {
				if (goodsSourceList == null) {
					goodsSourceList = new ArrayList<OneKeyResult.ListDTO>();
				}
				OneKeyResult oneKeyResult = JSON.parseObject(result, OneKeyResult.class);
				// Appends the page, so with pid 2 its items follow the first 10.
				goodsSourceList.addAll(oneKeyResult.getList());
				oneKeyMatchGoodView.dismissProgressDialog();
				oneKeyMatchGoodView.showList(goodsSourceList);
				oneKeyMatchGoodView.setViewBack();
			}

			@Override
			public void fail() {
				// 请求失败时，取消显示加载数据
				if (pid > 1) {
					pid--;
				}
				oneKeyMatchGoodView.dismissProgressDialog();
				oneKeyMatchGoodView.setViewBack();
			}
		});
	}

	/**
	 * 检查完整性
	 *
	 * @return true为信息完整，false为不够完整
	 */
	public boolean checkIntegrity() {
		// Always true, so initData never shows the tip dialog.
		return true;
	}

}
