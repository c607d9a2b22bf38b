package com.velmenex.android.model;

/**
 * A splash advert (dao.SplashManager): shown from start to end time (ms), its picture under
 * AppPaths.splashDir + file name, fetched from image URL (a path on the app's host). Id 0: none.
 */
public class SplashInfo {

    private final int id;
    private final long startTime;
    private final long endTime;
    private final String fileName;
    private final String imageUrl;

    public SplashInfo(int id, long startTime, long endTime, String fileName, String imageUrl) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.fileName = fileName;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
