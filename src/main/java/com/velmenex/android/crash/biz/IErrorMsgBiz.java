/*
 * Contract for reporting ErrorMsg records: send variants that answer through an
 * OnSendErrorMsgListener, plus save, read and clear of one locally stored record, with reads
 * answered through an OnReadErrorFromShareListener.
 */
package com.velmenex.android.crash.biz;

import com.velmenex.android.crash.bean.ErrorMsg;

public interface IErrorMsgBiz {
    void sendErrorByEMail(ErrorMsg errorMsg, ErrorMsgBiz.OnSendErrorMsgListener onSendErrorMsgListener);

    void sendErrorByMsg(ErrorMsg errorMsg, ErrorMsgBiz.OnSendErrorMsgListener onSendErrorMsgListener);

    void sendErrorToWTServer(ErrorMsg errorMsg, ErrorMsgBiz.OnSendErrorMsgListener onSendErrorMsgListener);

    void sendAdviceToServer(ErrorMsg errorMsg, ErrorMsgBiz.OnSendErrorMsgListener onSendErrorMsgListener);

    void writeErrorToShare(ErrorMsg errorMsg);

    void getErrorFromShare(ErrorMsgBiz.OnReadErrorFromShareListener onReadErrorFromShareListener);

    void clearErrorFromShare();
}
