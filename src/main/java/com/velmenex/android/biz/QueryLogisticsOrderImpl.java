/*
 * Looks up shipment tracking records for an order number through an external HTTP query service,
 * using OkHttp directly instead of the shared HttpRequest helper. queryLogisticsOrder builds a GET
 * URL from the type and postid map entries and enqueues it. The callback reads the body, handles
 * an expired login, and then unwraps the data field of the JSON reply into HuoDan objects with
 * Gson. Results and failure messages reach RequestResult on OkHttp's callback thread; only the
 * login prompt goes through onMainRun.
 */
package com.velmenex.android.biz;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velmenex.android.MyApplication;
import com.velmenex.android.bean.HuoDan;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：查询物流单号的实现类
 */

public class QueryLogisticsOrderImpl implements IQueryLogisticsOrderModule {

    @Override
    public void queryLogisticsOrder(final Map<String, String> parems, final RequestResult requestResult) {
        // A new client is created for every query, so no connection pool or settings are shared
        // between calls.
        OkHttpClient client = new OkHttpClient();
        // Only the type and postid entries are read from the map; any other entries are ignored.
        final String url = "http://www.kuaidi100.com/query?type=" +parems.get("type")+
                "&postid="+ parems.get("postid");

        Request.Builder builder = new Request.Builder()
                .url(url)
                .method("GET", null);

        Request request = builder.build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // This fires for transport failures such as no connection or a timeout, and no
                // HTTP status is available here.
                requestResult.onFailed("网络错误，请您检查网络后重试");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                try {
                    // The body is read once, before the status check, because the 401 branch hands
                    // the raw text to the login prompt. An OkHttp response body cannot be read a
                    // second time.
                    final String result = response.body().string();
                    if(response.code() == 401){
                        requestResult.onFailed("登录失效，请重新登录");
                        // The failure is reported first on the callback thread, and the login
                        // prompt is then run through onMainRun rather than on the callback thread.
                        RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                            @Override
                            public void run() {
                                MyApplication.getInstance().showOneLogin(result);
                            }
                        });
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when data is absent, and the catch turns that
                    // into the not-found message.
                    String data = jsonObject.getString("data");
                    if (TextUtils.isEmpty(data)){
                        requestResult.onFailed("单号不存在或已过期");
                        return;
                    }
                    JsonParser parser = new JsonParser();
                    JsonElement jsonElement = parser.parse(data);

                    // Valid JSON that is not an array, such as an object or a plain string, is
                    // treated as an unknown or expired number.
                    if(!jsonElement.isJsonArray()){
                        requestResult.onFailed("单号不存在或已过期");
                        return;
                    }
                    JsonArray jsonArray = jsonElement.getAsJsonArray();

                    Iterator<JsonElement> it = jsonArray.iterator();
                    ArrayList<HuoDan> huoDanList = new ArrayList<>();
                    Gson gson = new Gson();
                    while (it.hasNext()) {
                        JsonElement json = it.next();
                        huoDanList.add(gson.fromJson(json, HuoDan.class));
                    }
                    requestResult.onSuccess(huoDanList);
                } catch (JSONException e) {
                    // This covers a body that is not a JSON object as well as a missing data
                    // field. Both give the same not-found message as the empty and non-array
                    // cases.
                    requestResult.onFailed("单号不存在或已过期");
                }
            }
        });
    }
}
