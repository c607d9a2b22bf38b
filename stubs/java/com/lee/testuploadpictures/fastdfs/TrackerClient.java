// Stand-in for the FastDFS client (com.lee.testuploadpictures), which no registry serves: see StorageClient1.
package com.lee.testuploadpictures.fastdfs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * Connects to the first tracker that answers. The FastDFS wire protocol is not spoken here: the storage is the
 * app's server replacement over HTTP, found through the system property velmenex.server (the app's server
 * setting); without it the tracker address itself is tried.
 */
public class TrackerClient {
    private final TrackerGroup group;

    public TrackerClient(TrackerGroup group) {
        this.group = group;
    }

    public TrackerServer getConnection() throws IOException {
        String server = System.getProperty("velmenex.server", "");
        String base;
        if (!server.isEmpty()) {
            base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        } else {
            InetSocketAddress tracker = group.trackers[0];
            base = "http://" + tracker.getHostString() + ":" + tracker.getPort();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/fastdfs/tracker").openConnection();
        connection.setConnectTimeout(ClientGlobal.g_network_timeout);
        connection.setReadTimeout(ClientGlobal.g_network_timeout);
        if (connection.getResponseCode() != 200) {
            throw new IOException("tracker " + base + " answered " + connection.getResponseCode());
        }
        connection.disconnect();
        return new TrackerServer(base);
    }

    public StorageServer getStoreStorage(TrackerServer trackerServer) {
        return new StorageServer(trackerServer.base);
    }
}
