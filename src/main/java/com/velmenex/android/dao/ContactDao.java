package com.velmenex.android.dao;

import android.content.Context;

/**
 * The older login screen's contact store.
 */
public class ContactDao extends PrefsDao {

    public ContactDao(Context context) {
        super(context, "v1_contact");
    }
}
