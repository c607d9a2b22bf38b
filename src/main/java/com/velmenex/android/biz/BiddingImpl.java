/*
 * Covers the bidding endpoints for three listing kinds: car source, special line and goods source.
 * Each public method fills a fresh parameter map with a type value and, where needed, a state
 * code, then passes it to a private sender. getBidData parses a JSON array into Bidding objects.
 * getMaxBid reads one integer price. doGetForBid, reached through doBid and changeBidState,
 * forwards the raw response. All requests are HTTP GETs through the HttpRequest singleton. An
 * optional InternetErrorListener gets no-data and network-error signals beside each call's own
 * listener.
 */
package com.velmenex.android.biz;

import android.content.Context;

import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.Bidding;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BiddingImpl implements IBiddingModule {

    private IAreaModule areaModule = new AreaImpl();
    /**
     * Captured once, when the object is built, and used as cust_id by changeBidState. doBid reads
     * the current user again on every call instead.
     */
    private String uid = "" + WTUserManager.INSTANCE.getCurrentUser().userId;

    /**
     * Null until setInternetErrorListener is called; every use checks for null first.
     */
    private IOnInternetErrorModule.InternetErrorListener internetErrorListener;

    public BiddingImpl(Context context) {
    }


    /**
     * The argument named type is sent under the uid key, and page under pid. The three list
     * methods differ only in the type value: getCarLine, getSpeLine or getGoodsLine.
     */
    public void getCarSourceBidData(String type, String page,
                                    final OnGetBidDataListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", type);
        params.put("pid", page);
        params.put("type", "getCarLine");
        getBidData(params, mListener);
    }

    public void getSpeLineBidData(String type, String page,
                                  final OnGetBidDataListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", type);
        params.put("pid", page);
        params.put("type", "getSpeLine");
        getBidData(params, mListener);
    }

    public void getGoodSourceBidData(String type, String page,
                                     final OnGetBidDataListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", type);
        params.put("pid", page);
        params.put("type", "getGoodsLine");
        getBidData(params, mListener);
    }


    /**
     * The response must be a JSON array of bid objects. Each one is parsed, its nested from/to
     * addresses are flattened, and the full list is delivered in one Success call.
     */
    private void getBidData(HashMap<String, String> params,
                                       final OnGetBidDataListener mListener) {
        String url = "https://api.logistics.example/contendManager.ashx";
        HttpRequest.instance().sendGet(url, params, BiddingImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorType, String errorMsg) {
                mListener.Failed(errorMsg);
                // Server errors reach both the per-call listener and the shared no-data signal.
                if (internetErrorListener != null) internetErrorListener.noData();
            }

            @Override
            public void onResponse(String response) {
                // An empty response signals noData. new JSONArray("") then throws, so
                // mListener.Failed fires as well.
                if (response.equals("") && (internetErrorListener != null))
                    internetErrorListener.noData();
                ArrayList<Bidding> biddingsList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    int count = jsonArray.length();
                    for (int i = 0; i < count; ++i) {
                        Bidding bidding = Bidding.parseBidding(jsonArray.getJSONObject(i));
                        // Copies the nested from/to province, city and area into Bidding's flat
                        // sheng/shi/xian fields. Parsing must give non-null from and to objects.
                        bidding.setFrom_sheng(bidding.getFrom().getProvince());
                        bidding.setFrom_shi(bidding.getFrom().getCity());
                        bidding.setFrom_xian(bidding.getFrom().getArea());
                        bidding.setTo_sheng(bidding.getTo().getProvince());
                        bidding.setTo_shi(bidding.getTo().getCity());
                        bidding.setTo_xian(bidding.getTo().getArea());
                        biddingsList.add(bidding);
                    }
                    // An empty array fires both noData and Success with an empty list.
                    if (biddingsList.size() <= 0 && (internetErrorListener != null))
                        internetErrorListener.noData();
                    mListener.Success(biddingsList);
                } catch (JSONException e) {
                    // A JSON error anywhere in the array drops the whole batch, including bids
                    // already parsed.
                    mListener.Failed(e.toString());
                    e.printStackTrace();
                }
            }

            // Network errors go to internetErrorListener, or to mListener.Failed when none is set.
            // In getMaxBid and doGetForBid they reach only internetErrorListener.
            @Override
            public void onNetError(Exception e) {
                if (internetErrorListener != null) internetErrorListener.netError();
                else mListener.Failed(e.toString());
            }
        });
    }


    /**
     * The three max-bid methods differ only in type (getCarLineTopPx, getSpeLineTopPx,
     * getGoodsLineTopPx). getMaxBid adds the route areas and queries a different endpoint from the
     * list calls.
     */
    public void getCarSourceMaxBid(String fromarea, String toarea,
                                   final OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "getCarLineTopPx");
        getMaxBid(fromarea, toarea, params, mListener);
    }

    public void getSpeLineMaxBid(String fromarea, String toarea,
                                 final OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "getSpeLineTopPx");
        getMaxBid(fromarea, toarea, params, mListener);
    }

    public void getGoodSourceMaxBid(String fromarea, String toarea,
                                    final OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "getGoodsLineTopPx");
        getMaxBid(fromarea, toarea, params, mListener);
    }

    private void getMaxBid(String fromarea, String toarea,
                           HashMap<String, String> params, final OnGetMaxBidListener mListener) {
        params.put("fromArea", fromarea);
        params.put("toArea", toarea);
        String url = "https://api.logistics.example/BusTool.ashx";
        HttpRequest.instance().sendGet(url, params, BiddingImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorType, String errorMsg) {
                mListener.Failed(errorMsg);

            }

            @Override
            public void onResponse(String response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // Example: {"toppx":"850"} gives Success("850"). A value like "850.5", or a
                    // missing key, throws and is reported through Failed with the exception text.
                    int i_last_price = Integer.valueOf(jsonObject
                            .getString("toppx"));
                    mListener.Success("" + i_last_price);
                } catch (NumberFormatException | JSONException e) {
                    e.printStackTrace();
                    mListener.Failed(e.toString());
                }
            }

            @Override
            public void onNetError(Exception e) {
                // Without an InternetErrorListener, a network failure here reaches no listener.
                if (internetErrorListener != null) internetErrorListener.netError();
            }
        });
    }


    /**
     * Submits a price for a goods listing. carSourceBid also sends NewupdateCarLine=1, and
     * speLineBid uses updateSpeLine.
     */
    public void goodSourceBid(String transportID, String price,
                              OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "updateGoodsLine");
        doBid(transportID, price, params, mListener);
    }

    public void carSourceBid(String transportID, String price,
                             OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "updateCarLine");
        params.put("NewupdateCarLine", "1");
        doBid(transportID, price, params, mListener);
    }

    public void speLineBid(String transportID, String price,
                           OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "updateSpeLine");
        doBid(transportID, price, params, mListener);
    }


    /**
     * transportID goes under uid and price under px. The bidder's cust_id comes from the user
     * current at call time. The caller's map is changed in place; each public method passes a new
     * one.
     */
    private void doBid(String transportID, String price,
                               HashMap<String, String> params, OnGetMaxBidListener mListener) {
        params.put("uid", transportID);
        params.put("px", price);
        params.put("cust_id", "" + WTUserManager.INSTANCE.getCurrentUser().userId);
        String url = "https://api.logistics.example/contendManager.ashx";
        doGetForBid(url, params, mListener);
    }

    /**
     * State codes by operation: start sends 4 for goods and 3 for car and special line; stop sends
     * 5 for goods and 2 for the others; delete sends 1 for all three kinds.
     */
    public void startGoodBid(String transportID, OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", "4");
        params.put("type", "updateGoodsLine");
        changeBidState(transportID, params, mListener);
    }

    public void startCarBid(String transportID, OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", "3");
        params.put("type", "updateCarLine");
        changeBidState(transportID, params, mListener);
    }

    public void startSpeLineBid(String transportID,
                                OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", "3");
        params.put("type", "updateSpeLine");
        changeBidState(transportID, params, mListener);
    }

    /**
     * Shares the update type values with the bid methods, but sends a state instead of a price.
     * The listing id goes under uid and the creator-time user id under cust_id.
     */
    private void changeBidState(String transportID,
                                HashMap<String, String> params, OnGetMaxBidListener mListener) {
        params.put("cust_id", uid);
        params.put("uid", transportID);
        String url = "https://api.logistics.example/contendManager.ashx";
        doGetForBid(url, params, mListener);
    }

    public void stopGoodBid(String transportID, OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", "5");
        params.put("type", "updateGoodsLine");
        changeBidState(transportID, params, mListener);
    }

    public void stopCarBid(String transportID, OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", "2");
        params.put("type", "updateCarLine");
        changeBidState(transportID, params, mListener);
    }

    public void stopSpeLineBid(String transportID,
                               OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", "2");
        params.put("type", "updateSpeLine");
        changeBidState(transportID, params, mListener);
    }

    private void doGetForBid(String url, HashMap<String, String> params,
                                     final OnGetMaxBidListener mListener) {
        HttpRequest.instance().sendGet(url, params, BiddingImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorType, String errorMsg) {
                mListener.Failed(errorMsg);

            }

            @Override
            public void onResponse(String response) {
                // The response string is passed on unparsed, so an empty or error body still
                // arrives as Success.
                mListener.Success(response);
            }

            @Override
            public void onNetError(Exception e) {
                if (internetErrorListener != null) internetErrorListener.netError();
            }
        });
    }

    /**
     * Delete uses state 1 for every listing kind, going through the same changeBidState path as
     * start and stop.
     */
    public void deleteGoodBid(String transportID, OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", "1");
        params.put("type", "updateGoodsLine");
        changeBidState(transportID, params, mListener);
    }

    public void deleteCarBid(String transportID,
                             OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", "1");
        params.put("type", "updateCarLine");
        changeBidState(transportID, params, mListener);
    }

    public void deleteSpeLineBid(String transportID,
                                 OnGetMaxBidListener mListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state", "1");
        params.put("type", "updateSpeLine");
        changeBidState(transportID, params, mListener);
    }

    @Override
    public void setInternetErrorListener(IOnInternetErrorModule.InternetErrorListener listener) {
        // Replaces any earlier listener. Passing null turns the extra signals off, and getBidData
        // then sends network errors to the per-call listener instead.
        internetErrorListener = listener;
    }
}
