/*
 * Carries five values with plain accessors and no logic. updateStatus, isUnSafePwd and
 * isVerifyCode are ints that are 0 when never set, and updatePwdMsg is a String. verifyCodeMsg is
 * typed Object, so whatever was stored comes back untyped, and a caller must check its runtime
 * type before casting it to a String or anything else.
 */
package com.velmenex.android.bean;

public class EditPwdResult {

        private int updateStatus;
        private int isUnSafePwd;
        private int isVerifyCode;
        private String updatePwdMsg;
        private Object verifyCodeMsg;

        public int getUpdateStatus() {
                return updateStatus;
        }

        public void setUpdateStatus(int updateStatus) {
                this.updateStatus = updateStatus;
        }

        public int getIsUnSafePwd() {
                return isUnSafePwd;
        }

        public void setIsUnSafePwd(int isUnSafePwd) {
                this.isUnSafePwd = isUnSafePwd;
        }

        public int getIsVerifyCode() {
                return isVerifyCode;
        }

        public void setIsVerifyCode(int isVerifyCode) {
                this.isVerifyCode = isVerifyCode;
        }

        public String getUpdatePwdMsg() {
                return updatePwdMsg;
        }

        public void setUpdatePwdMsg(String updatePwdMsg) {
                this.updatePwdMsg = updatePwdMsg;
        }

        public Object getVerifyCodeMsg() {
                return verifyCodeMsg;
        }

        public void setVerifyCodeMsg(Object verifyCodeMsg) {
                this.verifyCodeMsg = verifyCodeMsg;
        }
}
