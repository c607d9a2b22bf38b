package com.velmenex.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.velmenex.android.MyApplication;

/**
 * A static helper class for displaying toast messages.
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so showMainToast works from any thread; the other methods build
     * the toast on the calling thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * By resources id for the toast show
     */
    public static void showToast(final int resId) {
        // Uses the application context, so no Activity is needed; shown centred instead of at the
        // default position.
        Toast toast = Toast.makeText(MyApplication.getContext(), resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * By String for the toast show
     */
    public static void showToast(final String message) {
        Toast toast = Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * By String for the toast show (long)
     */
    public static void showLongToast(final String message) {
        Toast toast = Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * For sub thread toast
     */
    public static void showMainToast(final String message){
        // The toast is posted to the main thread, so this returns before it is shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(message);
            }
        });
    }
}
