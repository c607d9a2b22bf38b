// Stand-in for the FastDFS client (com.lee.testuploadpictures, StorageClient1), which no registry serves: stores
// a file's bytes on the storage server (here the app's server replacement, over HTTP) and returns the file id
// it was stored under, "group/M00/00/00/name.ext".
package com.lee.testuploadpictures.fastdfs;

import android.util.Base64;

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

    public String upload_file1(String groupName, byte[] data, String fileExtName, Object[] metaList)
            throws IOException, MyException {
        String base = storageServer != null ? storageServer.base : trackerServer.base;
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/fastdfs/upload_file").openConnection();
        connection.setConnectTimeout(ClientGlobal.g_network_timeout);
        connection.setReadTimeout(ClientGlobal.g_network_timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "group=" + URLEncoder.encode(groupName, "UTF-8") + "&ext=" + URLEncoder.encode(fileExtName, "UTF-8")
                + "&data=" + URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new MyException("upload refused: " + connection.getResponseCode());
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
        }
        return reply.toString("UTF-8").trim();
    }
}
