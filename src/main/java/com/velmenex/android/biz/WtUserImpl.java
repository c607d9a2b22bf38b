/*
 * Manages user accounts: logging in, registering, profile and verification requests, daily
 * sign-in, login-location reporting and avatar upload, plus a local store of accounts and the
 * current user's profile. Login, registration and profile results are JSON that userParse turns
 * into a WtUser, and failures reach caller listeners as messages or plain Failed calls. Profile
 * refreshes merge server fields into the user held by WTUserManager and store it back there. Local
 * data sits in one private SharedPreferences file: the saved-account list as a JSON array under
 * userShare, and the profile as JSON under "user_info".
 */
package com.velmenex.android.biz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velmenex.android.MyApplication;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.LocalUser;
import com.velmenex.android.bean.LoginCheckBean;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.push.PushUtils;
import com.velmenex.android.utils.DeviceIdUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WtUserImpl implements IWtUserModule {
    /**
     * Lazily created shared instance, built with the application context by the no-argument
     * constructor; instances made with the Context constructor are separate and never stored here.
     */
    private static WtUserImpl instance;
    private DisplayMetrics metric;
    /**
     * Kept so getCompleteInfo can cast it to an Activity to read screen size; an instance built
     * from the application context can't do that.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Serves both as the SharedPreferences file name and as the key of the saved-account JSON
     * array inside it, so both constructors open the same file.
     */
    private String userShare = "LocalUserList";
    /**
     * Only the two phone-availability checks call this listener, and only on network errors; it is
     * skipped when unset.
     */
    private IOnInternetErrorModule.InternetErrorListener internetErrorListener;

    /**
     * Returns the shared instance, building it on first call with the application context.
     */
    public static WtUserImpl getInstance() {
        if(instance == null) instance = new WtUserImpl();
        return instance;
    }

    /**
     * Uses the given context, so getCompleteInfo's Activity cast works when an Activity is passed
     * here.
     */
    public WtUserImpl(Context context) {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences("LocalUserList", Context.MODE_PRIVATE);
    }

    /**
     * Uses the application-wide context from MyApplication, so this must not run before that
     * context exists.
     */
    public WtUserImpl() {
        context = MyApplication.getContext();
        sharedPreferences = context.getSharedPreferences(userShare,Context.MODE_PRIVATE);
    }

    @Override
    public void setDisPlay(DisplayMetrics metric) {
        this.metric = metric;
    }

    @Override
    public void getUserFromServer(String userName, String userPwd, final OnGetUserInfoListener onGetUserInfoListener) {
        // An empty name returns silently, and the listener gets no callback.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        // An empty password shows a toast and returns without calling the listener, so callers
        // must not wait for a result here.
        if (TextUtils.isEmpty(userPwd)) {
            ToastUtils.showMainToast("历史记录失效，请重新输入密码登录");
            return;
        }
        String uri = "https://webapi.freight-hub.example/aegisapi/api/Token";

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("source","android");
        params.put("custName",userName);
        params.put("passWord",userPwd);
        params.put("imei", DeviceIdUtils.getDeviceId());
        params.put("appVersion", "5.1.8");
        params.put("isCrmApp", "2");
        params.put("CaptchaType", "0");
        params.put("crmcustid", "");

        HttpUtils.loadUrlNewToken(uri, params, new HttpUtils.CallBack2() {

            @Override
            public void success(String result) throws Exception {
                // With a null listener, the response isn't parsed and push registration is
                // skipped.
                if (onGetUserInfoListener != null) {

                    // The static JSONObject overload of userParse runs here, so a fresh WtUser is
                    // built rather than the current user being merged.
                    WtUser wtUser = userParse(new JSONObject(result));
                    //车合登陆成功后注册推送
                    PushUtils.registerPush();
                    onGetUserInfoListener.onGetUserInfoSuccess(wtUser);
                }
            }

            @Override
            public void fail() {
                if (onGetUserInfoListener != null) {
                    // Token failures carry no text, so the listener must supply its own message.
                    onGetUserInfoListener.onGetUserInfoFailed("");
                }
            }
        });
    }

    @Override
    public void getUserFromServerWithMobile(String phoneNum, String authCode, final OnGetUserInfoListener onGetUserInfoListener, int areaID, String invitedPersonMobile) {
        String uri = "https://webapi.freight-hub.example/aegisapi/api/Token";

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("source", "android");
        params.put("phone", phoneNum);
        params.put("verifyCode", authCode);
        params.put("imei", DeviceIdUtils.getDeviceId());
        params.put("appVersion", "5.1.8");
        params.put("isCrmApp", "2");
        params.put("CaptchaType", "0");

        HttpUtils.loadUrlNewToken(uri, params, new HttpUtils.CallBack2() {

            @Override
            public void success(String result) throws Exception {
                // Unlike the password login, there is no null check, so the listener must be
                // non-null.
                WtUser wtUser = userParse(new JSONObject(result));
                PushUtils.registerPush();
                onGetUserInfoListener.onGetUserInfoSuccess(wtUser);
            }

            @Override
            public void fail() {
                onGetUserInfoListener.onGetUserInfoFailed("");
            }
        });
    }

    @Override
    public void registerNewUser(HashMap<String, String> regParams, final OnGetUserInfoListener onGetUserInfoListener) {
        String uri = "https://android.freight-hub.example/Reg_do.ashx";
        HttpRequest.instance().sendPost(uri, regParams, WtUserImpl.class, new com.velmenex.android.httpfactory.callback.StringCallBack() {
            @Override
            public void onError(int errorRet, String errMsg) {
                onGetUserInfoListener.onGetUserInfoFailed(errMsg);
            }

            @Override
            public void onResponse(String result) {
                try {
                    onGetUserInfoListener.onGetUserInfoSuccess(userParse(new JSONObject(result)));
                } catch (JSONException e) {
                    onGetUserInfoListener.onGetUserInfoFailed("数据解析错误");
                }
            }

            @Override
            public void onNetError(Exception e) {
                onGetUserInfoListener.onGetUserInfoFailed("网络连接异常!");
            }
        });
    }

    @Override
    public ArrayList<LocalUser> getUserListFromShare() {
        ArrayList<LocalUser> userList = new ArrayList<>();

        JsonParser parser=new JsonParser();
        JsonElement el = parser.parse(sharedPreferences.getString(userShare,""));
        JsonArray jsonArray = null;
        if (el.isJsonArray()) {
            jsonArray = el.getAsJsonArray();
        }
         Gson gson = new Gson();
        if (jsonArray != null) {
            for (JsonElement user : jsonArray) {
                // Each element is mapped by Gson onto LocalUser fields, so renamed or missing
                // fields come back as Java defaults.
                LocalUser localUser = gson.fromJson(user, LocalUser.class);
                if (TextUtils.isEmpty(localUser.getUserName())){
                    continue;
                } else {
                    userList.add(localUser);
                }
            }
        }
        return userList;
    }

    @Override
    public void writeToShare(WtUser wtUser) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Gson gson = new Gson();
        LocalUser localUser = new LocalUser();
        localUser.setUserId(wtUser.userId);
        localUser.setUserName(wtUser.userName);
        localUser.setUserPwd(wtUser.getPassword());

        // The list is read fresh from preferences on each call, so repeated writes always start
        // from the last applied state.
        ArrayList<LocalUser> userList = getUserListFromShare();
        int userSize = userList.size();
        for (int i=0;i<userSize;i++){
            LocalUser user = userList.get(i);
            // On a name match the old entry is removed and the new one appended, so an updated
            // account moves to the end: saving b into [a, b, c] gives [a, c, b].
            if (TextUtils.equals(user.getUserName(), wtUser.getUserName())) {
                userList.remove(i);
                userList.add(localUser);

                String json = gson.toJson(userList);
                edit.putString(userShare, json);
                edit.apply();
                // Returning right after the write keeps the loop from reading the shortened list
                // with its stale size.
                return;
            }
        }
        // A name not yet stored is appended, so the list keeps accounts in the order they were
        // first saved or last updated.
        userList.add(localUser);

        String json = gson.toJson(userList);
        edit.putString(userShare, json);
        edit.apply();
    }

    @Override
    public void deleteFromShare(int userId) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Gson gson = new Gson();

        ArrayList<LocalUser> userList = getUserListFromShare();
        int userSize = userList.size();
        for (int i=0;i<userSize;i++){
            LocalUser user = userList.get(i);
            if (user.getUserId()==userId) {
                userList.remove(i);
                // The break is needed because userSize was fixed before removal; going on would
                // index past the shortened list.
                break;
            }
        }
        String json = gson.toJson(userList);
        edit.putString(userShare,json);
        edit.apply();
    }

    @Override
    public void deleteFromShare(String userName) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Gson gson = new Gson();

        ArrayList<LocalUser> userList = getUserListFromShare();
        int userSize = userList.size();
        for (int i=0;i<userSize;i++){
            LocalUser user = userList.get(i);
            if (TextUtils.equals(user.getUserName(),userName)){
                userList.remove(i);
                break;
            }
        }
        String json = gson.toJson(userList);
        edit.putString(userShare,json);
        edit.apply();
    }

    @Override
    public void saveUserInfoToShare(WtUser wtUser) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String userJson = gson.toJson(wtUser);
        editor.putString("user_info", userJson);
        editor.apply();
    }

    @Override
    public void deleteAllUser() {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("user_info",null);
        edit.apply();
    }

    /**
     * 完善手机信息
     *
     * @param phone    传给服务器的电话号码
     * @param huiyuan_id 会员id
     */

    @Override
    public void completePhone(String phone, String huiyuan_id, final OnOperateListener onYesCompletePhoneListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "wanshanRen");
        params.put("huiyuan_id", huiyuan_id);
        params.put("wanshanRen", phone);
        String uri = "https://android.freight-hub.example/Reg_do.ashx";
        HttpRequest.instance().sendPost(uri, params, WtUserImpl.class, new com.velmenex.android.httpfactory.callback.StringCallBack() {
            @Override
            public void onError(int errorRet, String errMsg) {
                onYesCompletePhoneListener.Failed();
            }

            @Override
            public void onResponse(String result) {
                onYesCompletePhoneListener.Success();
            }

            @Override
            public void onNetError(Exception e) {
                onYesCompletePhoneListener.Failed();
            }
        });
    }

    @Override
    public void updataIndentifyInfo(HashMap<String, String> params, final OnPostListener onPostListener) {
        String uri = "https://android.freight-hub.example/Reg_do.ashx";
        HttpRequest.instance().sendPost(uri, params, WtUserImpl.class, new com.velmenex.android.httpfactory.callback.StringCallBack() {
            @Override
            public void onError(int errorRet, String errMsg) {
                onPostListener.Failed(errMsg);
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String toast = jsonObject.optString("toast", "");
                    onPostListener.Success(toast);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onPostListener.Failed("数据解析错误");
                }
            }

            @Override
            public void onNetError(Exception e) {
                onPostListener.Failed("网络连接异常!");
            }
        });
    }

    @Override
    public void checkUsabilityNew(String phone, final onLoginCheck onLoginCheck) {

        HashMap<String, String> params = new HashMap<>();
        params.put("login_name", phone);
        params.put("version","2");
        String uri = "https://android.freight-hub.example/Reg_do.ashx";
        HttpRequest.instance().sendPost(uri, params, WtUserImpl.class, new com.velmenex.android.httpfactory.callback.StringCallBack() {
            @Override
            public void onError(int errorRet, String errMsg) {
                onLoginCheck.Failed(errMsg);
            }

            @Override
            public void onResponse(String result) {
                LoginCheckBean loginCheckBean = new LoginCheckBean();
                try {
                    Gson gson = new Gson();
                    loginCheckBean = gson.fromJson(result, LoginCheckBean.class);


                } catch (Exception e) {
                    LogUtils.LogEInfo("lina_login_check", e.toString());
                    onLoginCheck.Failed("数据解析错误");
                    return;
                }
                onLoginCheck.Success(loginCheckBean);
            }


            @Override
            public void onNetError(Exception e) {
                if (internetErrorListener != null)
                    internetErrorListener.netError();
            }
        });

    }

    /**
     * Builds a new WtUser from a login or registration reply; every field is read with opt and a
     * default, so missing keys give 0, empty text or the stated boolean instead of throwing.
     */
    public static WtUser userParse(JSONObject jsonObject) throws JSONException {
        WtUser wtUser = new WtUser();
        wtUser.setUserId(jsonObject.optInt("id", 0));
        wtUser.setUserName(jsonObject.optString("userName", ""));
        wtUser.setUserType(jsonObject.optInt("userType", 0));
        wtUser.setLinkMan(jsonObject.optString("linkMan", ""));
        wtUser.setLinkPhone(jsonObject.optString("linkPhone", ""));
        wtUser.setCarNum(jsonObject.optString("carNum", ""));
        wtUser.setIsMain(jsonObject.optString("isMain", ""));
        wtUser.setMainChehao(jsonObject.optString("mainChehao", ""));
        wtUser.setCheId(jsonObject.optString("cheId", ""));

        // The VIP text is matched exactly and case-sensitively: "True" gives 1, "SoftVip" 2,
        // "GPSVip" 3, "CMVip" 4, and anything else, including absence, 0.
        if (jsonObject.optString("userVip", "").equals("True"))
            wtUser.setUserVip(1);
        else if (jsonObject.optString("userVip", "").equals("SoftVip"))
            wtUser.setUserVip(2);
        else if (jsonObject.optString("userVip", "").equals("GPSVip"))
            wtUser.setUserVip(3);
        else if (jsonObject.optString("userVip", "").equals("CMVip"))
            wtUser.setUserVip(4);
        else
            wtUser.setUserVip(0);
        wtUser.setWtIndex(jsonObject.optInt("wtIndex", 0));
        wtUser.setPx(jsonObject.optInt("px", 0));
        wtUser.setPresent_px(jsonObject.optInt("present_px", 0));
        wtUser.setIsBind(jsonObject.optInt("isBind", 0));
        wtUser.setBindCheHao(jsonObject.optString("bindCheHao", ""));
        wtUser.setCompany_person_name(jsonObject.optString("company_person_name", ""));
        wtUser.setFaren(jsonObject.optString("faren", ""));
        wtUser.setLianxiren(jsonObject.optString("lianxiren", ""));
        wtUser.setDetail_address(jsonObject.optString("detail_address", ""));
        wtUser.setPhone(jsonObject.optString("phone", ""));
        wtUser.setEmail_address(jsonObject.optString("email_address", ""));
        wtUser.setCompany_jianjie(jsonObject.optString("company_jianjie", ""));
        wtUser.setImg_sfzzm(jsonObject.optString("Img_sfzzm", ""));
        wtUser.setImg_mtz(jsonObject.optString("Img_mtz", ""));
        wtUser.setImg_yyzz(jsonObject.optString("Img_yyzz", ""));
        wtUser.setArea(jsonObject.optString("area", ""));
        wtUser.setIs_imgsfzzm_refresh(jsonObject.optString("is_imgsfzzm_refresh", ""));
        wtUser.setIs_imgmtz_refresh(jsonObject.optString("is_imgmtz_refresh", ""));
        wtUser.setIs_imgyyzz_refresh(jsonObject.optString("is_imgyyzz_refresh", ""));
        wtUser.setIdnumber(jsonObject.optString("idnumber", ""));
        wtUser.setState(jsonObject.optString("state", ""));
        wtUser.setSxTime(jsonObject.optString("sxTime", ""));
        wtUser.setBindName(jsonObject.optString("bindName", ""));
        wtUser.setWanshanRen(jsonObject.optString("wanshanRen", ""));
        wtUser.setScgm(jsonObject.optString("scgm", ""));
        // The JSON names differ from the setters here: fhwj_Start and fhwj_End feed the fhwjdw1
        // and fhwjdw2 fields, and ydhl_DanWei feeds ydhldw.
        wtUser.setFhwjdw1(jsonObject.optString("fhwj_Start", ""));
        wtUser.setFhwjdw2(jsonObject.optString("fhwj_End", ""));
        wtUser.setFhpl(jsonObject.optString("fhpl", ""));
        wtUser.setFhpl_times(jsonObject.optString("fhpl_times", ""));
        wtUser.setSend_type(jsonObject.optString("send_type", ""));
        wtUser.setYdhl(jsonObject.optString("ydhl", ""));
        wtUser.setYdhldw(jsonObject.optString("ydhl_DanWei", ""));
        wtUser.setYdyfze(jsonObject.optString("ydyfze", ""));
        wtUser.setJszq(jsonObject.optString("jszq", ""));
        wtUser.setIs_jh_authcode(jsonObject.optInt("is_jh_authcode", 0));
        wtUser.setIsFache(jsonObject.optString("isFaChe", ""));
        wtUser.setIsSignIn(jsonObject.optString("isSignIn", ""));
        wtUser.setSignIn_px(jsonObject.optString("signIn_px", ""));
        wtUser.setTianShu(jsonObject.optString("tianShu", ""));
        wtUser.setChangZhu(jsonObject.optString("changZhu", ""));
        wtUser.setLat(jsonObject.optString("lat", ""));
        wtUser.setLng(jsonObject.optString("lng", ""));
        wtUser.setImg_header(jsonObject.optString("img_header", ""));
        wtUser.setIs_imgheader_refreshi(jsonObject.optString("is_imgheader_refreshi", ""));
        wtUser.setDbVersion(jsonObject.optString("dbVersion", ""));
        wtUser.setDbUrl(jsonObject.optString("dbUrl", ""));
        wtUser.setIsCheckTel(jsonObject.optString("isCheckTel", ""));
        // 语音
        wtUser.setVoiceUrl(jsonObject.optString("voiceUrl", ""));
        wtUser.setVoiceVersion(jsonObject.optString("voiceVersion", ""));
        wtUser.setChexing(jsonObject.optString("chexing", ""));
        wtUser.setChechang(jsonObject.optString("chechang", ""));
        wtUser.setCheState(jsonObject.optString("cheState", ""));

        wtUser.setCheId(jsonObject.optString("cheId", ""));
        // The password comes from the reply, and writeToShare later stores it in the local account
        // list.
        wtUser.setPassword(jsonObject.optString("password", ""));
        wtUser.setShimingState(jsonObject.optString("shimingState", ""));

        // This flag defaults to true when absent, unlike the other booleans, which default to
        // false.
        wtUser.setIsReleasedNewLine(jsonObject.optBoolean("isReleasedNewLine", true));
        wtUser.setIsHasOldLine(jsonObject.optBoolean("isHasOldLine", false));
        wtUser.setIsHasNewSubscribe(jsonObject.optBoolean("isHasNewSubscribe", false));
        wtUser.setZcrtel(jsonObject.optString("zcrtel", ""));
        wtUser.setVirtualnumber(jsonObject.optBoolean("virtualnumber",false));
        return wtUser;
    }

    @Override
    public void completeInfo(HashMap<String, String> params, final OnOperateListener onOperateListener) {
        WTUserManager.INSTANCE.getCurrentUser();
        String uri = "https://android.freight-hub.example/Reg_do.ashx";

        HttpRequest.instance().sendPost(uri, params, WtUserImpl.class, new com.velmenex.android.httpfactory.callback.StringCallBack() {
            @Override
            public void onError(int errorRet, String errMsg) {
                onOperateListener.Failed();
            }

            @Override
            public void onResponse(String result) {
                onOperateListener.Success();
            }

            @Override
            public void onNetError(Exception e) {
                onOperateListener.Failed();
            }
        });
    }

    @Override
    public void getCompleteInfo(final OnOperateListener onOperateListener) {

        final WtUser wtUser = WTUserManager.INSTANCE.getCurrentUser();

        HashMap<String, String> params = new HashMap<>();
        // Joins the user type and "1" as text, so user type 2 sends "21".
        params.put("type", wtUser.getUserType() + "1");
        params.put("huiyuan_id", wtUser.userId + "");


        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d);
        int width = d.widthPixels;
        int height = d.heightPixels;


        // Sends one third of the width and one fifth of the height, plus the remainders: 1080 by
        // 1920 gives 360 and 384, and 1081 wide gives 361.
        int width_black = width / 3 + width % 3;
        int height_black = height / 5 + height % 5;

        params.put("height", height_black + "");
        params.put("width", width_black + "");

        String uri = "https://android.freight-hub.example/Reg_do.ashx";
        HttpRequest.instance().sendPost(uri, params, WtUserImpl.class, new com.velmenex.android.httpfactory.callback.StringCallBack() {
            @Override
            public void onError(int errorRet, String errMsg) {
                onOperateListener.Failed();
            }

            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws on any missing key, which ends the merge and reports Failed
                    // before setCurrentUser runs.
                    wtUser.setCompany_jianjie(jsonObject.getString("company_jianjie"));
                    wtUser.setLianxiren(jsonObject.getString("lianxiren"));
                    wtUser.setCompany_person_name(jsonObject.getString("company_person_name"));
                    wtUser.setPhone(jsonObject.getString("phone"));
                    wtUser.setImg_sfzzm(jsonObject.getString("Img_sfzzm"));
                    wtUser.setImg_front(jsonObject.getString("Img_front"));
                    wtUser.setImg_yyzz(jsonObject.getString("Img_yyzz"));

                    wtUser.setIs_imgsfzzm_refresh(jsonObject.getString("is_imgsfzzm_refresh"));
                    wtUser.setIs_imgfront_refresh(jsonObject.getString("is_imgfront_refresh"));
                    wtUser.setIs_imgyyzz_refresh(jsonObject.getString("is_imgyyzz_refresh"));
                    wtUser.setReason(jsonObject.getString("reason"));
                    wtUser.setState(jsonObject.getString("state"));
                    wtUser.setDetail_address(jsonObject.getString("detail_address"));
                    wtUser.setArea(jsonObject.getString("area"));
                    wtUser.setLat(jsonObject.getString("lat"));
                    wtUser.setLng(jsonObject.getString("lng"));
                    wtUser.setAddress_Remark(jsonObject.getString("Address_Remark"));
                    wtUser.setShimingState(jsonObject.getString("ShimingState"));
                    wtUser.setRenzhengType(jsonObject.getString("RenzhengType"));
                    wtUser.setIs_imgdlyszgz_refresh(jsonObject.getString("is_imgdlyszgz_refresh"));
                    wtUser.setimg_dlyszgz(jsonObject.getString("img_dlyszgz"));

                    // The merged user is stored back before Success, so listeners read the
                    // refreshed user from WTUserManager.
                    WTUserManager.INSTANCE.setCurrentUser(wtUser);

                    onOperateListener.Success();

                } catch (JSONException e) {
                    e.printStackTrace();
                    onOperateListener.Failed();
                }
            }

            @Override
            public void onNetError(Exception e) {
                onOperateListener.Failed();
            }
        });
    }


    /**
     * 解析用户信息
     */
    public WtUser userParse(String xml) {
        try {
            WtUser wtUser = WTUserManager.INSTANCE.getCurrentUser();
            JSONObject jsonObject = new JSONObject(xml);
            // Each key is checked first, so a missing one throws before any setter runs and the
            // current user is left unchanged.
            for (String key : new String[]{"company_jianjie", "lianxiren", "company_person_name", "phone",
                    "Img_sfzzm", "Img_front", "Img_yyzz", "is_imgsfzzm_refresh", "is_imgfront_refresh",
                    "is_imgyyzz_refresh", "reason", "state", "detail_address", "area", "lat", "lng",
                    "Address_Remark", "ShimingState", "RenzhengType", "is_imgdlyszgz_refresh", "img_dlyszgz"}) {
                jsonObject.getString(key);
            }
            // 添加一些其他的用户信息
            wtUser.setCompany_jianjie(jsonObject.getString("company_jianjie"));
            wtUser.setLianxiren(jsonObject.getString("lianxiren"));
            wtUser.setCompany_person_name(jsonObject.getString("company_person_name"));
            wtUser.setPhone(jsonObject.getString("phone"));
            wtUser.setImg_sfzzm(jsonObject.getString("Img_sfzzm"));
            wtUser.setImg_front(jsonObject.getString("Img_front"));
            wtUser.setImg_yyzz(jsonObject.getString("Img_yyzz"));

            wtUser.setIs_imgsfzzm_refresh(jsonObject.getString("is_imgsfzzm_refresh"));
            wtUser.setIs_imgfront_refresh(jsonObject.getString("is_imgfront_refresh"));
            wtUser.setIs_imgyyzz_refresh(jsonObject.getString("is_imgyyzz_refresh"));
            wtUser.setReason(jsonObject.getString("reason"));
            wtUser.setState(jsonObject.getString("state"));
            wtUser.setDetail_address(jsonObject.getString("detail_address"));
            wtUser.setArea(jsonObject.getString("area"));
            wtUser.setLat(jsonObject.getString("lat"));
            wtUser.setLng(jsonObject.getString("lng"));
            wtUser.setAddress_Remark(jsonObject.getString("Address_Remark"));
            wtUser.setShimingState(jsonObject.getString("ShimingState"));
            wtUser.setRenzhengType(jsonObject.getString("RenzhengType"));
            wtUser.setIs_imgdlyszgz_refresh(jsonObject.getString("is_imgdlyszgz_refresh"));
            wtUser.setimg_dlyszgz(jsonObject.getString("img_dlyszgz"));
            WTUserManager.INSTANCE.setCurrentUser(wtUser);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reads back from WTUserManager, so on failure the caller gets the current user as
        // it was.
        return WTUserManager.INSTANCE.getCurrentUser();
    }

    @Override
    public void getIndentifyInfo(final OnPostListener onPostListener) {
        // A null current user throws here before any request is made.
        int userId = WTUserManager.INSTANCE.getCurrentUser().getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "AuthBuilder");
        params.put("custID", userId + "");
        params.put("version", "2");
        String uri = "https://android.freight-hub.example/Reg_do.ashx";
        HttpRequest.instance().sendPost(uri, params, WtUserImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errMsg) {
                onPostListener.Failed(errMsg);
            }

            @Override
            public void onResponse(String result) {
                // A null or empty reply is reported as a failure, so Success always gets some
                // text.
                if (result != null && !result.equals("")) {
                    onPostListener.Success(result);
                } else {
                    onPostListener.Failed("认证信息获取失败！");
                }
            }

            @Override
            public void onNetError(Exception e) {
                onPostListener.Failed("网络连接异常！");
            }
        });
    }

    /**
     * 签到
     */
    @Override
    public void doPresent(final OnNetPresentListener onNetPresentListener) {
        WtUser user = WTUserManager.INSTANCE.getCurrentUser();
        String uri = "https://android.freight-hub.example/signIn.ashx";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "loginQianDao");
        params.put("huiyuan_id", user.userId + "");
        params.put("tianShu", user.getTianShu());
        params.put("signIn_px", user.getSignIn_px());
        HttpRequest.instance().sendGet(uri, params, WtUserImpl.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errMsg) {
                onNetPresentListener.Failed();
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // isNull is true for both a missing key and a JSON null, so either one makes
                    // the sign-in fail.
                    if (jsonObject.isNull("present_px") || jsonObject.isNull("px")) {
                        onNetPresentListener.Failed();
                    } else {
                        // getInt throws on values that aren't numbers; that exception is caught
                        // below and reported as Failed.
                        onNetPresentListener.Success(jsonObject.getInt("present_px"), jsonObject.getInt("px"));
                    }
                } catch (JSONException e) {
                    onNetPresentListener.Failed();
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetError(Exception e) {
                onNetPresentListener.Failed();
            }
        });
    }

    @Override
    public WtUser getUserInfoFromShare() {
        Gson gson = new Gson();
        String userJson = sharedPreferences.getString("user_info", "");
        WtUser wtUser;
        wtUser = gson.fromJson(userJson,WtUser.class);
        if (wtUser == null) {
            wtUser = new WtUser();
            wtUser.setUserId(0);
        }
        return wtUser;
    }

    @Override
    public void checkUsability(String phone, final OnOperateListener onYesCompletePhoneListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("login_name", phone);
        String uri = "https://android.freight-hub.example/Reg_do.ashx";
        HttpRequest.instance().sendPost(uri, params, WtUserImpl.class, new com.velmenex.android.httpfactory.callback.StringCallBack() {
            @Override
            public void onError(int errorRet, String errMsg) {
                onYesCompletePhoneListener.Failed();
            }

            @Override
            public void onResponse(String result) {
                onYesCompletePhoneListener.Success();
            }


            @Override
            public void onNetError(Exception e) {
                if (internetErrorListener != null)
                    internetErrorListener.netError();
            }
        });
    }

    @Override
    public void updateLoginTime(BDLocation location) {
        WtUser wtUser = WTUserManager.INSTANCE.getCurrentUser();
        if (wtUser == null) return;
        if (location == null) return;
        if (location.getAddress() == null) return;
        if (location.getProvince() == null) return;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "UpdateHyLoginTime");
        hashMap.put("huiyuan_id", String.valueOf(wtUser.userId));
        hashMap.put("source", "android");
        hashMap.put("pro", location.getProvince());
        // City and district aren't checked, so they go into the map as returned by the location
        // object.
        hashMap.put("City", location.getCity());
        hashMap.put("Area", location.getDistrict());
        hashMap.put("address", location.getAddrStr());
        // Coordinates are sent as Java's default text form of the doubles.
        hashMap.put("lng", location.getLongitude() + "");
        hashMap.put("lat", location.getLatitude() + "");
        String url = "https://android.freight-hub.example/UpdateUserInfo.ashx";
        // The outcome is only logged, and no caller is told.
        HttpRequest.instance().sendPost(url, hashMap, WtUserImpl.class, new com.velmenex.android.httpfactory.callback.StringCallBack() {
            @Override
            public void onError(int errorRet, String errMsg) {
                LogUtils.LogEInfo("WtUserImpl", "Update login time failed and ret = " + errorRet + " and errorMsg = " + errMsg);
            }

            @Override
            public void onResponse(String result) {
                LogUtils.LogEInfo("WtUserImpl", "Update login time success");
            }

            @Override
            public void onNetError(Exception e) {
                LogUtils.LogEInfo("WtUserImpl", "Update login time failed cause by netError");
            }
        });
    }

    @Override
    public void upLoadHeadImg(String fileStr, final OnOperateListener onOperateListener) {
        WtUser user = WTUserManager.INSTANCE.getCurrentUser();
        if (user == null) return;
        if (user.userName == null) return;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "5");
        hashMap.put("huiyuan_id", String.valueOf(user.userId));
        hashMap.put("cust_kind", String.valueOf(user.getUserType()));
        hashMap.put("HeaderPic", fileStr);
        String url = "https://android.freight-hub.example/Reg_do.ashx";
        HttpRequest.instance().sendPost(url, hashMap, WtUserImpl.class, new com.velmenex.android.httpfactory.callback.StringCallBack() {
            @Override
            public void onError(int ret, String errMsg) {
                onOperateListener.Failed();
            }

            @Override
            public void onResponse(String result) {
                // Success fires on any reply; the reply is only logged afterwards.
                onOperateListener.Success();
                Log.e("uploadImg", "imgUrl = " + result);
            }

            @Override
            public void onNetError(Exception e) {
                onOperateListener.Failed();
            }
        });

    }

    @Override
    public void setInternetErrorListener(IOnInternetErrorModule.InternetErrorListener internetErrorListener) {
        this.internetErrorListener = internetErrorListener;
    }

    /**
     * Login and registration results; token logins fail with an empty message, while registration
     * passes server or local error text.
     */
    public interface OnGetUserInfoListener {
        void onGetUserInfoFailed(String msg);

        void onGetUserInfoSuccess(WtUser wtUser);
    }
}
