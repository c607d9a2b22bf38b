package com.velmenex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.GoodsSource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers shared by the screens: text joining and defaults, the guide pictures, the privacy
 * agreement address and the call mode of the current user.
 */
public class Tools {

    /**
     * 网络用户信息保密协议
     */
    public static String getXieYi() {
        return "http://m.logistics-portal.example/Register/SecrecyAgreeMentForIOS?type=cz";
    }

    /**
     * Calls go through a virtual (bound) number when the current user has virtualnumber set.
     */
    public static boolean isXuNiCall() {
        return WTUserManager.INSTANCE.getCurrentUser().isVirtualnumber();
    }

    /**
     * The guide pages shown on first start; the last one carries the start button.
     */
    public static ArrayList<Integer> getNavPic() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.navigation_one);
        list.add(R.drawable.navigation_two);
        list.add(R.drawable.navigation_three);
        return list;
    }

    /**
     * null becomes "".
     */
    public static String getString(String str) {
        return str == null ? "" : str;
    }

    /**
     * The first value when it is not empty, else the second.
     */
    public static String getString(String str, String defaultStr) {
        return TextUtils.isEmpty(str) ? defaultStr : str;
    }

    public static String joinString(String glue, String... values) {
        return GoodsSource.joinString(glue, values);
    }

    /**
     * Greys the "|" separators of a joined text, e.g. "钢材 | 10吨 | 20方".
     */
    public static CharSequence formatShu(Context context, String str) {
        SpannableString spannable = new SpannableString(getString(str));
        for (int i = str == null ? -1 : str.indexOf('|'); i >= 0; i = str.indexOf('|', i + 1)) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#DDDDDD")), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * True when the detailed position (lat, lng) is missing or is only the centre of the area
     * (areaLat, areaLng), so there is no address more exact than the area itself.
     */
    public static boolean checkLatLng(String lat, String lng, String areaLat, String areaLng) {
        try {
            return Math.abs(Double.parseDouble(lat) - Double.parseDouble(areaLat)) < 0.000001
                    && Math.abs(Double.parseDouble(lng) - Double.parseDouble(areaLng)) < 0.000001;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * A context whose font scale is fixed at 1, so the system font size does not change the
     * layout.
     */
    public static Context getConfigurationContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

    public static int dp2px(Context context, float dpValue) {
        return DensityUtil.dp2px(context, dpValue);
    }

    /**
     * The middle four digits of an 11-digit mobile number hidden: "138****5678". Other numbers
     * are shown as they are; null gives "".
     */
    public static String getStarPhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() == 11 && PhoneUtils.isTelPhoneNumber(phone)) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /**
     * Shows the point in a map app the user picks (a geo: address); nothing happens when no map
     * app is installed.
     */
    public static void goToSearchMap(Activity activity, String lat, String lng) {
        goToSearchMap(activity, Double.parseDouble(lat), Double.parseDouble(lng));
    }

    public static void goToSearchMap(Activity activity, double lat, double lng) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtils.showToast("未安装地图应用");
        }
    }

    /**
     * A number with at most two decimals and no trailing zeros: 12.50 gives "12.5", 9.0 gives "9",
     * 3.456 gives "3.46".
     */
    public static String replaceLingTwo(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * A number without its decimals: 1200.8 gives "1200".
     */
    public static String replaceXiaoShu(double value) {
        return String.valueOf((long) value);
    }

    /**
     * The list cut into pages of at most size items, in order: 8 items by 6 give pages of 6 and 2.
     */
    public static <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> pages = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            pages.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return pages;
    }
}
