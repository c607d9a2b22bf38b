package io.dcloud.uniplugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.velmenex.android.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folders of the video pages.
 */
public class FileUtils {

    /**
     * The app's external cache folder "video" (internal cache when there is no external storage),
     * created when missing.
     */
    public static String getVideoCachePath() {
        File root = MyApplication.getContext().getExternalCacheDir();
        if (root == null) {
            root = MyApplication.getContext().getCacheDir();
        }
        File dir = new File(root, "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Where the app keeps its shared pictures (the video cache's "bmp" folder). */
    public static String getVideoBmpPath() {
        return dir(getVideoCachePath() + "/bmp");
    }

    /** Where recorded and processed videos are written. */
    public static String getVideoPath() {
        return dir(getVideoCachePath() + "/mp4");
    }

    /** Where a video cut into HLS pieces (a .m3u8 list and its .ts files) is written. */
    public static String getVideoHlsPath() {
        return dir(getVideoCachePath() + "/hls");
    }

    /** A new file name for one recorded part. */
    public static String getStorageMp4() {
        return getVideoPath() + "/part_" + System.currentTimeMillis() + ".mp4";
    }

    public static void clearVideoCache() {
        clear(new File(getVideoPath()));
    }

    public static void clearVideoHlsCache() {
        clear(new File(getVideoHlsPath()));
    }

    /**
     * Copies the file into the folder (made when missing) and gives the copy's path, or null when
     * it could not be copied.
     */
    public static String copyFile(String path, String toDir) {
        File from = new File(path);
        File to = new File(dir(toDir), from.getName());
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return to.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the app's asset into the folder (made when missing) unless the file is there already,
     * so later shares reuse it. A copy that fails is deleted, so the next call copies again.
     */
    public static void copyAsset(Context context, String toDir, String name) {
        File to = new File(toDir, name);
        if (to.exists()) {
            return;
        }
        dir(toDir);
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            to.delete();
        }
    }

    /**
     * Saves the video's first frame as a JPEG beside the pictures and gives its path ("" when the
     * video gives no frame).
     */
    public static String getBmpPathForVideo(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return "";
            }
            File out = new File(getVideoBmpPath(), System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The video's length in milliseconds (0 when it cannot be read). */
    public static long getVideoDur(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Gives the video a plain name (digits and its suffix) in the video folder, so the cutting
     * command line holds no spaces or signs; the path it now has.
     */
    public static String renameFile(String path) {
        File from = new File(path);
        String name = from.getName();
        String suffix = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String videoDir = getVideoPath();
        File to = new File(videoDir, System.currentTimeMillis() + suffix);
        boolean inVideoDir = videoDir.equals(from.getAbsoluteFile().getParent());
        String copied = copyFile(path, inVideoDir ? getVideoCachePath() : videoDir);
        if (copied == null || !new File(copied).renameTo(to)) {
            return path;
        }
        return to.getAbsolutePath();
    }

    private static String dir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
