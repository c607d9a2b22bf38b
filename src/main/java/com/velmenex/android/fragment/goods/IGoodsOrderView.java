/*
 * Declares what a goods-order screen does on top of IBaseView: show a first page or append a later
 * page of GoodsSource items with a page number, show an empty-result message, and react to a
 * grab-order result or a quote request for one item.
 */
package com.velmenex.android.fragment.goods;

import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.GoodsSource;

import java.util.List;

public interface IGoodsOrderView extends IBaseView{

    /**
     *  展示数据
     */
    public void  setAdapter(final List<GoodsSource> listmsg, int pageNum);

    /**
     * 加载更多数据
     */
    public void  loadMore(final List<GoodsSource> listmsg,int pageNum);
    public void  setViewBack();
    public void  setRecycleViewHeight();
    public void  refreshData(int length, List<GoodsSource> listmsgs);
    public void showNoData(String s);

    /**
     * 抢单成功
     */
    public void showRobOrderSuccess(GoodsSource msg,String str);

    /**
     * 抢单失败
     */
    public void robFailed();

    /**
     * 展示对货单的报价
     */
    public void showRobOrderQuoteDialog(GoodsSource msg);
}
