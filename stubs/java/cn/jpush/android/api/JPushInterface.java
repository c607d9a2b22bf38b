// Stand-in for JPush (cn.jpush.android.api.JPushInterface), a push service no registry serves: registration,
// alias and tag calls are accepted and nothing is sent, so no push message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
    }
}
