package com.velmenex.android.dao;

import android.content.Context;

/**
 * The older login screen's session store.
 */
public class SessionDao extends PrefsDao {

    public SessionDao(Context context) {
        super(context, "v1_session");
    }
}
