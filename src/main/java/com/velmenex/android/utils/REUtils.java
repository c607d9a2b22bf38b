package com.velmenex.android.utils;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers and plates by regular expression, and number text trimming.
 */
public class REUtils {

    /**
     * 手机号, e.g. "13812345678".
     */
    public static boolean isMobilePhoneNum(String num) {
        return PhoneUtils.isTelPhoneNumber(num);
    }

    /**
     * 固话, with or without area code and dash, e.g. "075512345678", "0755-1234567", "12345678".
     */
    public static boolean isTelNum(String num) {
        return num != null && Pattern.matches("^(0\\d{2,3}-?)?\\d{7,8}$", num);
    }

    public static boolean isPhoneAndMobile(String num) {
        return isMobilePhoneNum(num) || isTelNum(num);
    }

    /**
     * 车牌号: province, letter, then five characters (six for new-energy plates), e.g. "京A12345".
     */
    public static boolean isCarNo(String carNo) {
        return carNo != null && Pattern.matches("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]$", carNo);
    }

    /**
     * Drops trailing zeros after the point and then a bare point: "10.50" gives "10.5", "10.0"
     * gives "10".
     */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * 身份证号: 18 characters (17 digits and a digit or X) or the old 15 digits.
     */
    public static boolean checkIDCard(String idCard) {
        return idCard != null && Pattern.matches("^(\\d{17}[0-9Xx]|\\d{15})$", idCard);
    }

    /**
     * 密码: 8 to 20 letters and digits, at least one of each.
     */
    public static boolean checkPassword(String password) {
        return password != null && Pattern.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,20}$", password);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * null, "" and "null" are empty.
     */
    public static boolean isEmptyData(String data) {
        return data == null || data.trim().isEmpty() || "null".equals(data.trim());
    }

    /**
     * A number equal to zero ("0", "0.0", "0.00"); text that is not a number is not zero.
     */
    public static boolean isZeroData(String data) {
        if (isEmptyData(data)) {
            return false;
        }
        try {
            return Double.parseDouble(data.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
