package com.velmenex.android.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velmenex.android.MyApplication;
import com.velmenex.android.httpfactory.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picture loading and saving.
 */
public class ImgUtils {

    /**
     * Loads url into the view, showing placeRes while loading and on failure.
     */
    public static void loadGlidePlace(String url, ImageView imageView, int placeRes) {
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeRes).error(placeRes))
                .into(imageView);
    }

    /**
     * Writes a base64 picture (with or without a "data:image/...;base64," head) to dir/name and
     * returns the file's path, or "" when it could not be written.
     */
    public static String base64ToFile(String base64, String dir, String name) {
        try {
            if (base64.contains(",")) {
                base64 = base64.substring(base64.indexOf(",") + 1);
            }
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, name);
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Tells the media scanner about a new picture so the gallery shows it.
     */
    public static void noticeFlushImage(String path) {
        MyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * Loads url into the view.
     */
    public static void loader(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * Downloads the picture at url (call it off the main thread); when that fails, the picture of
     * placeRes instead.
     */
    public static Bitmap getBmp(String url, int placeRes) {
        Bitmap bmp = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.redirect(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), placeRes);
        }
        return bmp;
    }
}
