/*
 * Fetches an ID-card result two ways, reporting to a listener registered first.
 */
package com.velmenex.android.biz;

public interface IIDCardResultModule {

    void getByPx();

    void getByAlipay(String id);

    void setOnGetIDCardResultListener(IDCardResultImpl.OnGetIDCardResultListener listener);
}
