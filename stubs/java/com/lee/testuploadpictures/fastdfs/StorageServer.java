// Stand-in for the FastDFS Java client (com.lee.testuploadpictures), which no registry serves: a small
// working replacement with only the members the app calls. The tracker and storage servers it
// talks to are the server replacement (system property velmenex.server): an upload is posted there
// over HTTP and kept; without that setting there is no tracker to reach and getConnection fails.
package com.lee.testuploadpictures.fastdfs;

public class StorageServer {
    final String base;

    StorageServer(String base) {
        this.base = base;
    }
}
