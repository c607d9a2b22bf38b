/*
 * Uploads byte arrays to a storage group through a tracker connection, with a single lazily
 * created shared instance. The constructor loads the client's global settings and then opens the
 * tracker connection on a background thread. upload() depends on that connection: until it exists,
 * upload() returns null and triggers at most one reconnect, and once it exists it picks a storage
 * server, sends the data under the file's extension and returns the id with a leading "/".
 */
package com.velmenex.android.utils;

import android.text.TextUtils;

import com.lee.testuploadpictures.common.MyException;
import com.lee.testuploadpictures.fastdfs.ClientGlobal;
import com.lee.testuploadpictures.fastdfs.StorageClient1;
import com.lee.testuploadpictures.fastdfs.StorageServer;
import com.lee.testuploadpictures.fastdfs.TrackerClient;
import com.lee.testuploadpictures.fastdfs.TrackerGroup;
import com.lee.testuploadpictures.fastdfs.TrackerServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class UploadPic {
    /**
     * Volatile, so the double-checked locking in instance() never hands out a partly constructed
     * object.
     */
    public static volatile UploadPic uploadPic;

    private final String IMAGE_ON_FastDFS_BASEURL = "http://img.upload.example/";
    private final String IMAGE_ON_FastDFS_GROUP = "group1"; // group of storage server
    private final String IMAGE_ON_FastDFS_HOST = "tracker.upload.example"; // tracker server host
    private final int IMAGE_ON_FastDFS_PORT = 22122; // tracker server port

    private TrackerClient tc;
    /**
     * Written by the background thread in init() and read by upload(); volatile makes that write
     * visible, and it stays null if getConnection() fails.
     */
    private volatile TrackerServer ts;

    /**
     * Limits upload() to one extra call to init() over the life of the instance.
     */
    private boolean isFirst = true;

    public UploadPic(){
        try {
            // A failure here is only printed, and construction goes on to connect anyway.
            ClientGlobal.init();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MyException e) {
            e.printStackTrace();
        }
        init();
    }

    private void init() {
        // The connection is made off the calling thread, so the constructor returns at once and an
        // upload made right after construction can still find ts null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TrackerGroup trackerGroup = new TrackerGroup(
                        new InetSocketAddress[]{new InetSocketAddress(
                                IMAGE_ON_FastDFS_HOST, IMAGE_ON_FastDFS_PORT)});

                tc = new TrackerClient(trackerGroup);
                try {
                    ts = tc.getConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static UploadPic instance(){
        if (uploadPic == null){
            synchronized (UploadPic.class){
                if (uploadPic == null){
                    uploadPic = new UploadPic();
                }
            }
        }
        return uploadPic;
    }

    /**
     * Returns null while there is no tracker connection, "" if an exception is thrown before an id
     * is set (for example a null filename), otherwise the id with "/" in front.
     */
    public String upload(String filename, byte[] data){
        String fileid = "";
        try {
            System.out.println("network_timeout=" + ClientGlobal.g_network_timeout + "ms");
            System.out.println("charset=" + ClientGlobal.g_charset);

            // Only the first upload without a connection calls init() again; later ones just
            // return null.
            if (ts == null) {
                if (isFirst){
                    init();
                    isFirst = false;
                }
                System.out.println("getConnection return null");
                return null;
            }

            StorageServer ss = tc.getStoreStorage(ts);
            if (ss == null) {
                System.out.println("getStoreStorage return null");
            }

            StorageClient1 client = new StorageClient1(this.ts, ss);

            // For "photo.jpg" the split gives ["photo", "jpg"] and "jpg" is sent as the extension;
            // a name with no dot, such as "photo", is sent whole.
            String[] fileStr = filename.split("\\.");
            fileid = client.upload_file1(
                    IMAGE_ON_FastDFS_GROUP,
                    data,
                    fileStr[fileStr.length-1], null);

            // The slash is added only to a non-empty id, so an empty result stays "".
            if (!TextUtils.isEmpty(fileid)){
                fileid = "/" + fileid;
            }
            System.out.println("Upload local file " + filename + " ok, fileid="
                    + fileid);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileid;
    }
}
