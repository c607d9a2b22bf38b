package com.velmenex.android.dao;

import android.content.Context;

import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.LocalUser;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who logged in on this device, latest first: the app's list of local users
 * (WTUserManager) with the older login's remember and auto-login flags, kept by user name.
 */
public class UserDao extends PrefsDao {

    public UserDao(Context context) {
        super(context, "v1_users");
    }

    public List<UserInfo> getUsers() {
        List<UserInfo> users = new ArrayList<>();
        for (LocalUser local : WTUserManager.INSTANCE.getLocalUserList()) {
            UserInfo user = new UserInfo();
            user.setUserId(local.getUserId());
            user.setUsername(local.getUserName());
            user.setPassword(local.getUserPwd());
            user.setRememberPassword(prefs.getInt("remember:" + local.getUserName(), 1));
            user.setAutoLogin(prefs.getInt("auto:" + local.getUserName(), 0));
            users.add(0, user);
        }
        return users;
    }

    /** Adds the user to the app's list of local users (or updates it) and keeps its flags. */
    public void save(UserInfo user) {
        if (WTUserManager.INSTANCE.wtUserBiz != null) {
            WtUser stored = new WtUser();
            stored.setUserId(user.getUserId());
            stored.userName = user.getUsername();
            stored.setPassword(user.getPassword());
            WTUserManager.INSTANCE.wtUserBiz.writeToShare(stored);
        }
        prefs.edit().putInt("remember:" + user.getUsername(), user.getRememberPassword())
                .putInt("auto:" + user.getUsername(), user.getAutoLogin()).apply();
    }
}
