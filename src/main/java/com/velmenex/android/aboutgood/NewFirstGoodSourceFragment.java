/*
 * Shows a pull-to-refresh list of goods-source entries supplied by a FirstGoodSourcePresenter,
 * which calls back into the IGoodSourceListView methods here. onCreateView binds the layout,
 * creates the presenter, wires pull-to-refresh and load-more to it, then signals any registered
 * PresenterCall. showData installs a new adapter and decides whether the tvTuijian label shows,
 * while loadMore hands a new list to the existing adapter. Item taps and call taps pass through
 * PhxxbMainViewActivity.goLogin and ActivityUtils.checkHuoState, and a confirmed call is reported
 * through the presenter's upCall.
 */
package com.velmenex.android.aboutgood;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutgood.presenter.FirstGoodSourcePresenter;
import com.velmenex.android.aboutgood.view.IGoodSourceListView;
import com.velmenex.android.adapter.GoodSourceAllRecyclerAdapter;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.databinding.FragmentGoodSourceListNewBinding;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.view.InfoTipsHighDialog;
import com.velmenex.android.view.ObserverRecyclerView;

import java.util.HashMap;
import java.util.List;

public class NewFirstGoodSourceFragment extends BaseFragment implements IGoodSourceListView {

    /**
     * Bound views for fragment_good_source_list_new; refresh, list and tvTuijian are read from it,
     * so it must be set before initView or initData run.
     */
    FragmentGoodSourceListNewBinding binding;
    private View view;
    private FrameLayout flContent;
    private ObserverRecyclerView rvGoodSourceList;
    public FirstGoodSourcePresenter mPresenter;
    private InfoTipsHighDialog dialog;
    private WtUser wtUser;
    private GoodSourceAllRecyclerAdapter mAdapter;
    /**
     * Route filters set from outside; only showTuiJian reads them, when showData runs, so they
     * must be set before data arrives to affect the label.
     */
    private String fromCity;
    private String toCity;
    /**
     * Optional hook, checked only inside onCreateView, so it must be registered before the view is
     * created.
     */
    private PresenterCall callListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_good_source_list_new, null);
        binding = DataBindingUtil.bind(view);
        rvGoodSourceList = binding.list;
        // Created before the callback below fires, so the owner and the refresh listeners both
        // find a non-null mPresenter.
        mPresenter = new FirstGoodSourcePresenter(mActivity, this);
        wtUser = WTUserManager.INSTANCE.getCurrentUser();
        initView();
        initData();
        if (callListener != null) {
            callListener.onPresenterCreate();
        }
        return view;
    }

    public void setOnPresenterCallListener(PresenterCall callListener) {
        this.callListener = callListener;
    }

    @Override
    protected void initData() {
        dialog = new InfoTipsHighDialog(getActivity(), R.style.base_dialog);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGoodSourceList.setLayoutManager(manager);

        initRefreshing();
    }

    /**
     * 刷新加载数据
     */
    private void initRefreshing() {
        binding.refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh passes false; the error page's reload uses the no-argument
                // refreshData instead.
                mPresenter.refreshData(false);
            }
        });
        binding.refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPresenter.loadMoreData();
            }
        });
    }

    @Override
    protected void initView() {
        flContent = (FrameLayout) getChildView(view, R.id.fl_content);
    }


    @Override
    public void setViewBack() {

    }

    @Override
    public void showData(List<GoodsNewSource.ListDTO> goodsSources) {
        // Both indicators are stopped whichever of refresh or load-more led to this delivery.
        binding.refresh.finishRefresh();
        binding.refresh.finishLoadmore();
        // A fresh adapter is built on each full delivery, so the click listener is attached again
        // each time; loadMore reuses this instance.
        mAdapter = new GoodSourceAllRecyclerAdapter(mActivity, goodsSources);
        mAdapter.setOnGoodSourceItemClickListener(new GoodSourceAllRecyclerAdapter.OnGoodSourceItemClickListener() {
            @Override
            public void Click(GoodsNewSource.ListDTO goodsSource) {
                // When goLogin returns true the tap ends here without acting on the item.
                if (PhxxbMainViewActivity.goLogin(getContext())) return;
                ActivityUtils.checkHuoState((BaseActivity) mActivity, goodsSource);
            }

            @Override
            public void Call(GoodsNewSource.ListDTO goodsSource, String phone) {
                if (PhxxbMainViewActivity.goLogin(getContext())) return;
                // The phone number that checkHuoState hands to the callback is what doCall
                // reports.
                ActivityUtils.checkHuoState((BaseActivity) mActivity, 3, true, goodsSource,
                        telePhone -> doCall(goodsSource, telePhone));
            }
        });
        rvGoodSourceList.setAdapter(mAdapter);
        showTuiJian(goodsSources);
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    /**
     * Shows tvTuijian only when the first entry's origin, or failing that its destination, does
     * not match the route filter; every other path hides it.
     */
    private void showTuiJian(List<GoodsNewSource.ListDTO> goodsSources) {
        TextView tvTuijian = binding.tvTuijian;
        try {
            // No origin filter means no label, whatever the list holds.
            if (TextUtils.isEmpty(fromCity)){
                tvTuijian.setVisibility(View.GONE);
                return;
            }
            if (goodsSources != null && goodsSources.size() > 0) {
                GoodsNewSource.ListDTO goodsSource = goodsSources.get(0);
                // Area ids arrive as strings: "12" queries area 12, while a non-numeric value
                // makes parseInt throw NumberFormatException, which the catch turns into a hidden
                // label.
                Area fromArea = AreaDbUtils.newInstance().queryAreaById(Integer.parseInt(goodsSource.getFrom_area()));
                Area toArea = AreaDbUtils.newInstance().queryAreaById(Integer.parseInt(goodsSource.getTo_area()));
                // The test is skipped for the "全国" filter or an unknown area (null or id 0);
                // otherwise the label shows only when all five checks fail: fromCity contains
                // neither the resetShi nor the resetSheng form, shi and sheng don't contain
                // fromCity, and fromCity isn't xian. Example: filter "A" against shi "B", sheng
                // "C", xian "D" shows it. The else-if repeats this on toCity, which must also be
                // non-empty.
                if (!"全国".equals(fromCity) && fromArea != null && fromArea.getId() != 0 &&
                        (!fromCity.contains(AreaUtils.resetShi(fromArea.getShi()))
                                && !fromCity.contains(AreaUtils.resetSheng(fromArea.getSheng()))
                                && !fromArea.getShi().contains(fromCity)
                                && !fromArea.getSheng().contains(fromCity)
                                && !fromCity.equals(fromArea.getXian()))) {
                    tvTuijian.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(toCity) && !"全国".equals(toCity) && toArea != null && toArea.getId() != 0 &&
                        (!toCity.contains(AreaUtils.resetShi(toArea.getShi()))
                                && !toCity.contains(AreaUtils.resetSheng(toArea.getSheng()))
                                && !toArea.getShi().contains(toCity)
                                && !toArea.getSheng().contains(toCity)
                                && !toCity.equals(toArea.getXian()))) {
                    tvTuijian.setVisibility(View.VISIBLE);
                } else {
                    tvTuijian.setVisibility(View.GONE);
                }
            } else {
                tvTuijian.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any runtime failure in the lookup or comparisons, such as a null shi or sheng, hides
            // the label instead of leaving its previous state.
            tvTuijian.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void showNoDataHint(FrameLayout frame, String hintText, String btnText, OnInternetErrClickListener onInternetErrClickListener) {
        // The frame argument is ignored; the hint always goes into fl_content.
        super.showNoDataHint(flContent, hintText, btnText, onInternetErrClickListener);
    }

    @Override
    public void loadMore(List<GoodsNewSource.ListDTO> goodsSources) {
        binding.refresh.finishRefresh();
        binding.refresh.finishLoadmore();
        // Without an earlier showData there is no adapter, so the results are dropped, though the
        // indicators still stop.
        if (mAdapter != null) {
            // The adapter's list is replaced and fully rebound; whether it holds all rows or one
            // page depends on the presenter.
            mAdapter.setGoodsSourceArrayList(goodsSources);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void doCall(GoodsNewSource.ListDTO goodsSource, String dianhua) {
        // Report for upCall; each value is turned into a string by "" + concatenation.
        HashMap map = new HashMap<>();
        WtUser user = WTUserManager.INSTANCE.getCurrentUser();
        int uid = user.getUserId();
        // Prefers the number from checkHuoState; an empty or null one falls back to the entry's
        // huo_phone.
        map.put("phone", TextUtils.isEmpty(dianhua) ? "" + goodsSource.getHuo_phone() : dianhua);
        map.put("resourceID", "" + goodsSource.getGoodsId());
        map.put("custID", "" + goodsSource.getCust_id());
        // interviewee is the current user's id, read at call time; a null current user would throw
        // NullPointerException here.
        map.put("interviewee", "" + uid);
        map.put("resourceType", "1");
        mPresenter.upCall(map);
    }

    @Override
    public void showInternetErr() {
        showInternetErr(flContent, new OnInternetErrClickListener() {
            @Override
            public void reload() {
                // The error page retries through the no-argument refreshData.
                mPresenter.refreshData();
            }
        });
    }

    @Override
    public void showFromWindow() {
        try {
            // Acts only inside SearchGoodSourceActivity, replaying its click handler with the
            // cb_good_source_list_from view as if tapped; any exception is printed and swallowed.
            if (getActivity() instanceof SearchGoodSourceActivity) {
                SearchGoodSourceActivity sourceActivity = (SearchGoodSourceActivity) getActivity();
                sourceActivity.onClick(sourceActivity.findViewById(R.id.cb_good_source_list_from));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fired once per onCreateView after the presenter exists, so the owner can call into
     * mPresenter.
     */
    public interface PresenterCall {
        void onPresenterCreate();
    }
}
