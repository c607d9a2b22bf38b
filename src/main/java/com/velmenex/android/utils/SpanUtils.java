/*
 * Builds styled text for TextViews: a navigation label that adds an optional distance, blue 14sp
 * text and an icon, plus helpers that color, and optionally make clickable, the first occurrence
 * of given terms. Each public method catches its exceptions and falls back to the plain, unstyled
 * string.
 */
package com.velmenex.android.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.view.ImageSpanCenter;

public class SpanUtils {


    public static SpannableStringBuilder changeTextNav(Context mContext, String address) {
        // Passing 0, 0 means no distance text is added.
        return changeTextNav(mContext, address, 0, 0);
    }

    public static SpannableStringBuilder changeTextNav(Context mContext, String address, double latitude_b, double longitude_b) {
        String distance = "";
        // A distance is added only when both coordinates are nonzero.
        if (latitude_b != 0 && longitude_b != 0) {
            distance = DistanceUtils.getInstance().getDistance(latitude_b, longitude_b);
        }

        // Placeholder characters that the image span covers, so the icon appears instead of this
        // text.
        String detail_nav = "[DETAIL_NAV]";
        String value = address + distance + "  导航" + detail_nav;
        SpannableStringBuilder builder = new SpannableStringBuilder(value);

        //定义前景图span
        ImageSpanCenter imageSpan = new ImageSpanCenter(mContext, R.mipmap.detail_nav, ImageSpanCenter.CENTRE);
        builder.setSpan(imageSpan, value.indexOf(detail_nav), value.indexOf(detail_nav) + detail_nav.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The styled range is the distance plus "  导航". For address "A路" and distance "1.2km",
        // value is "A路1.2km  导航[DETAIL_NAV]": the range starts at 2, its length is 9, so end is
        // 11, where the placeholder begins.
        int end = value.lastIndexOf((distance + "  导航")) + (distance + "  导航").length();
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue0d79ff)), value.lastIndexOf((distance + "  导航")), end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Fixed 14sp size, converted to pixels.
        builder.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, 14)), value.lastIndexOf((distance + "  导航")), end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }


    /**
     * 变色和可点
     */
    public static SpannableStringBuilder changeTextColorAndClick(ClickableSpan[] clickableSpan, String value, int color, String[] search) {
        try {
            SpannableStringBuilder builder = changeTextColorAndClick(null, clickableSpan[0], value, color, search[0]);
            for (int i = 1; i < search.length; i++) {
                builder = changeTextColorAndClick(builder, clickableSpan[i], value, color, search[i]);
            }
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            return SpannableStringBuilder.valueOf(value);
        }
    }

    /**
     * 变色和可点
     */
    private static SpannableStringBuilder changeTextColorAndClick(SpannableStringBuilder builder, ClickableSpan clickableSpan, String value, int color, String search) {
        try {
            // An empty or missing term returns the builder passed in (or the plain text for the
            // first term), so spans from earlier terms are kept.
            if (TextUtils.isEmpty(search)) return builder == null ? SpannableStringBuilder.valueOf(value) : builder;
            // Only the first occurrence of each term is styled.
            int start_index = value.indexOf(search);
            if (start_index < 0) return builder == null ? SpannableStringBuilder.valueOf(value) : builder;
            int end_index = start_index + search.length();
            builder = builder == null ? new SpannableStringBuilder(value) : builder;
            builder.setSpan(clickableSpan, start_index, end_index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // color is a resource id, resolved here through the application resources.
            builder.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(color)), start_index, end_index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            return SpannableStringBuilder.valueOf(value);
        }
    }


    /**
     * 变色
     */
    public static SpannableStringBuilder changeTextColor(String value, int color, String search) {
        try {
            // Empty or missing terms return plain text; only the first match is colored.
            if (TextUtils.isEmpty(search)) return SpannableStringBuilder.valueOf(value);
            int start_index = value.indexOf(search);
            if (start_index < 0) return SpannableStringBuilder.valueOf(value);
            int end_index = start_index + search.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(value);
            builder.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(color)), start_index, end_index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            return SpannableStringBuilder.valueOf(value);
        }
    }

    /**
     * 变色
     */
    public static SpannableStringBuilder changeTextColor(String value, int color, int start_index, int end_index) {
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(value);
            builder.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(color)), start_index, end_index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            return SpannableStringBuilder.valueOf(value);
        }
    }

}
