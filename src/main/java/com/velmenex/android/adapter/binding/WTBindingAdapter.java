/*
 * Static helpers that show a view when the flag is true and otherwise hide it, either dropping it
 * from layout (GONE) or keeping its space (INVISIBLE).
 */
package com.velmenex.android.adapter.binding;

import android.view.View;

public class WTBindingAdapter {

    /**
     * 需要时显示View，否则GONE
     */
    public static void showGone(View view, boolean show){
        view.setVisibility(show?View.VISIBLE:View.GONE);
    }
    /**
     * 需要时显示View，否则INVISIBLE
     */
    public static void showInvisible(View view, boolean show){
        view.setVisibility(show?View.VISIBLE:View.INVISIBLE);
    }

}
