package com.velmenex.android.handler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.velmenex.android.App;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.model.UserInfo;
import com.velmenex.android.utils.MD5Utils;

import java.util.Map;

/**
 * The older login (600 {username, userpasswd}), through biz.WtUserImpl.getUserFromServer as the current login
 * presenter sends it (the password as MD5Utils.MD5). The user becomes the current user of both generations and is
 * kept with the typed password for the drop-down, with the flags the screen set on App; the login count and the
 * credentials the home grid's push start reads are written and the screen closes. A refusal is shown by the HTTP
 * helper; the dialog is dismissed either way.
 */
public class LoginHandler extends RequestHandler {
    private final Activity activity;

    public LoginHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 600) {
            return;
        }
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        final String password = String.valueOf(map.get("userpasswd"));
        new WtUserImpl(activity).getUserFromServer(String.valueOf(map.get("username")), MD5Utils.MD5(password),
                new WtUserImpl.OnGetUserInfoListener() {
                    @Override
                    public void onGetUserInfoSuccess(WtUser wtUser) {
                        dismiss(map);
                        WTUserManager.INSTANCE.setCurrentUser(wtUser);
                        loggedIn(wtUser, password);
                        activity.finish();
                    }

                    @Override
                    public void onGetUserInfoFailed(String message) {
                        dismiss(map);
                    }
                });
    }

    private void loggedIn(WtUser wtUser, String password) {
        App app = (App) activity.getApplication();
        SharedPreferences prefs = activity.getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
        boolean otherUser = prefs.getInt("userId", 0) != wtUser.getUserId();
        prefs.edit().putInt("userId", wtUser.getUserId()).putString("password", password)
                .putString("imei", WtHeader.getIMEI(activity))
                .putInt("loginNum", otherUser ? 1 : prefs.getInt("loginNum", 0) + 1)
                .putBoolean("is_switch_user", otherUser).commit();
        UserInfo user = new UserInfo(wtUser);
        user.setPassword(password);
        app.setUser(user);
    }
}
