/*
 * Holds one user's account, profile, verification, vehicle and app-resource data as Gson fills it
 * from JSON. Each @SerializedName gives the JSON key, and unannotated fields fall back to their
 * own Java names. The class is Serializable, so a whole instance can go through Java serialization
 * as one object. Nearly every member is a plain getter or setter. Logic lives only in getCarNum
 * (writes a "0" default back), setVoiceUrl (also logs), isNullUser (userId 0 means no user),
 * userTypeString (number to label) and toString (prints most, not all, fields).
 */
package com.velmenex.android.bean;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.velmenex.android.utils.TextUtilsWT;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping members changes it, and instances serialized under the old shape then fail to
 * deserialize.
 */
public class WtUser implements Serializable {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Public and read by isNullUser. An int defaults to 0, so a new instance, or JSON with no
     * "userId" key, leaves 0 and makes the object count as no user.
     */
    @SerializedName("userId")
    public int userId;
    /**
     * Public like userId, so callers can read or assign it directly as well as through getUserName
     * and setUserName.
     */
    @SerializedName("userName")
    public String userName;
    //接单人姓名
    @SerializedName("linkMan")
    private String linkMan;
    //接单人电话号码
    @SerializedName("linkPhone")
    private String linkPhone; //接单人手机号 就是linkman 表的字段

    /**
     * 用户vip等级
     */
    @SerializedName("userVip")
    private int userVip;
    /**
     * 用户类型  //1： 车主    //   2:货主   //    3:国内物流     //      4:代理人   //   5:国际物流
     */
    @SerializedName("userType")
    private int userType;
    /**
     * 记住密码选项  1 记住    0 不记住      2 app强制退出时的标记   3 app支付密保之后的赋值操作
     */
    @SerializedName("remember_pwd")
    private int remember_pwd;
    /**
     * 登录时间
     */
    @SerializedName("logintime")
    private long logintime;

    /**
     * 我要运货界面的排序方式
     */
    @SerializedName("wtIndex")
    private int wtIndex;

    /**
     * px == 1 时表示卡车，其他值表示 挂车
     */
    @SerializedName("px")
    private int px;
    /**
     * present_px 用来保存当前的用车性质     如 1 2 3  分别表示 拼车 零担货   整车
     */
    @SerializedName("present_px")
    private int present_px;

    //是否绑定
    @SerializedName("isBind")
    private int isBind;

    //车皮号
    @SerializedName("bindCheHao")
    private String bindCheHao;

    ///下面是【我的】界面的信息
    //审核状态     0等待审核         1审核通过      2审核未通过需要重新提交         4资格证已过期
    @SerializedName("RenzhengType")
    private String RenzhengType;
    /**
     * Uses an upper-case first letter, and the JSON key must match it exactly ("ShimingState"),
     * since Gson keys are case-sensitive. Its accessors are near the end of the class.
     */
    @SerializedName("ShimingState")
    private String ShimingState;
    //企业名称
    @SerializedName("company_person_name")
    private String company_person_name;
    //法人
    @SerializedName("faren")
    private String faren;
    //联系人
    @SerializedName("lianxiren")
    private String lianxiren;
    //地址
    @SerializedName("detail_address")
    private String detail_address;
    //电话
    @SerializedName("phone")
    private String phone;
    //个人邮箱地址
    @SerializedName("email_address")
    private String email_address;
    //公司简介
    @SerializedName("company_jianjie")
    private String company_jianjie;
    //生产规模：
    @SerializedName("scgm")
    private String scgm;
    //经常发货省份1
    @SerializedName("fhwjdw1")
    private String fhwjdw1;
    //经常发货省份2
    @SerializedName("fhwjdw2")
    private String fhwjdw2;
    //经常发货频率1
    @SerializedName("fhpl")
    private String fhpl;
    //经常发货频率2
    @SerializedName("fhpl_times")
    private String fhpl_times;
    //发货方式
    @SerializedName("send_type")
    private String send_type;
    //月度货量
    @SerializedName("ydhl")
    private String ydhl;
    //月度货量单位
    @SerializedName("ydhldw")
    private String ydhldw;
    //月度运费总额
    @SerializedName("ydyfze")
    private String ydyfze;
    //建设周期
    @SerializedName("jszq")
    private String jszq;
    //身份证正面
    @SerializedName("Img_sfzzm")
    private String Img_sfzzm;
    //副本
    @SerializedName("Img_front")
    private String Img_front;
    //门头证
    @SerializedName("Img_mtz")
    private String Img_mtz;
    //营业执照
    @SerializedName("Img_yyzz")
    private String Img_yyzz;
    // 代理运输资格证
    @SerializedName("img_dlyszgz")
    private String img_dlyszgz;


    /**
     * A getter with a side effect: when TextUtilsWT.isEmptyWT reports carNum empty, it stores "0"
     * into the field before returning it. For example, carNum "" returns "0" and stays "0"
     * afterwards, while "3" returns "3" unchanged. toString reads the field directly, so it shows
     * the replaced value only after this getter has run once.
     */
    public String getCarNum() {
        if (TextUtilsWT.isEmptyWT(carNum)){
            carNum="0";
        }
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    /**
     * Declared below its accessors; field order does not affect access or Gson mapping, only the
     * key in the annotation does.
     */
    @SerializedName("carNum")
    private String carNum;

    public String getIsMain() {
        return isMain;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    /**
     * Kept as a String exactly as the JSON supplies it; nothing in this class parses or checks it.
     */
    @SerializedName("isMain")
    private String isMain;

    //资格证
    @SerializedName("is_imgdlyszgz_refresh")
    private String is_imgdlyszgz_refresh;
    //身份证正面
    @SerializedName("is_imgsfzzm_refresh")
    private String is_imgsfzzm_refresh;
    //副本
    @SerializedName("is_imgfront_refresh")
    private String is_imgfront_refresh;
    //门头证
    @SerializedName("is_imgmtz_refresh")
    private String is_imgmtz_refresh;
    //营业执照
    @SerializedName("is_imgyyzz_refresh")
    private String is_imgyyzz_refresh;
    //审核未通过原因
    @SerializedName("reason")
    private String reason;

    /**
     * state, area, idnumber, sxTime, bindName and wanshanRen are stored as raw strings with no
     * parsing or validation here, and all six appear in toString.
     */
    @SerializedName("state")
    private String state;

    @SerializedName("area")
    private String area;

    @SerializedName("idnumber")
    private String idnumber;

    @SerializedName("sxTime")
    private String sxTime;

    @SerializedName("bindName")
    private String bindName;

    @SerializedName("wanshanRen")
    private String wanshanRen;

    //用户认证码
    @SerializedName("is_jh_authcode")
    private int is_jh_authcode;  //0 未认证  1 已认证
    //是否发车 0 空闲  1 在途
    @SerializedName("isFache")
    private String isFache;
    //是否签到  1签到  0未签到
    @SerializedName("isSignIn")
    private String isSignIn;
    //签到排序
    @SerializedName("signIn_px")
    private String signIn_px;
    //服务天数
    @SerializedName("tianShu")
    private String tianShu;
    //订单统计
    @SerializedName("changZhu")
    private String changZhu;

    @SerializedName("token")
    private String token;

    @SerializedName("lat")
    private String lat;

    @SerializedName("lng")
    private String lng;

    public String getMainChehao() {
        return mainChehao;
    }

    public void setMainChehao(String mainChehao) {
        this.mainChehao = mainChehao;
    }

    //主车号
    private String mainChehao;
    //车辆状态
    @SerializedName("cheState")
    private String cheState;
    //车辆id
    @SerializedName("cheId")
    private String cheId;
    //车长
    @SerializedName("chechang")
    private String chechang;
    //车型
    @SerializedName("chexing")
    private String chexing;
    /**
     * Unannotated, so Gson uses the key "zcrtel". It has no existing comment, and toString does
     * not print it.
     */
    private String zcrtel;


    /**
     * Returns false unless set: the field initializer and the primitive default agree on false, so
     * a JSON without the key changes nothing.
     */
    public boolean getIsReleasedNewLine() {
        return isReleasedNewLine;
    }

    public void setIsReleasedNewLine(boolean isReleasedNewLine) {
        this.isReleasedNewLine = isReleasedNewLine;
    }

    //是否发布过新线路  收到第一张运单使用
    @SerializedName("isReleasedNewLine")
    private boolean isReleasedNewLine = false;

    /**
     * Primitive boolean, so a missing "isHasOldLine" key reads as false. The JSON value must be a
     * true/false literal for Gson to bind it.
     */
    public boolean getIsHasOldLine() {
        return isHasOldLine;
    }

    public void setIsHasOldLine(boolean isHasOldLine) {
        this.isHasOldLine = isHasOldLine;
    }

    //是否有老线路   收到第一张运单使用
    @SerializedName("isHasOldLine")
    private boolean isHasOldLine;

    /**
     * Same shape as getIsHasOldLine: false when absent, and filled only from a boolean
     * "isHasNewSubscribe" value.
     */
    public boolean getIsHasNewSubscribe() {
        return isHasNewSubscribe;
    }

    public void setIsHasNewSubscribe(boolean isHasNewSubscribe) {
        this.isHasNewSubscribe = isHasNewSubscribe;
    }

    //是否有新订阅
    @SerializedName("isHasNewSubscribe")
    private boolean isHasNewSubscribe;

    /**
     * Initialized to "" rather than null. Because the class has an implicit no-arg constructor,
     * Gson runs this initializer, and an absent key keeps the empty string.
     */
    @SerializedName("Address_Remark")
    private String Address_Remark = "";

    public String getAddress_Remark() {
        return Address_Remark;
    }

    public void setAddress_Remark(String address_Remark) {
        Address_Remark = address_Remark;
    }

    //dbUrl  dbVersion
    @SerializedName("dbUrl")
    private String dbUrl;

    /**
     * Like dbUrl just above, kept as a String, so any version comparison has to happen in the
     * caller.
     */
    @SerializedName("dbVersion")
    private String dbVersion;

    /**
     * Stored as a String, not a boolean, so callers compare against whatever text the server
     * sends.
     */
    public String getIsCheckTel() {
        return isCheckTel;
    }

    public void setIsCheckTel(String isCheckTel) {
        this.isCheckTel = isCheckTel;
    }

    @SerializedName("isCheckTel")
    private String isCheckTel;

    public String getVoiceVersion() {
        return voiceVersion;
    }

    public void setVoiceVersion(String voiceVersion) {
        this.voiceVersion = voiceVersion;
    }

    @SerializedName("voiceVersion")
    private String voiceVersion;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    /**
     * Besides storing the value, writes it to logcat at error level under tag "ZYY" on every call,
     * including null, which prints "null". Gson sets fields reflectively without calling setters,
     * so deserialization itself produces no such log line.
     */
    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
        Log.e("ZYY","音频文件下载地址："+voiceUrl);
    }

    @SerializedName("voiceUrl")
    private String voiceUrl;

    //是否有虚拟号   Y   N
    private boolean virtualnumber;

    /**
     * Decides presence only by userId == 0. Any other value, including a negative one, counts as a
     * real user. A default-constructed object, or one parsed from JSON lacking "userId", returns
     * true.
     */
    public boolean isNullUser() {
        return userId == 0;
    }

    /**
     * Maps userType 1 through 8 to fixed Chinese labels. Any other number falls to the default,
     * which appends the raw value, so 0 gives "未知：0" and 9 gives "未知：9". It reads only userType
     * and never returns null.
     */
    public String userTypeString() {
        String typeStr;
        switch (userType) {
            case 1:
                typeStr = "车主";
                break;
            case 2:
                typeStr = "发货企业或个人";
                break;
            case 3:
                typeStr = "国内物流公司";
                break;
            case 4:
                typeStr = "配货信息部";
                break;
            case 5:
                typeStr = "国际物流企业";
                break;
            case 6:
                typeStr = "快递公司";
                break;
            case 7:
                typeStr = "搬家公司";
                break;
            case 8:
                typeStr = "物流设备企业";
                break;
            default:
                typeStr = "未知：" + userType;
        }
        return typeStr;

    }

    /**
     * 登录密码
     */
    @SerializedName("password")
    private String password;

    /**
     * Holds the login password as a plain String under key "password". toString does not include
     * it.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the same public field that isNullUser tests, so setting 0 here makes the object
     * report as no user.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public int getUserVip() {
        return userVip;
    }

    public void setUserVip(int userVip) {
        this.userVip = userVip;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Values follow the field's own doc (0 through 3). This accessor passes any int through
     * unchecked.
     */
    public int getRemember_pwd() {
        return remember_pwd;
    }

    public void setRemember_pwd(int remember_pwd) {
        this.remember_pwd = remember_pwd;
    }

    /**
     * A long, so Gson needs a JSON number that fits in 64 bits. The unit is not fixed by this
     * class.
     */
    public long getLogintime() {
        return logintime;
    }

    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }

    public int getWtIndex() {
        return wtIndex;
    }

    public void setWtIndex(int wtIndex) {
        this.wtIndex = wtIndex;
    }

    public int getPx() {
        return px;
    }

    public void setPx(int px) {
        this.px = px;
    }

    public int getPresent_px() {
        return present_px;
    }

    public void setPresent_px(int present_px) {
        this.present_px = present_px;
    }

    /**
     * An int flag stored as sent. No range is enforced, and getBindCheHao below holds the bound
     * value separately.
     */
    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public String getBindCheHao() {
        return bindCheHao;
    }

    public void setBindCheHao(String bindCheHao) {
        this.bindCheHao = bindCheHao;
    }

    public String getCompany_person_name() {
        return company_person_name;
    }

    public void setCompany_person_name(String company_person_name) {
        this.company_person_name = company_person_name;
    }

    public String getFaren() {
        return faren;
    }

    public void setFaren(String faren) {
        this.faren = faren;
    }

    public String getLianxiren() {
        return lianxiren;
    }

    public void setLianxiren(String lianxiren) {
        this.lianxiren = lianxiren;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail_address() {
        return email_address;
    }

    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }

    public String getCompany_jianjie() {
        return company_jianjie;
    }

    public void setCompany_jianjie(String company_jianjie) {
        this.company_jianjie = company_jianjie;
    }

    public String getScgm() {
        return scgm;
    }

    public void setScgm(String scgm) {
        this.scgm = scgm;
    }

    public String getFhwjdw1() {
        return fhwjdw1;
    }

    public void setFhwjdw1(String fhwjdw1) {
        this.fhwjdw1 = fhwjdw1;
    }

    public String getFhwjdw2() {
        return fhwjdw2;
    }

    public void setFhwjdw2(String fhwjdw2) {
        this.fhwjdw2 = fhwjdw2;
    }

    public String getFhpl() {
        return fhpl;
    }

    public void setFhpl(String fhpl) {
        this.fhpl = fhpl;
    }

    public String getFhpl_times() {
        return fhpl_times;
    }

    public void setFhpl_times(String fhpl_times) {
        this.fhpl_times = fhpl_times;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getYdhl() {
        return ydhl;
    }

    public void setYdhl(String ydhl) {
        this.ydhl = ydhl;
    }

    public String getYdhldw() {
        return ydhldw;
    }

    public void setYdhldw(String ydhldw) {
        this.ydhldw = ydhldw;
    }

    public String getYdyfze() {
        return ydyfze;
    }

    public void setYdyfze(String ydyfze) {
        this.ydyfze = ydyfze;
    }

    public String getJszq() {
        return jszq;
    }

    public void setJszq(String jszq) {
        this.jszq = jszq;
    }

    public String getImg_sfzzm() {
        return Img_sfzzm;
    }

    public void setImg_sfzzm(String img_sfzzm) {
        Img_sfzzm = img_sfzzm;
    }

    public String getImg_front() {
        return Img_front;
    }

    public void setImg_front(String img_front) {
        Img_front = img_front;
    }

    public String getImg_mtz() {
        return Img_mtz;
    }

    public void setImg_mtz(String img_mtz) {
        Img_mtz = img_mtz;
    }

    public String getImg_yyzz() {
        return Img_yyzz;
    }

    public void setImg_yyzz(String img_yyzz) {
        Img_yyzz = img_yyzz;
    }

    public String getIs_imgsfzzm_refresh() {
        return is_imgsfzzm_refresh;
    }

    public void setIs_imgsfzzm_refresh(String is_imgsfzzm_refresh) {
        this.is_imgsfzzm_refresh = is_imgsfzzm_refresh;
    }

    public String getIs_imgfront_refresh() {
        return is_imgfront_refresh;
    }

    public void setIs_imgfront_refresh(String is_imgfront_refresh) {
        this.is_imgfront_refresh = is_imgfront_refresh;
    }

    public String getIs_imgmtz_refresh() {
        return is_imgmtz_refresh;
    }

    public void setIs_imgmtz_refresh(String is_imgmtz_refresh) {
        this.is_imgmtz_refresh = is_imgmtz_refresh;
    }

    public String getIs_imgyyzz_refresh() {
        return is_imgyyzz_refresh;
    }

    public void setIs_imgyyzz_refresh(String is_imgyyzz_refresh) {
        this.is_imgyyzz_refresh = is_imgyyzz_refresh;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getSxTime() {
        return sxTime;
    }

    public void setSxTime(String sxTime) {
        this.sxTime = sxTime;
    }

    public String getBindName() {
        return bindName;
    }

    public void setBindName(String bindName) {
        this.bindName = bindName;
    }

    public String getWanshanRen() {
        return wanshanRen;
    }

    public void setWanshanRen(String wanshanRen) {
        this.wanshanRen = wanshanRen;
    }

    public int getIs_jh_authcode() {
        return is_jh_authcode;
    }

    public void setIs_jh_authcode(int is_jh_authcode) {
        this.is_jh_authcode = is_jh_authcode;
    }

    public String getIsFache() {
        return isFache;
    }

    public void setIsFache(String isFache) {
        this.isFache = isFache;
    }

    public String getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(String isSignIn) {
        this.isSignIn = isSignIn;
    }

    public String getSignIn_px() {
        return signIn_px;
    }

    public void setSignIn_px(String signIn_px) {
        this.signIn_px = signIn_px;
    }

    public String getTianShu() {
        return tianShu;
    }

    public void setTianShu(String tianShu) {
        this.tianShu = tianShu;
    }

    public String getChangZhu() {
        return changZhu;
    }

    public void setChangZhu(String changZhu) {
        this.changZhu = changZhu;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getCheId() {
        return cheId;
    }

    public void setCheId(String cheId) {
        this.cheId = cheId;
    }

    public String getChexing() {
        return chexing;
    }

    public void setChexing(String chexing) {
        this.chexing = chexing;
    }

    public String getChechang() {
        return chechang;
    }

    public void setChechang(String chechang) {
        this.chechang = chechang;
    }

    public String getCheState() {
        return cheState;
    }

    public void setCheState(String cheState) {
        this.cheState = cheState;
    }

    /**
     * virtualnumber carries no annotation, so Gson binds it from a boolean JSON value under its
     * own name. It is not in toString.
     */
    public boolean isVirtualnumber() {
        return virtualnumber;
    }

    public void setVirtualnumber(boolean virtualnumber) {
        this.virtualnumber = virtualnumber;
    }

    public String getZcrtel() {
        return zcrtel;
    }

    public void setZcrtel(String zcrtel) {
        this.zcrtel = zcrtel;
    }

    /**
     * dbVersion and dbUrl, like voiceVersion and voiceUrl, are plain strings. None of the four is
     * printed by toString.
     */
    public String getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(String dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getDbUrl() {
        return dbUrl;
    }

    public void setDbUrl(String dbUrl) {
        this.dbUrl = dbUrl;
    }


    /**
     * Unannotated, so Gson uses the key "img_header". toString prints it.
     */
    private String img_header;

    public String getImg_header() {
        return img_header;
    }

    public void setImg_header(String img_header) {
        this.img_header = img_header;
    }

    /**
     * The JSON key is the exact field name "is_imgheader_refreshi", trailing "i" included.
     * Renaming the field would change the key Gson looks for.
     */
    private String is_imgheader_refreshi;

    public String getIs_imgheader_refreshi() {
        return is_imgheader_refreshi;
    }

    public void setIs_imgheader_refreshi(String is_imgheader_refreshi) {
        this.is_imgheader_refreshi = is_imgheader_refreshi;
    }

    /**
     * Builds its text only from the fields listed, reading each directly, so getCarNum's "0"
     * default is not applied here. It skips errorMsg, password, isCheckTel, the voice and db
     * fields, Address_Remark, zcrtel, virtualnumber, cheState, cheId, chechang and chexing.
     */
    @Override
    public String toString() {
        // Null strings print as 'null' inside quotes, and the three boolean flags are also wrapped
        // in single quotes, e.g. isHasOldLine='false'.
        return "WtUser{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", linkMan='" + linkMan + '\'' +
                ", linkPhone='" + linkPhone + '\'' +
                ", userVip=" + userVip +
                ", userType=" + userType +
                ", remember_pwd=" + remember_pwd +
                ", logintime=" + logintime +
                ", wtIndex=" + wtIndex +
                ", px=" + px +
                ", present_px=" + present_px +
                ", isBind=" + isBind +
                ", bindCheHao='" + bindCheHao + '\'' +
                ", company_person_name='" + company_person_name + '\'' +
                ", faren='" + faren + '\'' +
                ", lianxiren='" + lianxiren + '\'' +
                ", detail_address='" + detail_address + '\'' +
                ", phone='" + phone + '\'' +
                ", email_address='" + email_address + '\'' +
                ", company_jianjie='" + company_jianjie + '\'' +
                ", scgm='" + scgm + '\'' +
                ", fhwjdw1='" + fhwjdw1 + '\'' +
                ", fhwjdw2='" + fhwjdw2 + '\'' +
                ", fhpl='" + fhpl + '\'' +
                ", fhpl_times='" + fhpl_times + '\'' +
                ", send_type='" + send_type + '\'' +
                ", ydhl='" + ydhl + '\'' +
                ", ydhldw='" + ydhldw + '\'' +
                ", ydyfze='" + ydyfze + '\'' +
                ", jszq='" + jszq + '\'' +
                ", Img_sfzzm='" + Img_sfzzm + '\'' +
                ", Img_front='" + Img_front + '\'' +
                ", Img_mtz='" + Img_mtz + '\'' +
                ", Img_yyzz='" + Img_yyzz + '\'' +
                ", img_dlyszgz='" + img_dlyszgz + '\'' +
                ", is_imgdlyszgz_refresh='" + is_imgdlyszgz_refresh + '\'' +
                ", is_imgsfzzm_refresh='" + is_imgsfzzm_refresh + '\'' +
                ", is_imgfront_refresh='" + is_imgfront_refresh + '\'' +
                ", is_imgmtz_refresh='" + is_imgmtz_refresh + '\'' +
                ", is_imgyyzz_refresh='" + is_imgyyzz_refresh + '\'' +
                ", reason='" + reason + '\'' +
                ", state='" + state + '\'' +
                ", area='" + area + '\'' +
                ", idnumber='" + idnumber + '\'' +
                ", sxTime='" + sxTime + '\'' +
                ", bindName='" + bindName + '\'' +
                ", wanshanRen='" + wanshanRen + '\'' +
                ", is_jh_authcode=" + is_jh_authcode +
                ", isFache='" + isFache + '\'' +
                ", isSignIn='" + isSignIn + '\'' +
                ", signIn_px='" + signIn_px + '\'' +
                ", tianShu='" + tianShu + '\'' +
                ", changZhu='" + changZhu + '\'' +
                ", token='" + token + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", ShimingState='" + ShimingState + '\'' +
                ", RenzhengType='" + RenzhengType + '\'' +
                ", carNum='" + carNum + '\'' +
                ", isMain='" + isMain + '\'' +
                ", mainChehao='" + mainChehao + '\'' +
                ", img_header='" + img_header + '\'' +
                ", is_imgheader_refreshi='" + is_imgheader_refreshi + '\'' +
                ", isReleasedNewLine='" + isReleasedNewLine + '\'' +
                ", isHasOldLine='" + isHasOldLine + '\'' +
                ", isHasNewSubscribe='" + isHasNewSubscribe + '\'' +
                '}';
    }

    // 代理运输资格证
    public String getImg_dlyszgz() {
        // One of two accessor pairs on img_dlyszgz. This pair and the lower-case
        // getimg_dlyszgz/setimg_dlyszgz pair read and write the same field, so either one sees the
        // other's writes.
        return img_dlyszgz;
    }

    public void setImg_dlyszgz(String img_dlyszgz) {
        this.img_dlyszgz = img_dlyszgz;
    }

    /**
     * Same field as getImg_dlyszgz, only the method name's case differs.
     */
    public String getimg_dlyszgz() {
        return img_dlyszgz;
    }

    public void setimg_dlyszgz(String img_dlyszgz) {
        this.img_dlyszgz = img_dlyszgz;
    }

    /**
     * Paired with img_dlyszgz the way the other is_img*_refresh strings pair with their image
     * fields. It is stored as text, not a boolean.
     */
    public String getIs_imgdlyszgz_refresh() {
        return is_imgdlyszgz_refresh;
    }

    public void setIs_imgdlyszgz_refresh(String is_imgdlyszgz_refresh) {
        this.is_imgdlyszgz_refresh = is_imgdlyszgz_refresh;
    }

    public String getShimingState() {
        return ShimingState;
    }

    /**
     * Assigns without "this." because the parameter's lower-case name differs from the upper-case
     * field, so the two do not shadow each other.
     */
    public void setShimingState(String shimingState) {
        ShimingState = shimingState;
    }

    public String getRenzhengType() {
        return RenzhengType;
    }

    /**
     * Same pattern as setShimingState. The value is stored as sent, with no check against the
     * status codes in the field doc.
     */
    public void setRenzhengType(String renzhengType) {
        RenzhengType = renzhengType;
    }


}
