// Stand-in for the Baidu Map SDK v1 (com.baidu.mapapi.BMapManager), the map engine's manager. Placeholder so that
// App's mapManager field compiles until the map stand-ins land; the map helper's version replaces this file.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }
}
