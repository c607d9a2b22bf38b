// Stand-in for the FastDFS client (com.lee.testuploadpictures), which no registry serves: see StorageClient1.
package com.lee.testuploadpictures.fastdfs;

/** The storage server a tracker named for the next upload. */
public class StorageServer {
    final String base;

    StorageServer(String base) {
        this.base = base;
    }
}
