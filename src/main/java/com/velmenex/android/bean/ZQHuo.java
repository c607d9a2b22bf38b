/*
 * Turns a SpeLine's tiered-price JSON text into a list of ZQHuo rows, each holding a quantity
 * threshold and its prices as strings. zqhuoList parses the text and picks the "l" array for
 * HUO_LIGHT or the "w" array for HUO_HEAVY, then hands it to customZqhuoList. customZqhuoList
 * appends one row per array element and fills priceXieyi only when the line's pay type is "0" or
 * "1".
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车长整零拼货相关的vip信息
 */
public class ZQHuo implements Serializable {
    @SerializedName("goodsCount")
    public String goodsCount;
    @SerializedName("priceOnline")
    public String priceOnline;
    @SerializedName("priceXieyi")
    public String priceXieyi;
    //轻货
    public final static int HUO_LIGHT = 1;
    //重货
    public final static int HUO_HEAVY = 2;

    /**
     * 获取零货或整货的列表
     *
     * @param spe  线路对象
     * @param type 货种类型 ，判断是轻货还是重货
     * @return 价格列表
     */
    public static List<ZQHuo> zqhuoList(SpeLine spe, int type) {
        // Returned as is, empty, when spe is null or its jieti text is "".
        List<ZQHuo> zqhuoList = new ArrayList<>();
        // Starts as an empty array, so a parse failure, a missing key or a type other than 1 or 2
        // yields zero rows instead of a null array.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonJieTi;
        if (spe != null && !spe.getJsonJieti().equals("")) {
            try {
                jsonJieTi = new JSONObject(spe.getJsonJieti());
                switch (type) {
                    case HUO_LIGHT:
                        jsonArray = jsonJieTi.getJSONArray("l");
                        break;
                    case HUO_HEAVY:
                        jsonArray = jsonJieTi.getJSONArray("w");
                        break;
                }
            } catch (JSONException e) {
                // Catches both malformed JSON and a missing "l"/"w" key (getJSONArray throws for
                // either), then continues with the empty array.
                e.printStackTrace();
            }
            zqhuoList = customZqhuoList(spe, jsonArray, zqhuoList);
        }
        return zqhuoList;
    }

    /**
     * 通过线路对象和货物,获取相关货种的的列表
     *
     * @param spe       线路对象
     * @param jsonArray 阶梯价格数组
     * @param zqhuoList 结果追加到的列表
     * @return 货种的列表
     */
    private static List<ZQHuo> customZqhuoList(SpeLine spe, JSONArray jsonArray, List<ZQHuo> zqhuoList) {
        JSONObject jsonObject;
        ZQHuo zqhuo;
        int len = 0;
        if (jsonArray != null) {
            len = jsonArray.length();
        }
        // Pay type "2" fills only goodsCount and priceOnline. "0" or "1" also fills priceXieyi.
        // Any other value, null included, adds no rows.
        if ("2".equals(spe.getPayType())) {
//			只有在线支付
            for (int i = 0; i < len; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                zqhuo = new ZQHuo();
                // optString falls back to "" for absent keys. For example
                // {"start":"5","price":"120","agree":"100"} gives goodsCount "5" and priceOnline
                // "120", and priceXieyi stays null in this branch.
                zqhuo.goodsCount = jsonObject.optString("start", "");
                zqhuo.priceOnline = jsonObject.optString("price", "");
                zqhuoList.add(zqhuo);
            }
        } else if ("0".equals(spe.getPayType()) || "1".equals(spe.getPayType())) {
//			有在线支付和协议支付
            for (int i = 0; i < len; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                zqhuo = new ZQHuo();
                zqhuo.goodsCount = jsonObject.optString("start", "");
                zqhuo.priceOnline = jsonObject.optString("price", "");
                zqhuo.priceXieyi = jsonObject.optString("agree", "");
                zqhuoList.add(zqhuo);
            }
        }
        return zqhuoList;
    }
}
