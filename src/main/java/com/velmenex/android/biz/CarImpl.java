/*
 * Sends a user's vehicle records to and from an HTTP backend: it lists cars, adds or edits them
 * with photo fields, deletes them, binds or unbinds GPS by device IMEI, and posts a find-car
 * request. Each request builds a string-keyed parameter map and hands it to the shared HttpRequest
 * singleton with an anonymous StringCallBack. That callback turns the reply into calls on the
 * listener the caller passed in. The public add and edit methods differ only in the Operating
 * code, "1" or "2", that they pass to one of two private addOrEditCarToServer overloads. The
 * optional internet error listener is consulted only by getMyCarList.
 */
package com.velmenex.android.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.Car;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.WtHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarImpl implements ICarModule {
    /**
     * Supplies the user id, name and type sent with most requests.
     */
    private WtUser currentUser;
    /**
     * Used only to read the device IMEI for GPS binding.
     */
    private Context context;
    /**
     * May stay null; every use checks for null first, so getMyCarList still reports to its own
     * listener without it.
     */
    private IOnInternetErrorModule.InternetErrorListener internetErrorListener;

    public CarImpl(Context context, WtUser currentUser) {
        this.context = context;
        this.currentUser = currentUser;
    }

    @Override
    public void setInternetErrorListener(IOnInternetErrorModule.InternetErrorListener internetErrorListener) {
        this.internetErrorListener = internetErrorListener;
    }

    @Override
    public void addNewCar(Car car, String ImgCl, String ImgXcz, String IsClChange, String IsXczChange, OnAddOrEditCarListener onAddOrEditCarListener) {
        // Operating "1" selects an add. This shorter form omits the road transport permit photo,
        // its change flag and the owner intro, and it can take huiyuan_id from the car's id.
        addOrEditCarToServer(car, "1", ImgCl, ImgXcz, IsClChange, IsXczChange, onAddOrEditCarListener);
    }

    @Override
    public void addNewCarNew(Car car, String ImgCl, String ImgXcz, String ImgDlysxkz, String IsClChange, String IsXczChange, String IsDlysxkeChange, String cZJianjie, OnAddOrEditCarListener onAddOrEditCarListener) {
        addOrEditCarToServer(car, "1", ImgCl, ImgXcz, ImgDlysxkz, IsClChange, IsXczChange, IsDlysxkeChange, cZJianjie, onAddOrEditCarListener);
    }

    @Override
    public void editCar(Car car, String ImgCl, String ImgXcz, String IsClChange, String IsXczChange, OnAddOrEditCarListener onAddOrEditCarListener) {
        // Same request as addNewCar, but Operating "2" makes addOrEditCarToServer also send che_id
        // from the car.
        addOrEditCarToServer(car, "2", ImgCl, ImgXcz, IsClChange, IsXczChange, onAddOrEditCarListener);
    }

    @Override
    public void editCarNew(Car car, String ImgCl, String ImgXcz, String ImgDlysxkz, String IsClChange, String IsXczChange, String IsDlysxkeChange, String cZJianjie, OnAddOrEditCarListener onAddOrEditCarListener) {
        // Edit through the longer overload, so the permit photo, its change flag and cZJianjie are
        // sent too.
        addOrEditCarToServer(car, "2", ImgCl, ImgXcz, ImgDlysxkz, IsClChange, IsXczChange, IsDlysxkeChange, cZJianjie, onAddOrEditCarListener);
    }

    @Override
    public void getMyCarList(String pid, String height, String width, final OnGetMyCarListListener onGetMyCarListListener) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "GetCarList");
        // The member id is read from WTUserManager's current user rather than from the currentUser
        // field given to the constructor.
        map.put("huiyuan_id", "" + WTUserManager.INSTANCE.getCurrentUser().userId);
        map.put("pid", pid);
        // The "" + prefix turns a null height or width into the text "null" instead of leaving the
        // map value null.
        map.put("height", "" + height);
        map.put("width", "" + width);
        HttpRequest.instance().sendGet("https://android.freight.example/ManageData.ashx", map, CarImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                // A server-side error goes to both listeners: Failed for the caller, and noData
                // for the optional error listener.
                onGetMyCarListListener.Failed(errorMsg);
                if (internetErrorListener != null) {
                    internetErrorListener.noData();
                }
            }

            @Override
            public void onResponse(String response) {
                // A non-empty body is parsed as a JSON array, and Gson maps each element to a Car.
                // An empty body reports noData instead of Success.
                if (!response.equals("")) {
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    JsonArray array = parser.parse(response).getAsJsonArray();
                    ArrayList<Car> carLists = new ArrayList<Car>();
                    for (JsonElement car : array) {
                        carLists.add(gson.fromJson(car, Car.class));
                    }
                    // An empty array such as [] still calls Success with an empty list, but it
                    // also signals noData to the error listener.
                    if (carLists.isEmpty()) {
                        if (internetErrorListener != null) {
                            internetErrorListener.noData();
                        }
                    }
                    onGetMyCarListListener.Success(carLists);
                } else {
                    onGetMyCarListListener.noData();
                    if (internetErrorListener != null) {
                        internetErrorListener.noData();
                    }
                }
            }

            @Override
            public void onNetError(Exception ex) {
                // A network failure reaches only the error listener; onGetMyCarListListener
                // receives no callback on this path.
                if (internetErrorListener != null) {
                    internetErrorListener.netError();
                }
            }
        });
    }

    @Override
    public void deleteCar(String Id, final OnOperateCarListener onOperateCarListener) {
        Map<String, String> map = new HashMap<>();
        // operObj "3" and operType "1" are fixed codes sent with every delete, together with the
        // user id and the record Id.
        map.put("operObj", "3");
        map.put("operType", "1");
        map.put("cust_id", "" + currentUser.userId);
        map.put("Id", Id);
        HttpRequest.instance().sendGet("https://android.freight.example/Manage.ashx", map, CarImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onOperateCarListener.Failed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // Any non-error reply counts as success; its body is not read.
                onOperateCarListener.Success();
            }

            @Override
            public void onNetError(Exception ex) {
                onOperateCarListener.Failed("网络错误");
            }
        });
    }

    @Override
    public void gpsBind(String carId, OnOperateCarListener onOperateCarListener) {
        bindOrUnBindGps(carId, "bind", onOperateCarListener);
    }

    @Override
    public void gpsUnBind(String carId, OnOperateCarListener onOperateCarListener) {
        bindOrUnBindGps(carId, "unbind", onOperateCarListener);
    }

    /**
     * type is "bind" or "unbind", coming from the two public wrappers. The device IMEI from
     * WtHeader is sent with the user id and car id, and any reply body is treated as success.
     */
    private void bindOrUnBindGps(String carId, String type, final OnOperateCarListener onOperateCarListener) {
        String imei = WtHeader.getIMEI(context);
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("userId", "" + currentUser.userId);
        map.put("imei", imei);
        map.put("carId", carId);

        HttpRequest.instance().sendPost("https://android.freight.example/ComServer.ashx", map, CarImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onOperateCarListener.Failed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onOperateCarListener.Success();
            }

            @Override
            public void onNetError(Exception ex) {
                onOperateCarListener.Failed("网络错误");
            }
        });
    }

    /**
     * Posts a FindCarBack request to the same AddData endpoint used for add and edit. It sends the
     * user's id, type and name, the car's fields, the fixed source "android", and the four image
     * values in order as cl, xcz, idCard and businessLicence. The raw reply string goes to Success
     * unparsed.
     */
    public void FindCarFromServer(Car car, String file1, String file2, String file3, String file4, final OnFindCarListener onFindCarListener) {
        int userId = currentUser.userId;
        int userType = currentUser.getUserType();
        String userName = currentUser.getUserName();
        String chehao = car.getChehao();
        String chechang = car.getChechang();
        String zaizhong = car.getZaizhong();
        String newchexing = car.getNewchexing();
        String suicheliangxiren = car.getSuicheliangxiren();
        String suichephone = car.getSuichephone();
        String carAddress = car.getCarAddress();
        Map<String, String> parramap = new HashMap<>();
        parramap.put("type", "FindCarBack");
        parramap.put("huiyuan_id", "" + userId);
        parramap.put("custKind", "" + userType);
        parramap.put("custName", userName);
        parramap.put("carNo", chehao);
        parramap.put("length", chechang);
        parramap.put("safeLoad", zaizhong);
        parramap.put("carAddress", carAddress);
        parramap.put("newcar_type", newchexing);
        parramap.put("linkMan", suicheliangxiren);
        parramap.put("phone", suichephone);
        parramap.put("source", "android");
        parramap.put("Img_cl", file1);
        parramap.put("Img_xcz", file2);
        parramap.put("Img_idCard", file3);
        parramap.put("Img_businessLicence", file4);

        HttpRequest.instance().sendPost("https://android.freight.example/AddData.ashx", parramap, CarImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onFindCarListener.Failed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                onFindCarListener.Success(response);
            }

            @Override
            public void onNetError(Exception e) {
                // Network failures here report the fixed text NetError rather than the message the
                // other methods use.
                onFindCarListener.Failed("NetError");

            }
        });
    }

    /**
     * Operating is expected to be "1" or "2", and only "2" adds che_id. custKind is always "1"
     * here, and modelType, xingchehao and zhengjian are sent empty.
     */
    private void addOrEditCarToServer(final Car car, final String Operating, String ImgCl, String ImgXcz, String IsClChange, String IsXczChange, final OnAddOrEditCarListener onAddOrEditCarListener) {
        Map<String, String> map = new HashMap<>();
        map.put("Operating", Operating);
        map.put("type", "Car");
        // A non-empty car id is sent as huiyuan_id. A null or empty id falls back to the current
        // user's id; for example, an id of "" sends currentUser.userId.
        if (car.getId() != null) {
            if (!car.getId().equals("")) {
                map.put("huiyuan_id", car.getId());//车主会员id
            } else {
                map.put("huiyuan_id", "" + currentUser.userId);//车主会员id
            }
        } else {
            map.put("huiyuan_id", "" + currentUser.userId);//车主会员id
        }
        if (Operating.equals("2"))//为2时修改车辆
        {
            map.put("che_id", "" + car.getCheId());//车辆id
        }
        map.put("custName", currentUser.userName);
        map.put("custKind", "1");
        map.put("carNo", car.getChehao());
        map.put("length", car.getChechang());
        map.put("safeLoad", car.getZaizhong());
        map.put("newcar_type", car.getNewchexing());
        map.put("car_condition", "0");
        map.put("linkMan", car.getSuicheliangxiren());
        map.put("phone", car.getSuichephone());
        map.put("carAddress", car.getCarAddress());
        map.put("modelType", "");
        map.put("xingchehao", "");
        map.put("zhengjian", "");
        map.put("Img_cl", ImgCl);
        map.put("Img_xcz", ImgXcz);
        map.put("IsClChange", IsClChange);
        map.put("IsXczChange", IsXczChange);
        //获取添加车辆的返回结果
        HttpRequest.instance().sendPost("https://android.freight.example/AddData.ashx", map, CarImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onAddOrEditCarListener.Failed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                // A null reply reports Failed. An empty body counts as success and passes the
                // fixed text "alert success" instead of a car id.
                if (response != null) {
                    if (response.equals("")) {
                        onAddOrEditCarListener.Success("alert success");
                    } else {
                        JSONObject jo = null;
                        try {
                            jo = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a JSON object with a non-null CarID reports success. A body that
                        // does not parse, or has no CarID, reports Failed.
                        if (jo != null && !jo.isNull("CarID")) {
                            try {
                                onAddOrEditCarListener.Success(jo.getString("CarID"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            onAddOrEditCarListener.Failed("failed");
                        }
                    }
                } else {
                    onAddOrEditCarListener.Failed("failed");
                }
            }

            @Override
            public void onNetError(Exception ex) {
                onAddOrEditCarListener.Failed("网络错误");
            }
        });
    }

    /**
     * Unlike the shorter overload, huiyuan_id is always the current user's id and custKind comes
     * from the user's type. It also adds the permit photo, its change flag and chezhu_jianjie to
     * the same AddData request.
     */
    private void addOrEditCarToServer(final Car car, final String Operating, String ImgCl, String ImgXcz, String ImgDlysxkz, String IsClChange, String IsXczChange, String IsDlysxkzChange, String chezhu_jianjie, final OnAddOrEditCarListener onAddOrEditCarListener) {
        Map<String, String> map = new HashMap<>();
        map.put("Operating", Operating);
        map.put("type", "Car");
        map.put("huiyuan_id", "" + currentUser.userId);//车主会员id
        if (Operating.equals("2"))//为2时修改车辆
        {
            map.put("che_id", "" + car.getCheId());//车辆id
        }
        map.put("custName", currentUser.userName);
        map.put("custKind", "" + currentUser.getUserType());
        map.put("carNo", car.getChehao());
        map.put("length", car.getChechang());
        map.put("safeLoad", car.getZaizhong());
        map.put("newcar_type", car.getNewchexing());
        map.put("car_condition", "0");
        map.put("linkMan", car.getSuicheliangxiren());
        map.put("phone", car.getSuichephone());
        map.put("carAddress", car.getCarAddress());
        map.put("modelType", "");
        map.put("xingchehao", "");
        map.put("zhengjian", "");
        map.put("Img_cl", ImgCl);//车头照片
        map.put("Img_xcz", ImgXcz);//行驶证照片
        map.put("Img_dlysxkz", ImgDlysxkz);//道路运输许可证照片
        map.put("IsClChange", IsClChange);
        map.put("IsXczChange", IsXczChange);
        map.put("IsDlysxkzChange", IsDlysxkzChange);
        map.put("chezhu_jianjie", chezhu_jianjie);
        //获取添加车辆的返回结果
        HttpRequest.instance().sendPost("https://android.freight.example/AddData.ashx", map, CarImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                onAddOrEditCarListener.Failed(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // Empty body, CarID, and the failure case are handled the same as in the
                    // shorter variant above.
                    if (response.equals("")) {
                        onAddOrEditCarListener.Success("alert success");
                    } else {
                        JSONObject jo = null;
                        try {
                            jo = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jo != null && !jo.isNull("CarID")) {
                            try {
                                onAddOrEditCarListener.Success(jo.getString("CarID"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            onAddOrEditCarListener.Failed("failed");
                        }
                    }
                } else {
                    onAddOrEditCarListener.Failed("failed");
                }
            }

            @Override
            public void onNetError(Exception ex) {
                // The network-failure text differs from the one the shorter overload sends.
                onAddOrEditCarListener.Failed("网络连接错误");
            }
        });
    }
}
