/*
 * Holds one pass flag, which reads false whenever isPass was never set.
 */
package com.velmenex.android.bean;

public class VerifyBean {

    private boolean isPass;

    public boolean isIsPass() {
        return isPass;
    }

    public void setIsPass(boolean isPass) {
        this.isPass = isPass;
    }
}
