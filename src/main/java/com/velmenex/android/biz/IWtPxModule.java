package com.velmenex.android.biz;

public interface IWtPxModule {
    /**
     * fileName selects what to fetch. The result arrives through a listener type declared in
     * WtPxImpl.
     */
    void getFromServer(String fileName, WtPxImpl.OnGetPxFromServerListener listener);
}
