/*
 * Declares the user account operations: logging in by password or by phone and auth code,
 * registering, completing profile data, uploading a head image, and keeping a local list of saved
 * users. Server logins report through WtUserImpl.OnGetUserInfoListener, simple actions through
 * OnOperateListener with no detail, and actions that return text through OnPostListener. It
 * extends IOnInternetErrorModule for network-error callbacks. The Share methods read and write the
 * locally saved users and take no callback, so they return or finish directly.
 */
package com.velmenex.android.biz;

import android.util.DisplayMetrics;

import com.baidu.location.BDLocation;
import com.velmenex.android.bean.LocalUser;
import com.velmenex.android.bean.LoginCheckBean;
import com.velmenex.android.bean.WtUser;

import java.util.ArrayList;
import java.util.HashMap;

public interface IWtUserModule extends IOnInternetErrorModule {

    void getUserFromServer(String mobile, String password, WtUserImpl.OnGetUserInfoListener listener);

    void saveUserInfoToShare(WtUser user);

    void updateLoginTime(BDLocation location);

    ArrayList<LocalUser> getUserListFromShare();

    WtUser getUserInfoFromShare();

    void deleteFromShare(String userName);

    void writeToShare(WtUser user);

    void checkUsability(String mobile, OnOperateListener listener);

    void completePhone(String phone, String newUserId, OnOperateListener listener);

    void completeInfo(HashMap<String, String> map, OnOperateListener listener);

    /**
     * Overload of deleteFromShare that removes by numeric user id instead of by user name.
     */
    void deleteFromShare(int userId);

    void registerNewUser(HashMap<String, String> map, WtUserImpl.OnGetUserInfoListener listener);

    void getCompleteInfo(OnOperateListener listener);

    void deleteAllUser();

    void upLoadHeadImg(String imagePath, OnOperateListener listener);

    void getIndentifyInfo(OnPostListener listener);

    void updataIndentifyInfo(HashMap<String, String> map, OnPostListener listener);

    interface OnOperateListener {
        void Success();

        void Failed();
    }

    interface OnPostListener {
        void Success(String msg);

        void Failed(String errMsg);
    }


    void doPresent(OnNetPresentListener listener);

    void setDisPlay(DisplayMetrics dm);

    interface OnNetPresentListener {
        void Success(int weight, int height);

        void Failed();
    }

    /**
     * Checks an account before login and returns a LoginCheckBean, rather than the bare success of
     * checkUsability.
     */
    void checkUsabilityNew(String account, onLoginCheck listener);

    interface onLoginCheck {
        void Success(LoginCheckBean checkBean);

        void Failed(String errMsg);
    }

    /**
     * The listener is the third argument, placed before areaID and invitedPersonMobile, so argument
     * order matters when calling.
     */
    void getUserFromServerWithMobile(String phoneNum, String authCode, WtUserImpl.OnGetUserInfoListener listener, int areaID, String invitedPersonMobile);

}
