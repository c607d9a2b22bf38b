/*
 * Holds the fields of one receipt record, which can be filled in two ways: by Gson through the
 * @SerializedName keys, or by the static parser from an org.json JSONObject. The parser copies
 * each key through its setter and derives the six from_/to_ place fields by passing fromAreaId and
 * toAreaId to AreaUtils.queryArea instead of reading them from the JSON. The two paths differ in
 * the key spellings they expect for some fields and in what an absent String becomes. All fields
 * are Strings or ints, which keeps the class usable with Java serialization.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;
import com.velmenex.android.utils.AreaUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable with only String and int fields, so the whole object can go through Java
 * serialization without custom code.
 */
public class Receipt implements Serializable {

    @SerializedName("addTime")
    private String addTime;
    @SerializedName("fromAreaId")
    private String fromAreaId;
    @SerializedName("toAreaId")
    private String toAreaId;
    /**
     * The six from_/to_ fields are not read from JSON by parser, which fills them from AreaUtils
     * lookups; under Gson they bind to keys of the same name instead.
     */
    @SerializedName("from_sheng")
    private String from_sheng;
    @SerializedName("from_shi")
    private String from_shi;
    @SerializedName("from_xian")
    private String from_xian;
    @SerializedName("to_sheng")
    private String to_sheng;
    @SerializedName("to_shi")
    private String to_shi;
    @SerializedName("to_xian")
    private String to_xian;
    @SerializedName("huoLei")
    private String huoLei;
    @SerializedName("zhongLiang")
    private String zhongLiang;
    @SerializedName("tiJi")
    private String tiJi;
    /**
     * The int fields zhuangTai, custKind, huoSun, yunShu and fuWu read as 0 when their key is
     * absent, under both Gson and parser.
     */
    @SerializedName("zhuangTai")
    private int zhuangTai;
    @SerializedName("shuoMing")
    private String shuoMing;
    @SerializedName("Prize")
    private String Prize;
    @SerializedName("chengYunId")
    private String chengYunId;
    @SerializedName("chengYunCustId")
    private String chengYunCustId;
    @SerializedName("custKind")
    private int custKind;
    @SerializedName("suiCheLianXiRen")
    private String suiCheLianXiRen;
    @SerializedName("suiCheDianHua")
    private String suiCheDianHua;
    @SerializedName("ReceiveName")
    private String ReceiveName;
    @SerializedName("ReceiveTell")
    private String ReceiveTell;
    @SerializedName("chengYunShang")
    private String chengYunShang;
    @SerializedName("orderNumber")
    private String orderNumber;
    @SerializedName("faHuoRenShouJi")
    private String faHuoRenShouJi;
    @SerializedName("faHuoRen")
    private String faHuoRen;
    @SerializedName("PayType")
    private String PayType;
    @SerializedName("huoId")
    private String huoId;
    @SerializedName("huoOrderId")
    private String huoOrderId;

    @SerializedName("cheHao")
    private String cheHao;
    @SerializedName("huoSun")
    private int huoSun;
    @SerializedName("yunShu")
    private int yunShu;
    @SerializedName("fuWu")
    private int fuWu;
    @SerializedName("pingYu")
    private String pingYu;
    @SerializedName("picNum")
    private String picNum;
    @SerializedName("picPath")
    private String picPath;

    public String getHuoId() {
        return huoId;
    }

    public void setHuoId(String huoId) {
        this.huoId = huoId;
    }

    public String getHuoOrderId() {
        return huoOrderId;
    }

    public void setHuoOrderId(String huoOrderId) {
        this.huoOrderId = huoOrderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getFaHuoRenShouJi() {
        return faHuoRenShouJi;
    }

    public void setFaHuoRenShouJi(String faHuoRenShouJi) {
        this.faHuoRenShouJi = faHuoRenShouJi;
    }

    public String getFaHuoRen() {
        return faHuoRen;
    }

    public void setFaHuoRen(String faHuoRen) {
        this.faHuoRen = faHuoRen;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getFromAreaId() {
        return fromAreaId;
    }

    public void setFromAreaId(String fromAreaId) {
        this.fromAreaId = fromAreaId;
    }

    public String getToAreaId() {
        return toAreaId;
    }

    public void setToAreaId(String toAreaId) {
        this.toAreaId = toAreaId;
    }

    public String getFrom_sheng() {
        return from_sheng;
    }

    public void setFrom_sheng(String from_sheng) {
        this.from_sheng = from_sheng;
    }

    public String getFrom_shi() {
        return from_shi;
    }

    public void setFrom_shi(String from_shi) {
        this.from_shi = from_shi;
    }

    public String getFrom_xian() {
        return from_xian;
    }

    public void setFrom_xian(String from_xian) {
        this.from_xian = from_xian;
    }

    public String getTo_sheng() {
        return to_sheng;
    }

    public void setTo_sheng(String to_sheng) {
        this.to_sheng = to_sheng;
    }

    public String getTo_shi() {
        return to_shi;
    }

    public void setTo_shi(String to_shi) {
        this.to_shi = to_shi;
    }

    public String getTo_xian() {
        return to_xian;
    }

    public void setTo_xian(String to_xian) {
        this.to_xian = to_xian;
    }

    public String getHuoLei() {
        return huoLei;
    }

    public void setHuoLei(String huoLei) {
        this.huoLei = huoLei;
    }

    public String getZhongLiang() {
        return zhongLiang;
    }

    public void setZhongLiang(String zhongLiang) {
        this.zhongLiang = zhongLiang;
    }

    public String getTiJi() {
        return tiJi;
    }

    public void setTiJi(String tiJi) {
        this.tiJi = tiJi;
    }

    public int getZhuangTai() {
        return zhuangTai;
    }

    public void setZhuangTai(int zhuangTai) {
        this.zhuangTai = zhuangTai;
    }

    public String getShuoMing() {
        return shuoMing;
    }

    public void setShuoMing(String shuoMing) {
        this.shuoMing = shuoMing;
    }

    public String getPrize() {
        return Prize;
    }

    public void setPrize(String prize) {
        Prize = prize;
    }

    public String getChengYunId() {
        return chengYunId;
    }

    public void setChengYunId(String chengYunId) {
        this.chengYunId = chengYunId;
    }

    public String getChengYunCustId() {
        return chengYunCustId;
    }

    public void setChengYunCustId(String chengYunCustId) {
        this.chengYunCustId = chengYunCustId;
    }

    public int getCustKind() {
        return custKind;
    }

    public void setCustKind(int custKind) {
        this.custKind = custKind;
    }

    public String getSuiCheLianXiRen() {
        return suiCheLianXiRen;
    }

    public void setSuiCheLianXiRen(String suiCheLianXiRen) {
        this.suiCheLianXiRen = suiCheLianXiRen;
    }

    public String getSuiCheDianHua() {
        return suiCheDianHua;
    }

    public void setSuiCheDianHua(String suiCheDianHua) {
        this.suiCheDianHua = suiCheDianHua;
    }

    public String getReceiveName() {
        return ReceiveName;
    }

    public void setReceiveName(String receiveName) {
        ReceiveName = receiveName;
    }

    public String getReceiveTell() {
        return ReceiveTell;
    }

    public void setReceiveTell(String receiveTell) {
        ReceiveTell = receiveTell;
    }

    public String getChengYunShang() {
        return chengYunShang;
    }

    public void setChengYunShang(String chengYunShang) {
        this.chengYunShang = chengYunShang;
    }

    public String getCheHao() {
        return cheHao;
    }

    public void setCheHao(String cheHao) {
        this.cheHao = cheHao;
    }

    public int getHuoSun() {
        return huoSun;
    }

    public void setHuoSun(int huoSun) {
        this.huoSun = huoSun;
    }

    public int getYunShu() {
        return yunShu;
    }

    public void setYunShu(int yunShu) {
        this.yunShu = yunShu;
    }

    public int getFuWu() {
        return fuWu;
    }

    public void setFuWu(int fuWu) {
        this.fuWu = fuWu;
    }

    public String getPingYu() {
        return pingYu;
    }

    public void setPingYu(String pingYu) {
        this.pingYu = pingYu;
    }

    public String getPicNum() {
        return picNum;
    }

    public void setPicNum(String picNum) {
        this.picNum = picNum;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**
     * Builds a new Receipt from one JSONObject by copying each key through its setter. Only opt*
     * getters are used, so a missing key never throws: optString gives an empty string and optInt
     * gives 0. A Receipt built here therefore has "" rather than null for absent String fields,
     * unlike one built by Gson.
     */
    public static Receipt parser(JSONObject jo) throws JSONException {
        Receipt receipt = new Receipt();
        receipt.setHuoId(jo.optString("huoId"));
        receipt.setHuoOrderId(jo.optString("huoOrderId"));
        receipt.setOrderNumber(jo.optString("orderNumber"));
        receipt.setFaHuoRenShouJi(jo.optString("faHuoRenShouJi"));
        receipt.setFaHuoRen(jo.optString("faHuoRen"));
        // Reads lowercase payType, while the field's @SerializedName is PayType; org.json keys are
        // case-sensitive, so the two paths expect different spellings.
        receipt.setPayType(jo.optString("payType"));
        receipt.setAddTime(jo.optString("addTime"));
        // Kept in locals because the same ids are both stored and passed to AreaUtils.queryArea
        // below.
        String fromAreaId = jo.optString("fromAreaId");
        receipt.setFromAreaId(fromAreaId);
        String toAreaId = jo.optString("toAreaId");
        receipt.setToAreaId(toAreaId);
        // Resolve area ids into province / city / county names
        String[] fromArea = AreaUtils.queryArea(fromAreaId);
        // toAreaId comes from optString, so it is never null here and String.valueOf returns the
        // same text; both lookups receive an empty string when the key is absent.
        String[] toArea = AreaUtils.queryArea(String.valueOf(toAreaId));
        // The array may be null or shorter than three, so each position is copied only if present;
        // for example, a two-element result sets from_sheng and from_shi and leaves from_xian
        // null.
        if (fromArea != null) {
            if (fromArea.length > 0) {
                receipt.setFrom_sheng(fromArea[0]);
            }
            if (fromArea.length > 1) {
                receipt.setFrom_shi(fromArea[1]);
            }
            if (fromArea.length > 2) {
                receipt.setFrom_xian(fromArea[2]);
            }
        }
        // Same guarded copy for the destination; a null result leaves all three to_ fields null
        // while toAreaId is still stored.
        if (toArea != null) {
            if (toArea.length > 0) {
                receipt.setTo_sheng(toArea[0]);
            }
            if (toArea.length > 1) {
                receipt.setTo_shi(toArea[1]);
            }
            if (toArea.length > 2) {
                receipt.setTo_xian(toArea[2]);
            }
        }
        receipt.setHuoLei(jo.optString("huoLei"));
        receipt.setZhongLiang(jo.optString("zhongLiang"));
        receipt.setTiJi(jo.optString("tiJi"));
        // optInt also accepts a numeric string such as "3" and returns 0 for missing or
        // non-numeric values, so a 0 here is ambiguous.
        receipt.setZhuangTai(jo.optInt("zhuangTai"));
        receipt.setShuoMing(jo.optString("shuoMing"));
        // Capital P key, matching the field's @SerializedName.
        receipt.setPrize(jo.optString("Prize"));
        receipt.setChengYunId(jo.optString("chengYunId"));
        receipt.setChengYunCustId(jo.optString("chengYunCustId"));
        receipt.setCustKind(jo.optInt("custKind"));
        receipt.setSuiCheLianXiRen(jo.optString("suiCheLianXiRen"));
        receipt.setSuiCheDianHua(jo.optString("suiCheDianHua"));
        receipt.setReceiveName(jo.optString("ReceiveName"));
        receipt.setReceiveTell(jo.optString("ReceiveTell"));
        receipt.setChengYunShang(jo.optString("chengYunShang"));
        receipt.setCheHao(jo.optString("cheHao"));
        // These three keys are read in lowercase (huosun, yunshu, fuwu), unlike the huoSun, yunShu
        // and fuWu names in the annotations; a payload that uses the annotated spelling yields 0
        // for each here.
        receipt.setHuoSun(jo.optInt("huosun"));
        receipt.setYunShu(jo.optInt("yunshu"));
        receipt.setFuWu(jo.optInt("fuwu"));
        receipt.setPingYu(jo.optString("pingYu"));
        receipt.setPicNum(jo.optString("picNum"));
        receipt.setPicPath(jo.optString("picPath"));
        // Each call returns a fresh object; nothing is cached or shared between calls.
        return receipt;
    }

}
