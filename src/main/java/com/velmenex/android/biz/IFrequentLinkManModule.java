/*
 * Contract for the user's frequent senders (From) and receivers (To), with list, add, edit and
 * delete calls for each side, reporting through the two listeners below.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.FrequentLinkMan;

import java.util.ArrayList;

/**
 * The user's frequent senders (From) and receivers (To) (see FrequentLinkManImpl).
 */
public interface IFrequentLinkManModule extends IOnInternetErrorModule {

    /**
     * sKey and p are passed as strings; the To version takes the same pair.
     */
    void getLinkManListFrom(String sKey, String p, OnGetLinkManListListener listener);

    void getLinkManListTo(String sKey, String p, OnGetLinkManListListener listener);

    void addLinkManFrom(FrequentLinkMan frequentLinkMan, OnOperateLinkManListener listener);

    void addLinkManTo(FrequentLinkMan frequentLinkMan, OnOperateLinkManListener listener);

    void editLinkManTo(FrequentLinkMan frequentLinkMan, OnOperateLinkManListener listener);

    void editLinkManFrom(FrequentLinkMan frequentLinkMan, OnOperateLinkManListener listener);

    /**
     * Delete goes by the contact's id alone.
     */
    void deleteLinkManFrom(String id, OnOperateLinkManListener listener);

    void deleteLinkManTo(String id, OnOperateLinkManListener listener);

    interface OnGetLinkManListListener {
        void Success(ArrayList<FrequentLinkMan> frequentLinkMen);

        void Failed(String msg);
    }

    interface OnOperateLinkManListener {
        /**
         * Success also carries a message.
         */
        void Success(String msg);

        void Failed(String msg);
    }
}
