package com.velmenex.android.utils;

/**
 * The name some callers use for TextUtilWT: isEmptyWT is TextUtilWT.isEmpty (null, "", "null",
 * "0" and "0.0" count as empty); isEmptyWTStr counts only null, "" and "null".
 */
public class TextUtilsWT extends TextUtilWT {

    public static boolean isEmptyWT(String str) {
        return isEmpty(str);
    }

    /**
     * Empty text only: null, "" or the literal "null"; unlike isEmptyWT, "0" is a value.
     */
    public static boolean isEmptyWTStr(String str) {
        return str == null || str.equals("") || str.equals("null");
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
