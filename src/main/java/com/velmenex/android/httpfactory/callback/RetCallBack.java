/*
 * Turns the raw callback into text: an OkHttp Response has its body read as a string for
 * onResponse(String), a read failure goes to onNetError, and other objects are ignored.
 */
package com.velmenex.android.httpfactory.callback;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class RetCallBack extends ResultCallBack {

    @Override
    public void onResponse(Object response) {
        if (response instanceof Response){
            ResponseBody body = ((Response) response).body();
            try {
                onResponse(body.string());
            } catch (IOException e) {
                onNetError(e);
            }
        }
    }

    public abstract void onResponse(String response);
}
