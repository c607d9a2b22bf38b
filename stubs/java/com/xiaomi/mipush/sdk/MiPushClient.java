// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient), a push service no registry serves:
// registration and alias calls are accepted and nothing is sent, so no push message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }
}
