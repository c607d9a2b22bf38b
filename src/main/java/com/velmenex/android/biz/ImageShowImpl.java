/*
 * Implements the gallery operations as HTTP GETs to two server handlers: ManageData.ashx for
 * reading images and Manage.ashx for deleting images or choosing the displayed ones. Each method
 * builds a parameter map, sends it, and maps the StringCallBack outcome onto the caller's
 * callback: server errors pass their message through, network errors become a fixed text, and an
 * empty body on a read counts as a failure. The user captured in the field at construction serves
 * getAllPic, deletePics and updateDispalyImgs, while getNewAllPic reads the current user afresh on
 * each call.
 */
package com.velmenex.android.biz;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.CompanyAllImagesBean;
import com.velmenex.android.bean.ImageShowInfo;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageShowImpl implements IImageShowModule {
    /**
     * Read once when the object is built, so a later change of logged-in user is not seen by the
     * methods that use this field; it must be non-null then, since those methods read user.userId.
     */
    private WtUser user = WTUserManager.INSTANCE.getCurrentUser();
    @Override
    public void getAllPic(int pid, final RequestResult requestResult) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "GetImgShow");
        map.put("pid", String.valueOf(pid));
        map.put("huiyuan_id", String.valueOf(user.userId));
        String url = "https://android.freight-app.example/ManageData.ashx";
        HttpRequest.instance().sendGet(url, map, ImageShowImpl.class.getName(), new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                requestResult.onFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // An empty body is reported as a failure; a body that is not a JSON array makes
                // getAsJsonArray throw inside this callback rather than reaching onFailed.
                if (response.isEmpty()) {
                    requestResult.onFailed("没有数据返回");
                } else {
                    JsonArray jsonArray = new JsonParser().parse(response).getAsJsonArray();
                    Gson gson = new Gson();
                    ArrayList<ImageShowInfo> imageShowInfos = new ArrayList<ImageShowInfo>();
                    // The TypeToken supplies the element type for the per-element fromJson calls;
                    // each array element becomes one ImageShowInfo, kept in array order.
                    Type type = new TypeToken<ImageShowInfo>() {
                    }.getType();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        imageShowInfos.add(gson.<ImageShowInfo>fromJson(jsonArray.get(i), type));
                    }
                    // Reached only after every element converted; a malformed element makes
                    // fromJson throw and nothing is delivered.
                    requestResult.onSuccess(imageShowInfos);
                }
            }

            @Override
            public void onNetError(Exception ex) {
                // The exception's own detail is dropped; the caller always gets the same
                // network-error text.
                requestResult.onFailed("网络错误");
            }
        });

    }

    @Override
    public void deletePics(String ids, final OperateResult operateResult) {
        // One trailing semicolon is trimmed, so "12;15;" is sent as "12;15"; only one is removed,
        // and ids must be non-null.
        if (ids.endsWith(";")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("operObj", "7");
        map.put("operType", "1");
        // All ids go out together in the single Id parameter, so one request covers several
        // images.
        map.put("Id", ids);
        map.put("huiyuan_id", String.valueOf(user.userId));
        String url = "https://android.freight-app.example/Manage.ashx";
        HttpRequest.instance().sendGet(url, map,ImageShowImpl.class.getName(),  new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                operateResult.onFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // Any response body counts as success; its content is not inspected.
                operateResult.onSuccess();
            }

            @Override
            public void onNetError(Exception ex) {
                operateResult.onFailed("网络错误");
            }
        });

    }

    @Override
    public void getNewAllPic(int pageIndex, final ImagesRequestResult requestResult) {
        // Read at call time rather than from the user field, so this method follows a change of
        // logged-in user.
        WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "displayImages");
        map.put("custID",currentUser.userId+"");
        map.put("pageIndex",String.valueOf(pageIndex));
        map.put("ver_version","1");
        HttpRequest.instance().sendGet("https://android.freight-app.example/ManageData.ashx?", map, ImageShowImpl.class.getName(), new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                requestResult.onFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                LogUtils.LogEInfo("appdebug","response = "+response);
                if (response.isEmpty()) {
                    requestResult.onFailed("没有数据返回");
                }else {
                    CompanyAllImagesBean.DataBean data = new CompanyAllImagesBean().getData();
                    // The whole body is parsed straight into a DataBean, not into a wrapping
                    // CompanyAllImagesBean.
                    data = new Gson().fromJson(response,CompanyAllImagesBean.DataBean.class);
                    requestResult.onSuccess(data);
                }

            }

            @Override
            public void onNetError(Exception ex) {
                requestResult.onFailed("网络错误");
            }
        });
    }

    @Override
    public void updateDispalyImgs(String ids, final OperateResult operateResult) {
        HashMap<String, String> map = new HashMap<>();

        // Uses custID and picIds, where deletePics uses huiyuan_id and Id, although both go to
        // Manage.ashx.
        map.put("operObj", "UpdateDispalyImage");
        map.put("picIds", ids);
        map.put("custID", String.valueOf(user.userId));
        String url = "https://android.freight-app.example/Manage.ashx";
        HttpRequest.instance().sendGet(url, map,ImageShowImpl.class.getName(),  new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                operateResult.onFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                operateResult.onSuccess();
            }

            @Override
            public void onNetError(Exception ex) {
                operateResult.onFailed("网络错误");
            }
        });

    }
}
