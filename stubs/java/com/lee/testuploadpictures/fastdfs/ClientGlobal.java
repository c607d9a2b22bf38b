// Stand-in for the FastDFS client (com.lee.testuploadpictures), which no registry serves: see StorageClient1.
package com.lee.testuploadpictures.fastdfs;

import com.lee.testuploadpictures.common.MyException;

import java.io.IOException;

/** The client's settings: network timeout (ms) and the charset of names. */
public class ClientGlobal {
    public static int g_network_timeout = 30000;
    public static String g_charset = "UTF-8";

    public static void init() throws IOException, MyException {
        g_network_timeout = 30000;
        g_charset = "UTF-8";
    }
}
