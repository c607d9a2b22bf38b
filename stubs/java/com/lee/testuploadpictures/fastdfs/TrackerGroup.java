// Stand-in for the FastDFS client (com.lee.testuploadpictures), which no registry serves: see StorageClient1.
package com.lee.testuploadpictures.fastdfs;

import java.net.InetSocketAddress;

/** The tracker addresses the client may ask. */
public class TrackerGroup {
    final InetSocketAddress[] trackers;

    public TrackerGroup(InetSocketAddress[] trackers) {
        this.trackers = trackers;
    }
}
