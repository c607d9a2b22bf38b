/*
 * Sends real-name authentication images and fetches the authentication status, both through POSTs
 * to one endpoint. The type field picks the operation: "1" to send, "11" to query. Results come
 * back asynchronously through the two nested callback interfaces. The send passes the raw response
 * string through. The query decodes JSON with Gson into an Authentication bean.
 */
package com.velmenex.android.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velmenex.android.MyApplication;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.Authentication;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenticationImpl {

    String url = "https://api.logistics.example/Realname.ashx";
    private MyApplication myApplication;

    /**
     * Read once, when the object is built. Both requests send this user's id as huiyuan_id, even
     * if the current user changes later.
     */
    private WtUser User = WTUserManager.INSTANCE.getCurrentUser();

    public AuthenticationImpl(Context context) {
        myApplication = (MyApplication) (context.getApplicationContext());
    }

    /**
     * imgChanges and imgBase64 need an entry at index 0, and for types 2 and 3 also at index 1.
     * Example: type 2 with imgChanges [1, 0] sends isFirstChange=1 and isThirdChange=0, with
     * firstPic and thirdPic taken from imgBase64[0] and [1]. Any other type sends only the first
     * picture.
     */
    public void sendAuthenticationData(int authenticationType, List<Integer> imgChanges, List<String> imgBase64, final OnSendAuthenticationOperation onSendAuthenticationOperation) {
        Map<String, String> maps = new HashMap<>();
        maps.put("authenticationtype", String.valueOf(authenticationType));
        if (imgChanges.get(0) == 1) {
            maps.put("isFirstChange", "1");
        } else {
            maps.put("isFirstChange", "0");
        }
        maps.put("firstPic", imgBase64.get(0));
        if (authenticationType == 2 || authenticationType == 3) {
            if (imgChanges.get(1) == 1) {
                maps.put("isThirdChange", "1");
            } else {
                maps.put("isThirdChange", "0");
            }
            maps.put("thirdPic", imgBase64.get(1));
        }
        maps.put("ver_version", "1");
        maps.put("type", "1");
        maps.put("huiyuan_id", String.valueOf(User.getUserId()));

        HttpRequest.instance().sendPost(url, maps, AuthenticationImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorType, String errorMsg) {
                // A server-side error passes its own message through, while a network failure
                // below is reported with a fixed message instead of the exception.
                onSendAuthenticationOperation.onSendAuthenticationOperationFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onSendAuthenticationOperation.onSendAuthenticationOperationSuccess(response);
            }

            @Override
            public void onNetError(Exception e) {
                onSendAuthenticationOperation.onSendAuthenticationOperationFailed("网络错误");
            }
        });

    }

    /**
     * The width and height are sent as request fields beside the user id.
     */
    public void getAuthenticationState(int width, int height, final OnGetAuthenticationOperation onGetAuthenticationOperation) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "11");
        params.put("ver_version", "1");
        params.put("huiyuan_id", String.valueOf(User.getUserId()));
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));

        HttpRequest.instance().sendPost(url, params, AuthenticationImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorType, String errorMsg) {
                onGetAuthenticationOperation.onGetAuthenticationOperationFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // A null or empty response calls neither callback, so the caller gets no answer at
                // all for that request.
                if (response != null && !"".equals(response)) {
                    Authentication authentication;
                    try {
                        authentication = new Gson().fromJson(response, Authentication.class);
                    } catch (JsonSyntaxException e) {
                        onGetAuthenticationOperation.onGetAuthenticationOperationFailed(e.getMessage());
                        // Returning here keeps the success callback from firing after a failed
                        // parse, so each non-empty response triggers exactly one callback.
                        return;
                    }
                    onGetAuthenticationOperation.onGetAuthenticationOperationSuccess(authentication);
                }

            }

            @Override
            public void onNetError(Exception e) {
                onGetAuthenticationOperation.onGetAuthenticationOperationFailed("网络状况不佳，请稍后再试");
            }
        });
    }

    public interface OnSendAuthenticationOperation {
        void onSendAuthenticationOperationSuccess(String response);

        void onSendAuthenticationOperationFailed(String errorMsg);
    }

    public interface OnGetAuthenticationOperation {
        void onGetAuthenticationOperationSuccess(Authentication authentication);

        void onGetAuthenticationOperationFailed(String errorMsg);
    }
}
