// Stand-in for MobSDK (com.mob, the ShareSDK's online service core), which no registry serves: a plain
// stand-in with only the member the app calls; it has no service to start.
package com.mob;

import android.content.Context;

public class MobSDK {
    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
