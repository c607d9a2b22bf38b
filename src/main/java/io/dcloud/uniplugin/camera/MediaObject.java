package io.dcloud.uniplugin.camera;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.uniplugin.utils.FileUtils;

/**
 * The parts of one recording: each start of the camera adds a part (its file); merging joins the
 * closed parts, in order, into one file.
 */
public class MediaObject {
    private final List<MediaPart> parts = new ArrayList<>();

    public MediaPart buildMediaPart(String path) {
        MediaPart part = new MediaPart();
        part.path = path;
        part.start = System.currentTimeMillis();
        parts.add(part);
        return part;
    }

    /** Closes the last part. */
    public void stopRecord(Activity activity, MediaObject mediaObject) {
        if (!parts.isEmpty()) {
            parts.get(parts.size() - 1).end = System.currentTimeMillis();
        }
    }

    /** Joins the parts into one file in the video folder and gives its path. */
    public String mergeVideo() {
        File merged = new File(FileUtils.getVideoPath(), "merge_" + System.currentTimeMillis() + ".mp4");
        try (OutputStream out = new FileOutputStream(merged)) {
            byte[] buf = new byte[8192];
            for (MediaPart part : parts) {
                File partFile = new File(part.path);
                if (!partFile.isFile()) {
                    continue;
                }
                try (InputStream in = new FileInputStream(partFile)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            merged.delete();
            return null;
        }
        return merged.getAbsolutePath();
    }

    /** Drops the parts and their files. */
    public void removeAllPart() {
        for (MediaPart part : parts) {
            new File(part.path).delete();
        }
        parts.clear();
    }

    public static class MediaPart {
        String path;
        long start;
        long end;
    }
}
