/*
 * Shows or hides the soft keyboard through the InputMethodManager taken from MyApplication's
 * context. Showing focuses the given view first. Hiding uses the window token of an activity's
 * decor view, a popup's content view or any view. Every method catches and prints any exception,
 * so an exception does not reach the caller.
 */
package com.velmenex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velmenex.android.MyApplication;

/**
 * 唤起或隐藏软键盘
 */
public class KeyboardUtils {
    public static void show(View view) {
        try {
            // For an EditText that holds text, the cursor moves to the end: for "abc" the
            // selection becomes 3.
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                String value = editText.getText().toString();
                if (!TextUtils.isEmpty(value)) {
                    editText.setSelection(value.length());
                }
            }
            // The view must be focusable and hold focus for showSoftInput to target it; both flags
            // are set so that requestFocus also works on views that are not focusable by default.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hide(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The decor view's token belongs to the activity's whole window, so it covers
            // whichever view there has the keyboard.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hide(PopupWindow pop) {
        try {
            InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pop.getContentView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hide(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
