/*
 * Completed-orders page: it builds a DoneGoodsOrderPresenter once in initData, set to page index
 * 2, and forwards the base class's load and refresh hooks to it. Data is fetched only the first
 * time the pager selects this page after the presenter exists. Tapping an order opens its detail
 * screen with the order as JSON.
 */
package com.velmenex.android.fragment.goods.fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.fragment.goods.detail.GoodsOrderDoneDetailActivity;
import com.velmenex.android.fragment.goods.presenter.DoneGoodsOrderPresenter;
import com.velmenex.android.fragment.goods.presenter.GoodsOrderPresenter;

public class DoneGoodsFragment extends BaseGoodsFragment {
    private GoodsOrderPresenter goodsOrderPresenter;
    /**
     * Stays true until a fetch has actually been requested, so a selection made before initData is
     * retried on the next selection.
     */
    boolean isFrist=true;

    @Override
    protected void initData() {
        if (goodsOrderPresenter==null){
            goodsOrderPresenter = new DoneGoodsOrderPresenter(getContext(),this);
            goodsOrderPresenter.initialize();
            goodsOrderPresenter.setPagePosition(DONE_GOODS_FRAGMENT);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    public void loadMore() {
        goodsOrderPresenter.loadMore();
    }

    @Override
    public void refreshData(boolean isShow) {
        goodsOrderPresenter.refreshData(isShow);
    }

    @Override
    protected void onItemClick(int position, GoodsSource goodsSource, final RecyclerView.ViewHolder holder) {
        // The attached context is cast to Activity, so the result comes back to that activity with
        // request code 1 rather than to this fragment.
        final Activity context = (Activity) this.context;
        final Intent intent = new Intent(context, GoodsOrderDoneDetailActivity.class);
        Gson gson = new Gson();
        intent.putExtra("data", gson.toJson(goodsSource));
        intent.putExtra("button", "two");
        context.startActivityForResult(intent, 1);
    }

    @Override
    public void robFailed() {

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {

    }
    /**
     * 当viewpager选择它时回调
     */
    public void onPageSelected() {
        if (isFrist) {
            if(goodsOrderPresenter!=null){
                goodsOrderPresenter.getDataFromInter();
                isFrist=false;
            }
        }
    }

}
