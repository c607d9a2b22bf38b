package com.velmenex.android.bean;

/**
 * The splash data of the same reply as LoadingNewAdvert (Gson). errorCode and errorMsg are set
 * only by the app itself when the request failed.
 */
public class SplashScreenBean extends LoadingNewAdvert {

    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
