// Stand-in for the Baidu Map SDK's start-up call (com.baidu.mapapi.SDKInitializer), which no registry serves
// and whose map engine is native: there is no engine to start, so initialize only accepts the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
