/*
 * Maps Chinese vehicle-type names to string codes and turns lists of names into code arrays or
 * separator-joined strings. CAR_TYPES and OLD_CAR_TYPEs hold the same names with different
 * numbering; for example, 面包车 is "21" in one and "1" in the other. Every lookup method here reads
 * only CAR_TYPES. "不限" maps to the empty string in both maps.
 */
package com.velmenex.android.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取车型选择的索引工具类
 */
public class CarTypeUtils {

    //所有的车型选择
    public static Map<String, String> CAR_TYPES = new HashMap<>();

    //旧版车型编号
    public static Map<String, String> OLD_CAR_TYPEs = new HashMap<>();

    static {

        CAR_TYPES.put("不限", "");
        CAR_TYPES.put("厢式货车", "0");
        CAR_TYPES.put("中巴货车", "1");
        CAR_TYPES.put("高栏车", "2");
        CAR_TYPES.put("低栏车", "3");
        CAR_TYPES.put("平板车", "4");
        CAR_TYPES.put("高低板车", "5");
        CAR_TYPES.put("半挂车", "6");
        CAR_TYPES.put("自卸车", "7");
        CAR_TYPES.put("冷藏车", "8");
        CAR_TYPES.put("保温车", "9");
        CAR_TYPES.put("罐式车", "10");
        CAR_TYPES.put("铁笼车", "11");
        CAR_TYPES.put("集装箱运输车", "12");
        CAR_TYPES.put("轿车运输车", "13");
        CAR_TYPES.put("大件运输车", "14");
        CAR_TYPES.put("起重车", "15");
        CAR_TYPES.put("危险品车", "16");
        CAR_TYPES.put("爬梯车", "17");
        CAR_TYPES.put("中栏车", "18");
        CAR_TYPES.put("全挂车", "19");
        CAR_TYPES.put("加长挂车", "20");
        CAR_TYPES.put("面包车", "21");
        CAR_TYPES.put("金杯车(高顶)", "22");
        CAR_TYPES.put("金杯车(低顶)", "23");

        OLD_CAR_TYPEs.put("不限", "");
        OLD_CAR_TYPEs.put("厢式货车", "0");
        OLD_CAR_TYPEs.put("面包车", "1");
        OLD_CAR_TYPEs.put("金杯车(高顶)", "2");
        OLD_CAR_TYPEs.put("金杯车(低顶)", "3");
        OLD_CAR_TYPEs.put("中巴货车", "4");
        OLD_CAR_TYPEs.put("高栏车", "5");
        OLD_CAR_TYPEs.put("低栏车", "6");
        OLD_CAR_TYPEs.put("平板车", "7");
        OLD_CAR_TYPEs.put("高低板车", "8");
        OLD_CAR_TYPEs.put("半挂车", "9");
        OLD_CAR_TYPEs.put("自卸车", "10");
        OLD_CAR_TYPEs.put("冷藏车", "11");
        OLD_CAR_TYPEs.put("保温车", "12");
        OLD_CAR_TYPEs.put("罐式车", "13");
        OLD_CAR_TYPEs.put("铁笼车", "14");
        OLD_CAR_TYPEs.put("集装箱运输车", "15");
        OLD_CAR_TYPEs.put("轿车运输车", "16");
        OLD_CAR_TYPEs.put("大件运输车", "17");
        OLD_CAR_TYPEs.put("起重车", "18");
        OLD_CAR_TYPEs.put("危险品车", "19");
        OLD_CAR_TYPEs.put("爬梯车", "20");
        OLD_CAR_TYPEs.put("中栏车", "21");
        OLD_CAR_TYPEs.put("全挂车", "22");
        OLD_CAR_TYPEs.put("加长挂车", "23");
    }

    /**
     * 根据传进来的车型名称，获取对应的索引
     *
     * @param valueArray 数据源
     * @return 索引
     */
    public static String[] getIndexes(String[] valueArray) {
        // A null or empty input yields a one-element array holding "", the same code that "不限"
        // maps to, while an input with no known names yields an empty array.
        if(valueArray == null || valueArray.length == 0){
            return new String[]{""};
        }
        List<String> indexes = new ArrayList<>();
        // Unknown names are skipped and input order is kept: {"高栏车", "x", "冷藏车"} gives {"2", "8"}.
        for (int i = 0; i < valueArray.length; i++) {
            if(CAR_TYPES.containsKey(valueArray[i])){
                indexes.add(CAR_TYPES.get(valueArray[i]));
            }
        }
        String[] idxArray = new String[indexes.size()];
        for (int i = 0; i < indexes.size(); i++) {
            idxArray[i] = indexes.get(i);
        }
        return idxArray;
    }

    /**
     * 获取索引
     *
     * @param value
     * @return
     */
    public static String getIndex(String value) {
        // Null, empty and unknown names all return "", which cannot be told apart from the code
        // for "不限".
        if(TextUtils.isEmpty(value)){
            return "";
        }
        if(CAR_TYPES.containsKey(value)){
            return CAR_TYPES.get(value);
        }
        return "";
    }

    /**
     * 将传进来的索引用"|"连接
     *
     * @param valueArray 数据源
     * @return 以"|"连接的索引
     */
    public static String getRegularIndexes(String[] valueArray) {
        // Joins codes with "|", so {"2", "8"} gives "2|8". Null or empty input gives "", and the
        // one-element {""} from getIndexes also joins to "".
        if(valueArray == null || valueArray.length == 0){
            return "";
        }
        return TextUtils.join("|", valueArray);
    }

    /**
     * Same as the one-argument form but with a caller-chosen separator; {"2", "8"} joined with ","
     * gives "2,8".
     */
    public static String getRegularIndexes(String separator, String[] valueArray) {
        if(valueArray == null || valueArray.length == 0){
            return "";
        }
        return TextUtils.join(separator, valueArray);
    }
}
