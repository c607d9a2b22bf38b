package com.velmenex.android.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A store of the older screens over its own SharedPreferences file.
 */
public class PrefsDao {

    protected final Context context;
    protected final SharedPreferences prefs;

    public PrefsDao(Context context, String name) {
        this.context = context;
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
