package io.dcloud.uniplugin.utils;

import android.os.Environment;

/**
 * Addresses of the video pages' server calls and the names they share.
 */
public class Const {
    private static final String VIDEO_API = "https://webapi.freight.example/203/api/Video/";

    /** The member's videos, a page at a time (VideoManageActivity). */
    public static final String URL_VIDEO_LIST = VIDEO_API + "GetMyVideoList";
    public static final String URL_VIDEO_LABEL = VIDEO_API + "GetVideoTags";
    public static final String URL_VIDEO_LABEL_ADD = VIDEO_API + "AddVideoTags";
    public static final String URL_VIDEO_LABEL_DEL = VIDEO_API + "DelVideoTag";
    public static final String URL_VIDEO_CHECK_TITLE = VIDEO_API + "CheckVideoName";
    public static final String URL_VIDEO_CHECK_VIDEO = VIDEO_API + "CheckVideo";
    public static final String URL_VIDEO_TOKEN = VIDEO_API + "GetUploadToken";
    public static final String URL_VIDEO_SUBMIT = VIDEO_API + "AddVideo";
    public static final String URL_VIDEO_EDIT = VIDEO_API + "EditVideo";

    /** Posted (EventBus) when a video was published or changed, so the list reloads. */
    public static final String EVENT_FLAG_FLUSH_VIDEO_LIST = "EVENT_FLAG_FLUSH_VIDEO_LIST";

    /** The phone's camera folder, where recorded videos are copied for the gallery. */
    public static final String PICTURE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            + "/Camera";
}
