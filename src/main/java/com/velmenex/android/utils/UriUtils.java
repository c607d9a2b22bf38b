package com.velmenex.android.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 响应Uri的工具类
 */
public class UriUtils {

    /**
     * From API 24 this returns a FileProvider content Uri, otherwise a plain file Uri.
     */
    public static Uri getUri(Context context, File file) {
        // 7.0需要特殊处理
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, "com.velmenex.android.fileProvider", file);//与manifest中provider的authorities保持一致
        } else {
            return Uri.fromFile(file);
        }
    }
}
