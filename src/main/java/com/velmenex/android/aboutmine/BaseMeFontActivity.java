/*
 * Base activity that passes the incoming context through Tools.getConfigurationContext before
 * attaching it, so subclasses run under that adjusted configuration.
 */
package com.velmenex.android.aboutmine;

import android.content.Context;

import com.velmenex.android.utils.Tools;

public abstract class BaseMeFontActivity extends BaseMeActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Tools.getConfigurationContext(newBase));
    }
}
