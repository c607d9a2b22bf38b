/*
 * Sends member message requests to the server and turns the replies into listener callbacks.
 * getNewMessageList issues a GET with the member and pid values, parses the body as a JSON array
 * of NewMessage objects with Gson, and reports either the list or a failure text to
 * OnGetListListener. updateMessageState posts a message id and a member id, and reports success to
 * OnGetCountListener whenever any response arrives. Each method uses its own anonymous
 * StringCallBack, so the calls share no state and can be made in any order.
 */
package com.velmenex.android.biz;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.velmenex.android.bean.NewMessage;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMessageImpl implements INewMessageModule {

    @Override
    public void getNewMessageCount(final OnGetCountListener onGetCountListener) {

    }


    @Override
    public void getNewMessageList(String huiyuan_id, String pid, final OnGetListListener onGetListListener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "GetMessage");
        params.put("huiyuan_id", huiyuan_id);
        params.put("pid", pid);
        // MsgState is always sent as the fixed value 4, and callers have no way to change it.
        params.put("MsgState", "4");
        HttpRequest.instance().sendGet("https://android.logistics-app.example/ManageData.ashx", params, NewMessageImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetListListener.Failed(errorMsg);
            }

            @Override
            public void onNetError(Exception e) {
                onGetListListener.Failed("网络错误");
            }

            @Override
            public void onResponse(String response) {
                // An empty body is reported as a failure before any parsing is tried, and the
                // failure message is the empty body itself.
                if (response.equals("")){
                    onGetListListener.Failed(response);
                    return;
                }
                try {
                    ArrayList<NewMessage> newMessagesList = new ArrayList<>();
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    // A malformed body makes the parser throw a JsonParseException subtype. Valid
                    // JSON that is not an array makes getAsJsonArray throw IllegalStateException.
                    // Both cases end in the catch below.
                    JsonArray array = parser.parse(response).getAsJsonArray();
                    int len = array.size();
                    for (int i = 0; i < len; i ++){
                        newMessagesList.add(gson.fromJson(array.get(i), NewMessage.class));
                    }
                    onGetListListener.Success(newMessagesList);
                } catch (java.lang.IllegalStateException | com.google.gson.JsonParseException e ){
                    e.printStackTrace();
                    onGetListListener.Failed("No data");
                }

            }
        });
    }

    @Override
    public void updateMessageState(String MsgId,String id, final OnGetCountListener onGetCountListener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "Message");
        params.put("MsgId", MsgId);
        params.put("huiyuan_id", id);
        HttpRequest.instance().sendPost("https://android.logistics-app.example/AddData.ashx", params, NewMessageImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetCountListener.Failed(errorMsg);
            }
            @Override
            public void onResponse(String response) {
             // The body is not inspected. Any response, whatever its content, counts as success,
             // and the listener receives the fixed string 1.
             onGetCountListener.Success("1");
            }

            @Override
            public void onNetError(Exception e) {
                onGetCountListener.Failed("网络错误");
            }
        });
    }
}
