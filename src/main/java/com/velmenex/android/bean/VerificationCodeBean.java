package com.velmenex.android.bean;

/**
 * Result of asking for an SMS code: authCode is set once a code was sent, errorMsg when not.
 */
public class VerificationCodeBean {

    private String authCode;
    private String errorMsg;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
