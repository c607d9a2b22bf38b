// Stand-in for the FastDFS client (com.lee.testuploadpictures), which no registry serves: see StorageClient1.
package com.lee.testuploadpictures.fastdfs;

/** A connection to a tracker: here the base address of the HTTP storage service. */
public class TrackerServer {
    final String base;

    TrackerServer(String base) {
        this.base = base;
    }
}
