package com.velmenex.android.dao;

import android.content.Context;

/**
 * The older login screen's profile store.
 */
public class ProfileDao extends PrefsDao {

    public ProfileDao(Context context) {
        super(context, "v1_profile");
    }
}
