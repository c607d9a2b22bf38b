/*
 * Loads the current user's marked goods sources in one request, with no paging. The constructor
 * creates the goods-source module and registers an error listener. getData shows a progress dialog
 * and sends the user id. Each outcome is posted as a code to mHandler, which shows the list, a
 * no-data state, a failure toast or a network dialog.
 */
package com.velmenex.android.aboutgood.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutgood.view.IGoodsMarkedView;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.biz.GoodsSourceImpl;
import com.velmenex.android.biz.IGoodsSourceModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsMarkedPresenter {
	private IGoodsMarkedView goodsMarkedView;
	private IGoodsSourceModule goodsSourceModule;
	private ArrayList<GoodsSource> goodsMarkedArrayList;

	private final int GET_DATA_SUCCESS = 0;
	private final int GET_DATA_FAILED = 1;
	/**
	 * Bound to the constructing thread's looper, so view updates run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GET_DATA_SUCCESS:
					goodsMarkedView.dismissProgressDialog();
					// An empty result shows the no-data state instead of an empty list; this
					// relies on onSuccess giving a non-null list.
					if (goodsMarkedArrayList.size() == 0) {
						goodsMarkedView.showNoData();
					} else {
						goodsMarkedView.setData(goodsMarkedArrayList);
					}
					break;
				case GET_DATA_FAILED:
					goodsMarkedView.dismissProgressDialog();
					goodsMarkedView.showNoData();
					goodsMarkedView.showShortString("获取货源失败！");
					break;
				// network error or timeout
				case 1234:
					// Network error and timeout both arrive as 1234.
					goodsMarkedView.showNoData();
					goodsMarkedView.dismissProgressDialog();
					goodsMarkedView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
						@Override
						public void click() {
							goodsMarkedView.dismissDialog();
						}
					});
					break;
				// no data returned
				case 1235:
					goodsMarkedView.dismissProgressDialog();
					// The module reported no data, which is shown the same way as an empty list.
					goodsMarkedView.showNoData();
					break;
			}
		}
	};

	public GoodsMarkedPresenter(Context context, IGoodsMarkedView goodsMarkedView) {
		super();
		this.goodsMarkedView = goodsMarkedView;
		goodsSourceModule = new GoodsSourceImpl(context);
		// Network errors and timeouts map to 1234 and no data to 1235, matching the cases in
		// handleMessage.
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

	public void getData() {
		goodsMarkedView.showProgressDialog();
		HashMap map = new HashMap<>();
		// Needs a logged-in user because the current user is dereferenced directly.
		map.put("huiyuan_id", WTUserManager.INSTANCE.getCurrentUser().getUserId() + "");
		goodsSourceModule.getMarkedGoods(map, new IGoodsSourceModule.OnGetGoodSourceDataListener() {
			@Override
			public void onSuccess(ArrayList<GoodsSource> goodsSourceList) {
				// Replaces the previous result on each call.
				goodsMarkedArrayList = goodsSourceList;
				Message message = mHandler.obtainMessage();
				message.what = GET_DATA_SUCCESS;
				mHandler.sendMessage(message);
			}

			@Override
			public void onFailed(String msg) {
				Message message = mHandler.obtainMessage();
				message.what = GET_DATA_FAILED;
				mHandler.sendMessage(message);
			}
		});
	}
}
