package com.velmenex.android.bean;

/**
 * One account remembered on this device (prefs "LocalUserList", stored as a Gson array by
 * WtUserImpl). The password is kept as it was sent at login, for auto-login.
 */
public class LocalUser {

    private int userId;
    private String userName;
    private String userPwd;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }
}
