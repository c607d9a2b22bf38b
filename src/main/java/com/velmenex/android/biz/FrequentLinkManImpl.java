/*
 * Sends the current user's frequent-contact requests to one HTTP endpoint as POST form fields:
 * list, add, edit and delete, each in a From variant (Contacts_Type "0") and a To variant
 * (Contacts_Type "1"). List, add and edit methods put only their type and operation codes into a
 * map and pass it to getList or operateLinkMan, which add the shared fields and post it. The
 * delete methods build and post their whole map themselves. List replies are parsed from a JSON
 * array into FrequentLinkMan objects, while add, edit and delete replies go back as the raw
 * response string. The optional internetErrorListener hears only about list loads that fail or
 * come back empty.
 */
package com.velmenex.android.biz;

import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.FrequentLinkMan;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class FrequentLinkManImpl implements IFrequentLinkManModule {

    /**
     * Optional; only getList notifies it, and it checks for null each time, so leaving it unset
     * just skips those noData calls.
     */
    private IOnInternetErrorModule.InternetErrorListener internetErrorListener;
    /**
     * Read once when the instance is built, so list, add and edit requests keep sending that
     * user's id for the object's lifetime; the delete methods instead read the current user each
     * time they are called.
     */
    private String userId = WTUserManager.INSTANCE.getCurrentUser().userId + "";
    /**
     * Used by getList and operateLinkMan; the delete methods post to the same address written out
     * inline.
     */
    private String url = "https://api.cargo-platform.example/AddData2.ashx";

    @Override
    public void setInternetErrorListener(IOnInternetErrorModule.InternetErrorListener internetErrorListener) {
        this.internetErrorListener = internetErrorListener;
    }

    @Override
    public void getLinkManListFrom(String sKey, String p, OnGetLinkManListListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("skey", sKey);
        params.put("p", p);
        // Contacts_Type "0" marks the From list and "1" the To list, matching the add, edit and
        // delete variants; sKey and p pass through unchanged, and getList adds Operating "0".
        params.put("Contacts_Type", "0");
        getList(params, listener);
    }

    @Override
    public void getLinkManListTo(String sKey, String p, OnGetLinkManListListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("skey", sKey);
        params.put("p", p);
        params.put("Contacts_Type", "1");
        getList(params, listener);
    }

    @Override
    public void addLinkManFrom(FrequentLinkMan frequentLinkMan, OnOperateLinkManListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Contacts_Type", "0");
        // Operating "2" is the add code and sends no id, whereas edit sends Operating "1" together
        // with the contact's id.
        params.put("Operating", "2");
        operateLinkMan(params, frequentLinkMan, listener);
    }

    @Override
    public void addLinkManTo(FrequentLinkMan frequentLinkMan, OnOperateLinkManListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Contacts_Type", "1");
        params.put("Operating", "2");
        operateLinkMan(params, frequentLinkMan, listener);
    }

    @Override
    public void editLinkManTo(FrequentLinkMan frequentLinkMan, OnOperateLinkManListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Contacts_Type", "1");
        params.put("Operating", "1");
        params.put("id", frequentLinkMan.getId());
        operateLinkMan(params, frequentLinkMan, listener);
    }

    @Override
    public void editLinkManFrom(FrequentLinkMan frequentLinkMan, OnOperateLinkManListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Contacts_Type", "0");
        params.put("Operating", "1");
        params.put("id", frequentLinkMan.getId());
        operateLinkMan(params, frequentLinkMan, listener);
    }

    /**
     * Adds the type, the cached user id and every contact field on top of the caller's
     * Contacts_Type and Operating entries, then posts the map. Because HashMap.put replaces, a key
     * put here would override the same key put by the caller. Results go only to the listener: the
     * raw response on success, or the server's error message or a fixed network-error text on
     * failure.
     */
    private void operateLinkMan(HashMap<String, String> params, final FrequentLinkMan frequentLinkMan,
                                final OnOperateLinkManListener listener) {
        params.put("type", "Contacts");
        params.put("huiyuan_id", userId);
        params.put("area", frequentLinkMan.getArea());
        params.put("name", frequentLinkMan.getName());
        params.put("phone", frequentLinkMan.getPhone());
        params.put("address", frequentLinkMan.getAddress());
        params.put("addressRemark", frequentLinkMan.getAddressRemark());
        params.put("lng", frequentLinkMan.getLng());
        params.put("lat", frequentLinkMan.getLat());
        params.put("default", frequentLinkMan.getIsDefault());
        HttpRequest.instance().sendPost(url, params, FrequentLinkManImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                listener.Failed(errorMsg);
            }

            @Override
            public void onNetError(Exception e) {
                listener.Failed("网络错误");
            }

            @Override
            public void onResponse(String response) {
                listener.Success(response);
            }
        });
    }

    /**
     * Completes a list request with type, Operating "0" and the user id, posts it and converts the
     * reply. On every failure path the listener gets Failed and internetErrorListener gets noData.
     * An empty body or an empty array still counts as success with an empty list, so callers must
     * handle zero items.
     */
    private void getList(HashMap<String, String> params, final OnGetLinkManListListener listener){
        params.put("type", "Contacts");
        params.put("Operating", "0");
        params.put("huiyuan_id", userId);
        HttpRequest.instance().sendPost(url, params, FrequentLinkManImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                listener.Failed(errorMsg);
                if (internetErrorListener != null) {
                    internetErrorListener.noData();
                }
            }

            @Override
            public void onNetError(Exception e) {
                listener.Failed("网络错误");
                if (internetErrorListener != null) {
                    internetErrorListener.noData();
                }
            }

            @Override
            public void onResponse(String response) {
                ArrayList<FrequentLinkMan> frequentLinkMen = new ArrayList<>();
                // An empty body means no contacts, not an error: noData fires first, then Success
                // receives the list of size 0.
                if (response.equals("")) {
                    if (internetErrorListener != null) {
                        internetErrorListener.noData();
                    }
                    listener.Success(frequentLinkMen);
                    return;
                }
                try {
                    // The body must be a JSON array of objects. "[]" gives an empty list that
                    // still reaches Success after noData. "{}" or a non-object element throws and
                    // ends in Failed.
                    JSONArray array = new JSONArray(response);
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        frequentLinkMen.add(FrequentLinkMan.parser(array.getJSONObject(i)));
                    }
                    if (frequentLinkMen.isEmpty()) {
                        if (internetErrorListener != null) {
                            internetErrorListener.noData();
                        }
                    }
                    listener.Success(frequentLinkMen);
                } catch (JSONException e) {
                    if (internetErrorListener != null) {
                        internetErrorListener.noData();
                    }
                    listener.Failed(e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the whole request here rather than through operateLinkMan. It sends Operating "3",
     * the id with a trailing ";" (for example "42" becomes "42;") and the user id read at call
     * time. Results go only to the listener, as the raw response on success.
     */
    @Override
    public void deleteLinkManFrom(String id, final OnOperateLinkManListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Contacts");
        params.put("Operating", "3");
        params.put("id", id + ";");
        params.put("Contacts_Type", "0");
        params.put("huiyuan_id", WTUserManager.INSTANCE.getCurrentUser().userId + "");

        HttpRequest.instance().sendPost("https://api.cargo-platform.example/AddData2.ashx",
                params, FrequentLinkManImpl.class, new StringCallBack() {
                    @Override
                    public void onError(int errorRet, String errorMsg) {
                        listener.Failed(errorMsg);

                    }

                    @Override
                    public void onNetError(Exception e) {
                        listener.Failed("网络错误");
                    }

                    @Override
                    public void onResponse(String response) {
                        listener.Success(response);
                    }
                });
    }

    @Override
    public void deleteLinkManTo(String id, final OnOperateLinkManListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "Contacts");
        params.put("Operating", "3");
        params.put("id", id + ";");
        // The only difference from deleteLinkManFrom is Contacts_Type "1", which selects the To
        // list.
        params.put("Contacts_Type", "1");
        params.put("huiyuan_id", WTUserManager.INSTANCE.getCurrentUser().userId + "");

        HttpRequest.instance().sendPost("https://api.cargo-platform.example/AddData2.ashx",
                params, FrequentLinkManImpl.class, new StringCallBack() {
                    @Override
                    public void onError(int errorRet, String errorMsg) {
                        listener.Failed(errorMsg);

                    }

                    @Override
                    public void onNetError(Exception e) {
                        listener.Failed("网络错误");
                    }

                    @Override
                    public void onResponse(String response) {
                        listener.Success(response);
                    }
                });
    }
}
