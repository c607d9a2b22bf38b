/*
 * Obtains a key from the server and keeps it in private SharedPreferences. getFromServer issues a
 * parameterless GET and hands the listener the result of MD5Utils._MD5 on the body, not the body
 * itself. writeToShare stores a given string, and readFromShare returns that string or a hashed
 * fixed default. Passing the value delivered by getFromServer into writeToShare keeps the stored
 * key in the same hashed form as the fallback.
 */
package com.velmenex.android.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.MD5Utils;

/**
 * 密钥获取 数据源
 */

public class WtKeyImpl implements  IWtKeyModule {
    private Context context;

    public WtKeyImpl(Context context){
        this.context = context;
    }

    @Override
    public void getFromServer(final OnGetKeyFromServerListener onGetKeyFromServerListener) {
        HttpRequest.instance().sendGet("https://android.logistics-app.example/GetKey.ashx", null, WtKeyImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetKeyFromServerListener.onGetKeyFromServerFailed();
            }

            @Override
            public void onNetError(Exception e) {
                onGetKeyFromServerListener.onGetKeyFromServerFailed();
            }

            @Override
            public void onResponse(String response) {
                // The hash is applied to whatever body arrives, including an empty one.
                onGetKeyFromServerListener.onGetKeyFromServerSuccess(MD5Utils._MD5(response));
            }
        });
    }

    @Override
    public void writeToShare(String key) {
       SharedPreferences sp = context.getSharedPreferences("WtKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // This overwrites any earlier key, so only the latest value is kept.
        editor.putString("key",key);
        // apply queues the disk write without blocking, and a readFromShare straight afterwards
        // still sees the new value through the in-memory preferences.
        editor.apply();
    }

    @Override
    public String readFromShare() {
        SharedPreferences sp = context.getSharedPreferences("WtKey", Context.MODE_PRIVATE);
        // Until a key has been written, this returns the hash of a fixed string rather than null.
        String key = sp.getString("key", MD5Utils._MD5("YOUR_DEFAULT_KEY"));
        return key;
    }

    public interface OnGetKeyFromServerListener{
        void onGetKeyFromServerSuccess(String key);
        void onGetKeyFromServerFailed();
    }
}
