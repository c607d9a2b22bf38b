/*
 * Shows goods sources at presenter page position 3 through ThrowsGoodsOrderPresenter and opens
 * details only for items whose order state allows it. The first fetch is deferred to
 * onPageSelected and guarded by isFrist, while loadMore and refreshData forward to the presenter.
 */
package com.velmenex.android.fragment.goods.fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.fragment.goods.detail.GoodsOrdeDetailActivity;
import com.velmenex.android.fragment.goods.presenter.GoodsOrderPresenter;
import com.velmenex.android.fragment.goods.presenter.ThrowsGoodsOrderPresenter;
import com.velmenex.android.utils.ToastUtils;

public class ThrowGoodsFragment extends BaseGoodsFragment {

    private GoodsOrderPresenter goodsOrderPresenter;
    boolean isFrist = true;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Built once; a repeated initData keeps the existing presenter and its state.
        if (goodsOrderPresenter == null) {
            goodsOrderPresenter = new ThrowsGoodsOrderPresenter(getContext(), this);
            goodsOrderPresenter.initialize();
            goodsOrderPresenter.setPagePosition(3);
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
    protected void onItemClick(int position, final GoodsSource data, RecyclerView.ViewHolder holder) {
        // States "-1", "0" and "1" open details; "-2", "2" and "3" each show a toast explaining
        // why not; any other state does nothing.
        switch (data.getDdState()) {
            case "-2":
                ToastUtils.showToast("该货源正在承运，不能查看详情");
                break;
            case "-1":
            case "0":
            case "1":
                // Started from the hosting activity with request code 1, so that activity, not
                // this fragment, receives the result.
                Intent intent = new Intent((Activity) context, GoodsOrdeDetailActivity.class);
                intent.putExtra("data", new Gson().toJson(data));
                intent.putExtra("button", "two");
                ((Activity) context).startActivityForResult(intent, 1);
                break;
            case "2":
                ToastUtils.showToast("该货源已被他人承运，不能查看详情");
                break;
            case "3":
                ToastUtils.showToast("该货源已交易成功，不能查看详情");
                break;
        }
    }

    @Override
    public void robFailed() {

    }

    public void onPageSelected() {
        // The fetch runs once per fragment instance and only after the presenter exists; an early
        // selection leaves isFrist true for the next one.
        if (isFrist && goodsOrderPresenter != null) {
            goodsOrderPresenter.getDataFromInter();
            isFrist = false;
        }
    }
}
