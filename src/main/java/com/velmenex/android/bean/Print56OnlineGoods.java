/*
 * Copies one JSON object into a Serializable holder of String fields through the static parser.
 * Each field is read with optString, so numbers arrive as their text and a missing key leaves an
 * empty string rather than throwing. Getters expose every field. Only goodsWeght, weightUnit,
 * goodsVolume, goodsCount, payStandar and minAgreePrice have setters, so those six can change
 * after parsing while the rest stay as received. No value is checked, converted or computed here.
 */
package com.velmenex.android.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A long-haul (56) waybill for printing (ComServer.ashx type=PrintAgain_wl); every value is text as the
 * server sends it, under the key of the field's name.
 */
public class Print56OnlineGoods implements Serializable {

    /**
     * Every field is a String, so Java serialization of the whole object needs nothing more, and
     * any arithmetic on fees or amounts has to parse these texts first.
     */
    private String orderId;
    private String goodsId;
    private String carNum;
    private String carType;
    private String driver;
    private String driverPhone;
    private String distance;
    /**
     * Kept as text as sent: a number 35 in the JSON is stored as "35", and 35.5 as "35.5".
     */
    private String receviceGoodsFee;
    private String goodsSender;
    private String goodsSenderPhone;
    private String goodsSenderAddress;
    private String goodsRecevicer;
    private String goodsRecevierPhone;
    private String goodsRecevierAddress;
    /**
     * Read from key "_56Company" with its leading underscore; a server key spelled without it
     * leaves this field empty.
     */
    private String _56Company;
    private String goodsFrom;
    private String websiteFrom;
    private String websiteFromPhone;
    private String goodsTo;
    private String websiteTo;
    private String websiteToPhone;
    private String goodsName;
    private String goodsPackging;
    /**
     * goodsWeght and weightUnit are separate strings with separate setters. Nothing here keeps
     * them in step, so a caller changing the unit must convert the number itself.
     */
    private String goodsWeght;
    private String weightUnit;
    private String goodsVolume;
    /**
     * As with the weight, goodsCount and countUnit are separate, but only the count has a setter,
     * so countUnit stays as parsed.
     */
    private String goodsCount;
    private String countUnit;
    private String notication;
    private String extraServer;
    /**
     * baojiaRate, baojiaMoney and baojiaFee are three independent values from the server; the fee
     * is not worked out here from the rate and the money.
     */
    private String baojiaRate;
    private String baojiaMoney;
    private String baojiaFee;
    private String daishouMoney;
    private String moneyRecevice;
    private String signedCardNum;
    private String bank;
    private String bankAccount;
    private String orderReturnedType;
    private String orderReturnedCount;
    private String orderSignedRequest;
    private String payType;
    private String receiveGoodsAtHome;
    private String sendToHomeFee;
    private String orderReturnFee;
    private String sendFee;
    /**
     * Taken as sent. This class never adds sendFee, sendToHomeFee, orderReturnFee, baojiaFee or
     * any other amount into it, so it agrees with them only as far as the server made it.
     */
    private String totailFee;
    /**
     * One of the six settable fields: payStandar and minAgreePrice can be overwritten after
     * parsing.
     */
    private String payStandar;
    private String minAgreePrice;
    private String remark;

    /**
     * Creates a fresh object on each call and fills every field in declaration order. The keys are
     * case sensitive, so a key "OrderId" would leave orderId empty.
     */
    public static Print56OnlineGoods parser(JSONObject json) throws JSONException {
        Print56OnlineGoods goods = new Print56OnlineGoods();
        goods.orderId = json.optString("orderId");
        goods.goodsId = json.optString("goodsId");
        goods.carNum = json.optString("carNum");
        goods.carType = json.optString("carType");
        goods.driver = json.optString("driver");
        goods.driverPhone = json.optString("driverPhone");
        goods.distance = json.optString("distance");
        goods.receviceGoodsFee = json.optString("receviceGoodsFee");
        goods.goodsSender = json.optString("goodsSender");
        goods.goodsSenderPhone = json.optString("goodsSenderPhone");
        goods.goodsSenderAddress = json.optString("goodsSenderAddress");
        goods.goodsRecevicer = json.optString("goodsRecevicer");
        goods.goodsRecevierPhone = json.optString("goodsRecevierPhone");
        goods.goodsRecevierAddress = json.optString("goodsRecevierAddress");
        // optString returns the text of whatever value sits under the key, so an object or array
        // here would be stored as its JSON text.
        goods._56Company = json.optString("_56Company");
        goods.goodsFrom = json.optString("goodsFrom");
        goods.websiteFrom = json.optString("websiteFrom");
        goods.websiteFromPhone = json.optString("websiteFromPhone");
        goods.goodsTo = json.optString("goodsTo");
        goods.websiteTo = json.optString("websiteTo");
        goods.websiteToPhone = json.optString("websiteToPhone");
        goods.goodsName = json.optString("goodsName");
        goods.goodsPackging = json.optString("goodsPackging");
        goods.goodsWeght = json.optString("goodsWeght");
        goods.weightUnit = json.optString("weightUnit");
        goods.goodsVolume = json.optString("goodsVolume");
        goods.goodsCount = json.optString("goodsCount");
        goods.countUnit = json.optString("countUnit");
        goods.notication = json.optString("notication");
        goods.extraServer = json.optString("extraServer");
        goods.baojiaRate = json.optString("baojiaRate");
        goods.baojiaMoney = json.optString("baojiaMoney");
        goods.baojiaFee = json.optString("baojiaFee");
        goods.daishouMoney = json.optString("daishouMoney");
        goods.moneyRecevice = json.optString("moneyRecevice");
        goods.signedCardNum = json.optString("signedCardNum");
        goods.bank = json.optString("bank");
        goods.bankAccount = json.optString("bankAccount");
        goods.orderReturnedType = json.optString("orderReturnedType");
        goods.orderReturnedCount = json.optString("orderReturnedCount");
        goods.orderSignedRequest = json.optString("orderSignedRequest");
        goods.payType = json.optString("payType");
        goods.receiveGoodsAtHome = json.optString("receiveGoodsAtHome");
        goods.sendToHomeFee = json.optString("sendToHomeFee");
        goods.orderReturnFee = json.optString("orderReturnFee");
        goods.sendFee = json.optString("sendFee");
        goods.totailFee = json.optString("totailFee");
        goods.payStandar = json.optString("payStandar");
        goods.minAgreePrice = json.optString("minAgreePrice");
        // Last field read. A field added to the class stays null after parser unless a matching
        // line is added here.
        goods.remark = json.optString("remark");
        return goods;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getCarType() {
        return carType;
    }

    public String getDriver() {
        return driver;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDistance() {
        return distance;
    }

    public String getReceviceGoodsFee() {
        return receviceGoodsFee;
    }

    public String getGoodsSender() {
        return goodsSender;
    }

    public String getGoodsSenderPhone() {
        return goodsSenderPhone;
    }

    public String getGoodsSenderAddress() {
        return goodsSenderAddress;
    }

    public String getGoodsRecevicer() {
        return goodsRecevicer;
    }

    public String getGoodsRecevierPhone() {
        return goodsRecevierPhone;
    }

    public String getGoodsRecevierAddress() {
        return goodsRecevierAddress;
    }

    public String get_56Company() {
        return _56Company;
    }

    public String getGoodsFrom() {
        return goodsFrom;
    }

    public String getWebsiteFrom() {
        return websiteFrom;
    }

    public String getWebsiteFromPhone() {
        return websiteFromPhone;
    }

    public String getGoodsTo() {
        return goodsTo;
    }

    public String getWebsiteTo() {
        return websiteTo;
    }

    public String getWebsiteToPhone() {
        return websiteToPhone;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPackging() {
        return goodsPackging;
    }

    public String getGoodsWeght() {
        return goodsWeght;
    }

    /**
     * Replaces only the number; weightUnit keeps its old value.
     */
    public void setGoodsWeght(String goodsWeght) {
        this.goodsWeght = goodsWeght;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    /**
     * Replaces only the unit; the weight text keeps its old value.
     */
    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getGoodsVolume() {
        return goodsVolume;
    }

    public void setGoodsVolume(String goodsVolume) {
        this.goodsVolume = goodsVolume;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    /**
     * Replaces the count, while countUnit, which has no setter, keeps the parsed text.
     */
    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getCountUnit() {
        return countUnit;
    }

    public String getNotication() {
        return notication;
    }

    public String getExtraServer() {
        return extraServer;
    }

    public String getBaojiaRate() {
        return baojiaRate;
    }

    public String getBaojiaMoney() {
        return baojiaMoney;
    }

    public String getBaojiaFee() {
        return baojiaFee;
    }

    public String getDaishouMoney() {
        return daishouMoney;
    }

    public String getMoneyRecevice() {
        return moneyRecevice;
    }

    public String getSignedCardNum() {
        return signedCardNum;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getOrderReturnedType() {
        return orderReturnedType;
    }

    public String getOrderReturnedCount() {
        return orderReturnedCount;
    }

    public String getOrderSignedRequest() {
        return orderSignedRequest;
    }

    public String getPayType() {
        return payType;
    }

    public String getReceiveGoodsAtHome() {
        return receiveGoodsAtHome;
    }

    public String getSendToHomeFee() {
        return sendToHomeFee;
    }

    public String getOrderReturnFee() {
        return orderReturnFee;
    }

    public String getSendFee() {
        return sendFee;
    }

    public String getTotailFee() {
        return totailFee;
    }

    public String getPayStandar() {
        return payStandar;
    }

    /**
     * Nothing checks the text: any string, including an empty one or null, is stored.
     */
    public void setPayStandar(String payStandar) {
        this.payStandar = payStandar;
    }

    public String getMinAgreePrice() {
        return minAgreePrice;
    }

    /**
     * As with setPayStandar, the value is stored as given, with no comparison to any price field.
     */
    public void setMinAgreePrice(String minAgreePrice) {
        this.minAgreePrice = minAgreePrice;
    }

    /**
     * Holds an empty string after parser when "remark" is absent; it is null only on an object not
     * built by parser.
     */
    public String getRemark() {
        return remark;
    }
}
