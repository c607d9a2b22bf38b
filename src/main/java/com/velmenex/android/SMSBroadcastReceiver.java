/*
 * Each change to the watched SMS content reads the body of the newest inbox message. The first 4
 * to 6 digit code in that body is posted to the given handler under the given what.
 */
package com.velmenex.android;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox (registered on content://sms) and hands the verification code of the newest
 * message to the screen's handler as Message(what, obj = code).
 */
public class SMSBroadcastReceiver extends ContentObserver {
    /**
     * The lookarounds keep the code from being part of a longer number. "code 1234, valid" gives
     * 1234, while a lone 8-digit run gives no match.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");
    private final Activity activity;
    private final Handler handler;
    private final int what;

    public SMSBroadcastReceiver(Activity activity, Handler handler, int what) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            // Only the body column is read, sorted newest first, so moveToFirst lands on the
            // latest message.
            cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                Matcher matcher = CODE.matcher(cursor.getString(0));
                if (matcher.find()) {
                    // When several codes appear, only the first match is sent; a body with none
                    // sends nothing.
                    handler.sendMessage(Message.obtain(handler, what, matcher.group(1)));
                }
            }
        } catch (RuntimeException e) {
            // A failed query is printed and dropped.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
