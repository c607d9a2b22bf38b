/*
 * Static helpers that turn raw string fields from goods records into display text. Zero or empty
 * prices, weights and volumes become blank or a fixed placeholder, weights get a 公斤 or 吨 unit
 * chosen from a unit code, and region names and punctuation are normalized. The volume path trims
 * trailing zeros with its own subZeroAndDot, while the weight paths pass numbers through
 * REUtils.subZeroAndDot before adding a unit.
 */
package com.velmenex.android.utils;

import android.text.TextUtils;

import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.OneKeyResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Returns "" for null or empty input and the input otherwise, so callers never get null back.
     */
    public static String StringDeal(String targetString){
        if(TextUtils.isEmpty(targetString)){
            return "";
        }else {
            return targetString;
        }
    }

    /**
     * Only the exact strings "", "0" and "0.0" count as no price and become the fixed text 面议;
     * "0.00" passes through unchanged, and data must be non-null.
     */
    public static String priceFormat(String data) {
        if (data.equals("") || data.equals("0") || data.equals("0.0")) {
            return "面议";
        }
        return data;
    }

    /**
     * Same zero rule as priceFormat but yields "" so nothing is shown; e.g. "0.0" gives "" while
     * "0.00" is returned as is.
     */
    public static String weightFormat(String weight) {
        if (weight.equals("") || weight.equals("0") || weight.equals("0.0")) {
            return "";
        }
        return weight;
    }
    public static String volumeFormat(String volume) {
        if (volume.equals("") || volume.equals("0") || volume.equals("0.0")) {
            return "";
        }
        return volume;
    }
    /**
     * Returns the volume with the 方 suffix, or "" when unset. Only all-zero values such as "0.0"
     * or "0.000" count as unset; real small values such as "0.05" are kept.
     */
    public static String volumeConvertation(GoodsSource goods) {
        return volumeText(goods.getTiji());
    }
    public static String volumeConvertation(GoodsNewSource.ListDTO goods) {
        return volumeText(goods.getTiji());
    }

    public static String volumeConvertation(OneKeyResult.ListDTO goods) {
        return volumeText(goods.getTiji());
    }

    /**
     * The rule shared by the three volumeConvertation overloads.
     */
    private static String volumeText(String tiji) {
        // TextUtils.isEmpty also covers null, so a missing tiji yields "" rather than an
        // exception; spellings such as "00" are not caught and go on to formatting.
        if (TextUtils.isEmpty(tiji) || "0".equals(tiji) || tiji.matches("0\\.0+")) {
            return "";
        }
        // Example: "2.50" becomes "2.5方" and "3.0" becomes "3方".
        return subZeroAndDot(tiji) + "方";
    }

    private static String subZeroAndDot(String s) {
        // The dot check keeps integers intact: without it "100" would lose its zeros and become
        // "1". A string starting with a dot (index 0) is also left untrimmed.
        if (s.indexOf(".") > 0) {
            // Anchored at the end, the pattern removes every trailing zero, e.g. "12.500" becomes
            // "12.5"; "12.000" becomes "12." and the next line drops the dot.
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * Unit code "1" or "吨" selects tonnes and anything else kilograms; for tonnes the stored
     * weight is divided by 1000. A null record, null weight or zero weight string gives "".
     */
    public static String getWeightStr(GoodsNewSource.ListDTO goodsSource) {
        String danwei = "";
        if (goodsSource == null) {
            return danwei;
        }
            String danweiStr = goodsSource.getHuounit();
            String zaizhongStr = goodsSource.getZaizhong();
            if (zaizhongStr == null) {
                return danwei;
            }
            if (TextUtils.isEmpty(danweiStr) || danweiStr.equals("0") || danweiStr.equals("公斤")) {
                danwei = "公斤";
            } else if (danweiStr.equals("1") || danweiStr.equals("吨")) {
                danwei = "吨";
            } else {
                danwei = "公斤";
            }

            // Only these exact zero spellings are blanked here; a value like "0.0000" continues to
            // the numeric path.
            if (zaizhongStr.equals("") || zaizhongStr.equals("0") || zaizhongStr.equals("0.0") || zaizhongStr.equals("0.00") || zaizhongStr.equals
                ("0" +
                    ".00") || zaizhongStr.equals("0.000")){
                return "";
            } else if (danwei.equals("吨")) {
                // Example: "2500" with unit "1" becomes "2.5" in tonnes. A non-numeric weight
                // throws NumberFormatException here.
                zaizhongStr = String.valueOf(Double.valueOf(zaizhongStr) / 1000);
                }

                // Tonne values below 0.1 go back to kilograms: "50" gives 0.05, which starts with
                // "0.0", so the unit becomes 公斤 and 0.05 * 1000 gives "50.0".
                if ((zaizhongStr.startsWith("0.0") || zaizhongStr.startsWith("0.00") || zaizhongStr.startsWith("0.000")) && danwei.equals("吨")) {
                danwei = "公斤";
                    zaizhongStr = String.valueOf(Double.valueOf(zaizhongStr) * 1000);
                }
            String result = REUtils.subZeroAndDot(zaizhongStr);
            // Catches a weight that formats to "0" after slipping past the exact-string checks.
            if ("0".equals(result)) {
                return "";
            }
            return result + danwei;

    }

    /**
     * Unlike the ListDTO overload, any unit code other than empty, "0" or "公斤" means tonnes, and
     * the weight is taken as already in tonnes, so nothing is divided by 1000.
     */
    public static String getWeightStr(GoodsSource goodsSource) {
        String danwei = "";
        if (goodsSource == null) {
            return danwei;
        }
        String danweiStr = goodsSource.getHuounit();
        String zaizhongStr = goodsSource.getZaizhong();
        if(zaizhongStr == null){
            return danwei;
        }
        if (TextUtils.isEmpty(danweiStr) || danweiStr.equals("0") || danweiStr.equals("公斤")) {
            danwei = "公斤";
        } else {
            danwei = "吨";
        }

        if (zaizhongStr.equals("") || zaizhongStr.equals("0") || zaizhongStr.equals("0.0") || zaizhongStr.equals("0.00") || zaizhongStr.equals("0" +
                ".00") || zaizhongStr.equals("0.000")) {
            return "";
        } else {
            // Example: "0.05" with a tonne unit becomes 50.0 with unit 公斤 before formatting, while
            // "1.5" stays in tonnes.
            if ((zaizhongStr.startsWith("0.0") || zaizhongStr.startsWith("0.00") || zaizhongStr.startsWith("0.000")) && danwei.equals("吨")) {
                danwei = "公斤";
                zaizhongStr = String.valueOf(Double.valueOf(zaizhongStr) * 1000);
            }
            String result = REUtils.subZeroAndDot(zaizhongStr);
            if ("0".equals(result)) {
                return "";
            }
            return result + danwei;

        }
    }
    /**
     * An empty, "0" or "公斤" unit shows the weight as kilograms; any other unit divides by 1000,
     * e.g. "1500" gives 1.5 before the 吨 suffix. An empty or "0" weight falls through to "", but
     * "0.0" is not caught here.
     */
    public static String getWeightStr(String zaiZhongStr, String unitStr) {
        if (TextUtils.isEmpty(zaiZhongStr) || zaiZhongStr.equals("0")) {
        } else {
            if (TextUtils.isEmpty(unitStr) || unitStr.equals("0") || unitStr.equals("公斤")) {
                return REUtils.subZeroAndDot(zaiZhongStr) + "公斤";
            }
            // Double.valueOf throws NumberFormatException for non-numeric input, and it reaches
            // the caller.
            String priceStr = REUtils.subZeroAndDot(String.valueOf(Double.valueOf(zaiZhongStr) / 1000));
            if ("0".equals(priceStr)) {
                return "";
            }
            return priceStr + "吨";
        }
        return "";
    }

    /**
     * Same as getWeightStr(String, String), except that "0.0" is also treated as no weight.
     */
    public static String getWeightStrs(String zaiZhongStr, String unitStr) {
        if (TextUtils.isEmpty(zaiZhongStr) || zaiZhongStr.equals("0") || zaiZhongStr.equals("0.0")) {
        } else {
            if (TextUtils.isEmpty(unitStr) || unitStr.equals("0") || unitStr.equals("公斤")) {
                return REUtils.subZeroAndDot(zaiZhongStr) + "公斤";
            }
            String priceStr = REUtils.subZeroAndDot(String.valueOf(Double.valueOf(zaiZhongStr) / 1000));
            if ("0".equals(priceStr)) {
                return "";
            }
            return priceStr + "吨";
        }
        return "";
    }

    //This tool method can deal one Text is null
    public static String dealString(String targetString){
        if(TextUtils.isEmpty(targetString)){
            return "";
        } else {
            return targetString;
        }
    }

    //For get the local province
    public static String resetSheng(String originalSheng){
        // reset starts as the input, so a name without any of the markers comes back unchanged.
        String reset = originalSheng;
        try{
            if(TextUtils.isEmpty(originalSheng)){
                return "";
            }
            // Each replace works on originalSheng, not on reset, so when several markers occur
            // only the last matching one is removed from the result; replace drops every
            // occurrence, not only a suffix.
            if(originalSheng.contains("省")){
                reset = originalSheng.replace("省","");
            }
            if(originalSheng.contains("市")){
                reset = originalSheng.replace("市","");
            }
            if(originalSheng.contains("区")){
                reset = originalSheng.replace("区","");
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return reset;
    }


    /**
     * Null or empty input is returned as given, so null stays null here, whereas resetSheng
     * returns "".
     */
    public static String resetShi(String originalShi){
        if(!TextUtils.isEmpty(originalShi)){
            String reset = originalShi;
            // As in resetSheng, each check starts from originalShi, so the last matching marker
            // decides the result; "直辖市" is tested last and wins over "市" when both match.
            if(originalShi.contains("市")){
                reset = originalShi.replace("市","");
            }
            if(originalShi.contains("盟")){
                reset = originalShi.replace("盟","");
            }
            if(originalShi.contains("自治州")){
                reset = originalShi.replace("自治州","");
            }
            if(originalShi.contains("地区")){
                reset = originalShi.replace("地区","");
            }
            if(originalShi.contains("直辖市")){
                reset = originalShi.replace("直辖市","");
            }


            return reset;
        } else {
            return originalShi;
        }



    }
    /*
     * 判断是否全为数字
     */
    public static  boolean isAllNumbers(String str){
        // The * quantifier also accepts the empty string, so "" returns true; only ASCII 0-9 count
        // as digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }


    /*
     * 地址去除为区基层
     */
    public static String getAreaStr(String areaStr){
        // Splits a "/"-separated list of hyphenated region paths, shortens each with getAreaS and
        // rejoins them with "/", e.g. "A-B/C" gives getAreaS("A-B") + "/" + getAreaS("C"). split
        // drops trailing empty entries.
        String[] entries = areaStr.split("/");
        String result = "";
        for (int i = 0; i < entries.length; i ++) {
            if(i == entries.length - 1){
                result += getAreaS(entries[i]);
            } else {
                result += getAreaS(entries[i]) + "/";
            }
        }
        return result;
    }

    private static String getAreaS(String areaS){
       try {
           // The number of "-" levels picks the name kept: one level is a province, two keep the
           // second part, and three or more keep the last part unless it is 市辖区, in which case the
           // part before it is used.
           String[] levels = areaS.split("-");
           if (levels.length == 1) {
               areaS = AreaUtils.resetSheng(levels[0]);
           } else if (levels.length == 2) {
               areaS = AreaUtils.resetShi(levels[1]);
           } else if (levels.length == 3) {
               if (levels[2].equals("市辖区")) {
                   areaS = AreaUtils.resetShi(levels[1]);
               } else {
                   areaS = AreaUtils.resetXian(levels[2]);
               }
           } else {
               if (levels[levels.length - 1].equals("市辖区")) {
                   areaS = AreaUtils.resetShi(levels[levels.length - 2]);
               } else {
                   areaS = AreaUtils.resetXian(levels[levels.length - 1]);
               }
           }
       }catch (Exception e){
           // If an AreaUtils call throws, the exception is logged and areaS is returned as passed
           // in.
           e.printStackTrace();
       }
        return areaS;
    }

    /**
     * 将字符串中的全角标点替换为半角，并去除『』
     */
    public static String StringFilter(String str) {
        // replaceAll takes a regex, but none of these marks is a regex metacharacter, so each is
        // replaced literally; both curly double quotes map to a plain ".
        String s =  str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("？", "?")
                .replaceAll("，", ",").replaceAll("：", ":")
                .replaceAll("“", "\"").replaceAll("”", "\"");
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        //删除某些特殊字符
        return  m.replaceAll("").trim();
    }


    /**
     * Converts full-width characters to half-width: 12288 (U+3000, the ideographic space) becomes
     * an ASCII space, and 65281 to 65374 (U+FF01 to U+FF5E) shift down by 65248 onto ASCII 33 to
     * 126, e.g. 'Ａ' (65313) becomes 'A' (65). Other characters are copied unchanged.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                // continue skips the range check for the character just converted to a space.
                continue;
            }if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

}
