// Stand-in for the FastDFS Java client (com.lee.testuploadpictures), which no registry serves: a small
// working replacement with only the members the app calls. The tracker and storage servers it
// talks to are the server replacement (system property velmenex.server): an upload is posted there
// over HTTP and kept; without that setting there is no tracker to reach and getConnection fails.
package com.lee.testuploadpictures.fastdfs;

import java.io.IOException;

public class TrackerClient {
    private final TrackerGroup group;

    public TrackerClient(TrackerGroup group) {
        this.group = group;
    }

    /** The tracker, i.e. the server replacement; fails when no server is set. */
    public TrackerServer getConnection() throws IOException {
        String base = System.getProperty("velmenex.server");
        if (base == null || base.isEmpty()) {
            throw new IOException("can't reach tracker " + (group.trackers.length > 0 ? group.trackers[0] : "-"));
        }
        return new TrackerServer(base.endsWith("/") ? base.substring(0, base.length() - 1) : base);
    }

    public StorageServer getStoreStorage(TrackerServer trackerServer) throws IOException {
        return trackerServer == null ? null : new StorageServer(trackerServer.base);
    }
}
