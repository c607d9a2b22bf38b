/*
 * Shows how many saved items the user has in each collection category and opens the matching
 * collection screen when a row is tapped. onCreate binds the views, then initData installs
 * network-error callbacks on a CollectionImpl module, shows a progress dialog and requests the
 * counts. The JSON array that comes back is parsed with Gson into CollectionInfo entries, with
 * indices 0 and 2 skipped, and appended to the shared list. A RecyclerView adapter is then built
 * through mHandler so that it binds on the main thread. Returning from any screen started here
 * sets needRefresh, so the next onResume clears the list and fetches the counts again.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {

	/**
	 * Counts per row, filled by the fetch callbacks. Row position i reads entry i, so the list
	 * needs at least getItemCount() entries by the time rows bind.
	 */
	private List<CollectionInfo> list = new ArrayList<>();
	/**
	 * Created while the activity is constructed on the main thread, so callbacks that post through
	 * it run their view and dialog work on the UI thread.
	 */
	private Handler mHandler = new Handler();
	private ICollectionModule iCollectionModule;
	private FrameLayout flContent;
	/**
	 * Set in onActivityResult and never cleared here, so once true, every later onResume fetches
	 * again.
	 */
	private boolean needRefresh = false;
	private RecyclerView rvCollection;

	/**
	 * Icons and titles are indexed by adapter position. Only the first three of each are shown,
	 * because getItemCount returns the length minus one.
	 */
	private int[] img = {R.drawable.icon_good_source,R.drawable.icon_about_line,R.drawable.icon_company_info,R.drawable.icon_wuliu_info_point};
	private String[] itemTitle = {"货源信息","配货专线信息","公司信息","物流公司网点信息"};
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		initView();
		initData();
	}

	/**
	 * Must run after initView, because it writes tvTitle and the noData callback uses flContent.
	 */
	private void initData() {
		tvTitle.setText("我的收藏");
		iCollectionModule = new CollectionImpl();
		// Each error callback may arrive off the main thread, so it posts its UI work through
		// mHandler. The dialog's button closes both the dialog and the progress dialog shown
		// before the request.
		iCollectionModule.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {

			@Override
			public void timeOut() {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
							
							@Override
							public void click() {
								dismissDialog();
								dismissProgressDialog();
							}
						});
						
					}
				});
				
			}
			
			@Override
			public void noData() {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						showNoDataHint(flContent, "没有车源数据", null, null);
					}
				});
				
			}
			
			@Override
			public void netError() {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
							
							@Override
							public void click() {
								dismissDialog();
								dismissProgressDialog();
							}
						});
						
					}
				});
				
			}
		});
		
		// The progress dialog stays up until Success, Failed or an error dialog's button dismisses
		// it.
		showProgressDialog();
		getCollectionCount();
	}
	private void getCollectionCount() {
		iCollectionModule.getCollectionCounts(new ICollectionModule.OnGetCollectionListListener() {
			
			@Override
			public void Success(JsonArray obj) {
				int size = obj.size();
				Gson gsons = new Gson();
				for (int j = 0; j < size; j++) {
					CollectionInfo collectionInfo = gsons.fromJson(obj.get(j)
							.getAsJsonObject(), CollectionInfo.class);
					// Server entries 0 and 2 are dropped. For example, a five-entry array adds
					// entries 1, 3 and 4 as rows 0, 1 and 2.
					if (j==0 || j==2) {
						continue;
					} else {
						list.add(collectionInfo);
					}
				}
				// The adapter is rebuilt and notified on the UI thread. The progress dialog closes
				// only after that.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						initRecycleView();
						rvCollection.getAdapter().notifyDataSetChanged();
						dismissProgressDialog();
					}
				});
				
			}
			
			@Override
			public void Failed() {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						dismissProgressDialog();
					}
				});
				
			}
		});
	}

	private void initView() {
		flContent = (FrameLayout) getView(R.id.fl_my_collection);
		ImageButton imbBack = (ImageButton) getView(R.id.im_back);
		imbBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		tvTitle = (TextView) getView(R.id.tv_title);
		rvCollection = (RecyclerView) getView(R.id.rv_collection);
	}


	/**
	 * Replaces the layout manager and the adapter on every call. The adapter reads list, itemTitle
	 * and img when it binds, so their contents at that moment decide what the rows show.
	 */
	private void initRecycleView() {
		rvCollection.setLayoutManager(new LinearLayoutManager(this));
		rvCollection.setAdapter(new RecyclerView.Adapter() {

			@Override
			public int getItemCount() {
				// With four titles this gives three rows, so the fourth title and icon are never
				// shown.
				return itemTitle.length-1;
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
				View view =View.inflate(MyCollectionActivity.this, R.layout.item_collection, null);
				CollectionHolder collectionHolder = new CollectionHolder(view);
				collectionHolder.iv =(ImageView) view.findViewById(R.id.iv_coll_img);
				collectionHolder.tvTitle = (TextView) view.findViewById(R.id.tv_item_title);
				collectionHolder.ll = (LinearLayout) view.findViewById(R.id.ll_my_collection);
				collectionHolder.tvCount = (TextView) view.findViewById(R.id.tv_collection_count);
				collectionHolder.tvTip = (TextView) view.findViewById(R.id.tv_collection_tip);
				collectionHolder.tvTips = (TextView) view.findViewById(R.id.tv_collection_tips);
				return collectionHolder;
			}

			@Override
			public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
				CollectionHolder cHolder = (CollectionHolder) holder;
				cHolder.tvTitle.setText(itemTitle[position]);
				cHolder.iv.setImageResource(img[position]);
				CollectionInfo cInfo = list.get(position);
				String collCount = cInfo.CollectCount;
				// CollectCount is compared as a string. "0" hides the count and its tips view and
				// sets the not-collected label, while any other value shows both with the count
				// text.
				if (collCount.equals("0")) {
					cHolder.tvCount.setText("0");
					cHolder.tvCount.setVisibility(View.GONE);
					cHolder.tvTips.setVisibility(View.GONE);
					cHolder.tvTip.setText("未收藏");
				} else {
					cHolder.tvCount.setVisibility(View.VISIBLE);
					cHolder.tvTips.setVisibility(View.VISIBLE);
					cHolder.tvTip.setText("已收藏");
					cHolder.tvCount.setText(list.get(position).CollectCount);
				}
				
				
				cHolder.ll.setOnClickListener(new View.OnClickListener() {
					//跳转详情
					@Override
					public void onClick(View v) {
						
						// The holder's position is read at click time rather than captured at bind
						// time. Each row starts a different screen with its own request code, and
						// onActivityResult ignores that code.
						int position = holder.getLayoutPosition();
						switch (position) {
						case 0:
							// 货源信息
							Intent intentGood = new Intent(
									MyCollectionActivity.this,
									GoodSourceOfCollectionActivity.class);
							startActivityForResult(intentGood, 1);
							break;

						case 1:
							// 配货专线信息
							Intent intentLine = new Intent(
									MyCollectionActivity.this,
									LogisticsLineOfCollectionActivity.class);
							// Only the line screen receives an extra, the lineType string.
							intentLine.putExtra("lineType", "整车配货");
							startActivityForResult(intentLine, 3);
							break;
							
						case 2:
							// 物流公司网点信息
							Intent intentTerminal = new Intent(
									MyCollectionActivity.this,
									LogisticsCompanyOfCollectionActivity.class);
							startActivityForResult(intentTerminal, 4);
							break;	
						case 3:
							// 公司信息
							Intent intentCompany = new Intent(
									MyCollectionActivity.this,
									CompanyInfoOfCollectionActivity.class);
							startActivityForResult(intentCompany, 5);
							break;
							
						}
						
					}

					
				});
			}
		});
	}

	/**
	 * The view fields are filled in onCreateViewHolder, not in this constructor.
	 */
	static class CollectionHolder extends RecyclerView.ViewHolder {

		ImageView iv;
		TextView tvTitle;
		LinearLayout ll;
		TextView tvCount;
		TextView tvTip;
		TextView tvTips;
		public CollectionHolder(View itemView) {
			super(itemView);
		}
		
	}


	/**
	 * Gson target whose fields match the JSON keys Content and CollectCount. Only CollectCount is
	 * read in this class.
	 */
	class CollectionInfo {
		@SerializedName("Content")
		public String Content;
		@SerializedName("CollectCount")
		public String CollectCount;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only after a started screen has returned. The first resume after onCreate skips it
		// because initData already fetched. Here no progress dialog is shown first, although
		// Success and Failed still dismiss one.
		if (needRefresh) {
			// Cleared first because Success appends. Without this, the old entries would keep rows
			// 0 onward and the new ones would land after them.
			list.clear();
			iCollectionModule.getCollectionCounts(new ICollectionModule.OnGetCollectionListListener() {
				
				@Override
				public void Success(JsonArray obj) {
					int size = obj.size();
					Gson gsons = new Gson();
					for (int j = 0; j < size; j++) {
						CollectionInfo collectionInfo = gsons.fromJson(obj.get(j)
								.getAsJsonObject(), CollectionInfo.class);
						if (j==0 || j==2) {
							continue;
						} else {
							list.add(collectionInfo);
						}
					}
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							initRecycleView();
							rvCollection.getAdapter().notifyDataSetChanged();
							dismissProgressDialog();
						}
					});
					
				}
				
				@Override
				public void Failed() {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							dismissProgressDialog();
						}
					});
					
				}
			});
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, whatever its request or result code, flags a refresh for the next onResume.
		needRefresh = true;
	}

	/**
	 * Restarts this screen by finishing it and then starting a new instance of the same activity.
	 */
	private void OnRefresh() {
		
		finish();
		Intent intent = new Intent(MyCollectionActivity.this, MyCollectionActivity.class);
		startActivity(intent);
		
	}

	@Override
	public int initContentID() {
		return R.layout.activity_my_collection;
	}
}
