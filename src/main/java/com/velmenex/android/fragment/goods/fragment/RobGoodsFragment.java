/*
 * Shows goods sources at presenter page position 1 through RobGoodsOrderPresenter and opens any
 * tapped item in GoodsOrdeDetailActivity, whatever its state. The first fetch waits for
 * onPageSelected, and the isFrist flag limits that to a single load; later loads come from
 * loadMore and refreshData.
 */
package com.velmenex.android.fragment.goods.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.fragment.goods.detail.GoodsOrdeDetailActivity;
import com.velmenex.android.fragment.goods.presenter.GoodsOrderPresenter;
import com.velmenex.android.fragment.goods.presenter.RobGoodsOrderPresenter;

public class RobGoodsFragment extends BaseGoodsFragment {

    private GoodsOrderPresenter goodsOrderPresenter;
    boolean isFrist = true;

    @Override
    protected void initView() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initData() {
        // The null check keeps one presenter even if initData runs again, without resetting its
        // page position.
        if (goodsOrderPresenter == null) {
            goodsOrderPresenter = new RobGoodsOrderPresenter(getContext(), this);
            goodsOrderPresenter.initialize();
            goodsOrderPresenter.setPagePosition(1);
        }
    }

    @Override
    public void loadMore() {
        goodsOrderPresenter.loadMore();
    }

    @Override
    public void refreshData(boolean showLoadingLayout) {
        goodsOrderPresenter.refreshData(showLoadingLayout);
    }

    @Override
    protected void onItemClick(int position, GoodsSource data, RecyclerView.ViewHolder holder) {
        // Every item opens the detail screen with "position" set to "3"; the hosting activity
        // receives the result with request code 1.
        Intent intent = new Intent((Activity) context, GoodsOrdeDetailActivity.class);
        intent.putExtra("position","3");
        intent.putExtra("data", new Gson().toJson(data));
        intent.putExtra("button", "two");
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    public void robFailed() {
    }

    public void onPageSelected() {
        // If the page is selected before initData creates the presenter, nothing loads and isFrist
        // stays true, so a later selection still triggers the first fetch.
        if (isFrist && goodsOrderPresenter != null) {
            goodsOrderPresenter.getDataFromInter();
            isFrist = false;
        }
    }
}
