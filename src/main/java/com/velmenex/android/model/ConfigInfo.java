package com.velmenex.android.model;

/**
 * The stored configuration of the older splash screen (dao.ConfigLoader).
 */
public class ConfigInfo {

    private final String token;

    public ConfigInfo(String token) {
        this.token = token;
    }

    /** The server key, Base64-encoded; empty while none is stored. */
    public String getToken() {
        return token;
    }
}
