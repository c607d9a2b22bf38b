/*
 * Declares one query of logistics orders from request parameters, answered with a list of HuoDan
 * records or an error text.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.HuoDan;

import java.util.ArrayList;
import java.util.Map;

public interface IQueryLogisticsOrderModule {
    void queryLogisticsOrder(Map<String,String> map, RequestResult requestResult);
      interface RequestResult {
          void onSuccess(ArrayList<HuoDan> receipt);
          void onFailed(String msg);
    }
}
