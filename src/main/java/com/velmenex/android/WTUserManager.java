/*
 * Keeps the logged-in user in memory for the whole app and sends each read, write and delete of
 * stored accounts through an IWtUserModule built from a Context. Call initManager first: most
 * methods return early or give empty results while wtUserBiz is null, and only getCurrentUser
 * builds it lazily once setContext has supplied a context. Logging in with LocalUser credentials
 * asks the server asynchronously and reports back through InitUserInfoListener.
 * updateCurrentUser() reuses the latest stored credentials to refresh the user.
 */
package com.velmenex.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velmenex.android.bean.LocalUser;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.IWtUserModule;
import com.velmenex.android.biz.WtUserImpl;

import io.dcloud.uniplugin.utils.VideoBox;

import java.util.ArrayList;

/**
 * 管理勿忘账号登录登出的类
 * 使用单例模式实现
 */
public enum WTUserManager {
    /**
     * The single enum constant gives one process-wide instance without explicit locking.
     */
    INSTANCE;

    /**
     * Cached logged-in user; when null, getCurrentUser falls back to the stored copy.
     */
    private WtUser currentUser;

    public IWtUserModule wtUserBiz;
    private Context context;
    private InitUserInfoListener initUserInfoListener;
    /**
     * Kept so that a module created later in getCurrentUser also receives the display metrics.
     */
    private DisplayMetrics metric;

    /**
     * Before initManager the metrics are only stored, and initManager does not apply them; only
     * the lazily created module in getCurrentUser picks them up.
     */
    public void setMetric(DisplayMetrics metric){
        this.metric = metric;
        if (wtUserBiz != null) {
            wtUserBiz.setDisPlay(metric);
        }
    }

    public void setInitUserInfoListener(InitUserInfoListener initUserInfoListener) {
        this.initUserInfoListener = initUserInfoListener;
    }

    /**
     * Replaces any existing module with a new one bound to this context.
     */
    public void initManager(Context context){
        this.context = context;
        wtUserBiz = new WtUserImpl(context);
    }

    public void setCurrentUser(WtUser currentUser){
        if (wtUserBiz == null) {
            return;
        }
        // Order matters: the user is cached before the VideoBox calls, because getCurrentUser
        // returns the cached user whenever it is non-null.
        this.currentUser = currentUser;
        wtUserBiz.writeToShare(currentUser);
        VideoBox.getInstance().setUserId(String.valueOf(this.getCurrentUser().getUserId()));
        VideoBox.getInstance().setUserName(this.getCurrentUser().getUserName());
    }

    /**
     * 这个方法用于初始化用户信息
     */
    public void setCurrentUser(LocalUser currentUser){
        // A missing module, a null user, or an empty name or password reports failure at once, on
        // the caller's thread, with no server call.
        if (wtUserBiz == null || currentUser == null || TextUtils.isEmpty(currentUser.getUserName()) || TextUtils.isEmpty(currentUser.getUserPwd())) {
            if (initUserInfoListener != null) {
                initUserInfoListener.onFailed();
            }
            return;
        }
        // On success the server user replaces the cached one and is saved. On failure the cache is
        // cleared, so later reads fall back to the stored user.
        wtUserBiz.getUserFromServer(currentUser.getUserName(), currentUser.getUserPwd(), new WtUserImpl.OnGetUserInfoListener() {
            @Override
            public void onGetUserInfoSuccess(WtUser wtUser) {
                WTUserManager.this.currentUser = wtUser;
                wtUserBiz.saveUserInfoToShare(wtUser);
                if (initUserInfoListener != null) {
                    initUserInfoListener.onSuccess();
                }
            }

            @Override
            public void onGetUserInfoFailed(String msg) {
                WTUserManager.this.currentUser = null;
                if (initUserInfoListener != null) {
                    initUserInfoListener.onFailed();
                }
            }
        });
    }

    /**
     * Lookup order is the in-memory user, then the stored user (this creates wtUserBiz when it is
     * missing), then a blank user with id 0 when no context is set.
     */
    public WtUser getCurrentUser(){
        if (currentUser != null) {
            return currentUser;
        }
        if (context != null) {
            if (wtUserBiz == null) {
                wtUserBiz = new WtUserImpl(context);
                if (metric != null) {
                    wtUserBiz.setDisPlay(metric);
                }
            }
            return wtUserBiz.getUserInfoFromShare();
        }
        WtUser user = new WtUser();
        user.setUserId(0);
        return user;
    }

    public void setContext(Context context){
        this.context = context;
    }

    /**
     * Returns an empty list rather than null when there is no module.
     */
    public ArrayList<LocalUser> getLocalUserList(){
        if (wtUserBiz != null) {
           return wtUserBiz.getUserListFromShare();
        }
        return new ArrayList<>();
    }

    public void updateCurrentUser(WtUser wtUser) {
        if (wtUserBiz == null) {
            return;
        }
        // A null user keeps the previous cached user but is still passed to writeToShare.
        if (wtUser != null) {
            this.currentUser = wtUser;
        }
        wtUserBiz.writeToShare(wtUser);
    }

    public void deleteLocalUser(int userId) {
        if (wtUserBiz == null) {
            return;
        }
        wtUserBiz.deleteFromShare(userId);
    }

    public void deleteLocalUser(String userName) {
        if (wtUserBiz == null) {
            return;
        }
        wtUserBiz.deleteFromShare(userName);
    }

    public void deleteAllUser() {
        if (wtUserBiz == null) {
            return;
        }
        wtUserBiz.deleteAllUser();
    }

    /**
     * The last element is treated as the latest; a list of three entries returns index 2. Returns
     * null when there is no module or the list is null or empty.
     */
    public LocalUser getLatestUser() {
        ArrayList<LocalUser> list = null;
        if (wtUserBiz != null) {
            list = wtUserBiz.getUserListFromShare();
        }
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        //获取列表中最后一个数据并返回
        if (size > 0) {
            return list.get(size-1);
        }
        return null;
    }

    /**
     * Refreshes only when a user is already cached, using the latest stored credentials. Failures
     * are ignored, leaving the current user unchanged.
     */
    public void updateCurrentUser() {
        if (currentUser != null) {
            LocalUser user = getLatestUser();
            if (user != null && user.getUserName() != null && user.getUserPwd() != null) {
                if (wtUserBiz != null) {
                    wtUserBiz.getUserFromServer(user.getUserName(), user.getUserPwd(), new WtUserImpl.OnGetUserInfoListener() {
                        @Override
                        public void onGetUserInfoSuccess(WtUser wtUser) {
                            wtUserBiz.saveUserInfoToShare(wtUser);
                            updateCurrentUser(wtUser);
                        }

                        @Override
                        public void onGetUserInfoFailed(String msg) {

                        }
                    });
                }
            }
        }
    }

    public void saveUserInfoToShare(){

    }

    /**
     * Receives the result of setCurrentUser(LocalUser); onFailed may arrive synchronously, before
     * that call returns.
     */
    public interface InitUserInfoListener{
        void onSuccess();
        void onFailed();
    }

    public WtUser getUserInfoFromShare() {
        return new WtUser();
    }
}
