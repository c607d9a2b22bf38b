/*
 * Emptiness checks and a text layout helper. isEmpty treats null, "", "null", "0" and "0.0" as
 * empty, getStringEmpty and getInteger map such values to "" or 0, and justifyString spreads
 * characters across a fixed width using scaled spaces.
 */
package com.velmenex.android.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;

public class TextUtilWT {

    public static boolean isEmpty(String str) {
        boolean blank = str == null || str.equals("") || str.equals("null");
        // "0" and "0.0" also count as empty: for "0" the condition is false and true is returned;
        // for any other string, or null, the result is blank. "0.00" is not empty.
        return (str == null || !(str.equals("0") || str.equals("0.0"))) ? blank : true;

    }

    public static String getStringEmpty(String string){
        if(isEmpty(string)){
            return "";
        }
        return string;
    }

    public static int getInteger(Integer integer){
        // Unboxes the value, with null mapped to 0.
        if(integer == null || integer == 0){
            return 0;
        }
        return integer;
    }

    /*
     * 可变空格两角一齐
     */
    public static SpannableStringBuilder justifyString(String str, int width) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (isZeroLength(str)) {
            return builder;
        }
        char[] charArray = str.toCharArray();//字符串字符数组
        //如果字符串字符数组长度不小于指定宽度，或者长度为1，则不进行空格分配，直接返回
        if (charArray.length >= width || charArray.length == 1) {
            return builder.append(str);
        }
        int lastIndex = charArray.length - 1;//字符串字符数组最后一个索引
        // Example: "姓名" with width 4 gives (4 - 2) / 1 = 2.0. Full-width characters plus scaled
        // gaps then span about width character widths, since n + (n - 1) * avgSpace = width.
        float avgSpace = (float) (width - charArray.length) / lastIndex;//平均每两个字符之间的空白长度，不足补全
        for (int i = 0; i < charArray.length; i++) {
            builder.append(charArray[i]);
            if (i != lastIndex) {
                // Each gap is one ideographic space, stretched horizontally by avgSpace.
                SpannableString spannableString = new SpannableString("　");
                spannableString.setSpan(new ScaleXSpan(avgSpace), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
            }
        }
        return builder;
    }

    public static boolean isZeroLength(String text) {
        // True only for "".
        return (!(text.length() > 0));
    }

}
