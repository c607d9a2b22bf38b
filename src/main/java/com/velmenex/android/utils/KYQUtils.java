/*
 * Stores string values in private SharedPreferences: a saved marker in the "kayouquan" file, and a
 * news id, state and message under three keys of the shared "kyqNew" file. Each method opens its
 * file, puts one string and commits with apply().
 */
package com.velmenex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class KYQUtils {


    /**
     * 保存卡友圈的状态
     *
     * @param context 上下文
     * @return 是否保存成功
     */
    public static boolean saveKaState(Context context) {
        // The flag is stored as the string "true", not a boolean, so readers must use getString.
        SharedPreferences sp = context.getSharedPreferences("kayouquan", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("save", "true");
            // apply() writes to disk in the background, so true only means the edit was queued,
            // not that it reached storage.
            editor.apply();
            return true;
        } else {
            return false;
        }
    }


    public static boolean saveNewsId(String newsId, Context context) {
        SharedPreferences sp = context.getSharedPreferences("kyqNew", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("kyqNewsId", newsId);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    public static boolean saveNewsState(String state, Context context) {
        SharedPreferences sp = context.getSharedPreferences("kyqNew", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("kyqNewsState", state);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }

    public static boolean saveNewsMsg(String msg, Context context) {
        SharedPreferences sp = context.getSharedPreferences("kyqNew", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("kyqNewsMsg", msg);
            editor.apply();
            return true;
        } else {
            return false;
        }
    }
}
