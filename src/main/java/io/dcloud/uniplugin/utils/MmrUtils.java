package io.dcloud.uniplugin.utils;

import android.media.MediaMetadataRetriever;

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

    /** Whether the video is coded in HEVC (H.265), which needs its own cutting command. */
    public boolean isVideoHEVC(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            return mime != null && mime.toLowerCase().contains("hevc");
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
