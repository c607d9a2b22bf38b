package com.velmenex.android.main;

import android.content.Context;
import android.os.Bundle;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.utils.ActivityUtils;

/**
 * The main screen, opened by LoadingActivity (and the login screens) when start-up is done. For
 * now it only shows its title; the tabs come later.
 */
public class PhxxbMainViewActivity extends BaseActivity {

    /**
     * Opens the login screen when nobody is logged in (as ActivityUtils.gotoLoginActivity) and
     * returns true then, so callers stop the action that needs a user. A null context opens
     * nothing.
     */
    public static boolean goLogin(Context context) {
        if (context == null) {
            return false;
        }
        return ActivityUtils.gotoLoginActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phxxb_main_view);
        // a goods id the app was opened with (deep link or push, kept by LoadingActivity) opens its detail now
        ActivityUtils.checkMainLoading(this);
    }

    @Override
    public int initContentID() {
        return R.layout.activity_phxxb_main_view;
    }
}
