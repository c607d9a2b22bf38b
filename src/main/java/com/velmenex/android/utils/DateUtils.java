/*
 * Formats the current time in three fixed patterns and parses text dates, using the default locale
 * and time zone; the three formatters are static instances shared by every caller.
 */
package com.velmenex.android.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static DateFormat y_M_d_h_m_sformat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private static DateFormat y_M_dformat = new SimpleDateFormat("yyyy/MM/dd");
    private static DateFormat y_M_d_H_m_s_format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public static String getyMdhmsDateString() {
        return y_M_d_h_m_sformat.format(new Date());
    }

    public static String getyMdDateString() {
        return y_M_dformat.format(new Date());
    }

    /**
     * Parses and re-formats with yyyy/MM/dd, so a single-digit month or day comes back padded to
     * two digits; text that fails to parse returns "".
     */
    public static String getyMdDateString(String date) {
        try {
            Date d = y_M_dformat.parse(date);
            return y_M_dformat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getyMdHmsDateString() {
        return y_M_d_H_m_s_format.format(new Date());

    }

    /**
     * 获得指定日期的毫秒
     *
     * @return 毫秒
     */
    public static long getLongTime(String strTime, String format) {

        // Any failure to parse strTime, including a null strTime, is caught and yields 0, the same
        // value the epoch instant itself would give.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());

        try {
            Date date = sdf.parse(strTime); //转化Date类型

            if (null != date) {
                return date.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
