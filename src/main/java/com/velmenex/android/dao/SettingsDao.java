package com.velmenex.android.dao;

import android.content.Context;

/**
 * The older login screen's settings store.
 */
public class SettingsDao extends PrefsDao {

    public SettingsDao(Context context) {
        super(context, "v1_settings");
    }
}
