/*
 * Static phone and screen helpers: validating mobile numbers, choosing a contact number from a
 * goods record, placing a call, reading screen size and density, and finding a local IPv4 address.
 * The call path runs from the seven-argument callPhone to the eight-argument one, which either
 * hands off to ActivityUtils.showCallTel or goes to callPhone(Activity, String). That method asks
 * for the call permission through PermissionUtils and fires ACTION_CALL only in the granted
 * callback. Screen values are read once into the static metrics field by whichever of
 * getDensityDpi or getSize runs first, and that first call must pass an Activity.
 */
package com.velmenex.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.bean.GoodsNewSource;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {

    /**
     * Set only on the first initDisplayMetrics call; later contexts do not replace it.
     */
    private static Context appContext;
    /**
     * Null until the first getDensityDpi or getSize call, then reused, so both return values read
     * from the display at that first call.
     */
    private static DisplayMetrics metrics = null;

    /**
     * 初始化应用上下文和屏幕参数
     */
    private static DisplayMetrics initDisplayMetrics(Context context) {

        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        // The cast makes an Activity a precondition: any other Context type throws
        // ClassCastException here.
        WindowManager wm = ((Activity) context).getWindowManager();
        metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }

    public static boolean isTelPhoneNumber(String s) {
        if (s == null) return false;
        // The length check rejects wrong sizes before the regex runs. The pattern is 1, one digit
        // from 3 to 9, then nine digits: 11 in all, so "13812345678" matches and "12812345678"
        // fails on its second digit.
        if (s.length() != 11) return false;
        Pattern pattern = Pattern.compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$");

        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }

    public static int getDensityDpi(Context context) {
        if (PhoneUtils.metrics == null) {
            initDisplayMetrics(context);
        }
        return PhoneUtils.metrics.densityDpi;
    }

    /**
     * Exact matches against seven three-digit strings, so callers pass a prefix rather than a full
     * number; a null argument throws NullPointerException.
     */
    public static boolean isVoiceNumber(String number) {
        return number.equals("170") || number.equals("171") ||
                number.equals("149") || number.equals("190") ||
                number.equals("192") || number.equals("196") ||
                number.equals("197");
    }


    /**
     * 获取电话信息
     */
    public static String getPhone(GoodsNewSource.ListDTO mGoodsSource, String dianhua) {
        // An explicit dianhua wins. Otherwise huo_phone is used if REUtils accepts it, then
        // huo_fixed_phone, and an empty string results when neither passes, which the dialing
        // callback reports as no contact.
        String phone = "";
        if (TextUtils.isEmpty(dianhua)) {
            if (!TextUtils.isEmpty(mGoodsSource.getHuo_phone()) && REUtils.isPhoneAndMobile(mGoodsSource.getHuo_phone())) {
                //手机号
                phone = mGoodsSource.getHuo_phone();
            } else if (!TextUtils.isEmpty(mGoodsSource.getHuo_fixed_phone()) && REUtils.isPhoneAndMobile(mGoodsSource.getHuo_fixed_phone())) {
                //座机号
                phone = mGoodsSource.getHuo_fixed_phone();
            }
        } else {
            phone = dianhua;
        }
        return phone;
    }

    public static void callPhone(BaseActivity mActivity, GoodsNewSource.ListDTO mGoodsSource, boolean isJieDan, boolean isCheck, boolean isFinishSelf, boolean isShowTop, String dianhua) {
        // Same as the eight-argument overload with isMustFinishSelf false.
        callPhone(mActivity, mGoodsSource, isJieDan, isCheck, isFinishSelf, isShowTop, false, dianhua);
    }

    public static void callPhone(BaseActivity mActivity, GoodsNewSource.ListDTO mGoodsSource, boolean isJieDan, boolean isCheck, boolean isFinishSelf, boolean isShowTop, boolean isMustFinishSelf, String dianhua) {
        // The constant string comes first, so a null customer kind takes the direct-dial branch
        // instead of throwing.
        if ("货源提供商".equals(mGoodsSource.getCustKind()) && mGoodsSource.getIsCallTrue() == 0) {
            ActivityUtils.showCallTel(mActivity, mGoodsSource, isJieDan, isCheck, isFinishSelf, isShowTop, isMustFinishSelf, getPhone(mGoodsSource, dianhua));
        } else {
            callPhone(mActivity, getPhone(mGoodsSource, dianhua));
        }
    }

    /**
     * Whether the permission is granted.
     */
    public static boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the app may place calls (CALL_PHONE granted).
     */
    public static boolean checkPermissionCall(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打电话
     *
     * @param phoneNum 就是数据源
     */
    public static void callPhone(Activity mActivity, String phoneNum) {
        // Dialing happens only inside the callback when accept is true; a refusal does nothing
        // further.
        PermissionUtils.getInstance().permissionCall(mActivity, PermissionUtils.Call, PermissionUtils.CallMsg, new PermissionUtils.PermissionCallBack() {
            @Override
            public void permissionChange(boolean accept) {
                if (accept) {
                    try {
                        // The empty check runs after permission is granted, so an empty getPhone
                        // result shows a toast instead of starting a call.
                        if (mActivity == null || TextUtils.isEmpty(phoneNum)) {
                            ToastUtils.showMainToast("暂无联系方式");
                            return;
                        }
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly rather than opening the dialer,
                        // which is why the CALL_PHONE request comes first.
                        intent.setAction(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phoneNum);
                        intent.setData(data);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 打电话
     *
     * @param phoneNum 就是数据源
     */
    public static void callPhone(Activity mActivity, String phoneNum, GoodsNewSource.ListDTO goodsSource, boolean isJieDan) {
        PermissionUtils.getInstance().permissionCall(mActivity, PermissionUtils.Call, PermissionUtils.CallMsg, new PermissionUtils.PermissionCallBack() {
            @Override
            public void permissionChange(boolean accept) {
                if (accept) {
                    try {
                        // The goods record is cached before the number check, so it is stored even
                        // when no call is placed.
                        GoodsCacheUtils.getInstance().putGoods(goodsSource, isJieDan);
                        if (mActivity == null || TextUtils.isEmpty(phoneNum)) {
                            ToastUtils.showMainToast("暂无联系方式");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phoneNum);
                        intent.setData(data);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * 获取屏幕的宽和高
     */
    public static int[] getSize(Context context) {
        if (PhoneUtils.metrics == null) {
            initDisplayMetrics(context);
        }
        // Width first, then height, in pixels, taken when metrics was first filled.
        return new int[]{PhoneUtils.metrics.widthPixels, PhoneUtils.metrics.heightPixels};
    }


    /**
     * 获取手机IP地址
     */
    public static String getIpAddressString() {
        try {
            // Takes the first non-loopback IPv4 address in the order the interfaces and their
            // addresses are enumerated; it returns an empty string when none exists or a
            // SocketException occurs.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enIpAddr = networkInterface.getInetAddresses(); enIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

}
