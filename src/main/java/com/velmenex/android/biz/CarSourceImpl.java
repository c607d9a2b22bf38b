/*
 * Sends the user's vehicle-route ("car source") requests to a freight web service through
 * HttpRequest and hands the results back through two callback interfaces. OnGetCarSourceListener
 * receives lists parsed from a JSON array, and OnCarSourceOperation receives the raw response body
 * of publish, edit, delete, refresh, pin, often-car and retransmit actions. Each request method
 * builds a parameter map that carries the user's id, picks an endpoint and GET or POST, and
 * answers through an anonymous StringCallBack. An optional InternetErrorListener is kept in a
 * field and read by some callbacks at the moment they run, to report lost connections or empty
 * results. Several methods share CarsourcePublishOrAlert or CarSourceDeleteOrRetransmission.
 */
package com.velmenex.android.biz;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.velmenex.android.MyApplication;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Most methods take the user id from the currentUser captured at construction.
 * CarSourceDeleteFromServerNew and CarSourceRefresh read WTUserManager.INSTANCE.getCurrentUser()
 * instead, so those two follow whoever is logged in when they are called.
 */
public class CarSourceImpl implements ICarSourceModule,IOnInternetErrorModule {
    /**
     * Every method except the two that read WTUserManager calls getUserId on this, so it must be
     * non-null or they throw a NullPointerException before any request is sent.
     */
    private WtUser currentUser;
    private MyApplication myApplication;
    private String UserAgent;
    /**
     * Null until setInternetErrorListener is called. The callbacks read it when the response
     * arrives, not when the request is sent, so setting it after a request still affects that
     * request.
     */
    private IOnInternetErrorModule.InternetErrorListener internetErrorListener;
    public CarSourceImpl(Context context,WtUser currentUser){
        // The cast throws ClassCastException if the application object is not a MyApplication.
        this.myApplication=(MyApplication) context.getApplicationContext();
        this.currentUser = currentUser;
        this.UserAgent=MyApplication.getUserAgent();
    }
    /**
     * Filtered list fetch by GET, narrowed by the pid value and the from and to areas. Unlike the
     * no-argument overload, a server error and an empty body also fire
     * internetErrorListener.noData().
     */
    @Override
    public void getCarSourceFromServer(String chuche, String from_area, String to_area, final OnGetCarSourceListener onGetCarSourceListener) {
        Map<String, String> data=new HashMap<>();
        data.put("type","GetCarLineList");
        data.put("huiyuan_id",String.valueOf(currentUser.getUserId()));
        data.put("pid",chuche);
        data.put("from_area",from_area);
        data.put("to_area",to_area);
        HttpRequest.instance().sendGet("https://android.freight.example/ManageData.ashx", data, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                // The caller's listener is told first and noData fires second, so a page that
                // handles both sees the failure before the empty state.
                onGetCarSourceListener.onGetCarSourceFailed(errorMsg);
                if (internetErrorListener!=null){
                    internetErrorListener.noData();
                }
            }

            @Override
            public void onResponse(String response) {
                // An empty or null body goes to the else branch, which fires noData and then
                // reports "没有数据". A non-empty body that is not a JSON array makes parseCarSources
                // return null, and the caller gets the same failure text without any noData.
                if (!TextUtils.isEmpty(response)){
                    ArrayList<CarSource> carSources = parseCarSources(response);
                    if (carSources == null) {
                        onGetCarSourceListener.onGetCarSourceFailed("没有数据");
                        return;
                    }
                    // An empty array is still a success. For the body "[]", the list size is 0, so
                    // noData fires and then onGetCarSourceSuccess receives the empty list; both
                    // callbacks run.
                    if (carSources.size()<=0){
                        if (internetErrorListener!=null){
                            internetErrorListener.noData();
                        }
                    }
                    onGetCarSourceListener.onGetCarSourceSuccess(carSources);
                }else{
                    // 如果有网却无数据，通知页面无数据
                    if (internetErrorListener!=null){
                        internetErrorListener.noData();
                    }
                    onGetCarSourceListener.onGetCarSourceFailed("没有数据");
                }
            }

            // The internet error listener hears about a lost connection if one is set, otherwise
            // the caller's listener is told with "网络异常".
            @Override
            public void onNetError(Exception e) {
                // 无网络
                if (internetErrorListener!=null){
                    internetErrorListener.netError();
                }else{
                    onGetCarSourceListener.onGetCarSourceFailed("网络异常");
                }
            }
        });
    }

    /**
     * Unfiltered list fetch by POST. It parses the same way as the overload above, but onError
     * reports only to the caller, and an empty body fails without notifying internetErrorListener.
     */
    @Override
    public void getCarSourceFromServer(final OnGetCarSourceListener onGetCarSourceListener) {
        // This raw HashMap holds only String keys and values, as the later puts show.
        Map data=new HashMap();
        data.put("type","getcheyuan");
        data.put("ver_version","1");
        data.put("huiyuan_id",""+currentUser.getUserId());

        HttpRequest.instance().sendPost("https://android.freight.example/CheYuan.ashx", data, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetCarSourceListener.onGetCarSourceFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)){
                    ArrayList<CarSource> carSources = parseCarSources(response);
                    if (carSources == null) {
                        onGetCarSourceListener.onGetCarSourceFailed("没有数据");
                        return;
                    }
                    // As in the filtered overload, an empty array triggers noData and then still
                    // reports success with the empty list.
                    if (carSources.size()<=0){
                        if (internetErrorListener!=null){
                            internetErrorListener.noData();
                        }
                    }
                    onGetCarSourceListener.onGetCarSourceSuccess(carSources);
                }else{
                    // Here an empty body reports "没有数据" to the caller only;
                    // internetErrorListener.noData() is not called, unlike the filtered overload.
                    onGetCarSourceListener.onGetCarSourceFailed("没有数据");
                }
            }

            @Override
            public void onNetError(Exception e) {
                // 无网络
                if (internetErrorListener!=null){
                    // Once an internet error listener is set, the caller's listener receives
                    // nothing for a network failure, so its loading state must be cleared from
                    // that other listener.
                    internetErrorListener.netError();
                }else{
                    onGetCarSourceListener.onGetCarSourceFailed("网络异常");
                }
            }
        });
    }

    /**
     * The body must be a top-level JSON array. Any other shape, such as a JSON object or plain
     * text, gives null, which both callers report to their listener as a failure.
     */
    private static ArrayList<CarSource> parseCarSources(String response) {
        // A new Gson is built on each call; no parser state is kept between responses.
        Gson gson=new Gson();
        JsonArray array;
        try {
            // A malformed body makes parse throw JsonParseException, and a body that parses but is
            // not an array, such as "{}", makes getAsJsonArray throw IllegalStateException. Either
            // way the method returns null.
            array = new JsonParser().parse(response).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException ex) {
            return null;
        }
        ArrayList<CarSource> carSources=new ArrayList<>();
        // Elements are mapped to CarSource in server order, one list entry per array element.
        for (JsonElement e :array){
            CarSource carSource= gson.fromJson(e,CarSource.class);
            carSources.add(carSource);
        }
        return carSources;
    }

    //标注最前
    public void SetFirstFromServer(String state, final CarSource carSource, final OnCarSourceOperation onCarSourceOperation) {
        // Pins a route to the top with a GET carrying operType "8" and operObj "2". It goes to the
        // same endpoint CarSourceDeleteOrRetransmission uses but builds its own callback. The
        // state value is passed through unchanged, and any response body, including an error text
        // from the server, is delivered as success.
        Map<String,String>inputObjectEntity=new HashMap<>();
        inputObjectEntity.put("cust_id",String.valueOf(currentUser.getUserId()));
        inputObjectEntity.put("Id",String.valueOf(carSource.getChelineId()));
        inputObjectEntity.put("state",state);
        inputObjectEntity.put("operType","8");
        inputObjectEntity.put("operObj","2");

        HttpRequest.instance().sendGet("https://android.freight.example/Manage.ashx", inputObjectEntity, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onCarSourceOperation.onCarSourceOperationFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onCarSourceOperation.onCarSourceOperationSuccess(response);
            }

            @Override
            public void onNetError(Exception e) {
                onCarSourceOperation.onCarSourceOperationFailed("网络异常");
            }
        });
    }

    //标注为常走车
    @Override
    public void SetOftenCarFromServer(String action, CarSource carSource, final OnCarSourceOperation onCarSourceOperation) {
        // The route's id travels under the key "cl". The action string is forwarded as given, so
        // the caller decides what it means to the server.
        Map<String, String> params = new HashMap<>();
        params.put("huiyuan_id", String.valueOf(currentUser.getUserId()));
        params.put("cl", String.valueOf(carSource.getChelineId()));
        params.put("action", action);
        HttpRequest.instance().sendPost("https://android.freight.example/SetOftenCar.ashx", params, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onCarSourceOperation.onCarSourceOperationFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onCarSourceOperation.onCarSourceOperationSuccess(response);
            }

            @Override
            public void onNetError(Exception e) {
                // This path reports "网络错误", while the CheYuan-based methods use "网络异常"; UI code
                // that matches on message text has to handle both.
                onCarSourceOperation.onCarSourceOperationFailed("网络错误");
            }
        });
    }

    /**
     * Builds a publish request with Operating "1" and sends it through CarsourcePublishOrAlert.
     * Apart from Operating "2", the edit path CarsourceAlert differs by adding chelineId and
     * replacing null optional fields with "".
     */
    @Override
    public void CarSourcePublish(CarSource carSource, final OnCarSourceOperation onCarSourceOperation) {
        Map<String, String> inputObject = new HashMap<>();
        inputObject.put("type", "CarLine");
        inputObject.put("Operating", "1");
        inputObject.put("huiyuan_id", String.valueOf(currentUser.getUserId()));
        inputObject.put("UserType", String.valueOf(currentUser.getUserType()));
        inputObject.put("from_area", carSource.getFrom_area());
        inputObject.put("to_area", carSource.getTo_area());
        inputObject.put("che_No", carSource.getChehao());
        // getChe_id evidently returns a String, since CarsourceAlert puts it straight into a
        // Map<String,String>. String.valueOf on a null che_id therefore sends the four-letter text
        // "null", not an empty value.
        inputObject.put("che_id", String.valueOf(carSource.getChe_id()));
        inputObject.put("shuoming", carSource.getShuoming());
        inputObject.put("isOften", carSource.getIs_often());
        inputObject.put("sendtime", carSource.getSendtime());
        inputObject.put("jiezhitime", carSource.getJiezhitime());
        // marketPrice and the refresh and re-send fields are put without null checks, so a null
        // getter result reaches HttpRequest as a null map value.
        inputObject.put("marketPrice", carSource.getMarketPrice());
        inputObject.put("AutoRenovate", carSource.getAutoRenovate());
        inputObject.put("refreshTimes", carSource.getRefreshTimes());
        inputObject.put("refreshInterval", carSource.getRefreshInterval());
        inputObject.put("NewAddCarLine", "1");
        inputObject.put("sendAgainAll", carSource.getSendAgainAll());
        inputObject.put("sendAgainTwo", carSource.getSendAgainTwo());
        CarsourcePublishOrAlert(inputObject, onCarSourceOperation);
    }

    /**
     * Writes type, ver_version and huiyuan_id into the caller's own map, so any values the caller
     * put under those keys are replaced and the map keeps the added entries after this returns.
     */
    @Override
    public void CarSourcePublishNew(HashMap<String, String> data, final OnCarSourceOperation onCarSourceOperation) {

        data.put("type","addcheyuan");
        data.put("ver_version","1");
        data.put("huiyuan_id",""+currentUser.getUserId());

        HttpRequest.instance().sendPost("https://android.freight.example/CheYuan.ashx", data, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onCarSourceOperation.onCarSourceOperationFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // The body is handed back unparsed; deciding whether the server accepted the new
                // route is left to the listener.
                onCarSourceOperation.onCarSourceOperationSuccess(response);
            }

            @Override
            public void onNetError(Exception e) {

                if (internetErrorListener!=null){
                    internetErrorListener.netError();
                }else{
                    onCarSourceOperation.onCarSourceOperationFailed("网络异常");
                }
            }
        });
    }


    /**
     * Same flow as CarSourcePublishNew, but with type "updcheyuan". It also writes into the
     * caller's map, and it routes network failures to internetErrorListener when one is set.
     */
    @Override
    public void CarSourceChangehNew(HashMap<String, String> data, final OnCarSourceOperation onCarSourceOperation) {

        data.put("type","updcheyuan");
        data.put("ver_version","1");
        data.put("huiyuan_id",""+currentUser.getUserId());

        HttpRequest.instance().sendPost("https://android.freight.example/CheYuan.ashx", data, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onCarSourceOperation.onCarSourceOperationFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onCarSourceOperation.onCarSourceOperationSuccess(response);
            }

            @Override
            public void onNetError(Exception e) {

                if (internetErrorListener!=null){
                    internetErrorListener.netError();
                }else{
                    onCarSourceOperation.onCarSourceOperationFailed("网络异常");
                }
            }
        });
    }


    /**
     * Edit request: chelineId identifies the existing route, and Operating "2" is the only other
     * key that differs from CarSourcePublish's shared fields.
     */
    @Override
    public void CarsourceAlert(CarSource carSource, final OnCarSourceOperation onCarSourceOperation) {
        Map<String, String> inputObject = new HashMap<>();
        inputObject.put("type", "CarLine");
        inputObject.put("Operating", "2");
        inputObject.put("huiyuan_id", String.valueOf(currentUser.getUserId()));
        inputObject.put("UserType", String.valueOf(currentUser.getUserType()));
        inputObject.put("chelineId", String.valueOf(carSource.getChelineId()));
        inputObject.put("from_area", carSource.getFrom_area());
        inputObject.put("to_area", carSource.getTo_area());
        inputObject.put("che_No", carSource.getChehao());
        inputObject.put("che_id", carSource.getChe_id());
        inputObject.put("shuoming", carSource.getShuoming());
        inputObject.put("isOften", carSource.getIs_often());
        inputObject.put("sendtime", carSource.getSendtime());
        inputObject.put("jiezhitime", carSource.getJiezhitime());
        inputObject.put("marketPrice", carSource.getMarketPrice());
        // These three optional fields are sent as "" when null, so the request always carries the
        // keys AutoRenovate, sendAgainAll and sendAgainTwo.
        if (carSource.getAutoRenovate()!=null){
            inputObject.put("AutoRenovate", carSource.getAutoRenovate());
        }else{
            inputObject.put("AutoRenovate", "");
        }
        if (carSource.getSendAgainAll()!=null) {
            inputObject.put("sendAgainAll", carSource.getSendAgainAll());
        }else {
            inputObject.put("sendAgainAll", "");
        }
        if (carSource.getSendAgainTwo()!=null) {
            inputObject.put("sendAgainTwo", carSource.getSendAgainTwo());
        }else {
            inputObject.put("sendAgainTwo", "");
        }
        inputObject.put("NewAddCarLine", "1");
        CarsourcePublishOrAlert(inputObject, onCarSourceOperation);
    }

    /**
     * Shared POST sender for publish and edit. It never consults internetErrorListener, and every
     * network failure goes to the caller as "网络错误".
     */
    public void CarsourcePublishOrAlert(final Map<String, String> inputObject, final OnCarSourceOperation onCarSourceOperation) {
          UserAgent = MyApplication.getUserAgent();
          HttpRequest.instance().sendPost("https://android.freight.example/AddData.ashx", inputObject, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onCarSourceOperation.onCarSourceOperationFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onCarSourceOperation.onCarSourceOperationSuccess(response);
            }

            @Override
            public void onNetError(Exception e) {
                onCarSourceOperation.onCarSourceOperationFailed("网络错误");
            }
        });
    }

    /**
     * Delete through the Manage GET path with operType "1". The retransmit overloads use the same
     * keys with operType "2" or a caller-given code.
     */
    @Override
    public void CarSourceDeleteFromServer(String carSourceId, final OnCarSourceOperation onCarSourceOperation) {
        Map<String, String> params = new HashMap<>();
        params.put("operObj", "2");
        params.put("operType", "1");
        params.put("cust_id", String.valueOf(currentUser.getUserId()));
        params.put("Id", carSourceId);
        CarSourceDeleteOrRetransmission(params, onCarSourceOperation);
    }
    /**
     * Newer delete on the CheYuan endpoint with type "delcheyuan". It writes into the caller's map
     * and takes the user id from WTUserManager rather than currentUser.
     */
    @Override
    public void CarSourceDeleteFromServerNew(HashMap<String, String> data,final OnCarSourceOperation onCarSourceOperation) {

        data.put("type","delcheyuan");
        data.put("ver_version","1");
        data.put("huiyuan_id",""+ WTUserManager.INSTANCE.getCurrentUser().getUserId());

        HttpRequest.instance().sendPost("https://android.freight.example/CheYuan.ashx", data, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onCarSourceOperation.onCarSourceOperationFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onCarSourceOperation.onCarSourceOperationSuccess(response);
            }

            // With no internet error listener set, a network failure in a delete goes to the
            // caller's listener instead.
            @Override
            public void onNetError(Exception e) {

                if (internetErrorListener!=null){
                    internetErrorListener.netError();
                }else{
                    onCarSourceOperation.onCarSourceOperationFailed("网络异常");
                }

            }
        });
    }

    //刷新车源
    @Override
    public void CarSourceRefresh(final OnCarSourceOperation onCarSourceOperation) {
        HashMap data=new HashMap();
        data.put("type","refcheyuan");
        data.put("ver_version","1");
        data.put("huiyuan_id",""+WTUserManager.INSTANCE.getCurrentUser().getUserId());

        HttpRequest.instance().sendPost("https://android.freight.example/CheYuan.ashx", data, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onCarSourceOperation.onCarSourceOperationFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onCarSourceOperation.onCarSourceOperationSuccess(response);
            }

            @Override
            public void onNetError(Exception e) {

                if (internetErrorListener!=null){
                    internetErrorListener.netError();
                }else{
                    onCarSourceOperation.onCarSourceOperationFailed("网络异常！");
                }
            }
        });
    }

    /**
     * GET with type "republish" for the user's earlier routes. The body is returned raw, and
     * network failures always go to the caller as "网络错误".
     */
    @Override
    public void oldCarData(final OnCarSourceOperation onCarSourceOperation) {
        HashMap data=new HashMap();
        data.put("type","republish");
        data.put("ver_version","1");
        data.put("huiyuan_id",""+currentUser.getUserId());
        HttpRequest.instance().sendGet("https://android.freight.example/cheyuan.ashx", data, CarImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onCarSourceOperation.onCarSourceOperationFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onCarSourceOperation.onCarSourceOperationSuccess(response);
            }

            @Override
            public void onNetError(Exception e) {
                onCarSourceOperation.onCarSourceOperationFailed("网络错误");
            }
        });
    }

    /**
     * Fixed operType "2". Passing "2" to the three-argument overload below gives the same request.
     */
    @Override
    public void CarSourceRetransmissionFromServer(String carSourceId, OnCarSourceOperation onCarSourceOperation) {
        Map<String, String> params = new HashMap<>();
        params.put("operObj", "2");
        params.put("operType", "2");
        params.put("cust_id", String.valueOf(currentUser.getUserId()));
        params.put("Id", carSourceId);
        CarSourceDeleteOrRetransmission(params, onCarSourceOperation);
    }

    /**
     * The caller chooses operType, so passing "1" makes this identical to
     * CarSourceDeleteFromServer. operObj stays "2" in every case.
     */
    @Override
    public void CarSourceRetransmissionFromServer(String operType, String carSourceId, OnCarSourceOperation onCarSourceOperation) {
        Map<String, String> params = new HashMap<>();
        params.put("operObj", "2");
        params.put("operType", operType);
        params.put("cust_id", String.valueOf(currentUser.getUserId()));
        params.put("Id", carSourceId);
        CarSourceDeleteOrRetransmission(params, onCarSourceOperation);
    }

    /**
     * Shared GET sender for delete and retransmit. It never consults internetErrorListener, so
     * network failures always reach the caller as "网络错误".
     */
    public void CarSourceDeleteOrRetransmission(Map<String, String> params,final OnCarSourceOperation onCarSourceOperation) {
        UserAgent= MyApplication.getUserAgent();
        HttpRequest.instance().sendGet( "https://android.freight.example/Manage.ashx" ,params,CarSourceImpl.class,new StringCallBack(){

            @Override
            public void onError(int errorRet, String errorMsg) {
                onCarSourceOperation.onCarSourceOperationFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onCarSourceOperation.onCarSourceOperationSuccess(response);
            }

            @Override
            public void onNetError(Exception e) {
                onCarSourceOperation.onCarSourceOperationFailed("网络错误");
            }
        });
    }

    //获取车源的监听器
    public interface OnGetCarSourceListener {
        /**
         * Receives the list parsed by parseCarSources, which can be empty when the server sends
         * "[]".
         */
        void onGetCarSourceSuccess(ArrayList<CarSource> carSources);

        /**
         * Receives either the server's errorMsg from onError or one of the fixed texts "没有数据" and
         * "网络异常".
         */
        void onGetCarSourceFailed(String MSG);
    }

    //车源操作的监听器，删除，重传等
    public interface OnCarSourceOperation {
        /**
         * Carries the raw response body, because none of the operation methods parse it; success
         * here means only that a response arrived.
         */
        void onCarSourceOperationSuccess(String message);
        /**
         * The text is the server's errorMsg or a fixed network message, "网络错误", "网络异常" or "网络异常！",
         * depending on the method.
         */
        void onCarSourceOperationFailed(String MSG);
    }

    /**
     * Replaces any earlier listener. Passing null detaches it, and the callbacks that check it
     * then send network failures back to the caller's listener.
     */
    @Override
    public void setInternetErrorListener(InternetErrorListener internetErrorListener) {
        this.internetErrorListener = internetErrorListener;
    }
}
