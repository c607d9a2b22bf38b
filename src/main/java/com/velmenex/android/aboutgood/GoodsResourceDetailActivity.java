/*
 * Shows the goods sources linked to one id passed in the Intent, with pull-to-refresh, load-more
 * and car length and car type filters. initData reads the id and an area title and asks
 * GoodSourceDetialPresenter for the first page; results come back through showData, loadMore or
 * showNoData, which all stop the refresh layout's indicators before switching panels. Filter
 * pop-ups hand their choice to the presenter and then trigger a refresh with the same id. Item
 * taps go through ActivityUtils checks, and a confirmed call is reported to the presenter as a map
 * of string parameters.
 */
package com.velmenex.android.aboutgood;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velmenex.android.R;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutgood.presenter.GoodSourceDetialPresenter;
import com.velmenex.android.aboutgood.view.IGoodSourceDetailView;
import com.velmenex.android.adapter.DingYueGoodSourceRecyclerAdapter;
import com.velmenex.android.bean.DingYueResult;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.view.CarLengthPopWindow;
import com.velmenex.android.view.CarTypePopWindow;
import com.velmenex.android.view.InfoTipsHighDialog;
import com.velmenex.android.view.ObserverRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsResourceDetailActivity extends WTBaseActivity<IGoodSourceDetailView, GoodSourceDetialPresenter> implements IGoodSourceDetailView, View.OnClickListener {

    private TextView cbCarType;
    private TextView cbCarLength;
    private ObserverRecyclerView recyclerView;
    /**
     * Starts as an empty list so showNoData can test its size before any result arrives; showData
     * and loadMore replace it with the list they are given.
     */
    private List<DingYueResult.ItemsDTO> goodsSourceArrayList = new ArrayList<>();
    private CarLengthPopWindow carLengthPopWindow;
    private CarTypePopWindow carTypePopUpWindow;
    private DingYueGoodSourceRecyclerAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llHavaData;
    private LinearLayout llNoData;
    private InfoTipsHighDialog dialog;
    /**
     * The raw GoodsID extra, kept as text and passed unchanged to every load, refresh and
     * load-more call.
     */
    private String goodsID;
    private LinearLayout llMore;
    private TextView tvRefresh;
    private String goodArea;
    private TextView tvTitle;
    private DingYueResult.ItemsDTO goodsSourceCall;


    @Override
    protected GoodSourceDetialPresenter createPresenter() {
        // Passes this activity for both constructor arguments.
        return new GoodSourceDetialPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which sets the title and attaches listeners to views
        // that initView looks up; in the other order those fields would still be null.
        setContentView(R.layout.activity_good_resource_detail);
        initView();
        initData();
    }

    private void initView() {
        ImageButton imBack = (ImageButton) getView(R.id.im_back);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle = (TextView) getView(R.id.tv_Title);
        cbCarType = findViewById(R.id.cb_good_source_list_car_type);
        cbCarType.setOnClickListener(this);
        cbCarLength = findViewById(R.id.cb_good_source_list_car_length);
        cbCarLength.setOnClickListener(this);
        llHavaData = (LinearLayout) getView(R.id.ll_have_data);
        recyclerView = (ObserverRecyclerView) getView(R.id.rec_good_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) getView(R.id.refresh);
        llMore = (LinearLayout) getView(R.id.ll_more);
        tvRefresh = (TextView) getView(R.id.tv_refresh);
        tvRefresh.setOnClickListener(this);
        llNoData = (LinearLayout) getView(R.id.no_data);
        dialog = new InfoTipsHighDialog(this, R.style.base_dialog);
    }

    private void initData() {
        // These are the extra keys GoodSourceMarkedFragment puts when one of its items is tapped.
        goodsID = getIntent().getStringExtra("GoodsID");
        goodArea = getIntent().getStringExtra("strArea");
        // An area that is null or empty falls back to a fixed default title.
        if (goodArea != null && !goodArea.equals("")) {
            tvTitle.setText(goodArea);
        } else {
            tvTitle.setText("货源详情");
        }

        // goodsID must be numeric text, since Integer.parseInt throws on anything else; "42"
        // starts getData("42", true), while null, "0" or "-3" go straight to showNoData, which
        // shows the empty panel because the list is still empty.
        if (goodsID != null && Integer.parseInt(goodsID) > 0) {
            mPresenter.getData(goodsID, true);
        } else {
            showNoData();
        }

        // Pull-down reloads with the flag false, unlike the first load, which passes true; the
        // refresh tap and the filter choices use the one-argument refreshData instead.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.refreshData(goodsID, false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPresenter.loadMoreData(goodsID);
            }
        });
        mAdapter = new DingYueGoodSourceRecyclerAdapter(this);
        mAdapter.setOnGoodSourceItemClickListener(new DingYueGoodSourceRecyclerAdapter.OnGoodSourceItemClickListener() {
            @Override
            public void Click(DingYueResult.ItemsDTO goodsSource) {
                ActivityUtils.checkHuoState(GoodsResourceDetailActivity.this, goodsSource.getGoodsId());
            }

            @Override
            public void Call(DingYueResult.ItemsDTO goodsSource, String phone) {
                // The phone handed to Call is not used here: the item is converted with
                // changeToGoodsSource for the check, and doCall receives the string that the
                // check's callback supplies.
                ActivityUtils.checkHuoState(GoodsResourceDetailActivity.this, 3, true, ActivityUtils.changeToGoodsSource(goodsSource), (s) -> {
                    doCall(goodsSource, s);
                });
            }
        });
    }

    private void intoDetail(DingYueResult.ItemsDTO goodsSource, boolean isCall, String fListStateStr, String fData) {
        ActivityUtils.startGoodsDetail(this, String.valueOf(goodsSource.getGoodsId()), isCall, fListStateStr, fData);
    }

    //call
    private void doCall(DingYueResult.ItemsDTO goodsSource, String phone) {
        HashMap<String, String> params = new HashMap<>();
        int iCustId = WTUserManager.INSTANCE.getCurrentUser().getUserId();
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the item's
        // huo_phone, while a non-empty phone from the callback is used as is.
        params.put("phone", TextUtils.isEmpty(phone) ? "" + goodsSource.getHuo_phone() : phone);
        params.put("resourceID", "" + goodsSource.getGoodsId());
        params.put("custID", "" + goodsSource.getCust_id());
        // custID comes from the tapped item, interviewee from the user currently held by
        // WTUserManager.
        params.put("interviewee", "" + iCustId);
        params.put("resourceType", "1");
        params.put("type", "dataRecords");
        params.put("source", "Android");
        mPresenter.getCall(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_good_source_list_car_length:
                // Each pop-up is built on its first tap and reused afterwards, so its listener is
                // attached once; it is shown anchored to the tapped view.
                if (carLengthPopWindow == null) {
                    initCarLengthPopWindow();
                }
                carLengthPopWindow.show(v);
                break;
            case R.id.cb_good_source_list_car_type:
                if (carTypePopUpWindow == null) {
                    initCarTypePopWindow();
                }
                carTypePopUpWindow.show(v);
                break;
            case R.id.tv_refresh:
                // Re-runs the query with the current id; this is the same one-argument form the
                // filter pop-ups call after handing over a choice.
                mPresenter.refreshData(goodsID);
                break;
        }
    }

    @Override
    public void showData(List<DingYueResult.ItemsDTO> goodsSources) {
        // Both indicators are stopped because this may answer either a pull-down refresh or a
        // load-more.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        goodsSourceArrayList = goodsSources;
        llHavaData.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
        llMore.setVisibility(View.GONE);
        // showData attaches the adapter again, whereas loadMore keeps the attached adapter and
        // only notifies it.
        mAdapter.setGoodsSourceArrayList(goodsSources);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadMore(List<DingYueResult.ItemsDTO> goodsSources) {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        // As in showData, the field takes the incoming list in place of the old one, so a later
        // showNoData measures this list.
        goodsSourceArrayList = goodsSources;
        llHavaData.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
        llMore.setVisibility(View.GONE);
        if(mAdapter != null) {
            mAdapter.setGoodsSourceArrayList(goodsSources);
            mAdapter.notifyDataSetChanged();
        }
    }


    //车厢长度
    private void initCarLengthPopWindow() {
        carLengthPopWindow = new CarLengthPopWindow(this);
        carLengthPopWindow.setOnCarTypeClicked(new CarLengthPopWindow.OnCarLengthClicked() {
            @Override
            public void onCarLengthChecked(int pos, String strCarLength) {
                String carLengthLabel;
                // The 米 suffix is added only to a real value: "4.2" becomes "4.2米", while empty
                // text or "不限" is shown as it came.
                if (!TextUtils.isEmpty(strCarLength) && !strCarLength.equals("不限")) {
                    carLengthLabel = strCarLength + "米";
                } else {
                    carLengthLabel = strCarLength;
                }
                cbCarLength.setText(carLengthLabel);
                cbCarLength.setTextColor(getResources().getColor(R.color.goods_black));
                // The presenter gets the raw value, not the label, so "4.2" rather than "4.2米" is
                // passed on before the refresh.
                mPresenter.setCarLength(strCarLength);
                mPresenter.refreshData(goodsID);
            }
        });
    }

    //车型
    private void initCarTypePopWindow() {
        carTypePopUpWindow = new CarTypePopWindow(this);
        carTypePopUpWindow.setOnCarTypeClicked(new CarTypePopWindow.OnCarTypeClicked() {
            @Override
            public void onCarTypeChecked(String name, String index) {
                cbCarType.setText(name);
                cbCarType.setTextColor(getResources().getColor(R.color.goods_black));
                // The type's display name serves as both the label and the value handed to the
                // presenter.
                mPresenter.setCarType(name);
                mPresenter.refreshData(goodsID);
            }
        });
    }


    @Override
    public void showNoData() {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        // With 15 items already shown, an empty answer keeps them on screen and reveals llMore;
        // with no items yet, including an invalid id from initData, the data panel is swapped for
        // llNoData.
        if (goodsSourceArrayList.size() > 0) {
            llMore.setVisibility(View.VISIBLE);
        } else {
            llHavaData.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int initContentID() {
        // Returns the same layout that onCreate passes to setContentView.
        return R.layout.activity_good_resource_detail;
    }
}
