/*
 * Implements the collection module as network calls. Each public method fills a parameter map,
 * sends it through the shared HttpRequest instance and turns the string reply into calls on the
 * listener it was given. The per-kind list, cancel and confirm methods differ only in the codes
 * they put into the map. Lists pass through getList or getCompanyList and are then handed to
 * deliverArray, while cancel and confirm both pass through operate. Requests read the current
 * user's id from WTUserManager when they are built, so getCurrentUser() must return a user at that
 * moment or the dereference of userId throws. The only shared state is internetErrorListener,
 * which the list-style requests use to report missing data or network errors.
 */
package com.velmenex.android.biz;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.MineCollectBean;
import com.velmenex.android.bean.SeachLineResponse;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionImpl implements ICollectionModule {

    /**
     * Optional screen-level error listener. It is null until setInternetErrorListener is called,
     * and every use checks for null first, so requests made before it is set simply skip those
     * reports.
     */
    private IOnInternetErrorModule.InternetErrorListener internetErrorListener;

    /**
     * Requests the current user's summary and copies the reply, key by key, into a MineCollectBean
     * that is passed to Success.
     */
    @Override
    public void getCollectionInfo(final OnGetCollectionListener onGetCollectionListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("type","GetCollectionsShu");
        // String concatenation turns the id into text for the query, whatever type userId has.
        params.put("custId",WTUserManager.INSTANCE.getCurrentUser().userId+"");
        HttpRequest.instance()
                .sendGet("https://api.logistics-host.example/ManageData.ashx?",params,CollectionImpl.class,
                        new StringCallBack() {
                            @Override
                            public void onError(int ret,String msg) {
                                onGetCollectionListener.Failed();
                            }

                            @Override
                            public void onResponse(String data) {
                                // Missing keys fall back to the opt defaults, so a JSON object
                                // with none of these keys still reaches Success with empty
                                // strings, false and zeros. Only text that does not parse as a
                                // JSON object lands in the catch and goes to Failed.
                                try {
                                    MineCollectBean mineInfo=new MineCollectBean();
                                    JSONObject object=new JSONObject(data);
                                    mineInfo.setInfoCount(object.optString("infoCount",""));
                                    mineInfo.setCollectCount(object.optString("collectCount",""));
                                    mineInfo.setScoreAll(object.optString("scoreAll",""));
                                    mineInfo.setShimingState(object.optString("ShimingState",""));
                                    mineInfo.setIsVip(object.optBoolean("isVip",false));
                                    mineInfo.setVipYear(object.optInt("vipYear",0));
                                    mineInfo.setCloseVipTime(object.optString("closeVipTime",""));
                                    mineInfo.setVipSurplusDays(object.optInt("vipSurplusDays",0));
                                    mineInfo.setCouponNum(object.optInt("couponNum",0));
                                    mineInfo.setRenzhengType(object.optString("RenzhengType",""));
                                    // Unlike the other counters, couponBlockCount defaults to 1
                                    // rather than 0 when the key is absent.
                                    mineInfo.setCouponblacklist(object.optInt("couponBlockCount",1));
                                    mineInfo.setTip(object.optString("tip",""));
                                    onGetCollectionListener.Success(mineInfo);
                                } catch (JSONException e) {
                                    // The listener is told of the parse failure before the stack
                                    // trace is printed, so the caller always gets exactly one
                                    // callback on this path.
                                    onGetCollectionListener.Failed();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNetError(Exception e) {
                                // Network failures are reported with the same Failed call as
                                // server errors; the caller cannot tell them apart.
                                onGetCollectionListener.Failed();
                            }
                        });
    }

    /**
     * Posts the caller's map without adding any keys. All three outcomes only reach the log;
     * getListener is not invoked on any path.
     */
    @Override
    public void doCallUpload(HashMap<String, String> paramMap, final doCallUpload getListener) {
        HttpRequest.instance()
                .sendPost("https://api.logistics-host.example/addData.ashx",paramMap,CarSourceImpl.class,
                        new StringCallBack() {
            @Override
            public void onError(int ret,String msg) {
                LogUtils.LogEInfo("zhefuing",msg);
            }

            @Override
            public void onResponse(String data) {
                LogUtils.LogEInfo("zhefuing",data);
            }

            @Override
            public void onNetError(Exception e) {
                LogUtils.LogEInfo("zhefuing",e.getMessage());
            }
        });
    }

    /**
     * Each list getter pairs a type code with a collectType code and passes the caller's id as
     * pid; getList then adds custId. The two codes do not always match: car source sends type 1
     * with collectType 1, but the logic-line getter sends type 5 with collectType 3.
     */
    @Override
    public void getCollectionListCarSource(String custId, OnGetCollectionListListener onGetCollectionListListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("type","1");
        params.put("pid",custId);
        params.put("collectType","1");
        getList(params,onGetCollectionListListener);
    }

    @Override
    public void getCollectionListGoodSource(String custId,OnGetCollectionListListener onGetCollectionListListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("type","2");
        params.put("pid",custId);
        params.put("collectType","2");
        getList(params,onGetCollectionListListener);
    }
    @Override
    public void getCollectionListLogicLine(String custId,OnGetCollectionListListener onGetCollectionListListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("type","5");
        params.put("pid",custId);
        params.put("collectType","3");
        getList(params,onGetCollectionListListener);
    }

    @Override
    public void getCollectionListAllotLine(String custId,OnGetCollectionListListener onGetCollectionListListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("type","6");
        params.put("pid",custId);
        params.put("collectType","4");
        getList(params,onGetCollectionListListener);
    }

    /**
     * Company lists bypass getList and its key set; getCompanyList sends its own keys to a
     * different endpoint.
     */
    @Override
    public void getCollectionListCompany(String custId,OnGetCollectionListListener onGetCollectionListListener) {
        getCompanyList(custId,onGetCollectionListListener);
    }

    /**
     * Each cancel and confirm method puts cType and the given id as cTypeId. The cType values are
     * 1 for car source, 2 for goods source, 3 for logic line, 4 for allot line and 5 for company.
     * A matching pair differs only in which helper it calls.
     */
    @Override
    public void cancelCollectionCarSource(String collectId,OnOperateCollectionListener onOperateCollectionListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("cType","1");
        params.put("cTypeId",collectId);
        cancelCollection(params,onOperateCollectionListener);
    }

    @Override
    public void confirmCollectionCarSource(String collectId,OnOperateCollectionListener onOperateCollectionListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("cType","1");
        params.put("cTypeId",collectId);
        confirmCollection(params,onOperateCollectionListener);
    }

    @Override
    public void cancelCollectionGoodSource(String collectId,OnOperateCollectionListener onOperateCollectionListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("cType","2");
        params.put("cTypeId",collectId);
        cancelCollection(params,onOperateCollectionListener);
    }

    @Override
    public void confirmCollectionGoodSource(String collectId,OnOperateCollectionListener onOperateCollectionListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("cType","2");
        params.put("cTypeId",collectId);
        confirmCollection(params,onOperateCollectionListener);
    }

    @Override
    public void cancelCollectionLogicLine(String collectId,OnOperateCollectionListener onOperateCollectionListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("cType","3");
        params.put("cTypeId",collectId);
        cancelCollection(params,onOperateCollectionListener);
    }

    @Override
    public void confirmCollectionLogicLine(String collectId,OnOperateCollectionListener onOperateCollectionListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("cType","3");
        params.put("cTypeId",collectId);
        confirmCollection(params,onOperateCollectionListener);
    }

    @Override
    public void confirmCollectionAllotLine(String collectId,OnOperateCollectionListener onOperateCollectionListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("cType","4");
        params.put("cTypeId",collectId);
        confirmCollection(params,onOperateCollectionListener);
    }

    @Override
    public void cancelCollectionAllotLine(String collectId,OnOperateCollectionListener onOperateCollectionListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("cType","4");
        params.put("cTypeId",collectId);
        cancelCollection(params,onOperateCollectionListener);
    }

    @Override
    public void cancelCollectionCompany(String collectId,OnOperateCollectionListener onOperateCollectionListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("cType","5");
        params.put("cTypeId",collectId);
        cancelCollection(params,onOperateCollectionListener);
    }

    @Override
    public void confirmCollectionCompany(String collectId,OnOperateCollectionListener onOperateCollectionListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("cType","5");
        params.put("cTypeId",collectId);
        confirmCollection(params,onOperateCollectionListener);
    }

    /**
     * Sets Operating to 0, whereas confirmCollection sets 1. The map must already hold cType and
     * cTypeId, because operate only adds the fixed keys.
     */
    private void cancelCollection(HashMap<String,String> params,OnOperateCollectionListener onOperateCollectionListener) {
        params.put("Operating","0");
        operate(params,onOperateCollectionListener);
    }

    private void confirmCollection(HashMap<String,String> params,OnOperateCollectionListener onOperateCollectionListener) {
        params.put("Operating","1");
        operate(params,onOperateCollectionListener);
    }


    /**
     * The fixed keys are put last, so any type or custId a caller left in the map is overwritten.
     * The reply body is never read, so every response that reaches onResponse counts as Success,
     * and only onError or onNetError produce Failed.
     */
    private void operate(HashMap<String,String> params, final OnOperateCollectionListener onOperateCollectionListener) {
        params.put("type","Collect");
        params.put("custId",WTUserManager.INSTANCE.getCurrentUser().userId+"");
        params.put("collectionSource","android");
        HttpRequest.instance()
                .sendPost("https://api.logistics-host.example/AddData.ashx",params,CollectionImpl.class,
                        new StringCallBack() {
                            @Override
                            public void onError(int ret,String msg) {
                                onOperateCollectionListener.Failed();
                            }

                            @Override
                            public void onResponse(String data) {
                                onOperateCollectionListener.Success();
                            }

                            @Override
                            public void onNetError(Exception e) {
                                onOperateCollectionListener.Failed();
                            }
                        });
    }

    /**
     * custId is added here, after the caller has put type, pid and collectType. A server error
     * calls Failed and then noData. A network error only reports netError to the optional
     * listener; getListener receives no call on that path.
     */
    private void getList(HashMap<String,String> params, final OnGetCollectionListListener getListener) {
        params.put("custId",WTUserManager.INSTANCE.getCurrentUser().userId+"");
        HttpRequest.instance()
                .sendGet("https://api.logistics-host.example/PostData.ashx",params,CollectionImpl.class,
                        new StringCallBack() {
                            @Override
                            public void onError(int ret,String msg) {
                                getListener.Failed();
                                if (internetErrorListener != null)
                                    internetErrorListener.noData();
                            }

                            @Override
                            public void onResponse(String data) {
                                // The parsing and the array check are shared with
                                // getCollectionCounts and getCompanyList, so all three deliver a
                                // raw JsonArray rather than typed beans.
                                deliverArray(data,getListener);
                            }
                            @Override
                            public void onNetError(Exception e) {
                                if (internetErrorListener != null)
                                    internetErrorListener.netError();
                            }
                        });
    }

    /**
     * The response handling shared by getList, getCollectionCounts and getCompanyList: a JSON
     * array goes to Success; anything else reports noData and then Failed.
     */
    private void deliverArray(String data, OnGetCollectionListListener getListener) {
        // JsonParser.parse throws JsonSyntaxException for text that is not valid JSON; that case is
        // handled like a body that is not an array.
        JsonElement jsonElement;
        try {
            jsonElement = new JsonParser().parse(data);
        } catch (JsonParseException e) {
            // Substituting JsonNull lets the single isJsonArray check below cover invalid text as
            // well.
            jsonElement = JsonNull.INSTANCE;
        }
        // Example: a reply of [] is a valid empty array and goes to Success with zero elements,
        // while {"a":1} is valid JSON but not an array and takes the else branch.
        if(jsonElement.isJsonArray()){
            getListener.Success(jsonElement.getAsJsonArray());
        }else{
            if (internetErrorListener != null)
                internetErrorListener.noData();
            getListener.Failed();
        }
    }

    /**
     * Asks for the counts keyed by huiyuan_id instead of custId. The error handling is the same as
     * in getList, and the reply also goes through deliverArray, so the counts arrive as a
     * JsonArray.
     */
    @Override
    public void getCollectionCounts(final OnGetCollectionListListener getListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("huiyuan_id",WTUserManager.INSTANCE.getCurrentUser().userId+"");
        params.put("type","GetCollections");
        HttpRequest.instance()
                .sendGet("https://api.logistics-host.example/ManageData.ashx",params,CollectionImpl.class,
                        new StringCallBack() {
                            @Override
                            public void onError(int ret,String msg) {
                                getListener.Failed();
                                if (internetErrorListener != null)
                                    internetErrorListener.noData();
                            }

                            @Override
                            public void onResponse(String data) {
                                deliverArray(data,getListener);
                            }
                            @Override
                            public void onNetError(Exception e) {
                                if (internetErrorListener != null)
                                    internetErrorListener.netError();
                            }
                        });
    }

    /**
     * Same pattern as doCallUpload: the map is posted unchanged and the outcome is only logged;
     * getListener is not called.
     */
    @Override
    public void getCall(HashMap<String, String> paramMap, final OnOperateCollectionListener getListener) {
        HttpRequest.instance()
                .sendPost("https://api.logistics-host.example/addData.ashx",paramMap,CarSourceImpl.class,
                        new StringCallBack() {
                            @Override
                            public void onError(int ret,String msg) {
                                LogUtils.LogEInfo("zhefuing",msg);
                            }

                            @Override
                            public void onResponse(String data) {
                                LogUtils.LogEInfo("zhefuing",data);
                            }

                            @Override
                            public void onNetError(Exception e) {
                                LogUtils.LogEInfo("zhefuing",e.getMessage());
                            }
                        });
    }

    /**
     * Sends the caller's map as the query with no added keys. Each array element is turned into a
     * SeachLineResponse by re-serialising the JSONObject and parsing it with Gson. An empty array
     * gives Success with an empty list.
     */
    @Override
    public void getCollectLines(HashMap<String, String> paramMap, final onSearchLineListener getListener) {
        HttpRequest.instance()
                .sendGet("https://api.logistics-host.example/LogisticsLine.ashx",paramMap,CollectionImpl.class,
                 new StringCallBack() {
                     @Override
                     public void onError(int ret, String msg) {
                         getListener.onFailed(msg);
                     }

                     @Override
                     public void onResponse(String data) {
                         List<SeachLineResponse> lists=new ArrayList<>();
                         try {
                             JSONArray jsonArray=new JSONArray(data);
                             int size=jsonArray.length();
                             if(size>0){
                                 for (int i = 0; i < size; i++) {
                                     JSONObject object=jsonArray.getJSONObject(i);
                                     SeachLineResponse response=new Gson().fromJson(object.toString(),SeachLineResponse.class);
                                     lists.add(response);
                                 }
                             }
                             getListener.onSuccess(lists);
                         } catch (Exception e) {
                             LogUtils.LogEInfo("zhefu_line_error",e.toString());
                             getListener.onFailed("数据异常");
                         }
                     }

                     @Override
                     public void onNetError(Exception e) {
                         // A network failure passes a fixed message, while onError passes through
                         // the message it received.
                         getListener.onFailed("网络异常，请检查您的网络");
                     }
                 });
    }

    /**
     * pid carries the passed-in id and huiyuan_id the current user's id, so the two may differ.
     * collectType 5 matches the cType 5 used by the company cancel and confirm methods.
     */
    private void getCompanyList(String custId, final OnGetCollectionListListener getListener) {
        HashMap<String,String> params=new HashMap<>();
        params.put("pid",custId);
        params.put("type","GetCollectComList");
        params.put("huiyuan_id",WTUserManager.INSTANCE.getCurrentUser().userId+"");
        params.put("collectType","5");
        HttpRequest.instance()
                .sendGet("https://api.logistics-host.example/ManageData.ashx",params,CollectionImpl.class,
                        new StringCallBack() {
                            @Override
                            public void onError(int ret,String msg) {
                                getListener.Failed();
                                if (internetErrorListener != null)
                                    internetErrorListener.noData();
                            }

                            @Override
                            public void onResponse(String data) {
                                deliverArray(data,getListener);
                            }
                            @Override
                            public void onNetError(Exception e) {
                                if (internetErrorListener != null)
                                    internetErrorListener.netError();
                            }
                        });
    }

    /**
     * Replaces any earlier listener, and passing null turns these reports off, because every use
     * checks for null.
     */
    @Override
    public void setInternetErrorListener(IOnInternetErrorModule.InternetErrorListener internetErrorListener) {
        this.internetErrorListener=internetErrorListener;
    }

}
