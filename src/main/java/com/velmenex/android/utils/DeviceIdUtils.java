/*
 * Produces an identifier for the device and keeps it in the SharedPreferences file "deviceId", so
 * later calls return the same value. getDeviceId first reads the stored value. If there is none,
 * it tries ANDROID_ID, the build serial, the telephony device id and then the MAC address of eth1
 * or wlan0, moving on while the value is empty or "unknown". If all of these fail it takes 16 hex
 * characters of a random UUID, and it saves whatever it got. Each probe's exception is caught and
 * printed, so a failing source falls through to the next.
 */
package com.velmenex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velmenex.android.MyApplication;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 设备唯一ID工具类
 */
public class DeviceIdUtils {

    /**
     * 获取设备唯一ID,适用于android设备,<br/>
     * 1.首先读取SharedPreferences中存储的ID，如果有，就直接返回,<br/>
     * 没有就依次尝试Settings.Secure.ANDROID_ID,Build.SERIAL,TelephonyManager.getDeviceId, <br/>
     * 如果还是没法获取到设备号，则获取手机Mac地址，再不行则取随机UUID的前16位<br/>
     * 2.将此值存入SharedPreferences<br/>
     *
     * @return String
     */
    public static String getDeviceId() {
        Context context = MyApplication.getInstance();
        // readDeviceID defaults to "", so an empty string means nothing is stored yet and the
        // probing below runs.
        String deviceId = readDeviceID(context);// 1.从SharedPreferences中取DeviceId

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        String tmpDeviceId = null;
        try {

            tmpDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (TextUtils.isEmpty(tmpDeviceId)
                    || "unknown".equals(tmpDeviceId)) {
                // From API 26 the serial comes from Build.getSerial, which can throw a
                // SecurityException without the phone-state permission; the catch lets the chain
                // continue.
                if (Build.VERSION.SDK_INT >= 26) {
                    tmpDeviceId = Build.getSerial();
                } else {
                    tmpDeviceId = Build.SERIAL;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            if (TextUtils.isEmpty(tmpDeviceId)
                    || "unknown".equals(tmpDeviceId)) {
                tmpDeviceId = getIMIEStatus(context);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }

        try {
            if (TextUtils.isEmpty(tmpDeviceId)
                    || "unknown".equals(tmpDeviceId)) {
                // The colons that getLocalMac inserts are removed, so a 6-byte address becomes 12
                // hex characters; this try also catches any runtime exception raised while reading
                // the interface.
                tmpDeviceId = getLocalMac().replace(":", "");
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }

        if (TextUtils.isEmpty(tmpDeviceId)
                || "unknown".equals(tmpDeviceId)) {

            // A UUID string has 32 hex digits once its dashes are removed, so the length check
            // always holds here and the id becomes the first 16 of them.
            tmpDeviceId = UUID.randomUUID().toString().replace("-", "");
            if (!TextUtils.isEmpty(tmpDeviceId) && tmpDeviceId.length() > 16) {
                tmpDeviceId = tmpDeviceId.substring(0, 16);
            }
        }

        // Whichever source produced the value is saved as is, so a later change to ANDROID_ID or
        // to the MAC is not seen while the stored id remains.
        deviceId = tmpDeviceId;
        saveDeviceID(deviceId, context);// 2.将取值存入SharedPreferences
        return deviceId;
    }

    /**
     * 从SharedPreferences中取DeviceId
     *
     * @param deviceCtx Context
     * @return String
     */
    private static String readDeviceID(Context deviceCtx) {
        String deviceId = null;
        try {
            SharedPreferences sp = deviceCtx.getSharedPreferences("deviceId", android.content.Context.MODE_PRIVATE);
            deviceId = sp.getString("deviceId", "");
        } catch (Exception e) {
            // On any failure this returns null, which the caller treats like "" and so probes
            // again.
            deviceId = null;
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 获取手机IMIE地址
     *
     * @param Ctx Context
     * @return String
     */
    private static String getIMIEStatus(Context Ctx) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) Ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may throw a SecurityException or return null; both cases end in null
            // here, which the caller treats as empty.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            deviceId = null;
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 获取设备的MAC地址
     *
     * @return String
     */
    private static String getLocalMac() {
        StringBuffer deviceId = new StringBuffer();
        // wifi mac地址
        try {
            // eth1 is tried before wlan0; with neither present the result is "".
            NetworkInterface iface = NetworkInterface.getByName("eth1");
            if (iface == null) {
                iface = NetworkInterface.getByName("wlan0");
            }

            if (iface != null) {
                byte[] bytes = iface.getHardwareAddress();
                for (byte b : bytes) {
                    // Each byte becomes two upper-case hex digits and a colon, so 0x0A and 0x1B
                    // give "0A:1B:", and the trailing colon is then dropped to leave "0A:1B".
                    deviceId.append(String.format("%02X:", b));
                }

                if (deviceId.length() > 0) {
                    deviceId.deleteCharAt(deviceId.length() - 1);
                }
                return deviceId.toString();
            } else {
                return "";
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * 保存DeviceID,保存于SharedPreferences中
     *
     * @param deviceId  deviceId
     * @param deviceCtx Context
     */
    private static void saveDeviceID(String deviceId, Context deviceCtx) {
        try {
            SharedPreferences sp = deviceCtx.getSharedPreferences("deviceId", android.content.Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("deviceId", deviceId);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进行MD5加密 是否大写
     *
     * @param str
     * @param isUpper true-大写；false-小写
     * @return
     */
    private static String getMD5(final String str, boolean isUpper) {
        String retStr = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // str.getBytes uses the platform default charset; any failure leaves the result as "".
            retStr = bytesToHex(messageDigest.digest(str.getBytes()), isUpper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * 字节数组转十六进制字符串
     *
     * @param bytes
     * @param isUpper
     * @return
     */
    private static String bytesToHex(byte[] bytes, boolean isUpper) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Java bytes are signed, so adding 256 maps -1 to 255 ("ff"); values under 16 get a
            // leading 0, so 10 becomes "0a", keeping two digits per byte.
            int m = b;
            if (m < 0) {
                m += 256;
            }
            if (m < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(m));
        }

        if (isUpper) {
            return sb.toString().toUpperCase();
        } else {

            return sb.toString().toLowerCase();
        }
    }

}
