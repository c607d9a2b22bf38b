/*
 * Presenter for a paged list of the current user's goods sources that can also confirm an entry as
 * sent, republish an entry or open a bid screen for it. Requests go through the goods-source
 * module, and every callback, including the module's network-error listener, posts a message code
 * to mHandler. mHandler updates the view and clears or rolls back the shared paging state (pid,
 * refresh, isLoadMore, isRefresh). initDate must run first because it creates the module and loads
 * page 1.
 */
package com.velmenex.android.aboutgood.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutgood.view.IGoodSourceManagerView;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.GoodsSourceImpl;
import com.velmenex.android.biz.IGoodsSourceModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.main.BidDetailActivity;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodSourceManagerPresenter extends WTBasePresenter<IGoodSourceManagerView> {
	private Context context;
	private IGoodSourceManagerView goodSourceManagerView;
	private IGoodsSourceModule goodsSourceModule;
	private ArrayList<GoodsSource> goodsSourceArrayList;
	/**
	 * 1-based page number sent as "pid"; loadMoreData increments it and a failed load-more rolls
	 * it back.
	 */
	private int pid = 1;
	/**
	 * Becomes true after the first successful load, so later successes call refreshData instead of
	 * building a new adapter.
	 */
	private boolean refresh = false;
	/**
	 * isLoadMore makes a success append to the list; isRefresh hides the progress dialog and sends
	 * the result to refreshData.
	 */
	private boolean isLoadMore = false;
	private boolean isRefresh = false;
	private int userId;

	/**
	 * Codes 0 to 5 must stay distinct from 1234 and 1235, which the error listener uses for
	 * network failure and no data.
	 */
	private final int GET_LIST_SUCCESS = 0;
	private final int GET_LIST_FAILED = 1;
	private final int CONFIRM_GOOD_SUCCESS = 2;
	private final int CONFIRM_GOOD_FAILED = 3;
	private final int REPUBLISH_SUCCESS = 4;
	private final int REPUBLISH_FAILED = 5;
	/**
	 * Created without a Looper, so it is bound to the constructing thread's looper and view calls
	 * run there whatever thread the module calls back on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, so any result ends the loading state.
			goodSourceManagerView.dismissProgressDialog();
			switch (msg.what) {
				case GET_LIST_SUCCESS:
					// On the first load both flags are false, so initAdapter runs; after a
					// pull-to-refresh isRefresh is true, so refreshData runs.
					if (!refresh && !isRefresh) {
						goodSourceManagerView.initAdapter(goodsSourceArrayList);
						refresh = true;
					} else {
						goodSourceManagerView.refreshData(goodsSourceArrayList);
					}
					isLoadMore = false;
					isRefresh = false;
					break;
				case GET_LIST_FAILED:
					if (isLoadMore) {
						// The page never loaded, so pid goes back; if page 3 fails, the next
						// load-more asks for page 3 again.
						pid--;
					}
					isLoadMore = false;
					isRefresh = false;
					break;
				case CONFIRM_GOOD_SUCCESS:
					goodSourceManagerView.showShortString("该货源确认发出");
					refreshData();
					break;
				case CONFIRM_GOOD_FAILED:
					goodSourceManagerView.showShortString("操作失败");
					break;
				case REPUBLISH_SUCCESS:
					goodSourceManagerView.showShortString("已重新发布该货源");
					refreshData();
					break;
				case REPUBLISH_FAILED:
					goodSourceManagerView.showShortString("操作失败");
					break;
				// network error or timeout
				case 1234:
					goodSourceManagerView.dismissProgressDialog();
					if (isLoadMore) {
						pid--;
					}
					isLoadMore = false;
					isRefresh = false;
					// Clears what the view shows, but goodsSourceArrayList still holds the earlier
					// entries.
					goodSourceManagerView.refreshData(new ArrayList<GoodsSource>());
					goodSourceManagerView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
						@Override
						public void click() {
							goodSourceManagerView.dismissDialog();
						}
					});
					break;
				// no data returned
				case 1235:
					goodSourceManagerView.dismissProgressDialog();
					if (isLoadMore) {
						pid--;
					}
					// If earlier pages exist, no data means the end of the list; otherwise the
					// empty hint's reload requests the current pid again.
					if (goodsSourceArrayList != null && goodsSourceArrayList.size() > 0) {
						goodSourceManagerView.showShortString("已经加载全部");
					} else {
						goodSourceManagerView.showNoDataHint(null, "没有货源", "重新加载", new BaseFragment.OnInternetErrClickListener() {
							@Override
							public void reload() {
								getGoodSourceList();
							}
						});
					}
					break;
			}
		}
	};

	public GoodSourceManagerPresenter(Activity activity) {
		super();
		// Keeps the application context rather than the activity; the activity must implement
		// IGoodSourceManagerView or the cast throws.
		context = activity.getApplicationContext();
		this.goodSourceManagerView = (IGoodSourceManagerView) activity;
	}

	public void initDate() {
		final WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
		if (currentUser != null) {
			// With no current user, userId stays 0 and is still sent.
			userId = currentUser.userId;
		}
		goodsSourceModule = new GoodsSourceImpl(context);
		// Network errors and timeouts both map to 1234; no data maps to 1235.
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
		getGoodSourceList();
	}

	public void getGoodSourceList() {
		HashMap map = new HashMap<>();
		map.put("huiyuan_id", userId + "");
		map.put("pid", pid + "");
		if (!isRefresh) {
			goodSourceManagerView.showProgressDialog();
		}
		goodsSourceModule.getManagerList(map, new IGoodsSourceModule.OnGetGoodSourceDataListener() {
			@Override
			public void onSuccess(ArrayList<GoodsSource> goodsSourceList) {
				// A load-more appends to the existing list in place, which needs an earlier
				// successful load; otherwise the reference is replaced.
				if (isLoadMore) {
					int size = goodsSourceList.size();
					for (int i = 0; i < size; i++) {
						goodsSourceArrayList.add(goodsSourceList.get(i));
					}
				} else {
					goodsSourceArrayList = goodsSourceList;
				}
				Message message = mHandler.obtainMessage();
				message.what = GET_LIST_SUCCESS;
				mHandler.sendMessage(message);
			}

			@Override
			public void onFailed(String msg) {
				Message message = mHandler.obtainMessage();
				message.what = GET_LIST_FAILED;
				mHandler.sendMessage(message);
			}
		});
	}

	public void acceptGood(int position) {
		goodSourceManagerView.showProgressDialog();
		// position indexes goodsSourceArrayList, so it must match the adapter; success reloads
		// from page 1.
		goodsSourceModule.confirmGoodWasSent("" + goodsSourceArrayList.get(position).getGoodsId(), new IGoodsSourceModule.OnGetResponseDataListener() {
			@Override
			public void Success(String message) {
				Message m = mHandler.obtainMessage();
				m.what = CONFIRM_GOOD_SUCCESS;
				mHandler.sendMessage(m);
			}

			@Override
			public void Failed(String msg) {
				Message m = mHandler.obtainMessage();
				m.what = CONFIRM_GOOD_FAILED;
				mHandler.sendMessage(m);
			}
		});
	}

	public void rePublish(int position) {
		goodSourceManagerView.showProgressDialog();
		// Same flow as acceptGood, with the republish request and its own result codes.
		goodsSourceModule.rePublishGood("" + goodsSourceArrayList.get(position).getGoodsId(), new IGoodsSourceModule.OnGetResponseDataListener() {
			@Override
			public void Success(String message) {
				Message m = mHandler.obtainMessage();
				m.what = REPUBLISH_SUCCESS;
				mHandler.sendMessage(m);
			}

			@Override
			public void Failed(String msg) {
				Message m = mHandler.obtainMessage();
				m.what = REPUBLISH_FAILED;
				mHandler.sendMessage(m);
			}
		});
	}

	public void refreshData() {
		// Reloads page 1 without a progress dialog; the result replaces the list because
		// isLoadMore is not set.
		pid = 1;
		isRefresh = true;
		getGoodSourceList();
	}

	public void loadMoreData() {
		pid++;
		isLoadMore = true;
		getGoodSourceList();
	}

	public void doBid(int i) {
		Intent intent = new Intent();
		intent.setClass(context, BidDetailActivity.class);
		Bundle data = new Bundle();
		// Passes bid type 2 with the entry's areas and its goods id as line_id; concatenating with
		// "" turns a null area into "null".
		data.putInt("bid_type", 2);
		data.putString("from_area", goodsSourceArrayList.get(i).getFrom_area() + "");
		data.putString("to_area", goodsSourceArrayList.get(i).getTo_area() + "");
		data.putString("line_id", goodsSourceArrayList.get(i).getGoodsId() + "");
		intent.putExtras(data);
		goodSourceManagerView.toBidDetail(intent);
	}
}
