/*
 * Shows a pull-to-refresh list of goods-source entries driven by a GoodSourceListPresenter.
 * onCreateView binds the layout, creates the presenter, wires refresh and load-more to it, then
 * notifies an optional PresenterCall. The presenter answers through showData, loadMore,
 * showNoDataHint, showInternetErr and dismissDialog; showData rebuilds the adapter and sets the
 * tvTuijian label from the route filters. Item taps pass a login check and
 * ActivityUtils.checkHuoState, confirmed calls are reported through upCall, and an OK result for
 * request code 3 reloads the list.
 */
package com.velmenex.android.aboutgood;

import android.app.Activity;
import android.content.Intent;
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
import com.velmenex.android.aboutgood.presenter.GoodSourceListPresenter;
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

public class NewGoodSourceListFragment extends BaseFragment implements IGoodSourceListView {

    /**
     * Bound views; refresh, list and tvTuijian come from it, so it must exist before initView,
     * initData or any presenter callback.
     */
    FragmentGoodSourceListNewBinding binding;
    private View view;
    private FrameLayout flContent;
    private ObserverRecyclerView rvGoodSourceList;
    public GoodSourceListPresenter mPresenter;
    private InfoTipsHighDialog dialog;
    private GoodSourceAllRecyclerAdapter mAdapter;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    private finishInitData finishInitDataListener;
    /**
     * Route filters read only by showTuiJian, so they must be set before showData runs to affect
     * the label.
     */
    private String fromCity;
    private String toCity;
    private PresenterCall callListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container's layout params but not attached; the fragment manager adds
        // the returned view.
        view = inflater.inflate(R.layout.fragment_good_source_list_new, container, false);
        binding = DataBindingUtil.bind(view);
        rvGoodSourceList = binding.list;
        // Created before the callback below fires, so the owner and the refresh listeners find a
        // non-null mPresenter.
        mPresenter = new GoodSourceListPresenter(mActivity, this);
        initView();
        initData();
        // Optional hook, checked only here; setOnPresenterCallListener must run before
        // onCreateView for it to fire.
        if (callListener != null) {
            callListener.onPresenterCreate();
        }
        return view;
    }

    public void setOnPresenterCallListener(PresenterCall callListener) {
        this.callListener = callListener;
    }

    /**
     * Public no-argument constructor, which Android uses when it recreates the fragment.
     */
    public NewGoodSourceListFragment() {
    }

    /**
     * A fragment recreated by the system comes back through the no-argument constructor, so this
     * listener is not restored.
     */
    public NewGoodSourceListFragment(finishInitData finishInitDataListener) {
        this.finishInitDataListener = finishInitDataListener;
    }

    @Override
    protected void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGoodSourceList.setLayoutManager(manager);
        initRefreshing();
        dialog = new InfoTipsHighDialog(getActivity(), R.style.base_dialog);
    }

    @Override
    protected void initView() {
        flContent = (FrameLayout) getChildView(view, R.id.fl_content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 3 reloads; the same 3 is passed to checkHuoState in Call
        // below, and other codes only reach super.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            mPresenter.reLoad();
        }
    }

    @Override
    public void showData(List<GoodsNewSource.ListDTO> goodsSources) {
        // Both indicators stop whichever of refresh or load-more produced this delivery.
        binding.refresh.finishRefresh();
        binding.refresh.finishLoadmore();
        // A new adapter, with its click listener, is built on each full delivery; loadMore reuses
        // it.
        mAdapter = new GoodSourceAllRecyclerAdapter(mActivity, goodsSources);
        mAdapter.setOnGoodSourceItemClickListener(new GoodSourceAllRecyclerAdapter.OnGoodSourceItemClickListener() {
            @Override
            public void Click(GoodsNewSource.ListDTO goodsSource) {
                // When goLogin returns true the tap stops here.
                if (PhxxbMainViewActivity.goLogin(getContext())) return;
                ActivityUtils.checkHuoState((BaseActivity) mActivity, goodsSource);
            }

            @Override
            public void Call(GoodsNewSource.ListDTO goodsSource, String phone) {
                if (PhxxbMainViewActivity.goLogin(getContext())) return;
                // The number checkHuoState passes to the callback is the one doCall reports.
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
     * Shows tvTuijian only when the first entry's origin, or failing that its destination, fails
     * to match the route filter; every other path hides it.
     */
    private void showTuiJian(List<GoodsNewSource.ListDTO> goodsSources) {
        TextView tvTuijian = binding.tvTuijian;
        try {
            // Without an origin filter the label stays hidden, whatever the list holds.
            if (TextUtils.isEmpty(fromCity)) {
                tvTuijian.setVisibility(View.GONE);
                return;
            }
            if (goodsSources != null && goodsSources.size() > 0) {
                GoodsNewSource.ListDTO goodsSource = goodsSources.get(0);
                // Ids are stored as strings: "7" looks up area 7, while a non-numeric id throws
                // NumberFormatException and ends in the catch below.
                Area fromArea = AreaDbUtils.newInstance().queryAreaById(Integer.parseInt(goodsSource.getFrom_area()));
                Area toArea = AreaDbUtils.newInstance().queryAreaById(Integer.parseInt(goodsSource.getTo_area()));
                // Skipped for "全国" or an unknown area (null or id 0); otherwise visible only if
                // fromCity contains neither the resetShi nor the resetSheng form, neither shi nor
                // sheng contains fromCity, and fromCity differs from xian. Example: filter "A"
                // against shi "B", sheng "C", xian "D" shows it. The else-if applies the same test
                // to a non-empty toCity.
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
            // Any failure while parsing or comparing, such as a null shi, hides the label.
            tvTuijian.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * 刷新加载数据
     */
    private void initRefreshing() {
        binding.refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh passes false; the error page's reload calls the no-argument
                // refreshData.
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
    public void showNoDataHint(FrameLayout frame, String hintText, String btnText, OnInternetErrClickListener onInternetErrClickListener) {
        // The frame argument is ignored; the hint always goes into fl_content.
        super.showNoDataHint(flContent, hintText, btnText, onInternetErrClickListener);
    }

    @Override
    public void setViewBack() {

    }

    @Override
    public void loadMore(List<GoodsNewSource.ListDTO> goodsSources) {
        binding.refresh.finishRefresh();
        binding.refresh.finishLoadmore();
        // Without an earlier showData there is no adapter and the rows are dropped, though the
        // indicators have already stopped.
        if (mAdapter != null) {
            // The list is replaced and fully rebound; whether it holds all rows or one page is up
            // to the presenter.
            mAdapter.setGoodsSourceArrayList(goodsSources);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void doCall(GoodsNewSource.ListDTO goodsSource, String dianhua) {
        // Report for upCall; every value becomes a string through "" + concatenation.
        HashMap map = new HashMap<>();
        WtUser user = WTUserManager.INSTANCE.getCurrentUser();
        int uid = user.getUserId();
        // Uses the number from checkHuoState, falling back to the entry's huo_phone when it is
        // null or empty.
        map.put("phone", TextUtils.isEmpty(dianhua) ? "" + goodsSource.getHuo_phone() : dianhua);
        map.put("resourceID", "" + goodsSource.getGoodsId());
        map.put("custID", "" + goodsSource.getCust_id());
        // interviewee is the current user's id, read at call time; a null current user would throw
        // NullPointerException here.
        map.put("interviewee", "" + uid);
        map.put("resourceType", "1");
        // Unlike the first-page list, this report also carries type and source entries.
        map.put("type", "dataRecords");
        map.put("source", "Android");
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
            // cb_good_source_list_from view; any exception is printed and swallowed.
            if (getActivity() instanceof SearchGoodSourceActivity) {
                SearchGoodSourceActivity sourceActivity = (SearchGoodSourceActivity) getActivity();
                sourceActivity.onClick(sourceActivity.findViewById(R.id.cb_good_source_list_from));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // Stops both indicators too, so a request that ends without reaching showData or loadMore
        // does not leave them spinning.
        binding.refresh.finishRefresh();
        binding.refresh.finishLoadmore();
    }


    /**
     * Callback type accepted by the one-argument constructor.
     */
    public interface finishInitData {
        void showFpDialog();
    }

    /**
     * Fired once per onCreateView after the presenter exists, so the owner can call into
     * mPresenter.
     */
    public interface PresenterCall {
        void onPresenterCreate();
    }
}
