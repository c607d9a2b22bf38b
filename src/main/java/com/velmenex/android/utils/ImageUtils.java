package com.velmenex.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.ObjectKey;
import com.velmenex.android.httpfactory.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picture download and choice of the advert picture.
 */
public class ImageUtils {

    /**
     * Downloads url to the local path on a worker thread, then shows the file in imageView:
     * isRound "1" gives 4 px rounded corners, isShow "1" puts the picture into the view.
     */
    public static void downImage(final ImageView imageView, final String path, final String url, final String isRound,
                                 final String isShow, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, new File(path));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (!"1".equals(isShow) || activity == null || activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RequestOptions requestOptions = "1".equals(isRound)
                                ? RequestOptions.bitmapTransform(new RoundedCorners(4)) : new RequestOptions();
                        requestOptions = requestOptions.priority(Priority.IMMEDIATE).signature(new ObjectKey(System.currentTimeMillis()));
                        Glide.with(activity).load(path).apply(requestOptions).into(imageView);
                    }
                });
            }
        }).start();
    }

    /**
     * urllist names one picture per screen width, comma separated, the width being the number in
     * the name (e.g. "loading_720.gif,loading_1080.gif"). Gives the smallest one at least as wide
     * as the screen, else the widest; a single name or names without numbers give the first.
     */
    public static String getRightGif(int width, String urllist) {
        if (TextUtils.isEmpty(urllist)) {
            return "";
        }
        String[] names = urllist.split(",");
        String best = null;
        int bestWidth = 0;
        String widest = names[0].trim();
        int widestWidth = -1;
        for (String name : names) {
            name = name.trim();
            String digits = name.replaceAll("\\D+", " ").trim();
            if (digits.isEmpty()) {
                continue;
            }
            int w;
            try {
                w = Integer.parseInt(digits.split(" ")[0]);
            } catch (NumberFormatException e) {
                continue;
            }
            if (w >= width && (best == null || w < bestWidth)) {
                best = name;
                bestWidth = w;
            }
            if (w > widestWidth) {
                widest = name;
                widestWidth = w;
            }
        }
        return best != null ? best : widest;
    }

    /**
     * The bitmap scaled to width x height.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Downloads the picture at url on a worker thread into the app's picture folder as
     * fileName.jpg, tells the gallery and toasts where it went (or that it failed).
     */
    public static void savePic(final Activity activity, final String url, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg;
                try {
                    File dir = new File(io.dcloud.uniplugin.utils.FileUtils.getVideoBmpPath(), "save");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, fileName + ".jpg");
                    download(ServerSetting.redirect(url), file);
                    ImgUtils.noticeFlushImage(file.getAbsolutePath());
                    msg = "图片已保存至" + file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = "图片保存失败";
                }
                ToastUtils.showMainToast(msg);
            }
        }).start();
    }

    /** Writes what url answers into file; both streams are closed also when the copy fails. */
    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
