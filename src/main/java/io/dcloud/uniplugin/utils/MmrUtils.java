package io.dcloud.uniplugin.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * Reads a video's details.
 */
public class MmrUtils {
    private static MmrUtils instance;

    public static synchronized MmrUtils getInstance() {
        if (instance == null) {
            instance = new MmrUtils();
        }
        return instance;
    }

    /** Returns the codec MIME type of the first video track, or null if there is none. */
    private static String videoTrackMime(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    return mime;
                }
            }
            return null;
        } finally {
            extractor.release();
        }
    }

    /** Whether the video is coded in HEVC (H.265), which needs its own cutting command. */
    public boolean isVideoHEVC(String path) {
        try {
            String mime = videoTrackMime(path);
            return mime != null && mime.toLowerCase().contains("hevc");
        } catch (Exception e) {
            return false;
        }
    }
}
