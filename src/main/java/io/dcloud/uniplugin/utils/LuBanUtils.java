package io.dcloud.uniplugin.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.coder.ffmpeg.call.CommonCallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture compression for upload.
 */
public class LuBanUtils {

    /**
     * Longest side, in pixels, of a compressed picture.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * On a worker thread, turns each path that names a picture file into the base64 text of a
     * JPEG scaled down to at most MAX_SIDE; other entries (e.g. "0" for "no picture") are kept as
     * they are. The list, in the same order, is handed to callBack on the UI thread.
     */
    public static void compressImages(final Activity activity, final List<String> paths, final ListCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> result = new ArrayList<>();
                for (String path : paths) {
                    String base64 = path == null ? null : compressToBase64(path);
                    result.add(base64 != null ? base64 : path);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCompressEnd(result);
                    }
                });
            }
        }).start();
    }

    /**
     * On a worker thread, writes the picture at path as a JPEG scaled down to at most MAX_SIDE into the
     * app's picture folder; callBack gets that file on the UI thread, or null when path is no picture.
     */
    public static void compressImage(final Activity activity, final String path, final CallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String base64 = path == null ? null : compressToBase64(path);
                File file = null;
                if (base64 != null) {
                    file = new File(FileUtils.getVideoBmpPath(), "compress_" + System.currentTimeMillis() + ".jpg");
                    try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                        out.write(Base64.decode(base64, Base64.NO_WRAP));
                    } catch (java.io.IOException e) {
                        file = null;
                    }
                }
                final File result = file;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCompressEnd(result);
                    }
                });
            }
        }).start();
    }

    private static String compressToBase64(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Writes the video turned by degree (0, 90, ...) to outPath, scaled down first when compress is
     * set, through FFmpeg; callBack hears its progress and end.
     */
    public static void rotationVideo(String inPath, String outPath, int degree, boolean compress, CommonCallBack callBack) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(inPath);
        String filter = compress ? "scale=-2:720" : "";
        String turn = degree == 90 ? "transpose=1" : degree == 180 ? "hflip,vflip" : degree == 270 ? "transpose=2" : "";
        if (!turn.isEmpty()) {
            filter = filter.isEmpty() ? turn : filter + "," + turn;
        }
        if (!filter.isEmpty()) {
            cmd.add("-vf");
            cmd.add(filter);
        }
        cmd.add(outPath);
        FFmpegCommand.runCmd(cmd.toArray(new String[0]), callBack);
    }

    /**
     * Told the file a single picture ended up in, or null when there is none.
     */
    public interface CallBack {
        void onCompressEnd(File file);
    }

    public interface ListCallBack {
        void onCompressEnd(List<String> list);
    }
}
