/*
 * Lists the user's collected logistics companies page by page and opens a detail screen for a
 * tapped one. Each onResume clears the list, re-finds the views, builds a new CollectionImpl with
 * its network-error listener and requests page 1. getData's callbacks fill or extend pickings and
 * post their view updates through handler. The first successful load installs the refresh and
 * load-more listeners and the adapter. pickings, pid and isLoadMore are shared by all these
 * callbacks.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.bean.Picking;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.ui.SpeLineFactoryDetailActivity;
import com.velmenex.android.view.PullToOperateRecyclerView;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 物流公司的收藏
 */
public class LogisticsCompanyOfCollectionActivity extends BaseActivity implements View.OnClickListener {

    private PullToOperateRecyclerView pullToOperateRecyclerView;
    private ImageButton imgBack;
    private FrameLayout flContent;
    private CollectionImpl collectionImpl;

    /**
     * The adapter reads this field on every call, so replacing it with a new list, as refresh and
     * a first-page Success do, takes effect at the next notifyDataSetChanged.
     */
    private ArrayList<Picking> pickings = new ArrayList<>();
    /**
     * Created while the activity is constructed, so it posts to the main thread; every callback
     * below routes its view work through it.
     */
    private Handler handler = new Handler();
    private int pid = 1;

    /**
     * Tells Success to append instead of starting a new list. Success and Failed reset it.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logitics_branch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing and notifying first makes an already installed adapter show an empty list while
        // page 1 reloads.
        pickings.clear();
        // The view is null on the first resume, before setView has looked it up.
        if (pullToOperateRecyclerView != null && pullToOperateRecyclerView.getAdapter() != null) {
            pullToOperateRecyclerView.getAdapter().notifyDataSetChanged();
        }
        // setView must come before getData, which uses the collectionImpl it builds, and before
        // setListener, which uses the imgBack it finds.
        setView();
        showProgressDialog();
        pid = 1;
        getData(1);
        setListener();
    }

    /**
     * Called after a successful load when no adapter is installed yet. Later successes notify the
     * installed adapter instead.
     */
    private void setRecycleView() {
        pullToOperateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pullToOperateRecyclerView.setOnRefreshListener(new PullToOperateRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over with a fresh list and page 1.
                pickings = new ArrayList<>();
                pullToOperateRecyclerView.setRefresh();
                pid = 1;
                getData(1);
            }
        });
        pullToOperateRecyclerView.setOnLoadMoreListener(new PullToOperateRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pid advances before the request; Failed steps it back.
                pid++;
                showProgressDialog();
                // This is set before getData so that the Success for this page appends to the
                // list. Example: with pages 1 and 2 shown, pid goes from 2 to 3; if page 3 fails,
                // pid returns to 2, so the next pull asks for page 3 again.
                isLoadMore = true;
                getData(pid);
            }
        });
        setAdapter();
    }

    private void setAdapter() {
        pullToOperateRecyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_company,null);
                MyCollectionHolder holder = new MyCollectionHolder(view);
                // The views are looked up once here and kept on the holder, so binding only sets
                // text.
                holder.tvCompany = (TextView)view.findViewById(R.id.tv_collection_company);
                holder.tvConnection = (TextView)view.findViewById(R.id.tv_collection_connection);
                holder.tvLocation = (TextView)view.findViewById(R.id.tv_collection_location);
                holder.ll = (LinearLayout)view.findViewById(R.id.company_ll_my_collection);
                return holder;
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                MyCollectionHolder myHolder = (MyCollectionHolder) holder;
                if (myHolder != null) {
                    myHolder.tvCompany.setText(pickings.get(position).getPickingName());
                    myHolder.tvConnection.setText(pickings.get(position).getMobilePhone());
                    myHolder.tvLocation.setText(pickings.get(position).getAddress());
                    myHolder.ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read when the row is tapped, not captured at bind
                            // time, so it follows rows that have moved since binding.
                            int pos = holder.getLayoutPosition();
                            Intent intent = new Intent(getApplicationContext(), SpeLineFactoryDetailActivity.class);
                            // The whole Picking is passed under the key picking. The cast requires
                            // Picking to be Serializable.
                            intent.putExtra("picking", (Serializable) pickings.get(pos));
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                return pickings.size();
            }
        });

    }

    private void setView() {
        flContent = (FrameLayout) getView(R.id.fl_content);

        // A new CollectionImpl is built on every resume, so the listener set here belongs to the
        // instance that getData uses afterwards.
        collectionImpl = new CollectionImpl();
        collectionImpl.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            @Override
            public void netError() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure reaches only this listener, not Failed.
                        if (isLoadMore) {
                            // Undoes the pid++ from onLoadMore, the same way Failed does, so the
                            // same page is asked for again next time.
                            pid--;
                            isLoadMore = false;
                        }
                        dismissProgressDialog();
                        showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的",
                                new SampleSingleButtonDialog.OnClickListener() {
                                    @Override
                                    public void click() {
                                        dismissDialog();
                                    }
                                });
                    }
                });
            }

            @Override
            public void noData() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToOperateRecyclerView.setViewBack();
                        dismissProgressDialog();
                        // An empty list means the first page had nothing, so the empty hint is
                        // shown. Otherwise earlier pages are on screen and the request went past
                        // the last page.
                        if (pickings != null) {
                            if (pickings.size() == 0) {
                                showNoDataHint(flContent,"没有公司信息数据",null,null);
                                pickings.clear();
                                if (pullToOperateRecyclerView.getAdapter() != null) {
                                    pullToOperateRecyclerView.getAdapter().notifyDataSetChanged();
                                }
                            } else {
                                showShortString("已经加载全部数据");
                            }
                        }
                    }
                });
            }

            @Override
            public void timeOut() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的",
                                new SampleSingleButtonDialog.OnClickListener() {
                                    @Override
                                    public void click() {
                                        dismissDialog();
                                    }
                                });
                    }
                });
            }
        });

        imgBack = (ImageButton) findViewById(R.id.company_image_car_manage_back);
        pullToOperateRecyclerView = (PullToOperateRecyclerView) getView(R.id.company_car_manage_recylerview);
    }

    private void getData(int pid) {
        // The page number is sent as a string. Each outcome below posts its view work to handler.
        collectionImpl.getCollectionListCompany(String.valueOf(pid), new ICollectionModule.OnGetCollectionListListener() {
            @Override
            public void Success(JsonArray jsonArray) {
                // A first-page or refresh result replaces the list; a load-more result is appended
                // to it.
                if (!isLoadMore) {
                    pickings = new ArrayList<>();
                }
                // The Gson tree is written out and parsed again as an org.json array because
                // Picking.parsePicking reads org.json objects.
                String str = new Gson().toJson(jsonArray);
                try {
                    JSONArray json = new JSONArray(str);
                    int length = json.length();
                    // A malformed element throws out of the loop. Items parsed before it stay in
                    // the list, and the method carries on as a success.
                    for (int i = 0; i < length; i++) {
                        Picking picking = Picking.parsePicking(json.getJSONObject(i));
                        pickings.add(picking);
                    }
                } catch (JSONException e) {
                }
                // Cleared before the UI post, so the next request starts in replace mode unless
                // onLoadMore sets the flag again.
                isLoadMore = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToOperateRecyclerView.setViewBack();
                        // No adapter means this is the first successful load since the activity
                        // was created. setRecycleView then installs the listeners and the adapter,
                        // which reads the list just filled.
                        if (pullToOperateRecyclerView.getAdapter() == null) {
                            setRecycleView();
                        } else {
                            pullToOperateRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void Failed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoadMore) {
                            LogisticsCompanyOfCollectionActivity.this.pid--;
                            isLoadMore = false;
                        }
                        // The no-data hint is shown only when nothing is loaded; a failed later
                        // page leaves the rows already shown.
                        if (pickings.size() == 0) {
                            pickings.clear();
                            if (pullToOperateRecyclerView.getAdapter() != null) {
                                pullToOperateRecyclerView.getAdapter().notifyDataSetChanged();
                            }
                            showNoDataHint(flContent,"没有公司信息数据",null,null);
                        }
                        dismissProgressDialog();
                    }
                });
            }
        });

    }

    private void setListener() {
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered here, so any other id falls through with no action.
        switch (v.getId()) {
            case R.id.company_image_car_manage_back:
                finish();
                break;
        }
    }

    @Override
    public int initContentID() {
        return R.layout.activity_service_link_me;
    }

    /**
     * Holds the row views; onCreateViewHolder fills the fields after construction.
     */
    static class MyCollectionHolder extends RecyclerView.ViewHolder {
        TextView tvCompany, tvConnection, tvLocation;
        LinearLayout ll;
        public MyCollectionHolder(View itemView) {
            super(itemView);
        }
    }

}
