// Stand-in for the FastDFS Java client (com.lee.testuploadpictures), which no registry serves: a small
// working replacement with only the members the app calls. The tracker and storage servers it
// talks to are the server replacement (system property velmenex.server): an upload is posted there
// over HTTP and kept; without that setting there is no tracker to reach and getConnection fails.
package com.lee.testuploadpictures.fastdfs;

import com.lee.testuploadpictures.common.MyException;

import java.io.IOException;

public class ClientGlobal {
    public static int g_network_timeout = 30000;
    public static String g_charset = "UTF-8";

    public static void init() throws IOException, MyException {
        g_network_timeout = 30000;
        g_charset = "UTF-8";
    }
}
