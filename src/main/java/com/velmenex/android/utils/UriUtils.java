package com.velmenex.android.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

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

    /**
     * The file path of a picked picture, read from the media store's DATA column; null when the
     * query gives no cursor, no row or no such column.
     */
    public static String getImagePath(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndex(proj[0]);
            return cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        } finally {
            cursor.close();
        }
    }
}
