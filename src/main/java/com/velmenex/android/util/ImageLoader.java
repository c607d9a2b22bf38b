/*
 * Downloads the redirected URL on a new thread into a ".part" file beside the target, renames that
 * file to the target path once it is complete, then posts the drawable to the view on its UI
 * thread. A non-200 response, a failed rename or an exception leaves the view unchanged.
 */
package com.velmenex.android.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velmenex.android.httpfactory.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a picture off the main thread into a local file and shows it in the view once saved.
 */
public class ImageLoader {

    public static void loadImage(final ImageView view, final String localPath, final String url) {
        new Thread(() -> {
            File file = new File(localPath);
            File part = new File(localPath + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.redirect(url)).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                file.getParentFile().mkdirs();
                // Writing to the side file first means the target path only ever holds a fully
                // written picture.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (!part.renameTo(file)) {
                    return;
                }
                view.post(() -> view.setImageDrawable(Drawable.createFromPath(localPath)));
            } catch (Exception e) {
                // On any exception the unfinished side file is removed, so no partial download is
                // left behind.
                part.delete();
                e.printStackTrace();
            }
        }).start();
    }
}
