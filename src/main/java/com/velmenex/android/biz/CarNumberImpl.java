/*
 * Fetches the current user's car numbers and checks a typed car number with the server, using POST
 * requests to the one AddData endpoint held in url. Replies become calls on the two listener
 * interfaces declared at the end. For the fetch, that is a list of CarNumber objects parsed from a
 * JSON array; for the check, it is success or failure carrying the server's text. The Context
 * constructor argument is not stored; only the user is kept for its id.
 */
package com.velmenex.android.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velmenex.android.bean.CarNumber;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarNumberImpl implements ICarNumberModule {
    private WtUser currentUser;
    /**
     * Shared by the list request and both check overloads.
     */
    private String url = "https://android.freight.example/AddData.ashx";

    public CarNumberImpl(Context context, WtUser currentUser) {
        this.currentUser = currentUser;
    }

    @Override
    public void getCarNumberFromServer(final OnGetCarNumberListener onGetCarNumberListener) {
        Map<String, String> params = new HashMap<String, String>();
        // The user id with type CarId asks the server for this user's car numbers.
        params.put("userId", String.valueOf(currentUser.userId));
        params.put("type", "CarId");
        HttpRequest.instance().sendPost(url, params, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onGetCarNumberListener.onGetCarNumberFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    if (!response.equals("")) {
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        JsonArray array;
                        // If the body is not a JSON array, the parser or getAsJsonArray throws a
                        // runtime exception. The body is then handed to Failed as the message, so
                        // the server's text reaches the caller.
                        try {
                            array = parser.parse(response).getAsJsonArray();
                        } catch (RuntimeException e) {
                            onGetCarNumberListener.onGetCarNumberFailed(response);
                            return;
                        }
                        ArrayList<CarNumber> carNumbers = new ArrayList<CarNumber>();
                        // Gson maps each element to a CarNumber. An empty array [] still calls
                        // Success with an empty list.
                        for (JsonElement car : array) {
                            CarNumber carNumber = gson.fromJson(car, CarNumber.class);
                            carNumbers.add(carNumber);
                        }
                        onGetCarNumberListener.onGetCarNumberSuccess(carNumbers);
                    } else {
                        // An empty body is reported as a failure with a fixed prompt message
                        // rather than as an empty success.
                        onGetCarNumberListener.onGetCarNumberFailed("请先增加车辆");
                    }
                } else {
                    onGetCarNumberListener.onGetCarNumberFailed("response is null");
                }
            }

            @Override
            public void onNetError(Exception ex) {
                onGetCarNumberListener.onGetCarNumberFailed("网络错误");
            }
        });
    }

    @Override
    public void CheckCarNumberFromServer(String carNumberInput, final OnCheckCarNumberListener onCheckCarNumberListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("carNo", carNumberInput);
        params.put("type", "Car");
        params.put("huiyuan_id", String.valueOf(currentUser.getUserId()));
        // Uses sendPostFind rather than sendPost. An empty reply counts as a passed check and is
        // forwarded as the success message; any non-empty reply goes to Failed as the reason.
        HttpRequest.instance().sendPostFind(url, params, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onCheckCarNumberListener.onCheckCarNumberFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                if (response.equals("")) {
                    onCheckCarNumberListener.onCheckCarNumberSuccess(response);
                } else {
                    onCheckCarNumberListener.onCheckCarNumberFailed(response);
                }
            }

            @Override
            public void onNetError(Exception ex) {
                onCheckCarNumberListener.onCheckCarNumberFailed("网络错误");
            }
        });
    }

    /**
     * Same check and reply handling as the two-argument form, but the caller supplies huiyuan_id
     * instead of the current user's id.
     */
    public void CheckCarNumberFromServer(String id, String carNumberInput, final OnCheckCarNumberListener onCheckCarNumberListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("carNo", carNumberInput);
        params.put("type", "Car");
        params.put("huiyuan_id", id);
        HttpRequest.instance().sendPostFind(url, params, CarSourceImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onCheckCarNumberListener.onCheckCarNumberFailed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                if (response.equals("")) {
                    onCheckCarNumberListener.onCheckCarNumberSuccess(response);
                } else {
                    onCheckCarNumberListener.onCheckCarNumberFailed(response);
                }
            }

            @Override
            public void onNetError(Exception ex) {
                onCheckCarNumberListener.onCheckCarNumberFailed("网络错误");
            }
        });
    }

    //获取车牌结果回调
    public interface OnGetCarNumberListener {
        /**
         * Receives the parsed list, which may be empty.
         */
        void onGetCarNumberSuccess(ArrayList<CarNumber> carNumbers);

        void onGetCarNumberFailed(String message);
    }

    //校验车牌结果回调
    public interface OnCheckCarNumberListener {
        /**
         * For both check overloads, message is the empty reply body.
         */
        void onCheckCarNumberSuccess(String message);

        /**
         * message is the server's non-empty reply, the error text from the request layer, or the
         * fixed network-failure text.
         */
        void onCheckCarNumberFailed(String message);
    }
}
