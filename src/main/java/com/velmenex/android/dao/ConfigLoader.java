package com.velmenex.android.dao;

import android.content.Context;

import com.velmenex.android.model.ConfigInfo;
import com.velmenex.android.util.Base64Utils;

/**
 * Loads the older screens' configuration: the server key that the app stores (prefs "WtKey", the
 * key WtHeader builds the User-Agent with).
 */
public class ConfigLoader extends PrefsDao {

    public ConfigLoader(Context context) {
        super(context, "WtKey");
    }

    public ConfigInfo load() {
        String key = prefs.getString("key", "");
        return new ConfigInfo(key.isEmpty() ? "" : Base64Utils.encode(key));
    }
}
