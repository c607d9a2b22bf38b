/*
 * Lets a caller register one listener told of a network failure, a timeout or an empty result.
 */
package com.velmenex.android.biz;

public interface IOnInternetErrorModule {
    void setInternetErrorListener(InternetErrorListener listener);

    interface InternetErrorListener {

        void netError();

        void timeOut();

        void noData();
    }
}
