/*
 * Posts caller-supplied parameter maps to remote endpoints and hands parsed results back through
 * OnGetLibraryDataListener. getlibraryData turns a JSON array reply into a list of
 * PublishGoodLibraryData. getPhoneNumber wraps one JSON object's state, info and shouji into a
 * one-element list. getCall only writes the outcome to the log. In the two parsing calls, network
 * failures go to the optional internetErrorListener rather than to the listener.
 */
package com.velmenex.android.biz;

import com.velmenex.android.bean.PublishGoodLibraryData;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLibraryImpl implements IGetLibraryModule {

    /**
     * Optional. It is used only by onNetError in getlibraryData and getPhoneNumber, with a null
     * check, so when it is unset a network failure there produces no callback at all.
     */
    private IOnInternetErrorModule.InternetErrorListener internetErrorListener;

    @Override
    public void setInternetErrorListener(IOnInternetErrorModule.InternetErrorListener internetErrorListener) {
        this.internetErrorListener = internetErrorListener;
    }

    /**
     * The params map is posted exactly as given, so the caller must supply every field the server
     * expects. An empty body is reported to onFailed with that empty string as the message.
     */
    @Override
    public void getlibraryData(HashMap<String, String> params, final OnGetLibraryDataListener listener) {
        HttpRequest.instance().
                sendPost("https://api.cargo-platform.example/QiYeKu.ashx",
                        params, GetLibraryImpl.class,
                        new StringCallBack() {
                            @Override
                            public void onError(int errorRet, String errorMsg) {
                                listener.onFailed(errorMsg);
                            }

                            @Override
                            public void onResponse(String response) {
                                // A non-empty body is only some reply, not necessarily valid JSON.
                                // A plain-text error body, for example, reaches the parser and
                                // ends in onFailed with the parser's message.
                                if (response.length() > 0) {
                                    ArrayList<PublishGoodLibraryData> libData
                                            = new ArrayList<>();
                                    // A parse error stops the loop and is passed to onFailed;
                                    // onSuccess then does not run, so no partial or empty list
                                    // is delivered.
                                    try {
                                        JSONArray mArray = new JSONArray(response);
                                        for (int i = 0; i < mArray.length(); i++) {
                                            // getInt and getString throw when a key is missing, so
                                            // one item lacking any of the eleven fields fails the
                                            // whole reply. org.json does coerce types, so a
                                            // numeric lng still reads as a string and a
                                            // numeric-string id still reads as an int.
                                            JSONObject mObj = mArray.getJSONObject(i);
                                            PublishGoodLibraryData publishGoodLibraryData
                                                    = new PublishGoodLibraryData();
                                            publishGoodLibraryData.setId(mObj.getInt("id"));
                                            publishGoodLibraryData.setMingcheng
                                                    (mObj.getString("mingcheng"));
                                            publishGoodLibraryData.setSheng
                                                    (mObj.getString("sheng"));
                                            publishGoodLibraryData.setShi
                                                    (mObj.getString("shi"));
                                            publishGoodLibraryData.setXian
                                                    (mObj.getString("xian"));
                                            publishGoodLibraryData.setDizhi
                                                    (mObj.getString("dizhi"));
                                            publishGoodLibraryData.setLng
                                                    (mObj.getString("lng"));
                                            publishGoodLibraryData.setLat
                                                    (mObj.getString("lat"));
                                            publishGoodLibraryData.setLianxiren
                                                    (mObj.getString("lianxiren"));
                                            publishGoodLibraryData.setShouji
                                                    (mObj.getString("shouji"));
                                            publishGoodLibraryData.setIsCheck
                                                    (mObj.getInt("IsCheck"));
                                            libData.add(publishGoodLibraryData);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        listener.onFailed(e.getMessage());
                                        return;
                                    }
                                    listener.onSuccess(libData);
                                } else {
                                    listener.onFailed(response);
                                }

                            }

                            // Unlike onError, this path never reaches listener, so a caller
                            // waiting on it gets no result when the request cannot be sent.
                            @Override
                            public void onNetError(Exception e) {
                                if (internetErrorListener != null) {
                                    internetErrorListener.netError();
                                }
                            }
                        });
    }

    /**
     * Posts to a different endpoint and returns nothing to the caller: the error message, the
     * response or the exception message is logged under the tag libraryCall.
     */
    @Override
    public void getCall(HashMap<String, String> params, final OnGetLibraryDataListener listener) {
        HttpRequest.instance().
                sendPost("https://api.cargo-platform.example/addData.ashx",
                        params, CarSourceImpl.class,
                        new StringCallBack() {
                            @Override
                            public void onError(int errorRet, String errorMsg) {
                                LogUtils.LogEInfo("libraryCall", errorMsg);
                            }

                            @Override
                            public void onResponse(String response) {
                                LogUtils.LogEInfo("libraryCall", response);
                            }

                            @Override
                            public void onNetError(Exception e) {
                                LogUtils.LogEInfo("libraryCall", e.getMessage());
                            }
                        });
    }

    /**
     * Posts to the same endpoint as getlibraryData but expects one JSON object, not an array. A
     * successful parse is wrapped in a one-item list so that it fits the shared
     * OnGetLibraryDataListener.
     */
    @Override
    public void getPhoneNumber(HashMap<String, String> params, final OnGetLibraryDataListener listener) {
        HttpRequest.instance().
                sendPost("https://api.cargo-platform.example/QiYeKu.ashx",
                        params, GetLibraryImpl.class,
                        new StringCallBack() {
                            @Override
                            public void onError(int errorRet, String errorMsg) {
                                listener.onFailed(errorMsg);
                            }

                            @Override
                            public void onResponse(String response) {
                                if (response.length() > 0 && !response.equals("")) {
                                    ArrayList<PublishGoodLibraryData> list = new ArrayList<>();
                                    PublishGoodLibraryData data = new PublishGoodLibraryData();
                                    // A body without a numeric state is passed to onFailed. The
                                    // reply carries info or shouji depending on the state, so
                                    // either may be absent and is then read as "".
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        data.setState(object.getInt("state"));
                                        data.setInfo(object.optString("info"));
                                        data.setShouji(object.optString("shouji"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        listener.onFailed(e.getMessage());
                                        return;
                                    }
                                    // The item is added only after every read succeeded, so
                                    // onSuccess never receives a half-filled object.
                                    list.add(data);
                                    listener.onSuccess(list);
                                } else {
                                    listener.onFailed(response);
                                }
                            }

                            @Override
                            public void onNetError(Exception e) {
                                if (internetErrorListener != null) {
                                    internetErrorListener.netError();
                                }
                            }
                        });
    }
}
