package com.velmenex.android.crash;

import android.content.Context;

/**
 * The older screens' crash handler: init installs the app's crash handler (WTCrashHandler).
 */
public class CrashHandler {

    private final Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    public void init() {
        WTCrashHandler.getWtInstance().initWTCrash(context.getApplicationContext());
    }
}
