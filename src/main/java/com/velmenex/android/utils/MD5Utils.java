/*
 * Returns parts of an uppercase hex MD5 digest. MD5 gives the middle 16 characters of the hash of
 * the UTF-8 input; _MD5 gives the first 8 characters of the hash of the bytes in the platform
 * default charset.
 */
package com.velmenex.android.utils;

import java.security.MessageDigest;

public class MD5Utils {
    public static String MD5(String data) {
        char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = data.getBytes("UTF-8");
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The mask keeps one hex digit after sign extension: byte 0xAB is int -85, >>> 4
                // gives 0x0FFFFFFA, and & 0xf gives 10, so 'A' is written, then 'B'.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            // The 16-byte digest makes 32 characters, and characters 8 to 23 come from bytes 4 to
            // 11. On an exception this method returns "".
            return new String(str).substring(8, 24);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String _MD5(String text) {
        char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = text.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str).substring(0, 8);
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception this method returns null, unlike MD5.
            return null;
        }
    }
}
