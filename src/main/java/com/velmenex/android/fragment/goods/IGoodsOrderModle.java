/*
 * Defines the model side of a goods-order screen: a tag picks which address to request,
 * per-position maps are built for detail, grab-order and quote requests, and getData sends a map
 * and answers through GoodsOrderModleImpl.CallBack.
 */
package com.velmenex.android.fragment.goods;

import java.util.Map;

public interface IGoodsOrderModle {
    /**
     * 设置请求数据的网络参数
     *
     * @param tag 判断得到哪一种地址
     */
    public void setNetParams(int tag);

    /**
     * 获取详情请求参数
     */
    public Map<String, String> getNetParams(int position);

    /**
     * 得到抢单的参数
     */
    public Map<String, String> getRobOrderParams(int position);

    /**
     * 得到报价请求参数
     */
    public Map<String ,String> getQuoteParams(int position);

    /**
     * 得到网络地址对请求数据进行封装。
     */
    public void getData(Map<String,String> map, GoodsOrderModleImpl.CallBack callBack);
}
