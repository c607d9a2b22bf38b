package com.velmenex.android.biz;

public interface IWtPxModule {
    /**
     * userId selects whose score to fetch. The result arrives through a listener type declared in
     * WtPxImpl.
     */
    void getFromServer(String userId, WtPxImpl.OnGetPxFromServerListener listener);
}
