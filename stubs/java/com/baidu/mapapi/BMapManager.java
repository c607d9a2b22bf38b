// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.BMapManager), the engine's manager, which no registry
// serves and whose engine is native: there is no engine to start and no key to check online, so each call
// succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }
}
