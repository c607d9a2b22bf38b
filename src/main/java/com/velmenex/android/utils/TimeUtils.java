/*
 * Keeps a login timestamp in a private SharedPreferences file and says when it should be
 * refreshed, plus a static day-difference check between two date strings. ifShouldUpdateLoginTime
 * reads the stored time through getLastLoginTime and, when it is missing or more than 120 minutes
 * old, rewrites it through updateLoginTime. Every stored value is written and parsed with the same
 * simpleDateFormat pattern.
 */
package com.velmenex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context context;
    private SharedPreferences sharedPreferences;
    public static final String LOGIN_TIME = "login_time";

    public TimeUtils(Context context){
        this.context = context;
        // LOGIN_TIME is used both as the preferences file name and as the key inside it.
        sharedPreferences = context.getSharedPreferences(LOGIN_TIME,Context.MODE_PRIVATE);
    }

    private void updateLoginTime(Date date){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOGIN_TIME,simpleDateFormat.format(date));
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public boolean ifShouldUpdateLoginTime(){
        // With nothing stored this stores the current time and returns true. After that it returns true,
        // and restarts the window, only once more than 120 minutes have passed since the stored
        // time.
        if(sharedPreferences.getString(LOGIN_TIME,null) == null){
            updateLoginTime(new Date());
            return true;
        } else {
            Date date = new Date();
            Date dateLast = getLastLoginTime();
            // Integer division drops partial minutes: 120 minutes 59 seconds gives 120, which is
            // not over 120, so at least 121 full minutes must pass. A clock set back gives a
            // negative value and returns false.
            long totalMinute = (date.getTime() - dateLast.getTime()) / 1000 / 60;
            if(totalMinute > 120){
                updateLoginTime(date);
                return true;
            } else {
                return false;
            }
        }
    }

    private Date getLastLoginTime(){
        try {
            // Parses with the seconds-precision pattern used for writing; the checked
            // ParseException is wrapped as an unchecked IllegalArgumentException.
            return simpleDateFormat.parse(sharedPreferences.getString(LOGIN_TIME,null));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Boolean compareData(String updateTime, String nowTime, int interval) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        Date begin = null;
        Date end = null;
        try {
            begin = dfs.parse(updateTime);
            end = dfs.parse(nowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Positive only when updateTime is after nowTime, and truncated to whole days; e.g. 10
        // days later with interval 7 returns true, while exactly 7 days returns false.
        long between = (begin.getTime() - end.getTime()) / (24 * 60 * 60 * 1000);//换算成天数
        LogUtils.LogEInfo("zhefu_time_betown", between + "");
        if (between > interval) {
            return true;
        } else {
            return false;
        }
    }
}
