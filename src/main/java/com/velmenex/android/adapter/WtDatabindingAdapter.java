/*
 * Static helpers that set a view's visibility from a boolean and pick one of two text colours by
 * whether the message contains "选择"; textViewSetColor needs a non-null message.
 */
package com.velmenex.android.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class WtDatabindingAdapter {

    public static void showGone(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void showInvisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void textViewSetColor(TextView button, String msg) {
        int color = Color.parseColor(msg.contains("选择") ? "#7E7E88" : "#0D79FF");
        button.setTextColor(color);
    }

}
