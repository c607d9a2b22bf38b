/*
 * Declares new-message operations: counting new messages, listing a member's messages and updating
 * one message's state. The count and the state update share OnGetCountListener, which returns text
 * rather than a number.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.NewMessage;

import java.util.ArrayList;

public interface INewMessageModule {


    void getNewMessageCount(OnGetCountListener listener);

    void getNewMessageList(String huiyuanId, String pid, OnGetListListener listener);

    void updateMessageState(String msgId, String huiyuanId, OnGetCountListener listener);

    interface OnGetListListener {
        void Success(ArrayList<NewMessage> list);

        void Failed(String errMsg);
    }

    interface OnGetCountListener {

        void Success(String msg);

        void Failed(String errMsg);
    }
}
