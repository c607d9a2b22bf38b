// Stand-in for the FastDFS Java client (com.lee.testuploadpictures), which no registry serves: a small
// working replacement with only the members the app calls. The tracker and storage servers it
// talks to are the server replacement (system property velmenex.server): an upload is posted there
// over HTTP and kept; without that setting there is no tracker to reach and getConnection fails.
package com.lee.testuploadpictures.fastdfs;

import com.lee.testuploadpictures.common.MyException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class StorageClient1 {
    private final TrackerServer trackerServer;
    private final StorageServer storageServer;

    public StorageClient1(TrackerServer trackerServer, StorageServer storageServer) {
        this.trackerServer = trackerServer;
        this.storageServer = storageServer;
    }

    /**
     * Stores the bytes in the group; gives the file id ("group/remote name"), or "" when the
     * storage refused them. The meta list is not kept.
     */
    public String upload_file1(String groupName, byte[] fileBuff, String fileExtName, Object[] metaList)
            throws IOException, MyException {
        String base = storageServer != null ? storageServer.base : trackerServer.base;
        URL url = new URL(base + "/fastdfs/upload?group=" + URLEncoder.encode(groupName, "UTF-8")
                + "&ext=" + URLEncoder.encode(fileExtName == null ? "" : fileExtName, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(ClientGlobal.g_network_timeout);
        c.setReadTimeout(ClientGlobal.g_network_timeout);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = c.getOutputStream()) {
            out.write(fileBuff);
        }
        if (c.getResponseCode() != 200) {
            return "";
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return new String(b.toByteArray(), StandardCharsets.UTF_8).trim();
        } finally {
            c.disconnect();
        }
    }
}
