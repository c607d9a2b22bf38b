/*
 * Screen contract the goods order detail presenter calls into: progress and dialogs, binding goods
 * data, switching state layouts, showing a grab success and closing. The progress methods override
 * IBaseView's.
 */
package com.velmenex.android.fragment.goods.detail;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.GoodsSource;

public interface GoodsOrderDetailView extends IBaseView {

    void setOrderCallTimeText(String time);

    void setOrderCallTimeShow(boolean isShow);

    void getGoodSourceFailed();

    void initData(GoodsSource data);

    void initviews(String state);

    void iFinish();

    void showRobOrderSuccess(GoodsSource goodsSource);

    void robSuccessState();

    @Override
    void showProgressDialog();

    @Override
    void dismissProgressDialog();
}
