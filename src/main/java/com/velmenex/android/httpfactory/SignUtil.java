/*
 * Adds request signatures: addSign works on string maps and addSign2 on object maps. Each first
 * asks its filter whether the URL is exempt, then puts a timestamp and an upper-case random UUID
 * into the map, and last an MD5 signature over those values, the body parameters and any query
 * pairs in the URL. Exemptions sit in iRequests, built once at class load. An entry matches by URL
 * substring and, if it lists parameters, only when the request holds each listed name with an
 * equal value.
 */
package com.velmenex.android.httpfactory;

import android.text.TextUtils;

import com.velmenex.android.utils.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class SignUtil {

    private static List<IgnoreRequest> iRequests = new ArrayList<>();

    static {
        // An empty first argument makes a path-only entry that exempts any URL containing the
        // fragment, whatever its parameters; a name/value pair such as type=21 exempts the path
        // only for that value.
        iRequests.add(new IgnoreRequest("postGps.ashx",""));
        iRequests.add(new IgnoreRequest("PostData.ashx","type","21"));
        iRequests.add(new IgnoreRequest("GetGps_information.ashx",""));
        iRequests.add(new IgnoreRequest("CarGpsPath.ashx",""));
        iRequests.add(new IgnoreRequest("postGps.ashx",""));
        iRequests.add(new IgnoreRequest("PostData.ashx","type","GetCityNew"));
        iRequests.add(new IgnoreRequest("PostData.ashx","type","GetCity"));
        iRequests.add(new IgnoreRequest("/FindPassword/findPassword.aspx",""));
        iRequests.add(new IgnoreRequest("/FindPassword/findPassword.ashx",""));
        iRequests.add(new IgnoreRequest("Notify.ashx",""));
        iRequests.add(new IgnoreRequest("WeNotifyUrl.ashx",""));
        iRequests.add(new IgnoreRequest("/Gpsinfo/GpsPostData.ashx",""));

    }

    /**
     * Changes params in place, so it must be a non-null writable map; exempt URLs leave it
     * untouched. timestamp and rNumber go in before sign runs so they are covered by the
     * signature, while signature is added afterwards and is never part of the signed string.
     */
    public static void addSign(String url, Map<String , String > params){


        if (!filter(url,params)) return;
        String timestamp = String.valueOf(System.currentTimeMillis());
        String rNumber = UUID.randomUUID().toString().toUpperCase();
        params.put("timestamp",timestamp);
        params.put("rNumber",rNumber);
        String sign = sign(url, params);
        params.put("signature",sign);
    }

    public static void addSign2(String url,Map<String, Object> params){


        if (!filter2(url,params)) return;
        String timestamp = String.valueOf(System.currentTimeMillis());
        String rNumber = UUID.randomUUID().toString().toUpperCase();
        params.put("timestamp",timestamp);
        params.put("rNumber",rNumber);
        String sign = sign2(url, params);
        params.put("signature",sign);
    }

    /**
     * Returns false at the first matching rule that is either path-only or whose listed pairs all
     * appear in params with equal values, and true otherwise. Null or empty params never satisfy a
     * parameter rule, so the search goes on. Example: a PostData.ashx URL with type=GetCity fails
     * the type=21 and GetCityNew rules and stops at GetCity, while type=5 matches nothing and gets
     * signed.
     */
    private static boolean filter(String url, Map<String, String> params) {
        for (IgnoreRequest iRequest : iRequests) {
            if (!url.contains(iRequest.url)){
                continue;
            }
            if (iRequest.params == null){
                return false;
            }
            boolean haveIgnoreParam = true;
            if (params != null && !params.isEmpty()){
                for (String s : iRequest.params.keySet()) {
                    if (!(params.containsKey(s) && params.get(s).equals(iRequest.params.get(s)))){
                        haveIgnoreParam = false;
                        break;
                    }
                }
                if (haveIgnoreParam){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * equals compares the stored object with the rule's string, so a value held as Integer 21 does
     * not match the rule value "21".
     */
    private static boolean filter2(String url, Map<String, Object> params) {
        for (IgnoreRequest iRequest : iRequests) {
            if (!url.contains(iRequest.url)){
                continue;
            }
            if (iRequest.params == null){
                return false;
            }
            boolean haveIgnoreParam = true;
            if (params != null && !params.isEmpty()){
                for (String s : iRequest.params.keySet()) {
                    if (!(params.containsKey(s) && params.get(s).equals(iRequest.params.get(s)))){
                        haveIgnoreParam = false;
                        break;
                    }
                }
                if (haveIgnoreParam){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Query pairs from the URL are put over the copied body params, so a query value wins when
     * both share a name; pieces that split into fewer than two parts, such as "a=", are dropped.
     * Sorting ignores case, and names that are equal ignoring case collapse into one entry.
     */
    private static String sign(String url, Map<String, String> params) {
        Map<String,String> allParams = new HashMap<>(params);
        if (url.contains("?")){
            String paramString = url.substring(url.indexOf("?") + 1);
            for (String param : paramString.split("&")) {
                String[] split = param.split("=");
                if (split.length >= 2){
                    allParams.put(split[0],split[1]);
                }
            }
        }
        Map<String, String> sortParams = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                return left.compareToIgnoreCase(right);
            }
        });
        sortParams.putAll(allParams);

        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = sortParams.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            // Null and empty values are left out of the signed string, name included.
            if (TextUtils.isEmpty(entry.getValue())){
                continue;
            }
            builder.append(entry.getKey()).append("=");
            try {
                // Only values are URL-encoded as UTF-8, and names go in raw: {b=2, A="x y"} gives
                // "A=x+y&b=2&" before the fixed key pair is appended and the whole string is
                // hashed.
                builder.append(URLEncoder.encode(entry.getValue(),"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.append("&");
        }
        builder.append("key=SIGN_SECRET_PLACEHOLDER");
        return MD5Utils.MD5(builder.toString());
    }

    /**
     * Same steps as sign, using each value's toString; only null values are skipped, so an empty
     * string is signed as "name=&".
     */
    private static String sign2(String url, Map<String, Object> params) {
        Map<String,Object> allParams = new HashMap<>(params);
        if (url.contains("?")){
            String paramString = url.substring(url.indexOf("?") + 1);
            for (String param : paramString.split("&")) {
                String[] split = param.split("=");
                if (split.length >= 2){
                    allParams.put(split[0],split[1]);
                }
            }
        }
        Map<String, Object> sortParams = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                return left.compareToIgnoreCase(right);
            }
        });
        sortParams.putAll(allParams);

        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, Object>> entrySet = sortParams.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            if (entry.getValue() == null){
                continue;
            }
            builder.append(entry.getKey()).append("=");
            try {
                builder.append(URLEncoder.encode(entry.getValue().toString(),"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.append("&");
        }
        builder.append("key=SIGN_SECRET_PLACEHOLDER");
        return MD5Utils.MD5(builder.toString());
    }

    private static class IgnoreRequest{

        /*忽略url*/
        String url;
        /*忽略参数及参数值*/
        Map<String,String> params;

        /**
         * Arguments are read as name, value pairs. A null or empty first one leaves params null,
         * meaning a path-only entry, and an odd count throws IllegalArgumentException. ++i
         * consumes the value, so i moves two places per pair.
         */
        IgnoreRequest(String url,String ... params){
            this.url = url;
            if (params != null && !TextUtils.isEmpty(params[0])) {
                if (params.length % 2 != 0) {
                    throw new IllegalArgumentException("请求参数需成对出现，1个参数名，1个参数值");
                }
                this.params = new HashMap<>();
                for (int i = 0; i < params.length; i++) {
                    this.params.put(params[i], params[++i]);
                }
            }
        }

    }
}
