package com.velmenex.android.utils;

/**
 * The name some callers use for TextUtilWT: isEmptyWT is TextUtilWT.isEmpty (null, "", "null",
 * "0" and "0.0" count as empty).
 */
public class TextUtilsWT extends TextUtilWT {

    public static boolean isEmptyWT(String str) {
        return isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
